/*
 * Computes repair plans from the justifications of inferences chosen for recovery (base to local)
 * and for removal (local to base); each plan pairs a set of axioms to add with a set of axioms to
 * delete. The constructor runs the whole pipeline. It sets up explanation handlers over the whole
 * ontologies or over extracted modules, then reads the inference-to-justifications maps. It
 * rejects the selection if an addition conflicts with a removal, and otherwise enumerates addition
 * and deletion sets and pairs the disjoint ones into Plans. With no editor kit this runs inline
 * and prints to the console; otherwise it goes through a SwingWorker and ends in a dialog or a
 * warning. The public getters then report plan counts, sizes, shared and varying axioms, timings
 * and, after createStatisticsImpactPlans, each plan's semantic impact.
 */
package uk.ac.ox.comlab.content_cvs.inferred.explanations_plans;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.protege.editor.core.ui.util.JOptionPaneEx;
import org.protege.editor.owl.OWLEditorKit;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLEntity;

import uk.ac.ox.comlab.content_cvs.SwingWorker;
import uk.ac.ox.comlab.content_cvs.inferred.OntologyInferredDifferences;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerAccess;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerManager;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.ui.inferred.plan_performer.PlansDialog;
import uk.ac.ox.comlab.content_cvs.utils.Utilities;

/**
 * 
 *   This class extracts compatible plans of axioms to add and to delete
 *   from the justifications of the selected inferences.
 *
 */

public class PlansExtractorLocalEvolution {

	//protege fields
	private OWLEditorKit owleditorkit;

	/**
	 * Set by extractCompatiblePlans to the first axiom met when iterating the first deletion set,
	 * or the first addition set when there are no deletions; it stays null when that set is empty
	 * or no plan exists, and is passed to PlansDialog.
	 */
	private OWLAxiom rootAxiom;
	
	// fields for plan computation 
	private ExplanationsManager expManager = new ExplanationsManager();
	
	/**
	 * One axiom set per combination of justifications, one justification per inference to add;
	 * unlike DeletionsPlans these sets are neither deduplicated nor pruned.
	 */
	private List<Set<OWLAxiom>> AdditionsPlans = new ArrayList<Set<OWLAxiom>>();
	/**
	 * Holds only subset-minimal deletion sets, because createDeletionsSet drops a set that
	 * contains a stored one and evicts stored supersets.
	 */
	private List<Set<OWLAxiom>> DeletionsPlans = new ArrayList<Set<OWLAxiom>>();
	
	// All possible plans
	private List<List<Set<OWLAxiom>>> Plans = new ArrayList<List<Set<OWLAxiom>>>();
	
	/**
	 * Maps each inference to recover to its justifications, each a list of axioms; filled by
	 * getExplanantionStructures from expManager.
	 */
	private Map<OWLAxiom,List<List<OWLAxiom>>> base2localInferences2Justifications = new HashMap<OWLAxiom,List<List<OWLAxiom>>>();

	private Map<OWLAxiom,List<List<OWLAxiom>>> local2baseInferences2Remove = new HashMap<OWLAxiom,List<List<OWLAxiom>>>();

	/**
	 * Each element is a two-axiom list holding the inference to add, then the inference to remove;
	 * as a set, a repeated pair is stored once.
	 */
	private Set<List<OWLAxiom>> conflictPairs = new HashSet<List<OWLAxiom>>();

	// If GUI or Command Line
	private boolean showGUI;

	// Statistics of plans
	private double statisticWorst = 0.0;
	/**
	 * Starts high while statisticWorst starts at 0.0, so the first plan measured in
	 * createStatisticsImpactPlans replaces both; with no plans they keep these starting values.
	 */
	private double statisticBest = 100000.0;

	// Common results of additions and deletions
	private Set<OWLAxiom> additionsIntersection;
	/**
	 * Filled by extractCommonPlansData: the intersections hold axioms shared by every plan, and
	 * the differences hold every other axiom used by some plan; all four stay null until then.
	 */
	private Set<OWLAxiom> deletionsIntersection;
	private Set<OWLAxiom> additionsDifference;
	private Set<OWLAxiom> deletionsDifference;


