// Stand-in for the Protégé 4.0 host (no registry serves it): a hierarchy of OWL objects, as trees show it.
package org.protege.editor.owl.model.hierarchy;

import java.util.Set;

import org.semanticweb.owl.model.OWLObject;
import org.semanticweb.owl.model.OWLOntology;

public interface OWLObjectHierarchyProvider<N extends OWLObject> {
	void setOntologies(Set<OWLOntology> ontologies);

	Set<N> getRoots();

	Set<N> getChildren(N object);

	Set<N> getParents(N object);

	Set<N> getAncestors(N object);

	Set<N> getEquivalents(N object);

	boolean containsReference(N object);

	void dispose();
}
