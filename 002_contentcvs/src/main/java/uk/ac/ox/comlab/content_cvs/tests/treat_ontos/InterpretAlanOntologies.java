/*
 * Loads one numbered ontology file and defines passes that rewrite its entities into the single
 * namespace held in URIStr. Some passes rename fixed classes or swap label text. Others rename
 * entities whose name is a generated type word plus digits, such as Class12, to their label text,
 * and move every other entity into URIStr under its own name. One pass deletes property-chain
 * axioms. All passes share manager, currentOntology, factory and entityRenamer, so the
 * constructor's load must come first. rename2 and rename3 only queue into the changes list, while
 * the other passes apply each change immediately through the manager.
 */
package uk.ac.ox.comlab.content_cvs.tests.treat_ontos;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.AddAxiom;
import org.semanticweb.owl.model.OWLAnnotationAxiom;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLDataProperty;
import org.semanticweb.owl.model.OWLIndividual;
import org.semanticweb.owl.model.OWLObjectProperty;
import org.semanticweb.owl.model.OWLObjectPropertyChainSubPropertyAxiom;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyChange;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.semanticweb.owl.model.RemoveAxiom;
import org.semanticweb.owl.util.OWLEntityRenamer;

public class InterpretAlanOntologies  {
	private OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
	/**
	 * rename2 and rename3 only add to this list, so the size they print is the running total
	 * across every call of either pass.
	 */
	private List<OWLOntologyChange> changes = new ArrayList<OWLOntologyChange>();
	/**
	 * Namespace that renamed entities move into; each new URI is built as URIStr + "#" + name.
	 */
	private String URIStr = "http://www.siemens-health.com/cpoe-micro-demo/ontology.owl";
	private URI logicalURI = URI.create(URIStr);
	/**
	 * Both this and newPhysicalURI are built in the constructor from the same numbered file name.
	 */
	private URI physicalURI;
	private URI newPhysicalURI;
	private OWLOntology currentOntology;
	/**
	 * Used by every renaming pass except rename2 and rename3, so it must be set before any of
	 * those passes run.
	 */
	private OWLEntityRenamer entityRenamer;
	/**
	 * Upper bound the constructor checks the file number i against.
	 */
	private final int numAlanOntos = 11;
	
	/**
	 * Taken from the manager after loading; rename2 and rename3 use it to build the replacement
	 * label axioms.
	 */
	OWLDataFactory factory;
	
	public InterpretAlanOntologies() throws Exception {
		
		// With i fixed at 1 the check below always passes, so the constructor loads just the first
		// file.
		int i=1;
		if (i <= numAlanOntos) {
			
			// The file name is the number i followed by alan_new.owl, e.g. 1alan_new.owl in the
			// AlanProcessed folder.
			this.physicalURI = URI.create("file:/C:/OntologySegmentationTests/AlanProcessed/" + i + "alan_new.owl");
			this.newPhysicalURI = URI.create("file:/C:/OntologySegmentationTests/AlanProcessed/" + i + "alan_new.owl");
			System.out.println("Analysing: "+this.physicalURI.toString());
			
			// currentOntology is read by every pass; a missing or unparsable file throws out of
			// the constructor and up to main.
			this.currentOntology = manager.loadOntology(this.physicalURI);
			
			this.factory = this.manager.getOWLDataFactory();
		}
	}
	
	/**
	 * Renames a fixed set of classes by exact match on c.toString(), so the class Depth becomes
	 * URIStr#Lesion_depth. Each rename is applied at once through the manager rather than queued.
	 * Because the tests form an else-if chain, a class gets at most one new name.
	 */
	private void rename() throws Exception {
		for (OWLClass c : this.currentOntology.getReferencedClasses()) { 
			// alan 2
			if (c.toString().equals("Depth"))
				this.manager.applyChanges(this.entityRenamer.changeURI(c, URI.create(URIStr + "#Lesion_depth")));
			// alan 3
			else if (c.toString().equals("Heart_sounds_detail_section"))
				this.manager.applyChanges(this.entityRenamer.changeURI(c, URI.create(URIStr + "#Heart_sounds_section")));
			// alan 4
			else if (c.toString().equals("Abrasian_surface"))
				this.manager.applyChanges(this.entityRenamer.changeURI(c, URI.create(URIStr + "#Abrasian_to_surface_structure")));
			else if (c.toString().equals("Bruise_surface"))
				this.manager.applyChanges(this.entityRenamer.changeURI(c, URI.create(URIStr + "#Bruise_to_surface_structure")));
			else if (c.toString().equals("Burn_surface"))
				this.manager.applyChanges(this.entityRenamer.changeURI(c, URI.create(URIStr + "#Burn_to_surface_structure")));
			// alan 5
			else if (c.toString().equals("Heart_sounds_complex"))
				this.manager.applyChanges(this.entityRenamer.changeURI(c, URI.create(URIStr + "#Heart_sounds_First_and_second_complex")));
			// alan 6
			else if (c.toString().equals("Physical_subsection"))
				this.manager.applyChanges(this.entityRenamer.changeURI(c, URI.create(URIStr + "#Physical_exam_subsection_content_spec")));
			// alan 7
			else if (c.toString().equals("Surface_trauma_history_content_spec"))
				this.manager.applyChanges(this.entityRenamer.changeURI(c, URI.create(URIStr + "#Trauma_to_surface_structure_history_content_spec")));
		}
	}
	
