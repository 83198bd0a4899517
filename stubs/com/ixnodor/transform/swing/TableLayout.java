/* Stand-in for the host's table layout: hands the layout on to the served info.clearthought package. */
package com.ixnodor.transform.swing;

public class TableLayout extends info.clearthought.layout.TableLayout {
	public TableLayout(double[][] size) {
		super(size);
	}
}
