/* Stand-in for the host designer's cartridge description: the host itself is not part of this project. */
package com.ixnodor.transform.design;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartridgeInfo {
	Map<String, List<ModuleInfo>> assemblies = new HashMap<>();

	public void addGeneratedAssembly(String platform, ModuleInfo module) {
		assemblies.computeIfAbsent(platform, p -> new ArrayList<>()).add(module);
	}

	/** The modules this cartridge generates for the platform, such as "Java/EJB". */
	public ModuleInfo[] getGeneratedAssemblies(String platform) {
		return assemblies.getOrDefault(platform, List.of()).toArray(new ModuleInfo[0]);
	}
}
