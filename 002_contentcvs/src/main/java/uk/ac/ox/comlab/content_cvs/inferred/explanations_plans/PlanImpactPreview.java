/*
 * Previews how a plan, given as a set of axioms to add and a set to delete, changes what a
 * reasoner infers. The constructor starts one of two previews, each on its own thread. Purpose 1
 * builds a new reconciled ontology through CVS_KnowledgeManager and compares its reasoner with the
 * current reconciled reasoner. Purpose 2 copies the local ontology, applies the plan and compares
 * the result with the local reasoner. Each run classifies the changed ontology, takes the
 * entailment differences per entity in both directions and fills an SVNImpactPlanDialog with the
 * gained and lost inferences; on any exception previewFailed reports the error instead.
 */
package uk.ac.ox.comlab.content_cvs.inferred.explanations_plans;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import org.protege.editor.core.ui.util.JOptionPaneEx;
import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.inference.ReasonerException;
import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.AddAxiom;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyChange;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.semanticweb.owl.model.RemoveAxiom;

import uk.ac.ox.comlab.content_cvs.inferred.OntologyInferredDifferences;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerAccess;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerManager;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.ui.inferred.SVNImpactPlanDialog;
import uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_frame.DifferentInferredAxiomsComponent;
import uk.ac.ox.comlab.content_cvs.ui.inferred.plan_performer.PlansDialog;

public class PlanImpactPreview {

	/**
	 * The threads read these sets after the constructor has returned, so changing them in the
	 * meantime changes what gets previewed.
	 */
	private Set<OWLAxiom> planAdditions;
	private Set<OWLAxiom> planDeletions;
	/**
	 * Assigned inside the preview thread, so it stays null until that thread reaches the dialog
	 * step.
	 */
	private SVNImpactPlanDialog impactPlanDialog;
	private JDialog dialog;
	private OWLEditorKit owlEditorKit;
	

