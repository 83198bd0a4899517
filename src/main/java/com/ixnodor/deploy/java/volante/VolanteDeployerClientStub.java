/*
 * Gives callers a Deployer front end that holds one Deployer: either an RMI reference looked up by
 * URL, or a VolanteDeployerImpl built in-process from properties. Deploy, undeploy and listing
 * calls are forwarded to it. For deploy, every named local file is first read into memory, and all
 * contents and base names then go out in a single call.
 */
package com.ixnodor.deploy.java.volante;

import com.ixnodor.deploy.java.Deployer;
import com.ixnodor.deploy.java.DeployerClientInterface;
import com.ixnodor.deploy.java.DeploymentException;
import com.ixnodor.deploy.java.ServerInitializationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

public class VolanteDeployerClientStub implements DeployerClientInterface {

    /**
     * Target of every call, set once by whichever constructor ran.
     */
    Deployer volanteDeployer;

    public VolanteDeployerClientStub(String url)
            throws MalformedURLException, NotBoundException, RemoteException {
        // Naming.lookup resolves an RMI registry URL; the cast throws ClassCastException if the
        // bound object is not a Deployer.
        volanteDeployer = (Deployer) Naming.lookup(url);
    }

    public VolanteDeployerClientStub(Properties sp)
            throws ServerInitializationException, RemoteException {
        volanteDeployer = new VolanteDeployerImpl(sp);
    }

    @Override
    public void deploy(String[] deployfiles) throws RemoteException, DeploymentException {
        byte[][] contents = new byte[deployfiles.length][];
        String[] filenames = new String[deployfiles.length];
        try {
            for (int i = 0; i < deployfiles.length; i++) {
                // contents and filenames stay index-aligned with deployfiles, so entry i of each
                // describes the same file.
                File file = new File(deployfiles[i]);
                FileInputStream fis = new FileInputStream(file);
                if (fis.available() > 0) {
                    byte[] filecontent = new byte[fis.available()];
                    fis.read(filecontent);
                    contents[i] = filecontent;
                    // Only the base name is sent: "/tmp/build/app.jar" becomes "app.jar", so the
                    // directory part never leaves the client.
                    filenames[i] = file.getName();
                }
                fis.close();
                // A file whose available() reports zero leaves filenames[i] null and aborts the
                // whole deploy, so no file reaches the deployer.
                if (filenames[i] == null) {
                    throw new DeploymentException("Exception while deploying : " + file.getName() + " is empty");
                }
            }
        } catch (IOException ioe) {
            // A missing or unreadable file also aborts here, before any deploy call is made.
            throw new DeploymentException("Exception while deploying : " + ioe.getMessage());
        }
        volanteDeployer.deploy(contents, filenames);
    }

    @Override
    public void undeploy(String[] deployfiles) throws RemoteException, DeploymentException {
        volanteDeployer.undeploy(deployfiles);
    }

    @Override
    public List getDeployedJars() throws RemoteException {
        return volanteDeployer.getDeployedJars();
    }

}
