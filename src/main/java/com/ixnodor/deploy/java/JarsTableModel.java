/*
 * Adapts a List of JarDetails to a read-only two-column Swing table: row i is list element i,
 * column 0 gives its jar name and any other column its last-modified date. The list is kept by
 * reference, not copied, so later changes to it show on the next read.
 */
package com.ixnodor.deploy.java;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table of JarDetails: the jar name and its last-modified date.
 */
public class JarsTableModel extends AbstractTableModel {
	static final String[] columnNames = {"Jar Name", "Last Modified"};

	List jars;

	public JarsTableModel() {
		this(new Vector());
	}

	public JarsTableModel(List jars) {
		this.jars = jars;
	}

	public List getJars() {
		return jars;
	}

	public void setJars(List jars) {
		this.jars = jars;
	}

	public String getJarAt(int row) {
		return ((JarDetails)jars.get(row)).getJarName();
	}

	public int getRowCount() {
		return jars.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Object getValueAt(int row, int column) {
		JarDetails details = (JarDetails)jars.get(row);
		return column == 0 ? details.getJarName() : details.getLastModifiedDate();
	}
}//class JarsTableModel
