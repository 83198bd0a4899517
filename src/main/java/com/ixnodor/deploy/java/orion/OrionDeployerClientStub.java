/*
 * Client side of the Orion engine within the same process: constructing it starts an
 * OrionDeployerImpl, which parses the descriptor at once. deploy reads every given jar path into
 * memory before handing the bytes and bare file names to that engine in one call, while undeploy
 * and listing pass straight through.
 */
package com.ixnodor.deploy.java.orion;

import com.ixnodor.deploy.java.Deployer;
import com.ixnodor.deploy.java.DeployerClientInterface;
import com.ixnodor.deploy.java.DeploymentException;
import com.ixnodor.deploy.java.ServerInitializationException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

/**
 * Client side of the Orion Deployment Engine: reads the named jar files and hands
 * their bytes and file names to the engine.
 */
public class OrionDeployerClientStub implements DeployerClientInterface {

	Deployer orionDeployer;

	public OrionDeployerClientStub(Properties sp) throws ServerInitializationException {
		orionDeployer = new OrionDeployerImpl(sp);
	}

	public void deploy(String[] jars) throws RemoteException, DeploymentException {
		byte[][] contents = new byte[jars.length][];
		String[] names = new String[jars.length];
		// All files are read first, so one unreadable jar fails the whole batch with
		// DeploymentException before the engine copies any.
		for (int i = 0; i < jars.length; i++) {
			File jar = new File(jars[i]);
			try {
				contents[i] = Files.readAllBytes(jar.toPath());
			} catch (IOException ioe) {
				throw new DeploymentException("Exception while reading " + jars[i] + " : " + ioe.getMessage());
			}
			// Only the last path element is sent, e.g. /tmp/x/a.jar becomes a.jar, which the
			// engine resolves under its own directory.
			names[i] = jar.getName();
		}
		orionDeployer.deploy(contents, names);
	}

	public void undeploy(String[] jars) throws RemoteException, DeploymentException {
		orionDeployer.undeploy(jars);
	}

	public List getDeployedJars() throws RemoteException {
		return orionDeployer.getDeployedJars();
	}
}
