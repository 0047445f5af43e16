/*
 * Previews how local edits change what the reasoner infers compared with the base ontology. The
 * constructor sets up a SwingWorker whose construct step builds an ActualTask, which configures
 * and classifies the local and base reasoners and extracts their entailments. Its finished step
 * then groups the results by entity and loads new and lost entailments into the two components of
 * the local evolution checker panel. The two steps share state only through this object's fields,
 * so finished relies on everything ActualTask assigned.
 */
package uk.ac.ox.comlab.content_cvs.inferred;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.protege.editor.core.ui.util.JOptionPaneEx;
import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.protege.editor.owl.model.inference.ReasonerException;
import org.semanticweb.owl.model.OWLAxiom;

import uk.ac.ox.comlab.content_cvs.SwingWorker;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_PanelManager;
import uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_frame.DifferentInferredAxiomsComponent;

public class PreviewLocalEvolutionImpactAction {
	
	/**
	 * Millisecond stamps reused by both timed phases; the printed figure is (fin - init) / 1000.0,
	 * so 2500 ms shows as 2.5 seconds.
	 */
	private long init;
	private long fin;
	/**
	 * Assigned in ActualTask and read in SetUpInferencesByEntity; if setup throws first they stay
	 * null, the later call fails, and finished shows its error dialog.
	 */
	private ReasonerAccess localReasonerAccess;
	private ReasonerAccess baseReasonerAccess;
	private OntologyInferredDifferences differenceManager;
	private OWLModelManager owlmanager;
	private OWLEditorKit owlEditorKit;
	
	
	public PreviewLocalEvolutionImpactAction (OWLModelManager owlmanager, OWLEditorKit owlEditorKit) throws Exception {
		this.owlmanager = owlmanager;
		this.owlEditorKit = owlEditorKit;
		
		ExecuteSwingWorker();		
	}
	
	private void ExecuteSwingWorker(){
		@SuppressWarnings("unused")
		final SwingWorker worker = new SwingWorker() {
			public Object construct() {
				return new ActualTask();
			}
		    
			public void finished() {
				try{
					SetUpInferencesByEntity();
				}
				catch(Exception e){
					System.err.println("An unexpected error occurred.");
					JOptionPaneEx.showConfirmDialog(owlEditorKit.getWorkspace(), 
							"An unexpected error occurred.", "Impact Preview", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);	    			
	    			e.printStackTrace();
				}
			}
		};
	}
	
	public class ActualTask {
		/**
		 * Exceptions are printed and swallowed here, so finished still runs with whatever fields
		 * were set.
		 */
		ActualTask() {
			try {
				init = Calendar.getInstance().getTimeInMillis();
				
				//Configuring the reasoners
				localReasonerAccess = ReasonerManager.setLocalReasoner(owlmanager, owlEditorKit);
				baseReasonerAccess= ReasonerManager.setBaseReasoner(owlmanager, owlEditorKit);
				
				fin = Calendar.getInstance().getTimeInMillis();
				System.out.println("Time Classifying ontologies (s): " + (fin -init )/1000.0);
				
				//Initialising reasoners
				localReasonerAccess.reinitInferredAxioms();
				localReasonerAccess.craeateInferredEntailmentsLanguage0();
				baseReasonerAccess.reinitInferredAxioms();
				baseReasonerAccess.craeateInferredEntailmentsLanguage0();
				
				baseReasonerAccess.craeateInferredEntailmentsLanguage0();
				
				//Creating the additional entailments when any of these axiom kinds is considered
				if(ReasonerManager.getConsiderAllValuesAxioms()
						|| ReasonerManager.getConsiderSomeValuesAxioms()
						|| ReasonerManager.getConsiderDisjointnessAxioms()){
					// Language1 entailments are built only when at least one of the three axiom
					// kinds is enabled; local gets 3 and base gets 4, the same numbers each side's
					// panel component and frame sections use below.
					localReasonerAccess.craeateInferredEntailmentsLanguage1(3);
					baseReasonerAccess.craeateInferredEntailmentsLanguage1(4);
				}
				
				differenceManager = new OntologyInferredDifferences();
				
			} catch (ReasonerException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void SetUpInferencesByEntity() throws Exception {		
		init = Calendar.getInstance().getTimeInMillis();
		
		//Local wrt base - new entailments
		System.out.println("Inferences: Differences in Local wrt base...");
		// The new-entailment view is grouped from the local reasoner's inferences alone, whereas
		// the set stored just below comes from comparing local against base.
		Map<String, List<OWLAxiom>> inferencesLocal = differenceManager.getInferencesByEntity(localReasonerAccess);
	
		CVS_KnowledgeManager.addSetLocal2baseAllNewEntailments(localReasonerAccess.getInferredAxioms());
		CVS_KnowledgeManager.addSetLocal2baseDifferenceEntailments(
				differenceManager.getNewInferenceList(localReasonerAccess, baseReasonerAccess));
		
		//Base wrt local - lost entailments only
		System.out.println("Inferences: Differences in Base wrt Local...");
		// Argument order sets the direction: base is compared against local, giving the
		// entailments shown as lost.
		Map<String, List<OWLAxiom>> diffByEntLostLocal = differenceManager.getDifferenceByEntity(baseReasonerAccess, localReasonerAccess);
		
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Time Extracting Differeces Between Inferemces (s): " + (fin -init )/1000.0);
		
		//Set the ontologies & Reasoners for the panel
		CVS_PanelManager.getLocalEvolutionCheckerPanel().getNewEntailmentsComponent().setReasonerAndOntology(
				ReasonerManager.getLocalReasoner(), CVS_KnowledgeManager.getLocalOntology(), 
				3);

		CVS_PanelManager.getLocalEvolutionCheckerPanel().getLostEntailmentsComponent().setReasonerAndOntology(
				ReasonerManager.getBaseReasoner(), CVS_KnowledgeManager.getBaseOntology(), 
				4);

		//By Entity
		loadNewEntialment2FrameComponent(inferencesLocal);
		loadLostEntialment2FrameComponent(diffByEntLostLocal);

	}

	/**
	 * Adds one section per entity, flagged true as new; each list is copied into a HashSet so
	 * equal axioms appear once, and the view refreshes once after all sections are in, even for an
	 * empty map.
	 */
	private void loadNewEntialment2FrameComponent(Map<String, List<OWLAxiom>> map) throws Exception {
		
		DifferentInferredAxiomsComponent LocalComponent = CVS_PanelManager.getLocalEvolutionCheckerPanel().getNewEntailmentsComponent();

		for (String ent : map.keySet()){
			LocalComponent.addFrameSection(ent, new HashSet<OWLAxiom>(map.get(ent)), true, 
					3, true);
		}
		LocalComponent.updateView();
	}
	
	/**
	 * Mirrors the new-entailment loader for the lost component, passing false and 4 instead of
	 * true and 3.
	 */
	private void loadLostEntialment2FrameComponent (Map<String, List<OWLAxiom>> map) throws Exception {
		DifferentInferredAxiomsComponent BaseComponent = CVS_PanelManager.getLocalEvolutionCheckerPanel().getLostEntailmentsComponent();		
		for (String ent : map.keySet()){
			BaseComponent.addFrameSection(ent, new HashSet<OWLAxiom>(map.get(ent)), false, 
					4, true);
		}
		
		BaseComponent.updateView();
	} 
	
}
