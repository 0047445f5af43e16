// Stand-in for an OWL API 2 reasoner (none is served): answers through HermiT on OWL API 5.
package org.semanticweb.owl.impl;

import java.util.HashSet;
import java.util.Set;

import org.semanticweb.HermiT.ReasonerFactory;
import org.semanticweb.owl.inference.OWLReasoner;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLDescription;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLRuntimeException;
import org.semanticweb.owlapi.reasoner.InferenceType;
import org.semanticweb.owlapi.reasoner.Node;

public class HermiTReasoner implements OWLReasoner {
	private final OWLDataFactory factory = org.semanticweb.owlapi.apibinding.OWLManager.getOWLDataFactory();
	private org.semanticweb.owlapi.reasoner.OWLReasoner reasoner;

	/**
	 * The manager argument is ignored; HermiT is built only from the ontologies later handed to
	 * loadOntologies, so no reasoning is possible before that call.
	 */
	public HermiTReasoner(OWLOntologyManager manager) {
	}

	/** One ontology is reasoned over with its imports; several are first copied into one. */
	public void loadOntologies(Set<OWLOntology> ontologies) {
		org.semanticweb.owlapi.model.OWLOntology root;
		if (ontologies.size() == 1) {
			root = Wrap.v5(ontologies.iterator().next());
		} else {
			try {
				root = org.semanticweb.owlapi.apibinding.OWLManager.createOWLOntologyManager().createOntology(
						IRI.create("urn:reasoner:loaded"), Wrap.v5All(ontologies), false);
			} catch (OWLOntologyCreationException e) {
				throw new OWLRuntimeException(e);
			}
		}
		dispose();
		reasoner = new ReasonerFactory().createReasoner(root);
	}

	public void classify() {
		reasoner.precomputeInferences(InferenceType.CLASS_HIERARCHY);
	}

	public boolean isSubClassOf(OWLDescription subClass, OWLDescription superClass) {
		return reasoner.isEntailed(factory.getOWLSubClassOfAxiom(Wrap.v5(subClass), Wrap.v5(superClass)));
	}

	public boolean isEquivalentClass(OWLDescription description1, OWLDescription description2) {
		return reasoner.isEntailed(factory.getOWLEquivalentClassesAxiom(Wrap.<OWLClassExpression>v5(description1), Wrap.v5(description2)));
	}

	public boolean isSatisfiable(OWLDescription description) {
		return reasoner.isSatisfiable(Wrap.v5(description));
	}

	public Set<Set<OWLClass>> getAncestorClasses(OWLDescription description) {
		Set<Set<OWLClass>> ancestors = new HashSet<Set<OWLClass>>();
		for (Node<org.semanticweb.owlapi.model.OWLClass> node : reasoner.getSuperClasses(Wrap.v5(description), false))
			ancestors.add(Wrap.<OWLClass>wrapAll(node.getEntities()));
		return ancestors;
	}

	public Set<OWLClass> getEquivalentClasses(OWLDescription description) {
		return Wrap.wrapAll(reasoner.getEquivalentClasses(Wrap.<OWLClassExpression>v5(description)).getEntities());
	}

	public void dispose() {
		if (reasoner != null)
			reasoner.dispose();
		reasoner = null;
	}
}
