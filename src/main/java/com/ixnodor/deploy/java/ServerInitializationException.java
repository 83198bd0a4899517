package com.ixnodor.deploy.java;

/**
 *
 * <p> Exception to be thrown by the Deployer when the Deployment Engine can not
 * be started for an Application Directory, such as one without its descriptor.
 */
public class ServerInitializationException extends Exception {
	public ServerInitializationException(String text) {
		super(text);
	}
}//class ServerInitializationException