	/**
	 * Swaps label text for the same old names that rename handles. For a matching class it queues
	 * a RemoveAxiom for the old label and an AddAxiom for the new one, so a class labelled Depth
	 * ends up labelled Lesion_depth once the queued changes are applied.
	 */
	private void rename2() throws Exception {
				
		for (OWLClass c : this.currentOntology.getReferencedClasses()) {
			for (OWLAnnotationAxiom annAx : this.currentOntology.getEntityAnnotationAxioms(c)) {
				String annUri = annAx.getAnnotation().getAnnotationURI().toString();
				// Keeps only the text after the last '#', so a URI ending in rdf-schema#label
				// gives label. With no '#', lastIndexOf returns -1, the start becomes 0 and the
				// whole URI is kept.
				annUri = annUri.substring(annUri.lastIndexOf("#")+1,annUri.length());
				
				// Only constant-valued annotations carry a literal that can be compared, so all
				// other annotations are skipped.
				if (annAx.getAnnotation().isAnnotationByConstant()) {
				
					String annValue = annAx.getAnnotation().getAnnotationValueAsConstant().getLiteral();
					if (annUri.equals("label")) {
						if (annValue.equals("Depth")) {
							this.changes.add(new RemoveAxiom(this.currentOntology,annAx));
							this.changes.add(new AddAxiom(this.currentOntology,this.factory.getOWLEntityAnnotationAxiom(c,this.factory.getOWLLabelAnnotation("Lesion_depth"))));
						}
						// alan 3
						else if (annValue.equals("Heart_sounds_detail_section")) {
							this.changes.add(new RemoveAxiom(this.currentOntology,annAx));
							this.changes.add(new AddAxiom(this.currentOntology,this.factory.getOWLEntityAnnotationAxiom(c,this.factory.getOWLLabelAnnotation("Heart_sounds_section"))));
						}
						// alan 4
						else if (annValue.equals("Abrasian_surface")) {
							this.changes.add(new RemoveAxiom(this.currentOntology,annAx));
							this.changes.add(new AddAxiom(this.currentOntology,this.factory.getOWLEntityAnnotationAxiom(c,this.factory.getOWLLabelAnnotation("Abrasian_to_surface_structure"))));
						}
						else if (annValue.equals("Bruise_surface")) {
							this.changes.add(new RemoveAxiom(this.currentOntology,annAx));
							this.changes.add(new AddAxiom(this.currentOntology,this.factory.getOWLEntityAnnotationAxiom(c,this.factory.getOWLLabelAnnotation("Bruise_to_surface_structure"))));
						}
						else if (annValue.equals("Burn_surface")) {
							this.changes.add(new RemoveAxiom(this.currentOntology,annAx));
							this.changes.add(new AddAxiom(this.currentOntology,this.factory.getOWLEntityAnnotationAxiom(c,this.factory.getOWLLabelAnnotation("Burn_to_surface_structure"))));
						}
						// alan 5
						else if (annValue.equals("Heart_sounds_complex")) {
							this.changes.add(new RemoveAxiom(this.currentOntology,annAx));
							this.changes.add(new AddAxiom(this.currentOntology,this.factory.getOWLEntityAnnotationAxiom(c,this.factory.getOWLLabelAnnotation("Heart_sounds_First_and_second_complex"))));
						}
						// alan 6
						
						else if (annValue.equals("Physical_subsection")) {
							this.changes.add(new RemoveAxiom(this.currentOntology,annAx));
							this.changes.add(new AddAxiom(this.currentOntology,this.factory.getOWLEntityAnnotationAxiom(c,this.factory.getOWLLabelAnnotation("Physical_exam_subsection_content_spec"))));
						}
						// alan 7
						else if (annValue.equals("Surface_trauma_history_content_spec")) {
							this.changes.add(new RemoveAxiom(this.currentOntology,annAx));
							this.changes.add(new AddAxiom(this.currentOntology,this.factory.getOWLEntityAnnotationAxiom(c,this.factory.getOWLLabelAnnotation("Trauma_to_surface_structure_history_content_spec"))));
						}
						
						
					}
				}
				
				
			}
		}
		// Prints the size of the shared list, which also counts changes queued by earlier calls.
		System.out.println(changes.size());
	}

