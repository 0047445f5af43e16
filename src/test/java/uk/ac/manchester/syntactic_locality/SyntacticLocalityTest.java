/*
 * Checks two routes through the locality module code: calling ModuleExtractor directly on a small
 * ontology, and running the TestSystemicSignatureBasic program end to end through its main method.
 * The first test writes a four-axiom ontology with TestOntologies and compares the logical axioms
 * of the module for class A. The second writes the input file at the fixed path that program reads
 * and checks the tab-separated report it leaves in the working directory.
 */
package uk.ac.manchester.syntactic_locality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyManager;

import uk.ac.manchester.syntactic_locality.test.TestSystemicSignatureBasic;
import uk.ac.ox.comlab.content_cvs.TestOntologies;

public class SyntacticLocalityTest {

	@Test
	public void bottomModuleOfOneClassHoldsWhatDescribesIt() throws Exception {
		OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
		OWLOntology ontology = manager.loadOntology(TestOntologies.write("modules/one.owl", "http://example.org/one",
				"SubClassOf(:A :B)", "SubClassOf(:B ObjectSomeValuesFrom(:p :C))", "SubClassOf(:D :A)", "SubClassOf(:E :F)").toURI());
		OWLDataFactory factory = manager.getOWLDataFactory();
		Set<OWLEntity> signature = Set.of(factory.getOWLClass(java.net.URI.create("http://example.org/test#A")));
		// A is in the module through SubClassOf(A B), which adds B, and that pulls in B's
		// existential axiom; SubClassOf(D A) has A only on the right and SubClassOf(E F) shares
		// nothing, so both stay out.
		OWLOntology module = new ModuleExtractor(ontology, false, false, false, false).getLocalityModuleForSignatureGroup(signature);
		// Declarations are dropped by their string prefix, so only logical axioms are compared,
		// held in sorted order.
		Set<String> logical = new TreeSet<String>();
		for (OWLAxiom axiom : module.getAxioms())
			if (!axiom.toString().startsWith("Declaration"))
				logical.add(axiom.toString());
		assertEquals(Set.of("SubClassOf(A B)", "SubClassOf(B ObjectSomeValuesFrom(p C))"), logical);
		// Extraction leaves the source ontology holding its four axioms.
		assertEquals(4, ontology.getAxioms().size());
	}

	@Test
	public void systemicTestWritesOneLineAClassButOwlThing() throws Exception {
		// The program reads its ontology from this fixed path, so the test writes its input there
		// before calling main.
		TestOntologies.write("/C:/OntologySegmentationTests/NCI_Sequences/Thesaurus_03.10j_new.owl", "http://example.org/nci",
				"SubClassOf(:Tumor :Disease)", "SubClassOf(:LiverTumor :Tumor)", "SubClassOf(:LiverTumor ObjectSomeValuesFrom(:site :Liver))",
				"SubClassOf(:Disease owl:Thing)");
		TestSystemicSignatureBasic.main(new String[0]);
		String written = new String(Files.readAllBytes(Paths.get("NCI_03.10j_L1SystemicL1_UPPER_MODULE_Tests.txt")));
		// Header counts: four axioms, five classes (Tumor, Disease, LiverTumor, Liver, owl:Thing)
		// and one property, site.
		assertTrue(written, written.startsWith("Name\tAxioms\tClass\tProp\tIndiv\nNCI_03.10j\t4\t5\t1\t0\nEntity\tAxioms\tClasses\tProp\tIndiv\tTime\n"));
		// LiverTumor's module holds its two axioms plus Tumor's, over four classes and site;
		// SubClassOf(Disease owl:Thing) is left out.
		assertTrue(written, written.contains("\nLiverTumor\t3\t4\t1\t0\t") && written.contains("\nTumor\t1\t2\t0\t0\t"));
		// Three header lines plus one row each for Tumor, Disease, LiverTumor and Liver make
		// seven; owl:Thing gets no row.
		assertEquals(7, written.split("\n").length);
		assertFalse(written, written.contains("Thing"));
	}
}
