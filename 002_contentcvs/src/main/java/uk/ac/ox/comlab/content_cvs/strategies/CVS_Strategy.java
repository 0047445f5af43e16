package uk.ac.ox.comlab.content_cvs.strategies;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;

/**
 * A way to compare a local ontology with an external one. The axioms on only one side come as
 * changes grouped by section name, and the axioms on both sides as the intersection.
 */
public abstract class CVS_Strategy {

	public abstract void performDifference(OWLOntology localOnt, OWLOntology externalOnt);

	/**
	 * Three-way difference against the base both sides come from. A strategy that keeps no change
	 * history compares the two sides only.
	 */
	public void performDifference(OWLOntology localOnt, OWLOntology externalOnt, OWLOntology baseOnt) {
		performDifference(localOnt, externalOnt);
	}

	public abstract List<OWLAxiom> getIntersectionList();

	public abstract String getStrategyType();

	public abstract Map<String, Set<OWLAxiomSVNChange>> getLocalConflictiveAxiomGroups();

	public abstract Map<String, Set<OWLAxiomSVNChange>> getExternalConflictiveAxiomGroups();

	public abstract List<OWLAxiomSVNChange> getConflictiveLocalDifferenceList();

	public abstract List<OWLAxiomSVNChange> getConflictiveExternalDifferenceList();

	public abstract List<OWLAxiomSVNChange> getLocalDifferenceList();

	public abstract List<OWLAxiomSVNChange> getExternalDifferenceList();
}