	// Statistics
	private double timeExplanations;
	private double timePlans;

	// Compute explanations by Modules
	private boolean expByModules;

	// Whether the explanations were already extracted
	private boolean explanantionWereExtracted;

	// If a plan was computed or not
	private boolean compatibility;



	/**
	 * All work starts here, after the field initialisers have run. A null editor kit selects
	 * command-line mode, where no dialog is shown and the plans are ready when the constructor
	 * returns.
	 */
	public PlansExtractorLocalEvolution(OWLEditorKit owleditorkit, boolean explanantionWereExtracted,
			boolean explanationByModules){

		this.owleditorkit = owleditorkit;
		this.expByModules = explanationByModules;
		this.explanantionWereExtracted = explanantionWereExtracted;

		showGUI = true;

		// CVS was executed in command line style
		if(owleditorkit == null){
			showGUI = false;
			planExtractorTasks();
		}
		else {
			planExtractorTasksSwingWorker();
		}

	}
	
	/******* Access to results  *******/

	public List<List<Set<OWLAxiom>>> getPlans(){

		// Each entry is a two-element list: index 0 holds the axioms to add and index 1 the axioms
		// to delete, and every method here relies on that order.
		return Plans;

	}

	/**
	 * Mean size of the addition sets over all plans; with no plans the division is 0.0/0 and
	 * yields NaN.
	 */
	public double getAverageAdittionsPlans() {

		double average = 0.0;

		for(int i = 0; i < Plans.size(); i++){
			average += Plans.get(i).get(0).size();
		}

		return average/Plans.size();

	}

	public double  getAverageDeletionsPlans(){

		double average = 0.0;

		for(int i = 0; i < Plans.size(); i++){
			average += Plans.get(i).get(1).size();

		}

		return average/Plans.size();

	}

	/**
	 * Smallest plan size, counted as additions plus deletions; for example, plans sized 2+1 and
	 * 0+2 give 2. It needs at least one plan because Plans.get(0) is read first. The local
	 * variable shadows the field of the same name, so the field used for semantic impact is left
	 * untouched.
	 */
	public double getBestPlanStatistic(){

		double statisticBest = Plans.get(0).get(0).size() + Plans.get(0).get(1).size();
		double statisticBestNew = 0.0;

		for(int i = 1; i < Plans.size(); i++){

			statisticBestNew = Plans.get(i).get(0).size() + Plans.get(i).get(1).size();

			if(statisticBestNew < statisticBest){

				statisticBest = statisticBestNew;

			}
		}

		return statisticBest;

	}

	/**
	 * Largest additions-plus-deletions size, found the same way; it also needs a non-empty Plans
	 * and leaves the statisticWorst field untouched.
	 */
	public double getWorstPlanStatistic(){

		double statisticWorst = Plans.get(0).get(0).size() + Plans.get(0).get(1).size();	
		double statisticWorstNew = 0.0;

		for(int i = 1; i < Plans.size(); i++){
			statisticWorstNew = Plans.get(i).get(0).size() + Plans.get(i).get(1).size();

			if(statisticWorstNew > statisticWorst){

				statisticWorst = statisticWorstNew;

			}
		}

		return statisticWorst;

	}

	public int getPlansNumber(){

		return Plans.size();

	}

	public double getTimeForExplanations(){

		return timeExplanations;

	}

	public double getTimeForPlans(){

		return timePlans;

	}

	

