/* Stand-in for the host's message boxes: the host's libraries are not part of this project. */
package com.ixnodor.transform.swing;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class DetailMessagePane {
	/** An error box with the message and the cause's own message below it. */
	public static void showDetailErrorMessage(Component parent, String message, String title, Throwable cause) {
		JOptionPane.showMessageDialog(parent, message + "\n" + cause.getMessage(), title, JOptionPane.ERROR_MESSAGE);
	}

	public static void showMessageDialog(Component parent, Object message, String title, int messageType, Icon icon) {
		JOptionPane.showMessageDialog(parent, message, title, messageType, icon);
	}
}
