/* Stand-in for the host's home folder utility: the host's libraries are not part of this project. */
package com.ixnodor.transform.util;

public class HomeUtils {
	/** The install folder of the named program: the property "name.home", else the user's home. */
	public static String getHome(String name) {
		return System.getProperty(name + ".home", System.getProperty("user.home"));
	}
}
