/* Stand-in for the host designer's cartridge element: the host itself is not part of this project. */
package com.ixnodor.transform.design;

public class Cartridge {
	String name;
	CartridgeInfo info;

	public Cartridge(String name, CartridgeInfo info) {
		this.name = name;
		this.info = info;
	}

	public CartridgeInfo getCartridgeInfo() {
		return info;
	}

	public String toString() {
		return name;
	}
}
