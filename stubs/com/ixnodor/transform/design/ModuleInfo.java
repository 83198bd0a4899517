/* Stand-in for the host designer's generated module: the host itself is not part of this project. */
package com.ixnodor.transform.design;

public class ModuleInfo {
	String path;

	public ModuleInfo(String path) {
		this.path = path;
	}

	/** The file paths of the modules. */
	public static String[] toStringArray(ModuleInfo[] modules) {
		String[] paths = new String[modules.length];
		for (int i = 0; i < modules.length; i++)
			paths[i] = modules[i].path;
		return paths;
	}
}
