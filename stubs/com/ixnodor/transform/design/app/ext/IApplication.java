/* Stand-in for the host designer's application interface: the host itself is not part of this project. */
package com.ixnodor.transform.design.app.ext;

import com.ixnodor.transform.util.IConfiguration;

public interface IApplication {
	IConfiguration getConfig();

	boolean isCommandLineMode();

	IMainWindow getMainWindow();
}
