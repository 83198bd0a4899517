/*
 * Server-side RMI dispatcher for VolanteDeployerImpl. dispatch turns an incoming call's operation
 * number or method hash into one of three operations, reads the arguments from the call stream,
 * invokes the implementation and writes any result back. The operation order here (deploy,
 * getDeployedJars, undeploy) matches the indices and hashes that VolanteDeployerImpl_Stub sends.
 */
package com.ixnodor.deploy.java.volante;

import java.rmi.Remote;
import java.util.List;

/** Skeleton class for com.ixnodor.deploy.java.volante.VolanteDeployerImpl */
public final class VolanteDeployerImpl_Skel implements java.rmi.server.Skeleton {
/**
 * The index in this array is the operation number used by dispatch's switch.
 */
private static final java.rmi.server.Operation[] operations = new java.rmi.server.Operation[] {
    new java.rmi.server.Operation("void deploy(byte[][], java.lang.String[])"),
    new java.rmi.server.Operation("java.util.List getDeployedJars()"),
    new java.rmi.server.Operation("void undeploy(java.lang.String[])")
};

/**
 * Must equal the stub's interfaceHash; number-based calls carrying any other value are refused.
 */
private static final long interfaceHash = 7699089829279491347L;

public java.rmi.server.Operation[] getOperations() {
    try {
        // Returns a clone so callers cannot alter the shared array.
        return (java.rmi.server.Operation[]) operations.clone();
    } catch (final Throwable t) {
        VolanteDeployerImpl_Skel.rethrow(t);
        return null;
    }
}

public void dispatch(final Remote obj, final java.rmi.server.RemoteCall call, final int opnum, final long hash) throws java.lang.Exception {
    int num = opnum;
    long clientHash = hash;
    // A negative opnum means the caller named the method by its hash, which is mapped to the
    // matching index. A non-negative opnum is accepted only when the interface hash agrees.
    if (num < 0) {
        if (clientHash == -299067825207876038L) {
            num = 0;
        } else if (clientHash == -2225728255256567897L) {
            num = 1;
        } else if (clientHash == 6344209561365945868L) {
            num = 2;
        } else {
            throw new java.rmi.UnmarshalException("invalid method hash");
        }
    } else {
        if (clientHash != VolanteDeployerImpl_Skel.interfaceHash) {
            throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        }
    }

    // Throws ClassCastException if obj is not a VolanteDeployerImpl.
    final VolanteDeployerImpl server = (VolanteDeployerImpl) obj;
    switch (num) {
    case 0: // deploy()
    {
        byte[][] $param_arrayOf_arrayOf_byte_1;
        java.lang.String[] $param_arrayOf_String_2;
        try {
            final java.io.ObjectInput in = call.getInputStream();
            // Arguments are read in the order the stub wrote them, and the input stream is
            // released in finally before the implementation runs.
            $param_arrayOf_arrayOf_byte_1 = (byte[][]) in.readObject();
            $param_arrayOf_String_2 = (java.lang.String[]) in.readObject();
        } catch (final java.io.IOException e) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
        } catch (final java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
        } finally {
            call.releaseInputStream();
        }
        // Exceptions thrown by the implementation leave dispatch unchanged.
        server.deploy($param_arrayOf_arrayOf_byte_1, $param_arrayOf_String_2);
        try {
            // getResultStream(true) opens a normal-return stream; a void operation writes nothing
            // to it.
            call.getResultStream(true);
        } catch (final java.io.IOException e) {
            throw new java.rmi.MarshalException("error marshalling return", e);
        }
        break;
    }
    case 1: // getDeployedJars()
    {
        // The input stream is released even though this operation reads no arguments.
        call.releaseInputStream();
        final List $result = server.getDeployedJars();
        try {
            final java.io.ObjectOutput out = call.getResultStream(true);
            out.writeObject($result);
        } catch (final java.io.IOException e) {
            throw new java.rmi.MarshalException("error marshalling return", e);
        }
        break;
    }
    case 2: // undeploy()
    {
        java.lang.String[] $param_arrayOf_String_1;
        try {
            final java.io.ObjectInput in = call.getInputStream();
            // The single names array arrives as the stub wrote it and reaches undeploy unchanged.
            $param_arrayOf_String_1 = (java.lang.String[]) in.readObject();
        } catch (final java.io.IOException e) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
        } catch (final java.lang.ClassNotFoundException e) {
            throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
        } finally {
            call.releaseInputStream();
        }
        server.undeploy($param_arrayOf_String_1);
        try {
            call.getResultStream(true);
        } catch (final java.io.IOException e) {
            throw new java.rmi.MarshalException("error marshalling return", e);
        }
        break;
    }
    default:
        // Numbers outside 0 to 2 are rejected.
        throw new java.rmi.UnmarshalException("invalid method number");
    }
}

public VolanteDeployerImpl_Skel()
{
}

/**
 * Casting to the type parameter lets a checked Throwable be thrown without being declared, so the
 * return null after the call in getOperations is never reached.
 */
private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
    throw (T)t;
}
}
