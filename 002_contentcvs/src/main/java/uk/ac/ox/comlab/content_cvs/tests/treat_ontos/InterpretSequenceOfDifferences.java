/*
 * Walks the numbered processed ontologies in consecutive pairs. File i is loaded into manager1 and
 * file i+1 into manager2, and both are passed to CompareOntologies. The two paths are printed
 * before each comparison.
 */
package uk.ac.ox.comlab.content_cvs.tests.treat_ontos;

import java.net.URI;

import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyManager;

public class InterpretSequenceOfDifferences {
	
	private OWLOntologyManager manager1 = OWLManager.createOWLOntologyManager();
	private OWLOntologyManager manager2 = OWLManager.createOWLOntologyManager();
	private String URIStr = "http://www.siemens-health.com/cpoe-micro-demo/ontology.owl";
	private URI logicalURI = URI.create(URIStr);
	private URI physicalURI1;
	private URI physicalURI2;
	private OWLOntology currentOntology1;
	private OWLOntology currentOntology2;
	private CompareOntologies compare;
	/**
	 * Because the loop runs while i < 13, this gives 12 comparisons, from files 1 and 2 up to
	 * files 12 and 13.
	 */
	private final int numAlanOntos = 13;
	
	public InterpretSequenceOfDifferences() throws Exception {
		
		// compare each ontology with its successor
		for (int i=1; i<this.numAlanOntos; i++) {
			this.physicalURI1 = URI.create("file:/C:/OntologySegmentationTests/AlanProcessed/" + i + "alan_new.owl");
			this.physicalURI2 = URI.create("file:/C:/OntologySegmentationTests/AlanProcessed/" + (i+1) + "alan_new.owl");
			
			
			// A file that fails to load ends the whole sequence, since the exception leaves the
			// constructor and reaches main.
			this.currentOntology1 = this.manager1.loadOntology(this.physicalURI1);
			this.currentOntology2 = this.manager2.loadOntology(this.physicalURI2);
			
			System.out.println(this.physicalURI1.toString());
			System.out.println(this.physicalURI2.toString());
			
			this.compare = new CompareOntologies(this.currentOntology1,this.currentOntology2);
			
			System.out.println("\n");
			System.out.println("\n");
		}
	}
	

	public static void main (String [] args) {
		try {
			new InterpretSequenceOfDifferences();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
