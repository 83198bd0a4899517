/* Stand-in for the host's file chooser filter: the host's libraries are not part of this project. */
package com.ixnodor.transform.swing;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Accepts folders and the files that end in "." + the extension. */
public class ExtensionFileFilter extends FileFilter {
	String ext;

	public ExtensionFileFilter(String ext) {
		this.ext = ext;
	}

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + ext.toLowerCase());
	}

	public String getDescription() {
		return "*." + ext;
	}
}
