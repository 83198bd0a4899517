package com.ixnodor.deploy.java;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 *
 * <p>Interface implementes by the Implementers of the Deployment Engine to
 * provide the functionality required for Deploying and UnDeploying
 * the Components using the Deployer.
 */
public interface Deployer extends Remote{
	/**
	 *
	 * <p> Method which needs to be implemented by the Implementers of the Deployment
	 * Engine to deploy the Components to the Application Server.
	 *
	 * @param jarsContent - content of the jars need to be deployed.
	 * @param jars - Array of Jar names need to be deployed.
	 *
	 */
	public void deploy(byte[][] jarsContent, String[] jars) throws RemoteException, DeploymentException ;
	
	/**
	 *
	 * <p> Method implemented by the Implementers of the Deployment Engine to
	 * UnDeploy the Components from the Application Server.
	 *
	 * @param jars - Array of Jar names that need to be UnDeployed.
	 *
	 */
	public void undeploy(String[] jars) throws RemoteException, DeploymentException ;
	
	/**
	 *
	 * <p>Method implemented by the Implementers of the Deployment Engine to
	 * Retrieve the Deployed componentwhich can be en-listed in the Deployener.
	 *
	 * @return List of the Depolyed Components as JarDetails objects.
	 */
	public List getDeployedJars() throws RemoteException;
	
}
