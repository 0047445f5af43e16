/*
 * Previews the inferred effect of reconciling local and repository changes. A SwingWorker's
 * construct step builds an ActualTask that creates the merged ontology from the selected local and
 * repository axioms, configures local, repository and reconciled reasoners, shows a dialog for
 * choosing the semantic difference approximation, and for grouping type 1 builds dependency
 * partial orders. The finished step then opens either a per-entity dialog (type 0) or a
 * dependency-tree dialog, filled with entailments new in the reconciled ontology and entailments
 * lost from local and from the repository. All intermediate results pass between the two steps
 * through this object's fields.
 */
package uk.ac.ox.comlab.content_cvs.inferred;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.protege.editor.core.ui.util.JOptionPaneEx;
import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.protege.editor.owl.model.inference.ReasonerException;
import org.semanticweb.owl.model.OWLAxiom;

import uk.ac.ox.comlab.content_cvs.SwingWorker;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.ui.inferred.SVNInferredDifferencesDialog;
import uk.ac.ox.comlab.content_cvs.ui.inferred.SVNReconciledImpactByDependencyDialog;
import uk.ac.ox.comlab.content_cvs.ui.inferred.SelectSemanticDifferenceApproxDialog;
import uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_frame.DifferentInferredAxiomsComponent;

public class PreviewReconciledImpactAction {
	
	/**
	 * Millisecond stamps shared by the timed phases; the printed seconds are (fin - init) /
	 * 1000.0.
	 */
	private long init;
	private long fin;
	private ReasonerAccess localReasonerManager;
	private ReasonerAccess repoReasonerManager;
	private ReasonerAccess reconciledReasonerManager;
	private OntologyInferredDifferences differenceManager;
	private OWLModelManager owlmanager;
	private OWLEditorKit owlEditorKit;
	private SVNInferredDifferencesDialog diffInferredAxiomsDialog;
	private SVNReconciledImpactByDependencyDialog diffInferredAxiomsByDependencyDialog;
	
	//Dependency stuff
	private InferencePartialOrder localPartialOrder;
	private InferencePartialOrder repositoryPartialOrder;
	private InferencePartialOrder reconciledPartialOrder;

