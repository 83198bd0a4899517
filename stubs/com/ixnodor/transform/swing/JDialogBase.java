/* Stand-in for the host's dialog base class: the host's libraries are not part of this project. */
package com.ixnodor.transform.swing;

import java.awt.Frame;

import javax.swing.JDialog;

public class JDialogBase extends JDialog {
	public JDialogBase(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}
}
