/*
 * Sets up the EJB deploy dialog with its title and help text, and creates an engine client for
 * each chosen application directory by passing that directory under the appPathStr key to an
 * OrionDeployerClientStub.
 */
package com.ixnodor.deploy.java.orion;

import com.ixnodor.deploy.java.DeployerClientInterface;
import com.ixnodor.deploy.java.DeployerDialog;
import com.ixnodor.deploy.java.ServerInitializationException;

import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * The Deployer Dialog of the EJB (Orion) Application Server.
 */
public class EJBDeployerDialog extends DeployerDialog {

	public EJBDeployerDialog(Frame parent) {
		super(parent, "Deploy/Undeploy (EJB)");
		setHelpText("Application Directory is the directory under which 'META-INF' directory is present. "
				+ "The 'META-INF' directory should contain 'application.xml' file");
	}

	public DeployerClientInterface createDeployerClient(String applicationDir) throws RemoteException, ServerInitializationException {
		Properties props = new Properties();
		// OrionDeployerImpl reads the directory back from this key when the stub constructs it.
		props.setProperty(appPathStr, applicationDir);
		return new OrionDeployerClientStub(props);
	}
}
