/*
 * Client-side RMI proxy for VolanteDeployerImpl: each Deployer method marshals its arguments over
 * the remote reference held by RemoteStub and returns the result. A static initialiser decides,
 * once per class load, whether RemoteRef offers the invoke(Remote, Method, Object[], long) form.
 * If it does, calls go by reflected Method and method hash; otherwise they go through newCall with
 * an operation number and the interface hash, which VolanteDeployerImpl_Skel's dispatch also
 * accepts. Both paths pass RuntimeException, RemoteException and the declared DeploymentException
 * through, and wrap any other checked exception in UnexpectedException.
 */
package com.ixnodor.deploy.java.volante;

import com.ixnodor.deploy.java.Deployer;
import com.ixnodor.deploy.java.DeploymentException;

import java.rmi.Remote;

/** Stub class for com.ixnodor.deploy.java.volante.VolanteDeployerImpl */
public final class VolanteDeployerImpl_Stub
    extends java.rmi.server.RemoteStub
    implements Deployer, Remote {
    /**
     * The index order gives the operation number passed to newCall, matching the skeleton's
     * switch.
     */
    private static final java.rmi.server.Operation[] operations = new java.rmi.server.Operation[] {
        new java.rmi.server.Operation("void deploy(byte[][], java.lang.String[])"),
        new java.rmi.server.Operation("java.util.List getDeployedJars()"),
        new java.rmi.server.Operation("void undeploy(java.lang.String[])")
    };
    /**
     * Sent with every number-based call; the skeleton refuses any other value.
     */
    private static final long interfaceHash = 7699089829279491347L;
    /**
     * Explicit serial version, compared when a serialised stub is read back.
     */
    private static final long serialVersionUID = 2;

    /**
     * True only when the static initialiser found the hash-based invoke and resolved all three
     * Method objects.
     */
    private static boolean useNewInvoke;
    /**
     * Reflected Deployer methods used by the hash-based path.
     */
    private static java.lang.reflect.Method $method_deploy_0;
    private static java.lang.reflect.Method $method_getDeployedJars_1;
    private static java.lang.reflect.Method $method_undeploy_2;
    /**
     * Class objects cached in static fields, so each name is loaded at most once through
     * classForName.
     */
    static java.lang.Class remoteRefClass;
static java.lang.Class remoteClass;
static java.lang.Class methodClass;
static java.lang.Class objectArrayClass;
static java.lang.Class deployerClass;
static java.lang.Class byteArrayArrayClass;
static java.lang.Class stringArrayClass;

static {
    try {
        // Each ternary reuses a cached Class, or loads one and stores it in the same step.
        final java.lang.Class remoteRefCls = VolanteDeployerImpl_Stub.remoteRefClass != null ?
                                             VolanteDeployerImpl_Stub.remoteRefClass :
                                             (VolanteDeployerImpl_Stub.remoteRefClass = VolanteDeployerImpl_Stub.classForName("java.rmi.server.RemoteRef"));
        final java.lang.Class rClass = VolanteDeployerImpl_Stub.remoteClass != null ?
                                       VolanteDeployerImpl_Stub.remoteClass :
                                       (VolanteDeployerImpl_Stub.remoteClass = VolanteDeployerImpl_Stub.classForName("java.rmi.Remote"));
        final java.lang.Class methodCls = VolanteDeployerImpl_Stub.methodClass != null ?
                                          VolanteDeployerImpl_Stub.methodClass :
                                          (VolanteDeployerImpl_Stub.methodClass = VolanteDeployerImpl_Stub.classForName("java.lang.reflect.Method"));
        final java.lang.Class objectArrCls = VolanteDeployerImpl_Stub.objectArrayClass != null ?
                                             VolanteDeployerImpl_Stub.objectArrayClass :
                                             (VolanteDeployerImpl_Stub.objectArrayClass = VolanteDeployerImpl_Stub.classForName("[Ljava.lang.Object;"));
        // Probe only: if RemoteRef lacks this four-argument invoke, getMethod throws
        // NoSuchMethodException and the catch below selects the number-based path.
        remoteRefCls.getMethod("invoke",
                               new java.lang.Class[] { rClass, methodCls, objectArrCls, Long.TYPE });
        VolanteDeployerImpl_Stub.useNewInvoke = true;
        // Resolved on the Deployer interface with exact parameter classes; a missing method also
        // lands in the catch and turns the hash-based path off.
        VolanteDeployerImpl_Stub.$method_deploy_0 =
            (VolanteDeployerImpl_Stub.deployerClass != null ?
             VolanteDeployerImpl_Stub.deployerClass :
             (VolanteDeployerImpl_Stub.deployerClass = VolanteDeployerImpl_Stub.classForName("com.ixnodor.deploy.java.Deployer"))).getMethod("deploy",
                                                                                                                                    new java.lang.Class[] { VolanteDeployerImpl_Stub.byteArrayArrayClass != null ?
                                                                                                                                                            VolanteDeployerImpl_Stub.byteArrayArrayClass :
                                                                                                                                                            (VolanteDeployerImpl_Stub.byteArrayArrayClass = VolanteDeployerImpl_Stub.classForName("[[B")),
                                                                                                                                                            VolanteDeployerImpl_Stub.stringArrayClass !=
                                                                                                                                                            null ?
                                                                                                                                                            VolanteDeployerImpl_Stub.stringArrayClass :
                                                                                                                                                            (VolanteDeployerImpl_Stub.stringArrayClass = VolanteDeployerImpl_Stub.classForName("[Ljava.lang.String;")) });
        VolanteDeployerImpl_Stub.$method_getDeployedJars_1 =
            (VolanteDeployerImpl_Stub.deployerClass != null ?
             VolanteDeployerImpl_Stub.deployerClass :
             (VolanteDeployerImpl_Stub.deployerClass = VolanteDeployerImpl_Stub.classForName("com.ixnodor.deploy.java.Deployer"))).getMethod("getDeployedJars",
                                                                                                                                          new java.lang.Class[] {});
        VolanteDeployerImpl_Stub.$method_undeploy_2 =
            (VolanteDeployerImpl_Stub.deployerClass != null ?
             VolanteDeployerImpl_Stub.deployerClass :
             (VolanteDeployerImpl_Stub.deployerClass = VolanteDeployerImpl_Stub.classForName("com.ixnodor.deploy.java.Deployer"))).getMethod("undeploy",
                                                                                                                                          new java.lang.Class[] { VolanteDeployerImpl_Stub.stringArrayClass !=
                                                                                                                                                                  null ?
                                                                                                                                                                  VolanteDeployerImpl_Stub.stringArrayClass :
                                                                                                                                                                  (VolanteDeployerImpl_Stub.stringArrayClass = VolanteDeployerImpl_Stub.classForName("[Ljava.lang.String;")) });
    } catch (final java.lang.NoSuchMethodException e) {
        // One missing method here is enough to send every call of this stub down the number-based
        // path.
        VolanteDeployerImpl_Stub.useNewInvoke = false;
    }
}

public VolanteDeployerImpl_Stub()
{
}

/**
 * Stores ref in RemoteStub; every ref.invoke and ref.newCall below goes through it.
 */
public VolanteDeployerImpl_Stub(final java.rmi.server.RemoteRef ref)
{
    super(ref);
}

/**
 * Turns a missing class into NoClassDefFoundError, an Error that escapes the initialiser's
 * NoSuchMethodException handler and fails class initialisation.
 */
static java.lang.Class classForName(final String name)
{
    try {
        return java.lang.Class.forName(name);
    } catch (final java.lang.ClassNotFoundException e) {
        throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
}

public void deploy(final byte[][] $param_arrayOf_arrayOf_byte_1, final java.lang.String[] $param_arrayOf_String_2)
throws DeploymentException, java.rmi.RemoteException
{
    try {
        if (VolanteDeployerImpl_Stub.useNewInvoke) {
            // The arguments go as an Object array in declaration order; the skeleton maps hash
            // -299067825207876038L to operation 0.
            ref.invoke(this, VolanteDeployerImpl_Stub.$method_deploy_0, new java.lang.Object[] {$param_arrayOf_arrayOf_byte_1, $param_arrayOf_String_2}, -299067825207876038L);
        } else {
            // Fallback path: operation 0 plus the interface hash, then both arrays written in the
            // order the skeleton reads them.
            final java.rmi.server.RemoteCall call = ref.newCall(this, VolanteDeployerImpl_Stub.operations, 0, VolanteDeployerImpl_Stub.interfaceHash);
            try {
                final java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_arrayOf_arrayOf_byte_1);
                out.writeObject($param_arrayOf_String_2);
            } catch (final java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling arguments", e);
            }
            // invoke runs the remote call, then done ends it.
            ref.invoke(call);
            ref.done(call);
        }
    } catch (final java.lang.RuntimeException e) {
        // Declared and unchecked exceptions pass through unchanged; any other checked exception
        // becomes UnexpectedException.
        throw e;
    } catch (final java.rmi.RemoteException e) {
        throw e;
    } catch (final DeploymentException e) {
        throw e;
    } catch (final java.lang.Exception e) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
}

public java.util.List getDeployedJars()
throws java.rmi.RemoteException
{
    try {
        if (VolanteDeployerImpl_Stub.useNewInvoke) {
            // A null argument array, since getDeployedJars takes none; the returned Object is cast
            // to List.
            return (java.util.List) ref.invoke(this, VolanteDeployerImpl_Stub.$method_getDeployedJars_1, null, -2225728255256567897L);
        } else {
            final java.rmi.server.RemoteCall call = ref.newCall(this, VolanteDeployerImpl_Stub.operations, 1, VolanteDeployerImpl_Stub.interfaceHash);
            // The result is read only after invoke returns, and done runs in finally so the call
            // is ended even when unmarshalling fails.
            ref.invoke(call);
            java.util.List $result;
            try {
                final java.io.ObjectInput in = call.getInputStream();
                // ClassNotFoundException arises if the client cannot load a class held in the
                // returned list.
                $result = (java.util.List) in.readObject();
            } catch (final java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } catch (final java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
            return $result;
        }
    } catch (final java.lang.RuntimeException e) {
        throw e;
    } catch (final java.rmi.RemoteException e) {
        throw e;
    } catch (final java.lang.Exception e) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
}

public void undeploy(final java.lang.String[] $param_arrayOf_String_1)
throws DeploymentException, java.rmi.RemoteException
{
    try {
        if (VolanteDeployerImpl_Stub.useNewInvoke) {
            // The skeleton maps hash 6344209561365945868L to operation 2.
            ref.invoke(this, VolanteDeployerImpl_Stub.$method_undeploy_2, new java.lang.Object[] {$param_arrayOf_String_1}, 6344209561365945868L);
        } else {
            // Operation 2 with the single names array, passed as given.
            final java.rmi.server.RemoteCall call = ref.newCall(this, VolanteDeployerImpl_Stub.operations, 2, VolanteDeployerImpl_Stub.interfaceHash);
            try {
                final java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_arrayOf_String_1);
            } catch (final java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        }
    } catch (final java.lang.RuntimeException e) {
        // Same translation as deploy: DeploymentException keeps its type.
        throw e;
    } catch (final java.rmi.RemoteException e) {
        throw e;
    } catch (final DeploymentException e) {
        throw e;
    } catch (final java.lang.Exception e) {
        throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
}
}
