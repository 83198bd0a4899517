/* Stand-in for the host's wrapping label: the host's libraries are not part of this project. */
package com.ixnodor.transform.swing;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/** A label whose text wraps at word ends within the width it is given. */
public class JTextLabel extends JTextArea {
	public JTextLabel() {
		setEditable(false);
		setFocusable(false);
		setOpaque(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		setFont(UIManager.getFont("Label.font"));
	}
}