	/**
	 * A narrower label repair than rename2. It drops the Heart_sounds_detail_section label only
	 * from the class whose string ends with Bruise_to_surface_structure. It also replaces any
	 * Bruise_surface label with Bruise_to_surface_structure, queueing both kinds of change in the
	 * shared list.
	 */
	private void rename3() throws Exception {
		
			for (OWLClass c : this.currentOntology.getReferencedClasses()) {
				for (OWLAnnotationAxiom annAx : this.currentOntology.getEntityAnnotationAxioms(c)) {
					String annUri = annAx.getAnnotation().getAnnotationURI().toString();
					annUri = annUri.substring(annUri.lastIndexOf("#")+1,annUri.length());
					
					if (annAx.getAnnotation().isAnnotationByConstant()) {
					
						String annValue = annAx.getAnnotation().getAnnotationValueAsConstant().getLiteral();
						if (annUri.equals("label")) {
							if (annValue.equals("Heart_sounds_detail_section") && c.toString().endsWith("Bruise_to_surface_structure"))
								this.changes.add(new RemoveAxiom(this.currentOntology,annAx));
							
							else if (annValue.equals("Bruise_surface")) {
								this.changes.add(new RemoveAxiom(this.currentOntology,annAx));
								this.changes.add(new AddAxiom(this.currentOntology,this.factory.getOWLEntityAnnotationAxiom(c,this.factory.getOWLLabelAnnotation("Bruise_to_surface_structure"))));
							}
						}
						
						
					}
				}
				
			}
			System.out.println(changes.size());
		
	}
	
	/**
	 * Classes whose string is Class followed by digits, or exactly Thing, get URIStr#label, with
	 * one rename for each constant label annotation. Every other class keeps its name but moves
	 * into URIStr. String.matches tests the whole string, so Class12 matches but MyClass12 does
	 * not.
	 */
	private void renameClasses() throws Exception {
		for (OWLClass c : this.currentOntology.getReferencedClasses()) {
			if (c.toString().matches("Class[0-9]+") || c.toString().equals("Thing")) {
				System.out.print("\t Renaming: "+c.toString());
				
				// check if class has annotation
				for (OWLAnnotationAxiom annAx : this.currentOntology.getEntityAnnotationAxioms(c)) {
					String annUri = annAx.getAnnotation().getAnnotationURI().toString();
					annUri = annUri.substring(annUri.lastIndexOf("#")+1,annUri.length());
			
					if (annAx.getAnnotation().isAnnotationByConstant()) {
					
						// rename class
						String annValue = annAx.getAnnotation().getAnnotationValueAsConstant().getLiteral();
						if (annUri.equals("label")) {
							// For example, Class12 labelled Heart_rate becomes URIStr#Heart_rate.
							// A label containing a space or another character not allowed in a URI
							// makes URI.create throw IllegalArgumentException.
							this.manager.applyChanges(this.entityRenamer.changeURI(c, URI.create(this.URIStr+"#"+annValue)));
							System.out.println(" -> "+annValue);
						}
					}
				}
				
			}
			else {
				// move class into the ontology namespace, keeping its name
				this.manager.applyChanges(this.entityRenamer.changeURI(c, URI.create(this.URIStr+"#"+c)));
			}
		}
	}
	
	/**
	 * Re-bases each annotation URI whose text contains the host of URIStr onto URIStr, keeping the
	 * fragment after the last '#'. A URI ending in #synonym thus becomes URIStr#synonym. URIs from
	 * other hosts, such as the standard label URI, are left as they are.
	 */
	private void renameAnnotationProperties() throws Exception {
		for (URI annURI : this.currentOntology.getAnnotationURIs()) {
			if (annURI.toString().contains("http://www.siemens-health.com")) {
				String annProp = annURI.toString().substring(annURI.toString().lastIndexOf("#")+1,annURI.toString().length());
				this.manager.applyChanges(this.entityRenamer.changeURI(annURI, URI.create(this.URIStr+"#"+annProp)));
				System.out.println("\t Renaming: "+annProp);
			}
		}
	}
	