	public PreviewReconciledImpactAction (OWLModelManager owlmanager, OWLEditorKit owlEditorKit) {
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
		    		// Type 0 shows results grouped by entity; every other value goes to the
		    		// dependency dialog, which reads the partial orders that ActualTask builds
		    		// only for type 1.
		    		if(ReasonerManager.getInferenceGroupType() == 0){
		    			SetUpInferencesByEntityDialog();
		    		} else {
		    			SetUpInferencesByDependencyTreeDialog();
		    		}
		    	}catch (Exception e) {
	    			System.err.println("An unexpected error occurred, perhaps the difference was not perfomed yet");
	    			JOptionPaneEx.showConfirmDialog(owlEditorKit.getWorkspace(), 
	    					"An unexpected error occurred, perhaps the difference was not perfomed yet", "Impact Preview", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);	    			
	    			e.printStackTrace();
		    	}	    	
		    }
		};
	}
	
	public class ActualTask {
		/**
		 * Exceptions are printed and swallowed, so finished still runs even when setup stopped
		 * partway.
		 */
		ActualTask() {
		
			try {
				System.out.println("Structural Differences (set): " + 
						CVS_KnowledgeManager.getLocalDifferencesSet().size() + " " + CVS_KnowledgeManager.getRepositoryDifferencesSet().size());
				
				//Creating the merged ontology 
				CVS_KnowledgeManager.createMergedOntologyOntology(CVS_KnowledgeManager.getSelectedLocalAxioms(), CVS_KnowledgeManager.getSelectedRepositoryAxioms());
				
				init = Calendar.getInstance().getTimeInMillis();
				
				//Configuring the reasoners
				localReasonerManager = ReasonerManager.setLocalReasoner(owlmanager, owlEditorKit);
				repoReasonerManager = ReasonerManager.setRepositoryReasoner(owlmanager, owlEditorKit);
				reconciledReasonerManager = ReasonerManager.setReconciledReasoner(owlmanager, owlEditorKit);
				
				fin = Calendar.getInstance().getTimeInMillis();
				System.out.println("Time Classifying ontologies (s): " + (fin -init )/1000.0);
				
				//Initialising reasoners
				localReasonerManager.reinitInferredAxioms();
				localReasonerManager.craeateInferredEntailmentsLanguage0();
				repoReasonerManager.reinitInferredAxioms();
				repoReasonerManager.craeateInferredEntailmentsLanguage0();
				reconciledReasonerManager.craeateInferredEntailmentsLanguage0();
				
				//Let the user choose the semantic difference approximation
				SelectSemanticDifferenceApproxDialog selectDiffStrategy = new SelectSemanticDifferenceApproxDialog(owlEditorKit);
				selectDiffStrategy.pack();
				selectDiffStrategy.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				selectDiffStrategy.setVisible(true);
				
				if(ReasonerManager.getConsiderAllValuesAxioms()
						|| ReasonerManager.getConsiderSomeValuesAxioms()
						|| ReasonerManager.getConsiderDisjointnessAxioms()){
					// Local, repository and reconciled reasoners get 0, 1 and 2, the same numbers
					// each carries when bound to its display component and frame sections.
					localReasonerManager.craeateInferredEntailmentsLanguage1(0);
					repoReasonerManager.craeateInferredEntailmentsLanguage1(1);
					reconciledReasonerManager.craeateInferredEntailmentsLanguage1(2);
				}
				
				differenceManager = new OntologyInferredDifferences();
				
				if(ReasonerManager.getInferenceGroupType() == 1){
					CreateInferenceDependencyTree();
				}
				
			} catch (ReasonerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Makes three per-entity comparisons; in each getDifferenceByEntity call the first reasoner is
	 * compared against the second, so reconciled-vs-local gives new entailments and local- and
	 * repository-vs-reconciled give lost ones.
	 */
	private void SetUpInferencesByEntityDialog() throws Exception {		
		init = Calendar.getInstance().getTimeInMillis();
		
		//From reconciled wrt local-new entailments only
		System.out.println("Inferences: Differences in Reconciled wrt Local...");
		Map<String, List<OWLAxiom>> diffByEntNewLocal = differenceManager.getDifferenceByEntity(
				reconciledReasonerManager, localReasonerManager);
		// Cleared before adding so the stored new-inference set reflects only this run.
		CVS_KnowledgeManager.clearNewInferences();
		CVS_KnowledgeManager.addSetNewInferences(differenceManager.getNewInferenceList(
				reconciledReasonerManager, localReasonerManager));
		
		//From local wrt reconciled - lost entailments only
		System.out.println("Inferences: Differences in Local wrt Reconciled...");
		Map<String, List<OWLAxiom>> diffByEntLostLocal = differenceManager.getDifferenceByEntity(
				localReasonerManager, reconciledReasonerManager);
		
		//From repository wrt reconciled - lost entailments only
		System.out.println("Inferences: Differences in Repository wrt Reconciled...");
		Map<String, List<OWLAxiom>> diffByEntLostRepo = differenceManager.getDifferenceByEntity(
				repoReasonerManager, reconciledReasonerManager);
		
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Time Extracting Differeces Between Inferemces (s): " + (fin -init )/1000.0);
		
		//Create the frame and show it
		diffInferredAxiomsDialog = new SVNInferredDifferencesDialog(owlEditorKit);
		
		//Set the ontologies & Reasoners for the displays
		diffInferredAxiomsDialog.getNewAxiomsInMerging4LocalComponent().setReasonerAndOntology(
				reconciledReasonerManager, CVS_KnowledgeManager.getMergedOntology(), 2);
				
		diffInferredAxiomsDialog.getLostAxiomsInMerging4LocalComponent().setReasonerAndOntology(
				localReasonerManager, CVS_KnowledgeManager.getLocalOntology(), 0);
		
		diffInferredAxiomsDialog.getLostAxiomsInMerging4RepositoryComponent().setReasonerAndOntology(
				repoReasonerManager, CVS_KnowledgeManager.getRepositoryOntology(), 1);
		
		// Each lost-entailment component is given the other's list component, linking the local
		// and repository views to each other.
		diffInferredAxiomsDialog.getLostAxiomsInMerging4LocalComponent().setBrotherListComponent(
				diffInferredAxiomsDialog.getLostAxiomsInMerging4RepositoryComponent().getListComponent());
		diffInferredAxiomsDialog.getLostAxiomsInMerging4RepositoryComponent().setBrotherListComponent(
				diffInferredAxiomsDialog.getLostAxiomsInMerging4LocalComponent().getListComponent());
		
		
		//Load the inferences into the components
		loadNewInferredDiffereces2Dialog (diffByEntNewLocal, true);
		loadLostInferredDiffereces2Dialog (diffByEntLostLocal, diffByEntLostRepo, false);	
		
		// Packed only after every component has been loaded, so its size is computed with all
		// sections in place.
		diffInferredAxiomsDialog.pack();
		diffInferredAxiomsDialog.setVisible(true);
		diffInferredAxiomsDialog.setAlwaysOnTop(false);
		
		diffInferredAxiomsDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	}
	
	/**
	 * Same three comparisons as the per-entity path, but as flat sets from getNewInferenceList,
	 * which are arranged into partial orders instead of grouped by entity.
	 */
	private void CreateInferenceDependencyTree () throws Exception{
		init = Calendar.getInstance().getTimeInMillis();
		
		//From reconciled wrt local-new entailments only
		System.out.println("Inferences: Differences in Reconciled wrt Local...");
		Set<OWLAxiom> newInferencesInReconciled = differenceManager.getNewInferenceList(
				reconciledReasonerManager, localReasonerManager);
		CVS_KnowledgeManager.clearNewInferences();
		// Passes a separate copy, distinct from the set handed to the reconciled partial order
		// below.
		CVS_KnowledgeManager.addSetNewInferences(new HashSet<OWLAxiom>(newInferencesInReconciled));
		
		//From local wrt reconciled - lost entailments only
		System.out.println("Inferences: Differences in Local wrt Reconciled...");
		Set<OWLAxiom> lostInferencesFromLocal = differenceManager.getNewInferenceList(
				localReasonerManager, reconciledReasonerManager);
		
		//From repository wrt reconciled - lost entailments only
		System.out.println("Inferences: Differences in Repository wrt Reconciled...");
		Set<OWLAxiom> lostInferencesFromRepository = differenceManager.getNewInferenceList(
				repoReasonerManager, reconciledReasonerManager);
		
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Time Extracting Differeces Between Inferemces (s): " + (fin -init )/1000.0);
		
		
		
		//Create the partial order structures
		localPartialOrder = new InferencePartialOrder(owlEditorKit, lostInferencesFromLocal, 
				1, 0, true, true);
		// The second number follows the reasoner numbering (0 local, 1 repository, 2 reconciled);
		// the first is 1 for both lost-entailment orders and 0 for the new one.
		repositoryPartialOrder = new InferencePartialOrder(owlEditorKit, lostInferencesFromRepository, 
				1, 1, true, true);
		reconciledPartialOrder = new InferencePartialOrder(owlEditorKit, newInferencesInReconciled, 
				0, 2, true, true);	
	}
	
	/**
	 * Depends on CreateInferenceDependencyTree having run in ActualTask; the hierarchy providers
	 * are handed over before createGUI is called, and each display is then bound to the same
	 * reasoner, ontology and number as in the per-entity dialog.
	 */
	private void SetUpInferencesByDependencyTreeDialog() throws Exception{
		init = Calendar.getInstance().getTimeInMillis();
		
		System.out.println("Before constructor");
		diffInferredAxiomsByDependencyDialog = new SVNReconciledImpactByDependencyDialog(owlEditorKit);
		
		//Hierarchy providers of the local, repository and reconciled structures
		diffInferredAxiomsByDependencyDialog.setHierarchyProviders(
				localPartialOrder.getHierarchyProvider(), 
				repositoryPartialOrder.getHierarchyProvider(), 
				reconciledPartialOrder.getHierarchyProvider());
		
		diffInferredAxiomsByDependencyDialog.createGUI();
				
		System.out.println("After constructor");
		
		//Set the ontologies & Reasoners for the displays
		diffInferredAxiomsByDependencyDialog.getNewAxiomsInMerging4LocalComponent().setReasonerAndOntology(
				reconciledReasonerManager, CVS_KnowledgeManager.getMergedOntology(), 2);
						
		diffInferredAxiomsByDependencyDialog.getLostAxiomsInMerging4LocalComponent().setReasonerAndOntology(
				localReasonerManager, CVS_KnowledgeManager.getLocalOntology(), 0);
				
		diffInferredAxiomsByDependencyDialog.getLostAxiomsInMerging4RepositoryComponent().setReasonerAndOntology(
				repoReasonerManager, CVS_KnowledgeManager.getRepositoryOntology(), 1);
			
			
		Thread t = new Thread(new Runnable(){
			public void run() {
			}
		});
		t.start();
	}
	
	
	/**
	 * Splits entity names into shared, local-only and repository-only groups: with local keys {A,
	 * B} and repository keys {B, C}, B is added to both components first, then A to local and C to
	 * repository. Each component thus receives every key of its own map exactly once, and both
	 * views refresh only after all sections are added.
	 */
	private void loadLostInferredDiffereces2Dialog (Map<String, List<OWLAxiom>> localMap, 
			Map<String, List<OWLAxiom>> repoMap, boolean newEntailments) throws Exception {
		
		//Local
		DifferentInferredAxiomsComponent LocalComponent = diffInferredAxiomsDialog.getLostAxiomsInMerging4LocalComponent();
		//Repo
		DifferentInferredAxiomsComponent RepoComponent = diffInferredAxiomsDialog.getLostAxiomsInMerging4RepositoryComponent();
		
		//Split the entity names into shared, local-only and repository-only
		Set<String> intersection = new HashSet<String>(localMap.keySet());
		intersection.retainAll(repoMap.keySet());
		Set<String> onlyLocal = new HashSet<String>(localMap.keySet());
		onlyLocal.removeAll(intersection);
		Set<String> onlyRepo = new HashSet<String>(repoMap.keySet());
		onlyRepo.removeAll(intersection);

		for (String ent : intersection) {
			LocalComponent.addFrameSection(ent, new HashSet<OWLAxiom>(localMap.get(ent)), newEntailments, 
					0, true);
			RepoComponent.addFrameSection(ent, new HashSet<OWLAxiom>(repoMap.get(ent)), newEntailments, 
					1, true);
		}
		
		for (String ent : onlyLocal) {
			LocalComponent.addFrameSection(ent, new HashSet<OWLAxiom>(localMap.get(ent)), newEntailments, 
					0, true);
		}
		
		for (String ent : onlyRepo) {
			RepoComponent.addFrameSection(ent, new HashSet<OWLAxiom>(repoMap.get(ent)), newEntailments, 
					1, true);
		}


		LocalComponent.updateView();
		RepoComponent.updateView();
		
	} 
	
	
	/**
	 * Adds one section per entity to the new-entailments component under number 2, copying each
	 * list into a HashSet so equal axioms appear once; the caller passes true for newEntailments.
	 */
	private void loadNewInferredDiffereces2Dialog (Map <String, List<OWLAxiom>> map, boolean newEntailments) throws Exception {
		DifferentInferredAxiomsComponent newComponent = diffInferredAxiomsDialog.getNewAxiomsInMerging4LocalComponent();
		for (String ent : map.keySet()){
			newComponent.addFrameSection(ent, new HashSet<OWLAxiom>(map.get(ent)), newEntailments, 
					2, true);
		}
		newComponent.updateView();
		
	}
	
}
