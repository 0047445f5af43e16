// Stand-in for the jtreetable library (no registry serves it): a tree on the left and a table on the
// right, row i of the table beside row i of the tree; both scroll together.
package uk.ac.manchester.cs.bhig.jtreetable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;

public class JTreeTable<N> extends JPanel {
	private final JTree tree;
	private final JTable table;
	private final JSplitPane splitPane;
	private final PropertyChangeListener rowHeightListener;

	public JTreeTable(JTree tree, TreeTableModel<N> model) {
		super(new BorderLayout());
		this.tree = tree;
		this.table = new JTable(model);
		if (tree.getRowHeight() <= 0)
			tree.setRowHeight(table.getRowHeight());
		table.setRowHeight(tree.getRowHeight());
		rowHeightListener = e -> table.setRowHeight(this.tree.getRowHeight());
		tree.addPropertyChangeListener(JTree.ROW_HEIGHT_PROPERTY, rowHeightListener);
		JScrollPane treeScroll = new JScrollPane(tree, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		JScrollPane tableScroll = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		// the tree's header is as high as the table's, and one scroll bar moves both
		JTableHeader header = table.getTableHeader();
		JLabel treeHeader = new JLabel(" " + model.getTreeColumnLabel());
		treeHeader.setPreferredSize(new Dimension(treeHeader.getPreferredSize().width, header.getPreferredSize().height));
		JPanel treeSide = new JPanel(new BorderLayout());
		treeSide.add(treeHeader, BorderLayout.NORTH);
		treeSide.add(treeScroll);
		tableScroll.getVerticalScrollBar().setModel(treeScroll.getVerticalScrollBar().getModel());
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeSide, tableScroll);
		add(splitPane);
	}

	public JTree getTree() {
		return tree;
	}

	public JTable getTable() {
		return table;
	}

	public void setSplitterDividerLocation(int location) {
		splitPane.setDividerLocation(location);
	}

	/** Shows the model's current rows and values. */
	public void updateView() {
		table.tableChanged(new TableModelEvent(table.getModel()));
		repaint();
	}

	public void dispose() {
		tree.removePropertyChangeListener(JTree.ROW_HEIGHT_PROPERTY, rowHeightListener);
	}
}
