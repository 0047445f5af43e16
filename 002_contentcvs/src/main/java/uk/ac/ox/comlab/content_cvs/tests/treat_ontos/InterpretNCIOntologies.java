/*
 * Preprocesses NCI Thesaurus OWL files kept in one local folder. The constructor fills two
 * 13-entry name tables and a last-version name, then runs only nci2FunctionalSyntax, which saves a
 * functional-syntax copy of that last version. analyzeNCI and analyzeNCIversions each load an
 * ontology, queue a RemoveAxiom for every annotation axiom, apply the queue and save to a new
 * file. Every pass unloads its ontology from the shared manager after saving. The shared changes
 * list is cleared before each use.
 */
package uk.ac.ox.comlab.content_cvs.tests.treat_ontos;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.io.OWLFunctionalSyntaxOntologyFormat;
import org.semanticweb.owl.model.OWLAnnotationAxiom;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyChange;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.semanticweb.owl.model.RemoveAxiom;

/**
 * A class to preprocess the NCI ontologies, in order to be compared 
 * with the comparison tools developed.
 */
public class InterpretNCIOntologies  {
	
	private OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
	/**
	 * Each stripping pass clears this before queueing, so removals built for one ontology never
	 * carry into the next.
	 */
	private List<OWLOntologyChange> changes = new ArrayList<OWLOntologyChange>();
	private URI physicalURI;
	private URI newPhysicalURI;
	private OWLOntology currentOntology;
	private File folderFile;
	/**
	 * nci_seq[i] holds the _new name for the raw file named in nci_seq_old[i], with indices 0 to
	 * 12.
	 */
	private String[] nci_seq = new String[13];
	private String[] nci_seq_old = new String[13];
	private String nciLast;
	
	public InterpretNCIOntologies() throws Exception {
		this.nci_seq[0]="Thesaurus_03.09d_new.owl";
		this.nci_seq[1]="Thesaurus_03.10j_new.owl";
		this.nci_seq[2]="Thesaurus_03.12a_new.owl";
		this.nci_seq[3]="Thesaurus_03.12e_new.owl";
		this.nci_seq[4]="Thesaurus_04.02h_new.owl";
		this.nci_seq[5]="Thesaurus_04.03n_new.owl";
		this.nci_seq[6]="Thesaurus_04.04j_new.owl";
		this.nci_seq[7]="Thesaurus_04.05f_new.owl";
		this.nci_seq[8]="Thesaurus_04.06i_new.owl";
		this.nci_seq[9]="Thesaurus_04.11a_new.owl";
		this.nci_seq[10]="Thesaurus_05.01d_new.owl";
		this.nci_seq[11]="Thesaurus_04.08b_new.owl";
		this.nci_seq[12]="Thesaurus_04.09a_new.owl"; 
		
		this.nci_seq_old[0]="Thesaurus_03.09d.owl";
		this.nci_seq_old[1]="Thesaurus_03.10j.owl";
		this.nci_seq_old[2]="Thesaurus_03.12a.owl";
		this.nci_seq_old[3]="Thesaurus_03.12e.owl";
		this.nci_seq_old[4]="Thesaurus_04.02h.owl";
		this.nci_seq_old[5]="Thesaurus_04.03n.owl";
		this.nci_seq_old[6]="Thesaurus_04.04j.owl";
		this.nci_seq_old[7]="Thesaurus_04.05f.owl";
		this.nci_seq_old[8]="Thesaurus_04.06i.owl";
		this.nci_seq_old[9]="Thesaurus_04.11a.owl";
		this.nci_seq_old[10]="Thesaurus_05.01d.owl";
		this.nci_seq_old[11]="Thesaurus_04.08b.owl";
		this.nci_seq_old[12]="Thesaurus_04.09a.owl"; 
		
		this.nciLast = "Thesaurus_08.07d_new.owl";
		// The only pass the constructor runs, so only nciLast is processed on a normal start.
		this.nci2FunctionalSyntax();
	}

	
	/**
	 * Converts a .owl version of the NCI ontologies into its version in
	 * functional syntax, which is the syntax used in the comparison tool we have
	 * build.
	 * @throws Exception
	 */
	private void nci2FunctionalSyntax() throws Exception {
		this.physicalURI = URI.create("file:/C:/OntologySegmentationTests/NCI_Sequences/"+this.nciLast);
		// The output name appends _FunctionalSyntax.txt to the full input name, giving
		// Thesaurus_08.07d_new.owl_FunctionalSyntax.txt.
		this.newPhysicalURI = URI.create("file:/C:/OntologySegmentationTests/NCI_Sequences/"+this.nciLast+"_FunctionalSyntax.txt");
		System.out.println("Analysing: "+this.physicalURI.toString());
		this.currentOntology=this.manager.loadOntology(this.physicalURI);
		this.manager.saveOntology(this.currentOntology, new OWLFunctionalSyntaxOntologyFormat(),this.newPhysicalURI);
		// Unloading after the save leaves the shared manager empty before the next load.
		this.manager.removeOntology(this.currentOntology.getURI());
	}
	