	/**
	 * Handlers and structures are built only when explanations were not already extracted. The
	 * maps are then read before the compatibility check, which uses them.
	 */
	private void planExtractorTasks(){

		long init = Calendar.getInstance().getTimeInMillis();

		// Setting up explanation handlers
		if(!explanantionWereExtracted) {

			// Explanations including all axioms from the input ontologies
			if(!expByModules){

				setUpExplanationHandlers();

			}
			// Explanations including axioms from extracted modules
			else {

				setUpExplanationHandlersWithModules();
			}

			long fin = Calendar.getInstance().getTimeInMillis();
			// Seconds since init; it is reassigned after the structures are built, so its final
			// value covers both steps, and it keeps its default 0.0 when this block is skipped.
			timeExplanations = (double)	(fin - init)/1000;

			System.out.println("Time Setting Up Handlers: " + timeExplanations);

			// Create explanation structures
			setExplanantionStructures();

			fin = Calendar.getInstance().getTimeInMillis();
			timeExplanations = (double)	(fin - init)/1000;
			System.out.println("Time Setting Structures Explanations: " + timeExplanations);

		}

		// Get explanation structures
		getExplanantionStructures();

		// Stops before any plan is built; Plans then stays empty and compatibility stays false.
		if(!isInferenceSelectionCompatible()){

			compatibility = false;

			System.err.println("No compatible plans were found. Duet to " + conflictPairs.size()
				+ " incompatibilities.");
			
			for(List<OWLAxiom> pair : conflictPairs){
				
				System.out.println(pair);
			}
			

		}

		else{

			// Creates addition and deletions sets from justification sets
			init = Calendar.getInstance().getTimeInMillis();
			// init was just reset, so every printed time and timePlans are cumulative from the
			// start of the additions step; the deletions time, for example, includes the additions
			// time.
			createAdditionsSet();
			long fin = Calendar.getInstance().getTimeInMillis();
			System.out.println("Time Additions: " + (double) (fin - init)/1000);
			
			// Must come after createAdditionsSet, because both reuse plansIndexes, indexes,
			// numInferences and inference2justNum and each clears them first.
			createDeletionsSet();
			fin = Calendar.getInstance().getTimeInMillis();
			System.out.println("Time Deletions: " + (double) (fin - init)/1000);
			
			// Computes compatible plans
			extractCompatiblePlans();
			fin = Calendar.getInstance().getTimeInMillis();
			System.out.println("Time Compatible plans: " + (double) (fin - init)/1000);
			
			
			compatibility = true;
		
			fin = Calendar.getInstance().getTimeInMillis();
			timePlans = (double)	(fin - init)/1000;
		
		}
}
	
	/**
	 * 
	 * This method verifies if the inference selection is compatible meaning:
	 * If some base inference α is intended to be added, then
	 *    - NOT any local inference β is intended to be deleted such that there
	 *	   is an overlapping between the justifications of α and β.
	 *    - If some local inference β is intended to be deleted, then
	 *	   NOT any base inference α is intended to be added such that there
	 *	   is an overlapping between the justifications of α and β.  
	 *
	 * @return true if no conflicting pair of inferences was found
	 */

