/* Stand-in for the host's table: the host's libraries are not part of this project. */
package com.ixnodor.transform.swing.table;

import javax.swing.JTable;

public class BaseTable extends JTable {
}
