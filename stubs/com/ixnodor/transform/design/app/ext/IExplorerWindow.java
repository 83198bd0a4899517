/* Stand-in for the host designer's explorer window interface: the host itself is not part of this project. */
package com.ixnodor.transform.design.app.ext;

public interface IExplorerWindow {
	/** The selected element, or its nearest ancestor, that is of the given class; else null. */
	Object getSelectedElementAncestor(Class type);
}
