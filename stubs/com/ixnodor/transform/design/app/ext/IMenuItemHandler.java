/* Stand-in for the host designer's menu item handler interface: the host itself is not part of this project. */
package com.ixnodor.transform.design.app.ext;

public interface IMenuItemHandler {
	void handleItem(String itemName);

	/** Non-zero enables the item. */
	int updateItem(String itemName);

	boolean onHelp(String itemName);
}
