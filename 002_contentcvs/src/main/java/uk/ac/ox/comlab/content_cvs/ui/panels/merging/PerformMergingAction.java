package uk.ac.ox.comlab.content_cvs.ui.panels.merging;

import java.io.File;
import java.net.URI;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.protege.editor.owl.model.library.OntologyLibrary;
import org.protege.editor.owl.model.library.folder.FolderOntologyLibrary;
import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.io.RDFXMLOntologyFormat;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyManager;

/**
 * This action saves the reconciled ontology to a physical URI and registers
 * its folder as an ontology library when needed.
 */
public class PerformMergingAction {

	private OWLEditorKit owleditorKit;
	
	private URI reconciledURI;
	private URI physicalURI;
	
	private OWLOntologyManager ontologyReconciledManager = OWLManager.createOWLOntologyManager();
	
	public PerformMergingAction(OWLEditorKit editorKit){
		super();
		owleditorKit = editorKit;
	}
	
	
	public OWLModelManager getOWLModelManager() {
		return owleditorKit.getModelManager();
	}
	
	public OWLDataFactory getOWLDataFactory() {
		return getOWLModelManager().getOWLDataFactory();
	}
	
	
	public URI getReconciledURI() {
		return reconciledURI;
	}

	public URI getPhysicalURI() {
		return physicalURI;
	}
	
	
	/**
	 * Records both URIs, saves the ontology, then registers its folder as a library. Every
	 * exception is printed and passed on, so the caller can tell a failed save. The physical URI
	 * is set even when saving fails.
	 */
	public void saveReconciled(
	    OWLOntologyManager ontologyManager, 
	    OWLOntology reconciledOnto,
	    URI phisicalURI) throws Exception {
		try {
			reconciledURI = reconciledOnto.getURI();
			physicalURI = phisicalURI;
			
			//save reconciled
			OWLOntology reconciled = reconciledOnto;
			
			//Persist version in phisicalURI
			saveReconciledToPhysicalURI(reconciled, physicalURI);
			
			//Add the reconciled Module to the ontology libraries
			addReconciledToOntologyLibrary();                  
			
			System.out.println("Reconciled Ontology saved: " + reconciled.getAxioms().size());
			
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	private String getFolderPathReconciledURI(){
		// The folder of the saved file. Example: "file:/home/out/x.owl" gives "/home/out".
		return new File(physicalURI).getParent();
	}
	
	private void addReconciledToOntologyLibrary() {	
		boolean contained = false;
		for (OntologyLibrary lib : getOWLModelManager().getOntologyLibraryManager().getLibraries()) {
			// Each library is rebuilt before the check, so a file just saved into its folder can
			// be found.
			lib.rebuild();
			if (lib.contains(reconciledURI)){
				contained = true;
			}
		}
		// A folder library is added only when no existing library holds the ontology URI.
		if (!contained){
			//in case no library exist with the module, create a folder library with
			//the location of the module.
			File f = new File(getFolderPathReconciledURI());	
			OntologyLibrary moduleLib = new FolderOntologyLibrary(f); 
			getOWLModelManager().getOntologyLibraryManager().addLibrary(moduleLib); 
		}
	}
		
	private void saveReconciledToPhysicalURI(OWLOntology reconciled, URI physicalReconciledURI) throws Exception {		
		try{
			// Written as RDF/XML. Errors are logged and rethrown.
			ontologyReconciledManager.saveOntology(reconciled,new RDFXMLOntologyFormat(),physicalReconciledURI);
		}catch (Exception e) {
			System.err.println("Error saving reconciled\n" + e.getLocalizedMessage());
			e.printStackTrace();
			throw e;
		}
	}
	
}
