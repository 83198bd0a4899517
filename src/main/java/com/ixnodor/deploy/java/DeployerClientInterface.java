/*
 * Client-side deployment contract the dialog calls: deploy or undeploy jars by name, and list
 * those deployed.
 */
package com.ixnodor.deploy.java;

import java.rmi.RemoteException;
import java.util.List;

public interface DeployerClientInterface {

	public void deploy(String[] jars) throws RemoteException, DeploymentException ;
	
	public void undeploy(String[] jars) throws RemoteException, DeploymentException;
	
	public List getDeployedJars() throws RemoteException ;
	
	
}
