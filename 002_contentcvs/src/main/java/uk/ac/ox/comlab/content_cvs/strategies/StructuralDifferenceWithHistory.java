package uk.ac.ox.comlab.content_cvs.strategies;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;

/**
 * The structural difference, with each one-sided axiom's change type told by the base: an axiom
 * the base lacks was added on its side (1), one the base holds was deleted on the other side (0).
 */
public class StructuralDifferenceWithHistory extends StructuralDifferenceGroups {

	@Override
	public void performDifference(OWLOntology localOnt, OWLOntology externalOnt, OWLOntology baseOnt) {
		performDifference(localOnt, externalOnt);
		setChangeTypes(getLocalConflictiveAxiomGroups(), baseOnt);
		setChangeTypes(getExternalConflictiveAxiomGroups(), baseOnt);
	}

	private void setChangeTypes(Map<String, Set<OWLAxiomSVNChange>> groups, OWLOntology baseOnt) {
		for (Map.Entry<String, Set<OWLAxiomSVNChange>> group : groups.entrySet()) {
			Set<OWLAxiomSVNChange> changes = new HashSet<OWLAxiomSVNChange>();
			for (OWLAxiomSVNChange change : group.getValue())
				changes.add(new OWLAxiomSVNChange(change.getAxiom(), baseOnt.containsAxiom(change.getAxiom()) ? 0 : 1));
			group.setValue(changes);
		}
	}

	@Override
	public String getStrategyType() {
		return "Structural Difference with Change History";
	}
}
