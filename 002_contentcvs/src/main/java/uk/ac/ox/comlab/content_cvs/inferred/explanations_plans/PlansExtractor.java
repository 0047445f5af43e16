/*
 * Builds repair plans for merging a local and a repository ontology. Each plan is a pair of axiom
 * sets, one to add and one to delete, made by picking one justification per inference that must be
 * kept and one per inference that must be removed. The constructor runs the whole pipeline at
 * once: directly when no editor kit is given, or through a SwingWorker whose finished step shows a
 * dialog. The pipeline gathers justifications, either computed through ExplanationsManager or
 * reused from CVS_KnowledgeManager. It rejects the selection when every justification of some
 * inference to keep shares an axiom with a justification of an inference to remove. Otherwise it
 * enumerates additions and deletions and pairs those that do not overlap into Plans, which then
 * feeds the size statistics, the common and different axiom sets shown in the dialog, and the
 * per-plan semantic-impact statistics.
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
import javax.swing.WindowConstants;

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

public class PlansExtractor 
{
	
	private OWLEditorKit owleditorkit;
	/**
	 * Handed to PlansDialog; set by extractCompatiblePlans from the first deletion plan, or from
	 * the first addition plan when there are no deletion plans, and left null when no plan exists.
	 */
	private OWLAxiom rootAxiom;
		
	// Structures for explanations
	private ExplanationsManager expManager;
	
	// Structures for Plans
	private List<Set<OWLAxiom>> AdditionsPlans;
	private List<Set<OWLAxiom>> DeletionsPlans;
	/**
	 * Each entry is a two-element list: index 0 holds the axioms to add and index 1 the axioms to
	 * delete; every getter and the dialog rely on this order.
	 */
	private List<List<Set<OWLAxiom>>> Plans;
	
	// Structures for inferences to add/delete and justifications
	private Map<OWLAxiom,List<List<OWLAxiom>>> repositoryInferences2Justifications;
	private Map<OWLAxiom,List<List<OWLAxiom>>> localInferences2Justifications;
	/**
	 * Union of the local and repository maps, filled by getExplanantionStructures; these are the
	 * inferences a plan must keep, each mapped to its justifications.
	 */
	private Map<OWLAxiom,List<List<OWLAxiom>>> requiredInferences2Justifications;
	/**
	 * Maps each inference to remove to its justifications; each deletion plan takes one
	 * justification per inference from here.
	 */
	private Map<OWLAxiom,List<List<OWLAxiom>>> reconciledInferences2Remove;
	/**
	 * Pairs in the order [inference to add, inference to remove]; the set grows and is never
	 * cleared, so the compatibility check depends on it being empty after the single run.
	 */
	private Set<List<OWLAxiom>> conflictPairs;
	
	// GUI
	private boolean showGUI;
	/**
	 * Shown again when the selection is incompatible or no plans are found.
	 */
	private JDialog previewDialog;
	
	// statistics
	private double statisticWorst = 0;
	/**
	 * Semantic-impact extremes, updated only by createStatisticsImpactPlans; the start values 0
	 * and 100000 are returned unchanged if no plan is assessed.
	 */
	private double statisticBest = 100000;
	
	
	// Stats of plans
	
	private Set<OWLAxiom>additionsIntersection;
	/**
	 * Axioms present in every plan's additions or deletions, computed by extractCommonPlansData;
	 * null until it runs.
	 */
	private Set<OWLAxiom>deletionsIntersection;
	
	private Set<OWLAxiom>additionsDifference;
	/**
	 * Axioms that appear in at least one plan but are not common to all plans.
	 */
	private Set<OWLAxiom>deletionsDifference;
	
	/**
	 * Seconds spent on explanations; stays 0 when explanations were already extracted.
	 */
	private double timeExplanations;
	/**
	 * Seconds from the start of additions enumeration to the end of plan pairing.
	 */
	private double timePlans;
	private boolean expByModules;
	/**
	 * When true, justifications are read from CVS_KnowledgeManager instead of being computed.
	 */
	private boolean explanantionWereExtracted;
	/**
	 * False until planExtractorTasks succeeds, and also when the inference selection has
	 * conflicts; finished reads it to choose the warning.
	 */
	private boolean compatibility;
	
		
	/**
	 * The whole extraction runs from here, so every field the tasks use is initialised first. A
	 * null editor kit means no GUI: the tasks run directly and callers read the results through
	 * the getters afterwards.
	 */
	public PlansExtractor (OWLEditorKit owleditorkit,JDialog previewDialog, boolean explanantionWereExtracted,boolean explanationByModules)
	{
		this.expManager					= new ExplanationsManager();
		this.AdditionsPlans				= new ArrayList<Set<OWLAxiom>>();
		this.DeletionsPlans				= new ArrayList<Set<OWLAxiom>>();
		this.Plans						= new ArrayList<List<Set<OWLAxiom>>>();
		this.repositoryInferences2Justifications 		= new HashMap<OWLAxiom,List<List<OWLAxiom>>>();
		this.localInferences2Justifications 			= new HashMap<OWLAxiom,List<List<OWLAxiom>>>();
		this.requiredInferences2Justifications 			= new HashMap<OWLAxiom,List<List<OWLAxiom>>>();
		this.reconciledInferences2Remove 		= new HashMap<OWLAxiom,List<List<OWLAxiom>>>();
		this.conflictPairs						= new HashSet<List<OWLAxiom>>();
		this.owleditorkit 				= owleditorkit;
		this.previewDialog 				= previewDialog;
		this.expByModules				= explanationByModules;
		this.explanantionWereExtracted 	= explanantionWereExtracted;
		showGUI 						= true;
		if (owleditorkit == null)
		{
			showGUI = false;			
			planExtractorTasks();
		}
		else
		{
			planExtractorTasksSwingWorker();
		}
	}

	public List<List<Set<OWLAxiom>>> getPlans()
	{
		return this.Plans;
	}
	
	/**
	 * Mean size of the additions sets; with no plans this divides 0.0 by 0 and returns NaN.
	 */
	public double getAverageAdittionsPlans()
	{
		double average = 0;
		for (int i = 0; i < Plans.size(); i++)
		{
			average += Plans.get(i).get(0).size();
		}
		return average/Plans.size();
	}
	
	/**
	 * Same as above for the deletions sets at index 1.
	 */
	public double getAverageDeletionsPlans()
	{
		double average = 0;
		for (int i = 0; i < Plans.size(); i++)
		{
			average += Plans.get(i).get(1).size();
		}
		return average/Plans.size();
	}
	
	/**
	 * Smallest additions-plus-deletions count over all plans. The local variable shadows the
	 * semantic-impact field of the same name. An empty Plans list throws, because index 0 is read
	 * first.
	 */
	public double getBestPlanStatistic()
	{
		double statisticBest= Plans.get(0).get(0).size() + Plans.get(0).get(1).size();  
		for (int i = 1; i < Plans.size(); i++)
		{
			double statisticBestNew =  Plans.get(i).get(0).size() + Plans.get(i).get(1).size();  
			if (statisticBestNew < statisticBest)
				statisticBest = statisticBestNew;
		}
		return statisticBest;
	}
	
	/**
	 * Largest additions-plus-deletions count, using the same scan; for example, plans of sizes 2+1
	 * and 0+4 give 4.
	 */
	public double getWorstPlanStatistic()
	{
		double statisticWorst= Plans.get(0).get(0).size() + Plans.get(0).get(1).size();  
		for (int i = 1; i < Plans.size(); i++)
		{
			double statisticWorstNew =  Plans.get(i).get(0).size() + Plans.get(i).get(1).size();  
			if (statisticWorstNew > statisticWorst)
				statisticWorst = statisticWorstNew;
		}
		return statisticWorst;
	}
	
	
	public int getPlansNumber() {
		return Plans.size();
	}
	
	
	public double getTimeForExplanations() {
		return timeExplanations;
	}


	public double getTimeForPlans() {
		return timePlans;
	}


	/**
	 * Order matters: justifications must exist before the compatibility check, and the additions
	 * and deletions sets must both be built before they are paired.
	 */
	private void planExtractorTasks()
	{
		long init = Calendar.getInstance().getTimeInMillis();
		if (!(this.explanantionWereExtracted))
		{
			if (!this.expByModules)
			{
				setUpExplanationHandlers();
			}
			else
			{
				setUpExplanationHandlersWithModules();
			}
			long fin = Calendar.getInstance().getTimeInMillis();
			
			// Measured from init, so the later reading also includes handler setup time.
			timeExplanations = ((double)fin-init)/1000; 
			System.out.println("Time Setting Up Handlers: " + this.timeExplanations);
			
			setExplanantionStructures();
			fin = Calendar.getInstance().getTimeInMillis();
			timeExplanations = ((double)fin-init)/1000; 
			System.out.println("Time Setting Structures Explanations: " + this.timeExplanations);
		}
		// Runs on both paths, filling the inference maps from the fresh handlers or from stored
		// justifications.
		getExplanantionStructures();
		
		if(!isInferenceSelectionCompatible())
		{
			compatibility = false;
			System.err.println("No compatible plans were found. Duet to " + conflictPairs.size() + " incompatibilities." );
			for (List<OWLAxiom> pair: conflictPairs)
				System.out.println(pair);
			// Leaves compatibility false and Plans empty; the GUI path then lists up to three
			// conflicts.
			return;
		}
		
		// init is reset here and not again, so the additions, deletions and pairing times printed
		// below are cumulative, and timePlans covers all three.
		init = Calendar.getInstance().getTimeInMillis();
		createAdditionsSet();
		long fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Time Additions: " + ((double)fin-init)/1000);
		
		createDeletionsSet();
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Time Deletions: " + ((double)fin-init)/1000);
		
		extractCompatiblePlans();
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Time Compatible plans: " + ((double)fin-init)/1000);
		compatibility = true;
		fin = Calendar.getInstance().getTimeInMillis();
		timePlans = ((double)fin-init)/1000; 
		
	}
	
	
	/**
	 * A required inference alpha conflicts with an inference to remove, beta, only when every
	 * justification of alpha shares an axiom with some justification of beta. Example: alpha is
	 * justified by {A,B} and {C}, and beta by {B}. {A,B} overlaps, but {C} does not, so the loop
	 * breaks with conflict false. An alpha with no justifications never conflicts.
	 */
	private boolean isInferenceSelectionCompatible() 
	{
		// Scratch list that is reused; a copy goes into conflictPairs, so clearing it leaves the
		// stored pairs intact.
		List<OWLAxiom> conflictPair = new ArrayList<OWLAxiom>(); 
		for (OWLAxiom alpha: requiredInferences2Justifications.keySet())
		{
			for (OWLAxiom beta: reconciledInferences2Remove.keySet())
			{ 
				boolean conflict = false;
				for (List<OWLAxiom> Just_alpha:requiredInferences2Justifications.get(alpha))
				{ 
					conflict = false;
					for (List<OWLAxiom> Just_beta:reconciledInferences2Remove.get(beta))
					{ 
						if (!Utilities.isEmpyIntersectionSets(new HashSet<OWLAxiom>(Just_alpha),new HashSet<OWLAxiom>(Just_beta)))
						{ 
							conflict = true;
							break;
						}
							
							 
					}
					// One justification of alpha that shares no axiom with beta is enough to rule
					// out the conflict.
					if (!conflict)
						break;
				}
				
				if (conflict)
				{
					conflictPair.add(alpha);
					conflictPair.add(beta);
					conflictPairs.add(new ArrayList<OWLAxiom>(conflictPair));
					conflictPair.clear();
				}
			}
		}
		// conflictPairs is a field, so pairs from any earlier call also count here.
		if (conflictPairs.size() == 0)
			return true;
		else
			return false;	
	}


	/**
	 * construct wraps the pipeline in an ActualTask; finished then reads compatibility and Plans
	 * to choose between the conflict warning and the plans dialog.
	 */
	private void planExtractorTasksSwingWorker()
	{
		new SwingWorker()
		{

			//Compute the value
			@Override
			public Object construct() 
			{
				return new ActualTask();
			}
			

			// Hands off the result to the GUI
			@Override
			public void finished() 
			{	
				
				if (!compatibility)
				{
					String incomp = "";
					int i = 1;
					for (List<OWLAxiom> pair: conflictPairs)
					{
						// Only the first three pairs in set iteration order are listed; the count
						// in the message covers all of them.
						if (i>3)
							break;
						incomp +="Conflict " + i++ +  ":\n\tTo Add: " + pair.get(0) + "\n\tTo Delete: " + pair.get(1) +"\n\n";
					}
					
					JOptionPaneEx.showConfirmDialog(owleditorkit.getWorkspace(),
							"Compatible Plans were not found.\n" + conflictPairs.size() + " inferences to add have an incompatibility with an inference to remove.\n" +
							"Showing first 3 conflicts: \n" + incomp,
							"Plan Extractor", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
					// The preview dialog is shown again after the warning.
					previewDialog.setVisible(true);
				}
				else
				{
					showPlansDialog();
				}	
			}
		};
	}
	
	
	
	/** 
	 * Class that will store the results of a 
	 * given task in a SwingWorker object and 
	 * process them in the finished method.
	 */  
	public class ActualTask 
	{  
		
		/**
		 * Creating the object runs the whole pipeline, so construct does the work just by
		 * instantiating it.
		 */
		ActualTask()
		{
			planExtractorTasks();
		}
	}
	
	
	private void planExtractorTasksThread()
	{
		Runnable r = new Runnable() 
		{
			public void run()
			{
				planExtractorTasks();
				showPlansDialog();
			}
		};
		Thread t = new Thread(r);
		t.start();
	}
	
	/**
	 * Explanations are computed against the full local, repository and merged ontologies, each
	 * with its current reasoner.
	 */
	private void setUpExplanationHandlers()
	{
		this.expManager.setUpLocalExplanantionhandler(owleditorkit, ReasonerManager.getLocalReasoner(),CVS_KnowledgeManager.getLocalOntology(),showGUI);
	    
	    this.expManager.setUpRepositoryExplanantionhandler(owleditorkit, ReasonerManager.getRepositoryReasoner(), CVS_KnowledgeManager.getRepositoryOntology(),showGUI);

	    this.expManager.setUpReconciledExplanantionhandler(owleditorkit, ReasonerManager.getReconciledReasoner(),CVS_KnowledgeManager.getMergedOntology(),showGUI);

	    
	}
	
	/**
	 * Explanations run on modules here instead of the full ontologies. Each module is extracted
	 * for the signature of the inferences it must explain: local and repository inferences to add,
	 * and merged inferences to remove. Indexes are set up before extraction, and reasoners are set
	 * before the handlers are built from the current module and its reasoner.
	 */
	private void setUpExplanationHandlersWithModules()
	{
		// Set up module extractor, for every ontology at differente phases of merge
		ModuleExtractorManager4Explanations.setUpLocalOntologyIndexes();
		ModuleExtractorManager4Explanations.setUpRepositoryOntologyIndexes();
		ModuleExtractorManager4Explanations.setUpReconciledOntologyIndexes();
		// extract 4 every module signature
		Set<OWLEntity> signatureLocal = new HashSet<OWLEntity>();
		Set<OWLEntity> signatureRepository = new HashSet<OWLEntity>();
		Set<OWLEntity> signatureReconciled = new HashSet<OWLEntity>();
		for (OWLAxiom ax: CVS_KnowledgeManager.getLocalInferences2add())
			signatureLocal.addAll(ax.getSignature());	
		for (OWLAxiom ax: CVS_KnowledgeManager.getRepositoryInferences2add())
			signatureRepository.addAll(ax.getSignature());	
		
		for (OWLAxiom ax: CVS_KnowledgeManager.getInferences2Remove()) 
			signatureReconciled.addAll(ax.getSignature());
		
		ModuleExtractorManager4Explanations.extractLocalModule4Signature(signatureLocal);
		ModuleExtractorManager4Explanations.extractRepositoryModule4Signature(signatureRepository);
		ModuleExtractorManager4Explanations.extractReconciledModule4Signature(signatureReconciled);
		
		
		// With a GUI, the module reasoners are created through the editor kit's model manager;
		// without one, through the no-argument setters.
		if (showGUI)
		{
			// create 4 every module the reasoner
			ModuleExtractorManager4Explanations.setLocalModuleReasoner(this.owleditorkit.getModelManager(),this.owleditorkit);
			ModuleExtractorManager4Explanations.setRepositoryModuleReasoner(this.owleditorkit.getModelManager(),this.owleditorkit);
			ModuleExtractorManager4Explanations.setReconciledModuleReasoner(this.owleditorkit.getModelManager(),this.owleditorkit);
		}
		else
		{
			ModuleExtractorManager4Explanations.setLocalModuleReasoner();
			ModuleExtractorManager4Explanations.setRepositoryModuleReasoner();
			ModuleExtractorManager4Explanations.setReconciledModuleReasoner();
		}
		
		expManager.setUpLocalExplanantionhandler(owleditorkit, ModuleExtractorManager4Explanations.getCurrentModuleReasonerAccess4Local(), ModuleExtractorManager4Explanations.getCurrentModule4Local(),showGUI);
		expManager.setUpRepositoryExplanantionhandler(owleditorkit, ModuleExtractorManager4Explanations.getCurrentModuleReasonerAccess4Repository(), ModuleExtractorManager4Explanations.getCurrentModule4Repository(),showGUI);
		expManager.setUpReconciledExplanantionhandler(owleditorkit, ModuleExtractorManager4Explanations.getCurrentModuleReasonerAccess4Reconciled(), ModuleExtractorManager4Explanations.getCurrentModule4Reconciled(),showGUI);
	}
	
	/**
	 * Fills the justification maps of the three handlers, so one of the setUp methods must run
	 * first.
	 */
	private void setExplanantionStructures()
	{
		expManager.setLocalExplanantions();
		expManager.setRepositoryExplanantions();
		expManager.setReconciledExplanantions();
	}
	
	private void getExplanantionStructures()
	{
		
		// The stored maps hold justifications for all inferences, so only the inferences currently
		// listed to add or remove are copied.
		if (explanantionWereExtracted)
		{
			
			// Get all justifications, and then select the ones we need
			
			// Clean Data
			localInferences2Justifications.clear();
			repositoryInferences2Justifications.clear();
			reconciledInferences2Remove.clear();
			
			// It needs the justificaations of inferences to Add and Remove
			for (OWLAxiom inf:CVS_KnowledgeManager.getAllLocalInferences2Justifications().keySet())
				if (CVS_KnowledgeManager.getLocalInferences2add().contains(inf))
					localInferences2Justifications.put(inf, CVS_KnowledgeManager.getAllLocalInferences2Justifications().get(inf));
			
			for (OWLAxiom inf:CVS_KnowledgeManager.getAllRepositoryInferences2Justifications().keySet())
				if (CVS_KnowledgeManager.getRepositoryInferences2add().contains(inf))
					repositoryInferences2Justifications.put(inf, CVS_KnowledgeManager.getAllRepositoryInferences2Justifications().get(inf));
			
			for (OWLAxiom inf:CVS_KnowledgeManager.getAllReconciledInferences2Remove().keySet())
				if (CVS_KnowledgeManager.getInferences2Remove().contains(inf))
					reconciledInferences2Remove.put(inf, CVS_KnowledgeManager.getAllReconciledInferences2Remove().get(inf));
		}
		else
		{
			// It needs the justificaations of inferences to Add and Remove
			localInferences2Justifications = expManager.getLocalInferences2Justifications();
			// The fields now point at the maps the manager returns.
			repositoryInferences2Justifications  = expManager.getRepositoryInferences2Justifications();
			reconciledInferences2Remove = expManager.getReconciledInferences2Remove();
		}
		// Repository entries are put last, so for an inference present in both maps the repository
		// justifications win.
		requiredInferences2Justifications.putAll(localInferences2Justifications);
		requiredInferences2Justifications.putAll(repositoryInferences2Justifications);
		
		
	}
	
	/**
	 * Working state shared with recursivePlanCombination: indexes is the current partial choice,
	 * plansIndexes collects the full choices, and inference2justNum[i] is the justification count
	 * of inference i. Both set builders reset it before each use.
	 */
	private List<List<Integer>> plansIndexes = new ArrayList<List<Integer>>();
	private List<Integer> indexes = new ArrayList<Integer>();
	int numInferences ;
	private int[] inference2justNum;
	
	private void createAdditionsSet ()
	{
		// Clear Structures for Basic Plans
		plansIndexes.clear();
		indexes.clear();
		// Add all required inferences
		numInferences = this.requiredInferences2Justifications.keySet().size();
		System.out.println("Inferences: " + numInferences);
	
		// Key order is fixed in this array, so position i of every index list refers to the same
		// inference.
		OWLAxiom[] Inferences2Add = new OWLAxiom[numInferences];
		this.requiredInferences2Justifications.keySet().toArray(Inferences2Add);
		
		
		if (numInferences > 0)
		{
			inference2justNum = new int[numInferences];
			
			// Product of the justification counts, printed only as an estimate; for example,
			// counts of 2 and 3 give 6.
			long numPlans = 1;
			for (int i= 0; i < numInferences; i++)
			{
				inference2justNum[i] = this.requiredInferences2Justifications.get(Inferences2Add[i]).size();
				System.out.println(inference2justNum[i]);
				numPlans *= requiredInferences2Justifications.get(Inferences2Add[i]).size();
			}
			
			System.out.println("Num Add Plans Estimation: " + numPlans);
			
			// Guarded by numInferences > 0, because the recursion expects at least one inference.
			recursivePlanCombination(0);
			
			Set<OWLAxiom> additons = new HashSet<OWLAxiom>();
			// Construct the plans
			for (List<Integer> plan : plansIndexes)
			{
				for (int i=0; i < plan.size(); i++)
				{
					additons.addAll(requiredInferences2Justifications.get(Inferences2Add[i]).get(plan.get(i)));
				}
				// Copied because additons is cleared and reused for the next plan; equal sets from
				// different choices are all kept.
				AdditionsPlans.add(new HashSet<OWLAxiom>(additons));
				additons.clear();
			}
			
		}
		System.out.println("Number of plans for additions: " +  AdditionsPlans.size());
	}
	
	/**
	 * Depth-first enumeration of the cartesian product of justification indexes. For counts [2,3]
	 * it yields [0,0],[0,1],[0,2],[1,0],[1,1],[1,2]. If any inference has zero justifications, no
	 * list is produced at all.
	 */
	private void recursivePlanCombination(int index)
	{
		// Last Inference Creates the Final Plan
		if ( index == numInferences -1 ) 
		{
			for(int j = 0; j < inference2justNum[index]; j++) // Select the Index 
			{
				indexes.add(j);
				// Snapshot copy, since indexes keeps changing.
				plansIndexes.add(new ArrayList<Integer>(indexes));
				indexes.remove(indexes.size()-1);
			}
			return;
		}
		
		for(int j = 0; j < inference2justNum[index]; j++) // Select the Index 
		{
			indexes.add(j);
			recursivePlanCombination(index+1);
			// Backtrack by dropping the last choice before trying the next index.
			indexes.remove(indexes.size()-1);
		}
		
	}
	
/**
 * Enumerates deletion candidates as createAdditionsSet does, then keeps only sets that are minimal
 * under inclusion.
 */
private void createDeletionsSet ()
	{
		// Clear Structures for Basic Plans
		plansIndexes.clear();
		indexes.clear();
		// Add all inferences to remove
		numInferences = this.reconciledInferences2Remove.keySet().size();
		
		OWLAxiom[] Inferences2delete = new OWLAxiom[numInferences];
		this.reconciledInferences2Remove.keySet().toArray(Inferences2delete);
		
		if (numInferences > 0)
		{
			inference2justNum = new int[numInferences];
			
			long numPlans = 1;
			for (int i= 0; i < numInferences; i++)
			{
				inference2justNum[i] = this.reconciledInferences2Remove.get(Inferences2delete[i]).size();
				numPlans *= reconciledInferences2Remove.get(Inferences2delete[i]).size();
			}
			
			System.out.println("Num Del Plans Estimation: " + numPlans);
				
			recursivePlanCombination(0);
			
			Set<OWLAxiom> deletions = new HashSet<OWLAxiom>();
			// Construct the plans
			for (List<Integer> plan : plansIndexes)
			{
				for (int i = 0; i < plan.size(); i++)
				{
					deletions.addAll(reconciledInferences2Remove.get(Inferences2delete[i]).get(plan.get(i)));
				}
				boolean considerSet = false;
				// Iterating over a copy lets covering plans be removed from DeletionsPlans inside
				// the loop without a ConcurrentModificationException.
				List<Set<OWLAxiom>> DeletionsPlansAux = new ArrayList<Set<OWLAxiom>>(DeletionsPlans);
				// Choose Elements using the skyline method
				if (!DeletionsPlans.contains(deletions))
				{
					// Example: with {a,b} kept, candidate {a} removes {a,b} and is added; a later
					// candidate {a,c} is dropped because it contains {a}. A duplicate never
					// reaches this branch.
					considerSet = true;
					for (Set<OWLAxiom> axioms: DeletionsPlansAux)
					{
						if (deletions.containsAll(axioms))
						{
							considerSet = false;
							break;
						}
						else
							if (axioms.containsAll(deletions))
								DeletionsPlans.remove(axioms);
					}
					
				}
				if (considerSet)				
					DeletionsPlans.add(new HashSet<OWLAxiom>(deletions));
				
				deletions.clear();
			}
		}
		System.out.println("Number of plans for deletions: " +  DeletionsPlans.size());
	}
	
	
	/**
	 * Pairs every deletion plan with every addition plan whose axioms do not overlap. When only
	 * one kind of plan exists, each plan of that kind is paired with an empty set instead.
	 */
	private void extractCompatiblePlans()
	{
		List<Set<OWLAxiom>> plan = new ArrayList<Set<OWLAxiom>>();
		
		if (DeletionsPlans.size() == 0 && AdditionsPlans.size() > 0)
		{
			for (Set<OWLAxiom> addPlan: AdditionsPlans)
			{
				plan.add(new HashSet<OWLAxiom>(addPlan));
				plan.add(new HashSet<OWLAxiom>());
				Plans.add(new ArrayList<Set<OWLAxiom>>(plan));
				plan.clear();
			}
			for (OWLAxiom ax: AdditionsPlans.get(0)) {
				rootAxiom = ax;
				break;}
			return;
		}
		else if (AdditionsPlans.size() == 0 && DeletionsPlans.size() > 0)
		{
			for (Set<OWLAxiom> delPlan: DeletionsPlans)
			{
				plan.add(new HashSet<OWLAxiom>());
				plan.add(new HashSet<OWLAxiom>(delPlan));
				Plans.add(new ArrayList<Set<OWLAxiom>>(plan));
				plan.clear();
			}
			for (OWLAxiom ax: DeletionsPlans.get(0)) {
				rootAxiom = ax;
				break;}
			return;
			
		}
		// Also reached when both lists are empty, which leaves Plans empty.
		for (Set<OWLAxiom> delPlan: this.DeletionsPlans)
		{
			for (Set<OWLAxiom> addPlan: this.AdditionsPlans)
			{
				
				if(Utilities.isEmpyIntersectionSets(delPlan, addPlan))
				{
					plan.add(new HashSet<OWLAxiom>(addPlan));
					plan.add(new HashSet<OWLAxiom>(delPlan));
					Plans.add(new ArrayList<Set<OWLAxiom>>(plan));
					plan.clear();
				}
			}
		}
		// rootAxiom is the first element of a HashSet, so which axiom is chosen is not fixed. With no
		// plans of either kind there is none.
		if (DeletionsPlans.size() > 0)
		for (OWLAxiom ax: DeletionsPlans.get(0)) {
			rootAxiom = ax;
			break;}
		
	}
	
	/**
	 * Plans can still be empty after a compatible selection, for example when every addition plan
	 * overlaps every deletion plan.
	 */
	private void showPlansDialog()
	{
		if (Plans.size() > 0)
		{
			
			//Extract statistics from plans
			extractCommonPlansData();
			
			PlansDialog plansDialog = new PlansDialog(Plans,additionsIntersection,deletionsIntersection,additionsDifference,deletionsDifference,owleditorkit,rootAxiom,previewDialog,1);
			plansDialog.pack();
			plansDialog.setTitle("Extracted Plans");
			plansDialog.setVisible(true);
			plansDialog.setAlwaysOnTop(true);
			plansDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			
			
		}
		else
		{
			JOptionPaneEx.showConfirmDialog(owleditorkit.getWorkspace(),
					"Compatible Plans were not found.",
					"Plan Extractor", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
			previewDialog.setVisible(true);
		}
	}
	
	/**
	 * Intersects the additions and the deletions of all plans, then collects what each plan has
	 * left over. Example: additions {a,b} and {a,c} give the common set {a} and the different set
	 * {b,c}.
	 */
	public void extractCommonPlansData()
	{
		if (Plans.size()>0)
		{
			this.additionsIntersection = new HashSet<OWLAxiom>(Plans.get(0).get(0));
			this.deletionsIntersection = new HashSet<OWLAxiom>(Plans.get(0).get(1));
			
			
			for (int i = 1; i < Plans.size() ; i++)
			{
				additionsIntersection.retainAll(Plans.get(i).get(0));
				deletionsIntersection.retainAll(Plans.get(i).get(1));	
			}
			
			this.additionsDifference = new HashSet<OWLAxiom>();
			this.deletionsDifference = new HashSet<OWLAxiom>();
			
			for (int i = 0; i < Plans.size() ; i++)
			{
				HashSet<OWLAxiom> addAux = new HashSet<OWLAxiom>(Plans.get(i).get(0));
				HashSet<OWLAxiom> delAux = new HashSet<OWLAxiom>(Plans.get(i).get(1));
				addAux.removeAll(additionsIntersection);
				delAux.removeAll(deletionsIntersection);
				
				additionsDifference.addAll(addAux);
				deletionsDifference.addAll(delAux);
			}
		}
		else
			return;
	}
	
	/**
	 * Null until extractCommonPlansData runs with at least one plan.
	 */
	public Set<OWLAxiom> getCommonDeletions()
	{
		return this.deletionsIntersection;
	}
	
	public Set<OWLAxiom> getCommonAdditions()
	{
		return this.additionsIntersection;
	}
	
	/**
	 * For each plan, rebuilds the reconciled ontology with that plan applied, reclassifies it, and
	 * compares its inferences with the current reconciled reasoner in both directions. The score
	 * is the mean of gained and lost inferences, and the best and worst fields keep the extremes
	 * across plans.
	 */
	public void createStatisticsImpactPlans() throws Exception
	{
		for (int i=0; i < Plans.size(); i++ ) 
		{	
			// The plan's additions and deletions are recorded before the new reasoner is created.
			CVS_KnowledgeManager.createNewReconciledOntology(new ArrayList<OWLAxiom>(Plans.get(i).get(0)), new ArrayList<OWLAxiom>(Plans.get(i).get(1)));
			CVS_KnowledgeManager.clearCurrentPlanData();
			CVS_KnowledgeManager.setCurrentPlanAddition(new HashSet<OWLAxiom>(Plans.get(i).get(0)));
			CVS_KnowledgeManager.setCurrentPlanDeletions(new HashSet<OWLAxiom>(Plans.get(i).get(1)));
			
			long init = Calendar.getInstance().getTimeInMillis();
			ReasonerAccess newReconciledReasonerManager = ReasonerManager.setNewReconciledReasoner();	
			newReconciledReasonerManager.craeateInferredEntailmentsLanguage0();
			long fin = Calendar.getInstance().getTimeInMillis();
						
			// Now we obtain the implication class hierarchy
			if (ReasonerManager.getConsiderAllValuesAxioms() || ReasonerManager.getConsiderSomeValuesAxioms() || ReasonerManager.getConsiderDisjointnessAxioms())
				newReconciledReasonerManager.craeateInferredEntailmentsLanguage1(2);
				
			OntologyInferredDifferences differenceManager = new OntologyInferredDifferences();
					
			//	Computation of the impact of the plan and the reconciled version
			init = Calendar.getInstance().getTimeInMillis();
			// Called twice with the arguments swapped: first for inferences only the new version
			// has, then for those only the current reconciled version has.
			Set<OWLAxiom> newInfeNewReconciled = differenceManager.getNewInferenceList(newReconciledReasonerManager,ReasonerManager.getReconciledReasoner());
			Set<OWLAxiom> lostInfeNewReconciled =differenceManager.getNewInferenceList(ReasonerManager.getReconciledReasoner(),newReconciledReasonerManager);
			
			// The mean of new and lost, so 3 new plus 2 lost inferences gives 2.5.
			double statisticNew = (newInfeNewReconciled.size()+lostInfeNewReconciled.size())/2.0;
			
			// Compared against the fields, not against the size-based values from
			// getBestPlanStatistic.
			if (statisticBest > statisticNew)
				statisticBest = statisticNew;
			
			if (statisticWorst < statisticNew)
				statisticWorst = statisticNew;
			
			
			fin = Calendar.getInstance().getTimeInMillis();

		}
		
	}
	
	/**
	 * Meaningful only after createStatisticsImpactPlans; otherwise returns the start value 0.
	 */
	public double getSemanticImpactWorstPlan()
	{
		return statisticWorst;
	}
	
	/**
	 * Meaningful only after createStatisticsImpactPlans; otherwise returns the start value 100000.
	 */
	public double getSemanticImpactBestPlan()
	{
		return statisticBest;
	}
}
