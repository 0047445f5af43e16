// Stand-in for the Clark & Parsia explanation library of the OWL API 2 days (no registry serves it): the one interface this project implements.
package com.clarkparsia.explanation.util;

import java.util.Set;
import org.semanticweb.owl.model.OWLAxiom;

public interface ExplanationProgressMonitor {
	boolean isCancelled();

	void foundExplanation(Set<OWLAxiom> axioms);

	void foundAllExplanations();
}
