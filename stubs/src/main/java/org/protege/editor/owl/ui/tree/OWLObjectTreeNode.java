// Stand-in for the Protégé 4.0 host (no registry serves it): a node of an OWL object tree. Its children
// are read from the hierarchy provider when the tree first asks for them.
package org.protege.editor.owl.ui.tree;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.protege.editor.owl.model.hierarchy.OWLObjectHierarchyProvider;
import org.semanticweb.owl.model.OWLObject;

public class OWLObjectTreeNode<N extends OWLObject> extends DefaultMutableTreeNode {
	private final OWLObjectHierarchyProvider<N> provider;
	private boolean childrenLoaded;

	public OWLObjectTreeNode(N object, OWLObjectHierarchyProvider<N> provider) {
		super(object);
		this.provider = provider;
	}

	@SuppressWarnings("unchecked")
	public N getOWLObject() {
		return (N) getUserObject();
	}

	public int getChildCount() {
		if (!childrenLoaded) {
			childrenLoaded = true;
			for (N child : sorted(provider.getChildren(getOWLObject())))
				add(new OWLObjectTreeNode<N>(child, provider));
		}
		return super.getChildCount();
	}

	/** Objects in the order of their rendering. */
	static <N> List<N> sorted(Iterable<N> objects) {
		List<N> list = new ArrayList<N>();
		for (N o : objects)
			list.add(o);
		list.sort(Comparator.comparing(String::valueOf));
		return list;
	}
}
