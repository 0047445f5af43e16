// Stand-in for the Protégé 4.0 host (no registry serves it): the base of hierarchy providers; ancestors
// follow from the parents the subclass gives.
package org.protege.editor.owl.model.hierarchy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.semanticweb.owl.model.OWLObject;
import org.semanticweb.owl.model.OWLOntologyManager;

public abstract class AbstractOWLObjectHierarchyProvider<N extends OWLObject> implements OWLObjectHierarchyProvider<N> {
	private boolean fireEvents;

	/** The manager of the ontologies the hierarchy is read from; this stand-in follows none of their changes. */
	protected AbstractOWLObjectHierarchyProvider(OWLOntologyManager owlOntologyManager) {
	}

	/** Whether the provider tells of its changes; nothing in this stand-in listens, so it only records the wish. */
	protected void setFireEvents(boolean fireEvents) {
		this.fireEvents = fireEvents;
	}

	public Set<N> getAncestors(N object) {
		Set<N> ancestors = new HashSet<N>();
		List<N> todo = new ArrayList<N>(getParents(object));
		while (!todo.isEmpty()) {
			N parent = todo.remove(todo.size() - 1);
			if (ancestors.add(parent))
				todo.addAll(getParents(parent));
		}
		return ancestors;
	}

	public void dispose() {
	}
}
