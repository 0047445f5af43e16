// Stand-in for the jtreetable library (no registry serves it): a table whose row i belongs to the node
// in row i of a tree.
package uk.ac.manchester.cs.bhig.jtreetable;

import javax.swing.table.TableModel;

public interface TreeTableModel<N> extends TableModel {
	N getNodeForRow(int row);

	/** The header of the tree's column. */
	String getTreeColumnLabel();
}
