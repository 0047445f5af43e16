// Stand-in for the Protégé 4.0 host (no registry serves it): a JTree showing a hierarchy provider's
// objects as OWLObjectTreeNodes under a hidden root.
package org.protege.editor.owl.ui.tree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.hierarchy.OWLObjectHierarchyProvider;
import org.semanticweb.owl.model.OWLObject;

public class OWLModelManagerTree<N extends OWLObject> extends JTree {
	private boolean highlightKeywords;

	public OWLModelManagerTree(OWLEditorKit editorKit, OWLObjectHierarchyProvider<N> provider) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		for (N object : OWLObjectTreeNode.sorted(provider.getRoots()))
			root.add(new OWLObjectTreeNode<N>(object, provider));
		setModel(new DefaultTreeModel(root));
		setRootVisible(false);
		setShowsRootHandles(true);
		setCellRenderer(new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				if (highlightKeywords)
					setText("<html>" + getText().replace("&", "&amp;").replace("<", "&lt;")
							.replaceAll("([A-Z][A-Za-z]+)\\(", "<b>$1</b>(") + "</html>");
				return this;
			}
		});
	}

	/** Shows the keywords of rendered axioms (SubClassOf, ...) in bold. */
	public void setHighlightKeywords(boolean highlightKeywords) {
		this.highlightKeywords = highlightKeywords;
		repaint();
	}

	/** The tree listens to nothing, so there is nothing to let go. */
	public void dispose() {
	}
}
