// Stand-in for the jtreetable library (no registry serves it): the base of tree table models. It has a
// row per visible row of the tree and a column per column object added; the cell methods hand on to the
// node-typed ones of the subclass.
package uk.ac.manchester.cs.bhig.jtreetable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;

public abstract class AbstractTreeTableModel<N> extends AbstractTableModel implements TreeTableModel<N> {
	private final JTree tree;
	private final List<Object> columns = new ArrayList<Object>();

	protected AbstractTreeTableModel(JTree tree) {
		this.tree = tree;
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				fireTableDataChanged();
			}

			public void treeCollapsed(TreeExpansionEvent event) {
				fireTableDataChanged();
			}
		});
	}

	public abstract Object getValueAt(N node, int column);

	public abstract void setValueAt(Object value, N node, int column);

	public void addColumn(Object columnObject) {
		columns.add(columnObject);
		fireTableStructureChanged();
	}

	public Object getColumnObjectAtModelIndex(int column) {
		return columns.get(column);
	}

	public int getColumnCount() {
		return columns.size();
	}

	public String getColumnName(int column) {
		return String.valueOf(columns.get(column));
	}

	public int getRowCount() {
		return tree.getRowCount();
	}

	public boolean isCellEditable(int row, int column) {
		return true;
	}

	public Object getValueAt(int row, int column) {
		return getValueAt(getNodeForRow(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		setValueAt(value, getNodeForRow(row), column);
		fireTableCellUpdated(row, column);
	}
}
