/*
 * Checks, on two small ontologies written to disk, that unifying URIs gives the local ontology the
 * repository's URI. It also checks that the merged ontology joins the base with changes from both
 * sides, and that a deletion wins over a selection when the reconciled ontology is built. The
 * axiom objects are taken from the loaded ontologies so that the changes refer to the same axioms.
 * The test undoes its own selection at the end because the manager's state is static.
 */
package uk.ac.ox.comlab.content_cvs.knowledge_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.TestOntologies;
import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;

/**
 * The rules of the knowledge manager that rest on the OWL API: merging, reconciling, URIs.
 */
public class KnowledgeManagerTest {

	@Test
	public void mergedAndReconciledOntologiesAndUnifiedURIs() throws Exception {
		OWLOntology local = CVS_KnowledgeManager.setLocalOntology(TestOntologies.write("km/local.owl", "http://example.org/local",
				"SubClassOf(:A :B)", "SubClassOf(:A :C)").toURI().toString());
		OWLOntology repository = CVS_KnowledgeManager.loadRepositoryOntology(TestOntologies.write("km/repository.owl", "http://example.org/repository",
				"SubClassOf(:A :B)", "SubClassOf(:D :B)").toURI());
		List<OWLAxiom> axioms = new java.util.ArrayList<OWLAxiom>(repository.getAxioms());
		// A ⊑ B and D ⊑ B come from the repository and A ⊑ C from the local ontology.
		OWLAxiom aB = axioms.stream().filter(a -> a.toString().equals("SubClassOf(A B)")).findFirst().get();
		OWLAxiom dB = axioms.stream().filter(a -> a.toString().equals("SubClassOf(D B)")).findFirst().get();
		OWLAxiom aC = local.getAxioms().stream().filter(a -> a.toString().equals("SubClassOf(A C)")).findFirst().get();

		CVS_KnowledgeManager.unifyURIs();
		// After unifyURIs the local ontology carries the repository's URI.
		assertEquals(URI.create("http://example.org/repository"), local.getURI());

		CVS_KnowledgeManager.setBaseOntologyAxioms(Arrays.asList(aB));
		// A ⊑ B sits in the base and in the local changes, yet the merged ontology holds it once:
		// three axioms in all, sorted through a TreeSet for the comparison.
		CVS_KnowledgeManager.createMergedOntologyOntology(Arrays.asList(new OWLAxiomSVNChange(aC, 1), new OWLAxiomSVNChange(aB, 1)),
				Arrays.asList(new OWLAxiomSVNChange(dB, 1)));
		OWLOntology merged = CVS_KnowledgeManager.getMergedOntology();
		assertEquals(URI.create("http://example.org/repository"), merged.getURI());
		assertEquals("[SubClassOf(A B), SubClassOf(A C), SubClassOf(D B)]", new java.util.TreeSet<OWLAxiom>(merged.getAxioms()).toString());

		// an axiom both selected and to be deleted is deleted
		CVS_KnowledgeManager.addSelectedLocalAxiom(new OWLAxiomSVNChange(aC, 1));
		// D ⊑ B is passed in the added list and A ⊑ C in the deleted list while A ⊑ C is also
		// selected; A ⊑ B is expected to remain, as a base axiom.
		CVS_KnowledgeManager.createNewReconciledOntology(Collections.singletonList(dB), Collections.singletonList(aC));
		OWLOntology reconciled = CVS_KnowledgeManager.getNewReconciledOntology();
		assertFalse(reconciled.containsAxiom(aC));
		assertTrue(reconciled.containsAxiom(dB) && reconciled.containsAxiom(aB));
		// Removes the selection added above, so the static selected list is left as it was found.
		CVS_KnowledgeManager.deleteSelectedLocalAxiom(new OWLAxiomSVNChange(aC, 1));
	}
}
