/* Stand-in for the host's configuration interface: the host's libraries are not part of this project. */
package com.ixnodor.transform.util;

public interface IConfiguration {
	ISection getSection(String name);
}
