/* Stand-in for the host's configuration section interface: the host's libraries are not part of this project. */
package com.ixnodor.transform.util;

public interface ISection {
	String getKeyValue(String key, String defaultValue);

	void addKeyValue(String key, String value);
}
