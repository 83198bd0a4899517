/* Stand-in for the host's file chooser: the host's libraries are not part of this project. */
package com.ixnodor.transform.swing;

import javax.swing.JFileChooser;

public class JFileChooserExt extends JFileChooser {
}