	private boolean isInferenceSelectionCompatible(){

		List<OWLAxiom> conflictPair = new ArrayList<OWLAxiom>();

		// A pair conflicts only when every justification of alpha overlaps at least one
		// justification of beta; a single disjoint justification of alpha clears it. For example,
		// with alpha justified by {A,B} and {C} and beta by {B,D}, {A,B} overlaps but {C} does
		// not, so there is no conflict.
		for(OWLAxiom alpha : base2localInferences2Justifications.keySet()){
			for(OWLAxiom beta : local2baseInferences2Remove.keySet()){

				// Stays false when alpha has no justifications, and the inner loop leaves it false
				// when beta has none, so neither case can conflict.
				boolean conflict = false;

				for(List<OWLAxiom> Just_alpha : base2localInferences2Justifications.get(alpha)){
					conflict = false;

					for(List<OWLAxiom> Just_beta : local2baseInferences2Remove.get(beta)){

						if(!Utilities.isEmpyIntersectionSets(new HashSet<OWLAxiom>(Just_alpha),
								new HashSet<OWLAxiom>(Just_beta))){

							conflict = true;
							break;

						}
					}

					if(!conflict){
						break;
					}				
				}

				if(conflict){
					conflictPair.add(alpha);
					conflictPair.add(beta);
					// A copy is stored because conflictPair is cleared and reused for the next
					// pair.
					conflictPairs.add(new ArrayList<OWLAxiom>(conflictPair));
					conflictPair.clear();
				}
			}

		}

		if(conflictPairs.size() == 0){
			return true;
		}

		return false;

	}
/*

	 Classes for multithreading

*/
// SwingWorker Class
private void  planExtractorTasksSwingWorker(){

	// construct runs the extraction by building an ActualTask; finished then reads compatibility
	// and conflictPairs to choose between the warning and the plans dialog.
	new SwingWorker(){

		public Object construct(){

			return new ActualTask();

		}

		public void finished(){

			if(!compatibility){

				String incomp = "";
				int i = 1;

				for(List<OWLAxiom> pair : conflictPairs){

					// Only the first three pairs in the set's iteration order are listed, while
					// the message still reports the full count.
					if(i > 3)
						break;

					// Element 0 is the inference to add and element 1 the inference to remove, the
					// order in which isInferenceSelectionCompatible stores them.
					incomp += "Conflict " + (i++) + ":\n" + "\tTo Add: " + pair.get(0)
							 + "\n\tTo Delete: " + pair.get(1) + "\n\n" ;
				}					

				//	Show Error Message
				JOptionPaneEx.showConfirmDialog(owleditorkit.getWorkspace(),
						"Compatible Plans were not found.\n"
								+ conflictPairs.size() 
								+ " inferences to add have an incompatibility with an inference to remove.\n" 
								+ "Showing first 3 conflicts: \n"
								+ incomp, 
								"Plan Extractor",									
								JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
			}
			else{

				// Get common plans data
				// Get difference plans data

				showPlansDialog();

			}

		}


	};
}



// Runs the plan extraction when constructed

public class ActualTask {

	/**
	 * Construction alone performs the extraction; the object holds no result, which stays in the
	 * enclosing instance's fields.
	 */
	ActualTask( ) 	{

		planExtractorTasks();

	}


}


// Java Thread
@SuppressWarnings("unused")
private void  planExtractorTasksThread(){


	Runnable r = new Runnable(){
		public void run(){

			planExtractorTasks();

			showPlansDialog();

		}

	};

	Thread t = new Thread(r);
	t.start();

}


/**
 * Explanations are searched over the whole base and local ontologies, using the reasoners held by
 * ReasonerManager.
 */
private void setUpExplanationHandlers(){
	
	expManager.setUpBaseExplanantionhandler(owleditorkit,
			ReasonerManager.getBaseReasoner(),
			CVS_KnowledgeManager.getBaseOntology(), showGUI);
	expManager.setUpLocal2BaseExplanantionhandler(owleditorkit,
			ReasonerManager.getLocalReasoner(),
			CVS_KnowledgeManager.getLocalOntology(), showGUI);
	
}

/**
 * Restricts explanations to modules. Indexes are built first; then the local module is cut for the
 * signature of the entailments to delete and the base module for the signature of the entailments
 * to recover. Module reasoners are created before the handlers, which receive the reasoner access
 * and module just produced.
 */
private void setUpExplanationHandlersWithModules() {

	ModuleExtractorManager4Explanations.setUpLocalOntologyIndexes();
	ModuleExtractorManager4Explanations.setUpBaseOntologyIndexes();

	Set<OWLEntity> signatureLocal = new HashSet<OWLEntity>();
	Set<OWLEntity> signatureBase = new HashSet<OWLEntity>();

	for(OWLAxiom ax : CVS_KnowledgeManager.getLocal2baseEntailments2delete()) {
		signatureLocal.addAll(ax.getSignature());
	}

	for(OWLAxiom ax : CVS_KnowledgeManager.getBase2localEntailments2recover()) {
		signatureBase.addAll(ax.getSignature());
	}

	ModuleExtractorManager4Explanations.extractLocalModule4Signature(signatureLocal);
	ModuleExtractorManager4Explanations.extractBaseModule4Signature(signatureBase);

	//  Create Module Reasoners

	if(showGUI){

		// In GUI mode the reasoners are built through Protégé's model manager; the no-argument
		// versions serve command-line runs.
		ModuleExtractorManager4Explanations.setLocalModuleReasoner(owleditorkit.getModelManager(), owleditorkit);
		ModuleExtractorManager4Explanations.setBaseModuleReasoner(owleditorkit.getModelManager(), owleditorkit);

	}

	else{

		ModuleExtractorManager4Explanations.setLocalModuleReasoner();
		ModuleExtractorManager4Explanations.setBaseModuleReasoner();
	}


	expManager.setUpLocal2BaseExplanantionhandler(owleditorkit,
			ModuleExtractorManager4Explanations.getCurrentModuleReasonerAccess4Local(),
			ModuleExtractorManager4Explanations.getCurrentModule4Local(), showGUI);

	expManager.setUpBaseExplanantionhandler(owleditorkit,
			ModuleExtractorManager4Explanations.getCurrentModuleReasonerAccess4Base(),
			ModuleExtractorManager4Explanations.getCurrentModule4Base(), showGUI);

}

/**
 * Builds the explanation data inside expManager that getExplanantionStructures reads later.
 */
private void setExplanantionStructures(){

	expManager.setLocal2BaseExplanantions();
	expManager.setBase2LocalExplanantions();

}


private void getExplanantionStructures(){

	 if(!explanantionWereExtracted){

		 base2localInferences2Justifications = expManager.getBase2LocalInferences2Justifications();

		 local2baseInferences2Remove = expManager.getLocal2BaseInferences2Remove();

	 }

}

/**
 * Scratch state shared by createAdditionsSet, createDeletionsSet and recursivePlanCombination:
 * plansIndexes collects one index list per combination, indexes is the prefix being built,
 * numInferences is its target length and inference2justNum gives the justification count per
 * inference.
 */
private List<List<Integer>> plansIndexes = new ArrayList<List<Integer>>();
private List<Integer> indexes = new ArrayList<Integer>();
int numInferences;
private int[] inference2justNum;

private void createAdditionsSet(){

	plansIndexes.clear();
	indexes.clear();
	numInferences = base2localInferences2Justifications.keySet().size();
	
	System.out.println("Inferences: " + numInferences);

	// The array order fixes which inference each position of an index list refers to; it comes
	// from the map's key set and is reused unchanged below.
	OWLAxiom[] Inferences2Add = new OWLAxiom[numInferences];
	base2localInferences2Justifications.keySet().toArray(Inferences2Add);

	if(numInferences > 0){
		inference2justNum = new int[numInferences];
		// Product of the justification counts, used only for printing; counts 2 and 3, for
		// example, give 6 combinations.
		long numPlans = 1;

		for(int i = 0; i < numInferences; i++){
			inference2justNum[i] = base2localInferences2Justifications.get(Inferences2Add[i]).size();
			System.out.println(inference2justNum[i]);
			numPlans *= base2localInferences2Justifications.get(Inferences2Add[i]).size();
		}

		// Just an estimation of the maximum number of addition plans
		System.out.println("Num Add Plans Estimation: " + numPlans);

		// The recursion needs numInferences to be at least one, which the enclosing check ensures.
		recursivePlanCombination(0);

		Set<OWLAxiom> additons = new HashSet<OWLAxiom>();

		// Each addition set is the union of the chosen justification of each inference; index list
		// [1,0], for example, joins the second justification of the first inference with the first
		// justification of the second.
		for(List<Integer> plan : plansIndexes){

			for(int i = 0; i < plan.size(); i++){
				additons.addAll(base2localInferences2Justifications.get(Inferences2Add[i]).get(plan.get(i)));
			}

			// Copied because additons is cleared and reused for the next combination.
			AdditionsPlans.add(new HashSet<OWLAxiom>(additons));
			additons.clear();		
		}
	}	

	System.out.println("Number of plans for additions: " + AdditionsPlans.size());

}


// Enumerates every combination of one justification index per inference
private void recursivePlanCombination(int index){

	// At the last position, one completed index list is emitted per justification. Counts [2,3]
	// yield [0,0],[0,1],[0,2],[1,0],[1,1],[1,2], and a count of 0 at any position yields nothing
	// below it.
	if(index == numInferences - 1){

		for(int j = 0; j < inference2justNum[index]; j++){
			indexes.add(j);
			plansIndexes.add(new ArrayList<Integer>(indexes));
			// Removing the appended index restores the prefix for the next j and for the caller.
			indexes.remove(indexes.size() - 1);
		}
		return;

	}

	for(int j = 0; j < inference2justNum[index]; j++){

		indexes.add(j);
		recursivePlanCombination(index + 1);
		indexes.remove(indexes.size() - 1);
	}
}


private void createDeletionsSet(){

	plansIndexes.clear();
	indexes.clear();
	numInferences = local2baseInferences2Remove.keySet().size();

	OWLAxiom[] Inferences2delete = new OWLAxiom[numInferences];
	// Same ordering rule as for additions: position i of an index list refers to
	// Inferences2delete[i].
	local2baseInferences2Remove.keySet().toArray(Inferences2delete);

	if(numInferences > 0){

		inference2justNum = new int[numInferences];
		long numPlans = 1;

		for(int i = 0; i < numInferences; i++){
			inference2justNum[i] = local2baseInferences2Remove.get(Inferences2delete[i]).size();
			numPlans *= local2baseInferences2Remove.get(Inferences2delete[i]).size();
		}

		// Just an estimation of the maximum number of deletion plans
		System.out.println("Num Del Plans Estimation: " + numPlans);

		recursivePlanCombination(0);

		Set<OWLAxiom> deletions = new HashSet<OWLAxiom>();

		for(List<Integer> plan : plansIndexes){

			for(int i = 0; i < plan.size(); i++){			
				deletions.addAll(local2baseInferences2Remove.get(Inferences2delete[i]).get(plan.get(i)));
			}

			boolean considerSet = false;

			// Iterating a copy lets superset sets be removed from DeletionsPlans inside the loop
			// without a ConcurrentModificationException.
			List<Set<OWLAxiom>> DeletionsPlansAux = new ArrayList<Set<OWLAxiom>>(DeletionsPlans);

			// An exact duplicate leaves considerSet false and is skipped.
			if(!DeletionsPlans.contains(deletions)){

				considerSet = true;

				// For example, with {a,b} stored, a new {a} evicts {a,b} and is added, while a
				// later {a,b,c} contains {a} and is dropped.
				for(Set<OWLAxiom> axioms : DeletionsPlansAux){

					// New plan contains an existing plan, so no need to add it
					if(deletions.containsAll(axioms)){
						considerSet = false;
						break;

					}

					// Existing plan contains the new plan, remove it
					else if(axioms.containsAll(deletions)){
						DeletionsPlans.remove(axioms);
					}
				}
			}

			if(considerSet) {

				DeletionsPlans.add(new HashSet<OWLAxiom>(deletions));

			}

			deletions.clear();
		}
	}

	System.out.println("Number of plans for deletions: " + DeletionsPlans.size());
}


/**
 * Pairs addition and deletion sets into Plans. When one side is empty, each set of the other side
 * becomes a plan paired with an empty set.
 */
private void extractCompatiblePlans(){

	List<Set<OWLAxiom>> plan = new ArrayList<Set<OWLAxiom>>();

	// If no deletions
	if(DeletionsPlans.size() == 0 && AdditionsPlans.size() > 0){

		for(Set<OWLAxiom> addPlan : AdditionsPlans){

			plan.add(new HashSet<OWLAxiom>(addPlan));
			plan.add(new HashSet<OWLAxiom>());
			Plans.add(new ArrayList<Set<OWLAxiom>>(plan));
			plan.clear();
		}
		
		
		// Takes the first axiom in the iteration order of the first addition set as rootAxiom; an
		// empty first set leaves it unset.
		for(OWLAxiom ax : AdditionsPlans.get(0)){
			
			rootAxiom = ax; 
			
			break;
			
		}
		
		
		
	}

	// If no additions
	else if(AdditionsPlans.size() == 0 && DeletionsPlans.size() > 0){

		for(Set<OWLAxiom> delPlan : DeletionsPlans){

			plan.add(new HashSet<OWLAxiom>());
			plan.add(new HashSet<OWLAxiom>(delPlan));
			Plans.add(new ArrayList<Set<OWLAxiom>>(plan));
			plan.clear();
		}
		

		for(OWLAxiom ax : DeletionsPlans.get(0)){
			
			rootAxiom = ax; 
			
			break;
			
		}
		
		
	}

	else{

		// Every deletion set is tried with every addition set, and only disjoint pairs are kept;
		// additions {A,B}, for example, are rejected with deletions {B} and accepted with {C}.
		// This branch is also reached when both lists are empty, and then no plan results.
		for(Set<OWLAxiom> delPlan : DeletionsPlans){
			for(Set<OWLAxiom> addPlan : AdditionsPlans){

				if(Utilities.isEmpyIntersectionSets(delPlan, addPlan)){

					plan.add(new HashSet<OWLAxiom>(addPlan));
					plan.add(new HashSet<OWLAxiom>(delPlan));
					Plans.add(new ArrayList<Set<OWLAxiom>>(plan));
					plan.clear();

				}

			}

		}
		
		// Compute root Axiom; with no plans of either kind there is none
		
		if(DeletionsPlans.size() > 0)
		for(OWLAxiom ax : DeletionsPlans.get(0)){
			
			rootAxiom = ax; 
			
			break;
			
		}
		
		

	}


}

/**
 * Common data is computed first because the dialog takes the intersections and differences;
 * without plans only a warning is shown.
 */
private void showPlansDialog(){
	if(Plans.size() > 0){

		extractCommonPlansData();
		PlansDialog plansDialog = new PlansDialog(Plans,
				additionsIntersection, deletionsIntersection,
				additionsDifference, deletionsDifference, 
				owleditorkit, rootAxiom, null, 2);
		plansDialog.pack();
		plansDialog.setTitle("Extracted Plans");
		plansDialog.setVisible(true);
		plansDialog.setAlwaysOnTop(true); 
		plansDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);


	}
	else{

		JOptionPaneEx.showConfirmDialog(
				owleditorkit.getWorkspace(), 
				"Compatible Plans were not found.", 
				"Plan Extractor",									
				JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
	}
}


/**
 * Intersections start from the first plan and are narrowed by each other plan, while differences
 * gather what each plan has left after the intersection is removed. Additions {A,B} and {A,C}, for
 * example, give intersection {A} and difference {B,C}. With no plans, all four fields keep their
 * previous values.
 */
public void extractCommonPlansData(){

	 if(Plans.size() > 0){
	
	 additionsIntersection =
			new HashSet<OWLAxiom>(Plans.get(0).get(0));
	 deletionsIntersection =
			new HashSet<OWLAxiom>(Plans.get(0).get(1));

	for(int i = 1; i < Plans.size(); i++){

		additionsIntersection.retainAll(Plans.get(i).get(0));
		deletionsIntersection.retainAll(Plans.get(i).get(1));
	}

	additionsDifference = new HashSet<OWLAxiom>();
	deletionsDifference = new HashSet<OWLAxiom>();

	HashSet<OWLAxiom> addAux;
	HashSet<OWLAxiom> delAux;

	for(int i = 0; i < Plans.size(); i++){


		addAux = new HashSet<OWLAxiom>(Plans.get(i).get(0));
		delAux = new HashSet<OWLAxiom>(Plans.get(i).get(1));


		addAux.removeAll(additionsIntersection);
		delAux.removeAll(deletionsIntersection);

		additionsDifference.addAll(addAux);
		deletionsDifference.addAll(delAux);


	}

	 }

}


public Set<OWLAxiom> getCommonDeletions(){

	return deletionsIntersection;

}

public Set<OWLAxiom> getCommonAdditions(){

	return additionsIntersection;

}


// Impact

public void createStatisticsImpactPlans() throws Exception{

	// For each plan, a reconciled ontology is rebuilt from its additions and deletions, recorded
	// as the current plan, and reasoned over with a fresh reasoner; its inferences are then
	// compared in both directions with the existing reconciled reasoner.
	for(int i = 0; i < Plans.size(); i++){

		// Creates ontology with reconciled axioms
		CVS_KnowledgeManager.createNewReconciledOntology(
				new ArrayList<OWLAxiom>(Plans.get(i).get(0)),new ArrayList<OWLAxiom>(Plans.get(i).get(1)));

		// Clear reconciled plan data
		CVS_KnowledgeManager.clearCurrentPlanData();

		// Current Plan for inference analysis
		CVS_KnowledgeManager.setCurrentPlanAddition(
				new HashSet<OWLAxiom>(Plans.get(i).get(0)));
		CVS_KnowledgeManager.setCurrentPlanDeletions(
				new HashSet<OWLAxiom>(Plans.get(i).get(1)));


		long init = Calendar.getInstance().getTimeInMillis();
		
		// Creating newReasonerManager for new reconciled Ontology
		ReasonerAccess newReconciledReasonerManager = ReasonerManager.setNewReconciledReasoner();
		
		// Language 1 entailments are added only when at least one of the three axiom kinds is
		// enabled in ReasonerManager.
		newReconciledReasonerManager.craeateInferredEntailmentsLanguage0();
		long fin = Calendar.getInstance().getTimeInMillis();
		
		// Create Inferred Entailments Language 1
		
		if( ReasonerManager.getConsiderAllValuesAxioms() 
				|| ReasonerManager.getConsiderSomeValuesAxioms()
				|| ReasonerManager.getConsiderDisjointnessAxioms()){
			
			newReconciledReasonerManager.craeateInferredEntailmentsLanguage1(2);
			
		}

		OntologyInferredDifferences differenceManager = new OntologyInferredDifferences();

		init = Calendar.getInstance().getTimeInMillis();
		// The first call gives the inferences the new ontology gains over the reconciled one; the
		// second, with the arguments swapped, gives those it loses.
		Set<OWLAxiom> newInfeNewReconciled = differenceManager.getNewInferenceList(newReconciledReasonerManager, 
				ReasonerManager.getReconciledReasoner());
		
		Set<OWLAxiom> lostInfeNewReconciled = differenceManager.getNewInferenceList(ReasonerManager.getReconciledReasoner(), 
				newReconciledReasonerManager);
		
		
		
		// The mean of gained and lost, so 3 gained and 2 lost give 2.5.
		double statisticNew = (newInfeNewReconciled.size() + lostInfeNewReconciled.size())/2.0;
		
		// Keeps the lowest and highest mean across all plans, read back by
		// getSemanticImpactBestPlan and getSemanticImpactWorstPlan.
		if(statisticBest > statisticNew){
			
			statisticBest = statisticNew;
			
		}
		
		if(statisticWorst < statisticNew){
			
			statisticWorst = statisticNew;
		}

		fin = Calendar.getInstance().getTimeInMillis();

	}
}



public double getSemanticImpactWorstPlan(){
	
	return statisticWorst;
	
}

public double getSemanticImpactBestPlan(){
	
	return statisticBest;
	
}




}
