/* Stand-in for the host designer's add-in interface: the host itself is not part of this project. */
package com.ixnodor.transform.design.app.ext;

public interface IAddin {
	boolean init(IApplication app);

	void exit(IApplication app);
}
