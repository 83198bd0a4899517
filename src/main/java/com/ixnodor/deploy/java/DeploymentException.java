package com.ixnodor.deploy.java;

/**
 *
 * <p> Exception to be thrown by the Deployer whenever an Deployment Error
 * Occurs during Deploying and UnDeploying of the Components in the Application
 * Sercver.
 */
public class DeploymentException extends Exception {
	/**
	 * This is a checked exception; the dialog shows its message to the user in an error box.
	 */
	public DeploymentException() {
		super();
	}
	public DeploymentException(String text) {
		super(text);
	}
}//class DeploymentException