	/**
	 * Purpose 1 previews a plan on the reconciled ontology, purpose 2 on the local one. The dialog
	 * is later cast to PlansDialog.
	 */
	public PlanImpactPreview(OWLEditorKit owlEditorKit, Set<OWLAxiom> planAdd, Set<OWLAxiom> planDel, int purpose_plan, JDialog dialog) {
		super();
		this.owlEditorKit = owlEditorKit;
		this.planAdditions = planAdd;
		this.planDeletions = planDel;
		// Any purpose other than 1 or 2 starts nothing and leaves dialog null.
		if(purpose_plan == 1){
			this.dialog = dialog;//PlansDialog
			this.previewImpactConflictResolutionCVSPlan();
		}else if(purpose_plan == 2){
			this.dialog = dialog;//PlansDialog
			this.previewImpactLocalRepairPlan();
		}
	}

	
	public void previewImpactConflictResolutionCVSPlan(){
		
		// Runs on a separate thread, so the constructor returns before reasoning ends. On any
		// exception no impact dialog appears; the user is told and gets the plans back.
		Thread t = new Thread(new Runnable(){
			public void run(){
				try {
					// Both sets are copied into new lists before they are handed to the knowledge
					// manager.
					CVS_KnowledgeManager.createNewReconciledOntology(new ArrayList<OWLAxiom> (planAdditions),
							new ArrayList<OWLAxiom> (planDeletions));
					
					CVS_KnowledgeManager.clearCurrentPlanData();
					// Copies, so later changes to planAdditions or planDeletions do not reach the
					// stored plan.
					CVS_KnowledgeManager.setCurrentPlanAddition(new HashSet<OWLAxiom> (planAdditions));
					CVS_KnowledgeManager.setCurrentPlanDeletions(new HashSet<OWLAxiom> (planDeletions));
					
					long init = Calendar.getInstance().getTimeInMillis();
					ReasonerAccess newReconciledReasonerManager = ReasonerManager.setNewReconciledReasoner(
							owlEditorKit.getModelManager(),owlEditorKit);
					//we create inferred entailments for comparison between Reconciled and New Reconciled ontologies
					newReconciledReasonerManager.craeateInferredEntailmentsLanguage0();
					long fin = Calendar.getInstance().getTimeInMillis();
					// The elapsed milliseconds become a double before the division, so 2500 ms
					// prints 2.5 rather than 2.
					System.out.println("Time Classifying ontologies (s): "+((((double)fin-init))/1000));
					
					// The second entailment pass runs only if at least one of the three axiom
					// kinds is switched on in ReasonerManager; otherwise only the language-0
					// entailments are compared.
					if(ReasonerManager.getConsiderAllValuesAxioms() ||
							ReasonerManager.getConsiderSomeValuesAxioms() ||
							ReasonerManager.getConsiderDisjointnessAxioms())
						newReconciledReasonerManager.craeateInferredEntailmentsLanguage1(2);

					OntologyInferredDifferences differenceManager = new OntologyInferredDifferences();

					init = Calendar.getInstance().getTimeInMillis();
					System.out.println("Inferences: New in New Reconciled wrt Reconciled...");
					// For new entailments the new reconciled reasoner goes first and the current
					// reconciled reasoner second; the lost call below swaps the two, and both maps
					// are keyed by an entity string.
					Map<String, List<OWLAxiom>> diffByEntNewReconciled = differenceManager.getDifferenceByEntity(
							newReconciledReasonerManager,ReasonerManager.getReconciledReasoner());

					System.out.println("Inferences: Lost in New Reconciled wrt Reconciled...");
					Map<String,List<OWLAxiom>> diffByEntLostReconciled = differenceManager.getDifferenceByEntity(
							ReasonerManager.getReconciledReasoner(),newReconciledReasonerManager);
					
					fin = Calendar.getInstance().getTimeInMillis();
					System.out.println("Time Extracting Differeces Between Inferences (s): "+((((double)fin-init))/1000));

					// If dialog is not a PlansDialog, this cast throws ClassCastException, which
					// the catch turns into the error message.
					impactPlanDialog = new SVNImpactPlanDialog(owlEditorKit,(PlansDialog)dialog);

					// Uses the same two argument orders as the maps above; only the sizes are
					// used, as the counts shown in the dialog.
					Set<OWLAxiom> newInfeNewReconciled = differenceManager.getNewInferenceList(newReconciledReasonerManager,ReasonerManager.getReconciledReasoner());
					Set<OWLAxiom> lostInfeNewReconciled = differenceManager.getNewInferenceList(ReasonerManager.getReconciledReasoner(),newReconciledReasonerManager);

					
					impactPlanDialog.setNewInferencesNumber(newInfeNewReconciled.size());
					impactPlanDialog.setLostInferencesNumber(lostInfeNewReconciled.size());
					impactPlanDialog.getNewInferences4Plan_Component().setReasonerAndOntology(newReconciledReasonerManager,
							CVS_KnowledgeManager.getNewReconciledOntology(), 2);
					// Lost inferences come from the current reasoner, so they are shown against
					// the merged ontology, not the new one.
					impactPlanDialog.getLostInferences4Plan_Component().setReasonerAndOntology(ReasonerManager.getReconciledReasoner(),
							CVS_KnowledgeManager.getMergedOntology(), 2);

					System.out.println("Size New: "+CVS_KnowledgeManager.getNewReconciledOntology().getAxioms().size());
					System.out.println("Size old: "+CVS_KnowledgeManager.getMergedOntology().getAxioms().size());

					System.out.println("Differences: "+diffByEntLostReconciled.keySet().size()+"   "+
							diffByEntNewReconciled.keySet().size());

					loadInferences2Dialog(impactPlanDialog.getNewInferences4Plan_Component(),diffByEntNewReconciled,true);
					loadInferences2Dialog(impactPlanDialog.getLostInferences4Plan_Component(),diffByEntLostReconciled,false);

					impactPlanDialog.pack();
					impactPlanDialog.setVisible(true);
					impactPlanDialog.setAlwaysOnTop(true);
			        // With DO_NOTHING_ON_CLOSE, the window's close button does not dismiss the
			        // dialog.
			        impactPlanDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
					
				} catch (ReasonerException re) {
					previewFailed(re);
				}catch (Exception e) {
					previewFailed(e);
				}
			}	
		});
		t.start();
	}
	
	
	public void previewImpactLocalRepairPlan(){
		
		// As the purpose-1 preview, for the local ontology with the plan applied against the local
		// ontology and its reasoner.
		Thread t = new Thread(new Runnable(){
			public void run(){
				try {
					OWLOntologyManager newLocalOntManager = OWLManager.createOWLOntologyManager();
					// A fresh manager and ontology under the local ontology's URI, so the local
					// ontology itself is left unchanged.
					OWLOntology newLocalOntology = newLocalOntManager.createOntology(CVS_KnowledgeManager.getLocalOntology().getURI());
					List<OWLOntologyChange> changes = new ArrayList<OWLOntologyChange>();
					for(OWLAxiom ax : CVS_KnowledgeManager.getLocalOntology().getAxioms())
						changes.add(new AddAxiom(newLocalOntology, ax));
					for(OWLAxiom ax : planAdditions)
						changes.add(new AddAxiom(newLocalOntology, ax));
					for(OWLAxiom ax : planDeletions)
						changes.add(new RemoveAxiom(newLocalOntology, ax));
					// All changes go in as one batch in list order: local axioms, then additions,
					// then deletions. So an axiom that is in both plan sets ends up removed.
					newLocalOntManager.applyChanges(changes);
					
					long init = Calendar.getInstance().getTimeInMillis();
					// Built directly rather than through ReasonerManager, with the same 0 that the
					// local module reasoner uses.
					ReasonerAccess newLocalReasonerManager = new ReasonerAccess(owlEditorKit.getModelManager(), newLocalOntManager,
							newLocalOntology, owlEditorKit, "New Local Ontology", 0);
					newLocalReasonerManager.craeateInferredEntailmentsLanguage0();
					long fin = Calendar.getInstance().getTimeInMillis();
					System.out.println("Time Classifying ontologies (s): "+((((double)fin-init))/1000));
					
					if(ReasonerManager.getConsiderAllValuesAxioms() ||
							ReasonerManager.getConsiderSomeValuesAxioms() ||
							ReasonerManager.getConsiderDisjointnessAxioms())
						newLocalReasonerManager.craeateInferredEntailmentsLanguage1(3);

					OntologyInferredDifferences differenceManager = new OntologyInferredDifferences();
					Map<String, List<OWLAxiom>> diffByEntNewLocal = differenceManager.getDifferenceByEntity(
							newLocalReasonerManager,ReasonerManager.getLocalReasoner());
					Map<String,List<OWLAxiom>> diffByEntLostLocal = differenceManager.getDifferenceByEntity(
							ReasonerManager.getLocalReasoner(),newLocalReasonerManager);

					impactPlanDialog = new SVNImpactPlanDialog(owlEditorKit,(PlansDialog)dialog);
					// The counts call getNewInferenceList in the same two argument orders as the
					// maps above.
					impactPlanDialog.setNewInferencesNumber(differenceManager.getNewInferenceList(newLocalReasonerManager,ReasonerManager.getLocalReasoner()).size());
					impactPlanDialog.setLostInferencesNumber(differenceManager.getNewInferenceList(ReasonerManager.getLocalReasoner(),newLocalReasonerManager).size());
					impactPlanDialog.getNewInferences4Plan_Component().setReasonerAndOntology(newLocalReasonerManager, newLocalOntology, 3);
					impactPlanDialog.getLostInferences4Plan_Component().setReasonerAndOntology(ReasonerManager.getLocalReasoner(),
							CVS_KnowledgeManager.getLocalOntology(), 3);
					loadInferences2Dialog(impactPlanDialog.getNewInferences4Plan_Component(),diffByEntNewLocal,true);
					loadInferences2Dialog(impactPlanDialog.getLostInferences4Plan_Component(),diffByEntLostLocal,false);

					impactPlanDialog.pack();
					impactPlanDialog.setVisible(true);
					impactPlanDialog.setAlwaysOnTop(true);
					impactPlanDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				} catch (Exception e) {
					previewFailed(e);
				}
			}
		});
		t.start();
	}
	
	// The user is told, and the plans dialog, hidden while the preview runs, comes back.
	private void previewFailed(Exception e) {
		e.printStackTrace();
		// Shown with the editor workspace as parent and a single default option; the answer is not
		// read.
		JOptionPaneEx.showConfirmDialog(owlEditorKit.getWorkspace(), "An unexpected error occurred.", "Impact Preview",
				JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
		dialog.setVisible(true);
	}
	
	
	/**
	 * Each map key becomes one frame section holding a set copy of its axiom list, so a list [A,
	 * A, B] gives a section of two axioms. Callers pass true for the new side and false for the
	 * lost side. An empty map adds no section, yet the view is still updated once. Exceptions from
	 * the component pass up to the preview's catch.
	 */
	private void loadInferences2Dialog(DifferentInferredAxiomsComponent component,Map<String, List<OWLAxiom>> map,boolean newEntailments)
	throws Exception{
		for(String ent : map.keySet()){
			component.addFrameSection(ent, new HashSet<OWLAxiom>(map.get(ent)), newEntailments,
					0,false);
		}
		component.updateView();
	}
	
}