	/**
	 * Applies the renameClasses scheme to object properties. Names of the form ObjectProperty plus
	 * digits take their constant label text, and every other object property moves into URIStr
	 * under its own name.
	 */
	private void renameObjectProperties() throws Exception {
		for (OWLObjectProperty oProp : this.currentOntology.getReferencedObjectProperties()) {
			if (oProp.toString().matches("ObjectProperty[0-9]+")) {
				// check if property has annotation
				for (OWLAnnotationAxiom annAx : this.currentOntology.getEntityAnnotationAxioms(oProp)) {
					String annUri = annAx.getAnnotation().getAnnotationURI().toString();
					annUri = annUri.substring(annUri.lastIndexOf("#")+1,annUri.length());
			
					if (annAx.getAnnotation().isAnnotationByConstant()) {
						// rename property
						String annValue = annAx.getAnnotation().getAnnotationValueAsConstant().getLiteral();
						if (annUri.equals("label")) {
							this.manager.applyChanges(this.entityRenamer.changeURI(oProp, URI.create(this.URIStr+"#"+annValue)));
							System.out.println("\t Renaming: "+oProp.toString()+" -> "+annValue);
							
						}
					}
				}
			}
			else
				this.manager.applyChanges(this.entityRenamer.changeURI(oProp, URI.create(this.URIStr+"#"+oProp)));
		}
	}
	
	/**
	 * The same scheme for data properties, matching DataProperty followed by digits.
	 */
	private void renameDataProperties() throws Exception {
		for (OWLDataProperty dProp : this.currentOntology.getReferencedDataProperties()) {
			if (dProp.toString().matches("DataProperty[0-9]+")){
				for (OWLAnnotationAxiom annAx : this.currentOntology.getEntityAnnotationAxioms(dProp)) {
					String annUri = annAx.getAnnotation().getAnnotationURI().toString();
					annUri = annUri.substring(annUri.lastIndexOf("#")+1,annUri.length());
			
					if (annAx.getAnnotation().isAnnotationByConstant()) {
						// rename property
						String annValue = annAx.getAnnotation().getAnnotationValueAsConstant().getLiteral();
						if (annUri.equals("label")) {
							this.manager.applyChanges(this.entityRenamer.changeURI(dProp, URI.create(this.URIStr+"#"+annValue)));
							System.out.println("\t Renaming: "+dProp.toString()+" -> "+annValue);
							
						}
					}
				}
			}
			else
				this.manager.applyChanges(this.entityRenamer.changeURI(dProp, URI.create(this.URIStr+"#"+dProp)));
		}
	}
	

	/**
	 * The same scheme for individuals, matching Individual followed by digits; unmatched
	 * individuals move into URIStr.
	 */
	private void renameIndividuals() throws Exception {
		for (OWLIndividual ind : this.currentOntology.getReferencedIndividuals()) {
			if (ind.toString().matches("Individual[0-9]+")) {
				for (OWLAnnotationAxiom annAx : this.currentOntology.getEntityAnnotationAxioms(ind)) {
					String annUri = annAx.getAnnotation().getAnnotationURI().toString();
					annUri = annUri.substring(annUri.lastIndexOf("#")+1,annUri.length());
					
					if (annAx.getAnnotation().isAnnotationByConstant()) {
						
						String annValue = annAx.getAnnotation().getAnnotationValueAsConstant().getLiteral();
						if (annUri.equals("label")) {
							this.manager.applyChanges(this.entityRenamer.changeURI(ind, URI.create(this.URIStr+"#"+annValue)));
							System.out.println("\t Renaming: "+ind.toString()+" -> "+annValue);
							
						}
					}
				}
			}
			else
				this.manager.applyChanges(this.entityRenamer.changeURI(ind, URI.create(this.URIStr+"#"+ind)));
		}
	}
	
	/**
	 * Applies one RemoveAxiom per property-chain sub-property axiom, printing each axiom before it
	 * is removed.
	 */
	private void deletePropertyChains() throws Exception {
		for (OWLObjectPropertyChainSubPropertyAxiom ax : this.currentOntology.getPropertyChainSubPropertyAxioms()) {
			System.out.println("\t Deleting property chain: "+ax);
			this.manager.applyChange(new RemoveAxiom(this.currentOntology,ax));
		}
	}

	/**
	 * Runs only the constructor, which loads the ontology; any exception, such as a failed load,
	 * is printed rather than rethrown.
	 */
	public static void main (String [] args) {
		try {
			new InterpretAlanOntologies();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
