/* Stand-in for the host designer's main window interface: the host itself is not part of this project. */
package com.ixnodor.transform.design.app.ext;

import java.awt.Frame;

public interface IMainWindow {
	void addSeparator(String menu);

	/** Adds submenu menu, holding the item item, to the menu parentMenu. */
	void addMainMenu(String menu, IMenuItemHandler handler, String parentMenu, String item);

	IExplorerWindow getExplorerWindow();

	Frame getFrameWindow();
}