	/**
	 * Deletes all the annotations of the NCI ontologies (all labels and comments)
	 * @param onto the old NCI ontology identifier, used to load the ontology for processing
	 * @param onto_new the new NCI ontology identifier, used to save the processed ontology
	 * @throws Exception
	 */
	private void analyzeNCI(String onto, String onto_new) throws Exception {
		
		this.physicalURI = URI.create("file:/C:/OntologySegmentationTests/NCI_Sequences/"+onto);
		this.newPhysicalURI = URI.create("file:/C:/OntologySegmentationTests/NCI_Sequences/"+onto_new);
		System.out.println("Analysing: "+this.physicalURI.toString());
		
		this.currentOntology=this.manager.loadOntology(this.physicalURI);
		
		// Prints the axiom, entity and class counts of the ontology as loaded, before any
		// annotations are removed.
		System.out.println(this.currentOntology.getAxioms().size()+"  "+this.currentOntology.getReferencedEntities().size()+"  "+this.currentOntology.getReferencedClasses().size());
		
		// Clears removals left from a previous ontology, which refer to a different ontology
		// object.
		this.changes.clear();
		for (OWLAnnotationAxiom annAx : this.currentOntology.getAnnotationAxioms())
			this.changes.add(new RemoveAxiom(this.currentOntology,annAx));
		
		this.manager.applyChanges(this.changes);
		this.manager.saveOntology(this.currentOntology,this.newPhysicalURI);
		this.manager.removeOntology(this.currentOntology.getURI());

	}
	
	/**
	 * Removes ALL the annotations of the NCI ontologies, without preserving the labels.
	 * @throws Exception
	 */
	private void analyzeNCIversions() throws Exception {
		
		this.folderFile = new File(URI.create("file:/C:/OntologySegmentationTests/NCI_Sequences")); 
		// listFiles returns null if the folder is missing or is not a directory, and the loop then
		// throws a NullPointerException.
		for (File fileOnto : this.folderFile.listFiles()) {
			// Skips files whose path lacks .owl and any whose path contains _new, so outputs of
			// earlier runs are not processed again.
			if (fileOnto.isFile() && fileOnto.getPath().contains(".owl") && !fileOnto.getPath().contains("_new")) {
				// Backslashes become slashes to form a file URI, so C:\x\a.owl becomes
				// file:/C:/x/a.owl. The output then appends _new.owl, giving a.owl_new.owl.
				this.physicalURI = URI.create("file:/"+fileOnto.getPath().replaceAll("\\\\","/"));
				this.newPhysicalURI = URI.create("file:/"+fileOnto.getPath().replaceAll("\\\\","/")+"_new.owl");
				System.out.println("Analysing: "+this.physicalURI.toString());
				
				this.currentOntology=this.manager.loadOntology(this.physicalURI);
			
				this.changes.clear();
				for (OWLAnnotationAxiom annAx : this.currentOntology.getAnnotationAxioms())
					this.changes.add(new RemoveAxiom(this.currentOntology,annAx));
				
				this.manager.applyChanges(this.changes);
				this.manager.saveOntology(this.currentOntology,this.newPhysicalURI);
				
				this.manager.removeOntology(this.currentOntology.getURI());
			}
		}	
	}

	/**
	 * Any load or save failure is printed here rather than rethrown.
	 */
	public static void main (String [] args) {
		try {
			new InterpretNCIOntologies();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
