/*
 * Dialog variant for Volante Allegro applications: it supplies the title and help text, and builds
 * a deployer that runs in-process on the chosen application directory rather than over RMI.
 */
package com.ixnodor.deploy.java.volante;

import com.ixnodor.deploy.java.DeployerClientInterface;
import com.ixnodor.deploy.java.DeployerDialog;
import com.ixnodor.deploy.java.ServerInitializationException;

import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.Properties;

public class VolanteDeployerDialog extends DeployerDialog {

    public VolanteDeployerDialog(Frame parent) {
        super(parent, "Deploy/Undeploy (Volante Allegro)");
        setHelpText("Application Directory is the directory "
                + "under which 'META-INF' directory is present. "
                + "The 'META-INF' directory  should contain "
                + "'volante-application.xml' file");
    }

    @Override
    public DeployerClientInterface createDeployerClient(String volanteApplicationDir) throws RemoteException, ServerInitializationException {
        Properties props = new Properties();
        // The chosen directory goes in under the inherited appPathStr key;
        // VolanteDeployerClientStub passes these properties to a new VolanteDeployerImpl.
        props.setProperty(appPathStr, volanteApplicationDir);
        return new VolanteDeployerClientStub(props);
    }
}
