/*
 * Runs one synthetic merge experiment between a local and a repository ontology, keeping the
 * shared state in the static CVS_KnowledgeManager and ReasonerManager. It first computes the
 * structural difference, then classifies both sides and extracts their inferred entailments. Next
 * it builds paired selections of difference-axiom indices, and for each pair it builds a
 * reconciled ontology. For each reconciled ontology it counts inferences lost relative to each
 * side and inferences newly gained, plus the roots of their partial orders. Those steps must run
 * in this order because each reads what the previous one stored. Running totals are divided by the
 * run count at the end, and timings go to standard output.
 */
package uk.ac.ox.comlab.content_cvs.tests.synthetic;

import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.inferred.InferencePartialOrder;
import uk.ac.ox.comlab.content_cvs.inferred.OntologyInferredDifferences;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerAccess;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerManager;
import uk.ac.ox.comlab.content_cvs.inferred.explanations_plans.PlansExtractor;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.strategies.CVS_Strategy;
import uk.ac.ox.comlab.content_cvs.strategies.StrategyFactory;
import uk.ac.ox.comlab.content_cvs.utils.WriteFile;

public class SyntheticExperiment2 {
	
	/**
	 * onto1 holds the local ontology and onto2 the repository ontology, as returned by the
	 * knowledge manager when loading.
	 */
	private OWLOntology onto1, onto2;
	
	private String URIStr = "http://www.ontology-host.example/cpoe-micro-demo/ontology.owl";
	private URI logicalURI = URI.create(URIStr);
	
	/**
	 * Figures for the most recent reconciled run only; each iteration overwrites them.
	 */
	private int OdeltaSize;
	private int lostInfSizeLocal; //lost w.r.t. local
	private int lostInfSizeRepo; //lost w.r.t. repository
	private int newInfSize;

	/**
	 * Despite the suffix, these hold sums over all runs; performExperiment divides them by
	 * numExperiments only when printing.
	 */
	private int lostInfSizeLocalAvg=0;
	private int lostInfSizeRepoAvg=0;
	private int newInfSizeAvg=0;	

	/**
	 * Root counts of the three inference partial orders for the latest run.
	 */
	private int lostInfSizeLocalRoots;
	private int lostInfSizeRepoRoots;
	private int newInfSizeRoots;

	private int lostInfSizeLocalRootsAvg=0;
	private int lostInfSizeRepoRootsAvg=0;
	private int newInfSizeRootsAvg=0;
	
	/**
	 * Number of reconciled runs completed, used as the divisor for every printed average.
	 */
	private int numExperiments=0;
	
	private ReasonerAccess localReasonerAccess, repoReasonerAccess, reconciledReasonerAccess;
	
	/**
	 * Each inner list is one selection of indices into the local or repository difference-change
	 * lists; the two lists are paired by position.
	 */
	private List<List<Integer>> listLocalSelections;
	private List<List<Integer>> listRepositorySelections;
	

	/**
	 * Root axioms of the lost and new inference partial orders from the latest run, copied into
	 * arrays for the inference selection sets.
	 */
	private OWLAxiom[] lostInferencesInLocal;
	private OWLAxiom[] lostInferencesInRepo;
	private OWLAxiom[] newInferencesNonLocal;
	private List<List<Integer>> listLocalSelectedInferences;
	private List<List<Integer>> listRepositorySelectedInferences;
	private List<List<Integer>> listReconciledSelectedInferences;
	
	private InferencePartialOrder localPartialOrder;
	private InferencePartialOrder repositoryPartialOrder; 
	private InferencePartialOrder reconciledPartialOrder;
	
	private PlansExtractor planExtractor;
	
	// Tests variables
	private String[] nci_seq;
	
	/**
	 * Shared scratch timestamps; helper methods reset init themselves, so callers that time a
	 * helper keep their own start value.
	 */
	private long init, fin;
	/**
	 * Accumulated seconds per phase across the whole experiment.
	 */
	private double timeDiff=0;
	private double timeClass=0;
	private double timeL0=0;
	private double timeL1=0;
	private double timeExplanantion=0;
	private double timeLocalExplanations, timeRepoExplanations, timeRecoExplanations;
	
	String lang;
	
	private boolean allDifferences;

	/**
	 * Here i and j only label the results file; lang stays unset on this path.
	 */
	public SyntheticExperiment2(String onto1, String onto2, int i, int j, boolean allDifferences) throws Exception{
		this.allDifferences=allDifferences;
		loadOntologies(onto1, onto2);
		performExperiment(i,j);
	}
	
	public SyntheticExperiment2(int onto1, int onto2, boolean allDifferences, 
					boolean languageL1_all, boolean languageL1_exists, boolean languageL1_disj, String lang) throws Exception{
		
		this.lang=lang;
		this.allDifferences=allDifferences;
		// The flags are static on ReasonerManager and must be set before the reasoners are
		// created, since setUpLocalRepositoryReasoners and the reconciled step read them.
		ReasonerManager.setConsiderAllValuesAxioms(languageL1_all);
		ReasonerManager.setConsiderSomeValuesAxioms(languageL1_exists);
		ReasonerManager.setConsiderDisjointnessAxioms(languageL1_disj);
		
		
		init = Calendar.getInstance().getTimeInMillis();		
		loadOntologies(onto1, onto2);
		fin = Calendar.getInstance().getTimeInMillis();		
    	System.out.println("Time Loading Ontologies (s): "+((double)fin-init)/1000);		
    	
    	performExperiment(onto1,onto2);
	}	
	
	private void performExperiment(int onto1, int onto2) throws Exception{

		
		int rows=0;
		// The file name embeds both ontology numbers and the language label, e.g. 10, 11 and "L0"
		// give a name ending 10x11_L0.txt; only this header is written to it, and per-run figures
		// go to standard output.
		WriteFile writer = new WriteFile("C:/OntologySegmentationTests/AlanProcessed/Results_alan"+onto1+"x"+onto2+"_"+lang+".txt");
		writer.writeLine("ODelta\tLocSel\tRepSel\tLostInfLoc\tLostInfRepo\tNewInf\tRootsLoc\tRootsRepo\tRootsReco\tLocInfSel\tRepoInfSel\tNewInfSel\tPlans\tTimeExplanantion\tTimePlans\tTimeLocalExplanations\tTimeRepoExplanations\tTimeRecoExplanations");
		//ExtractDifference
		init = Calendar.getInstance().getTimeInMillis();
		ExtractDifference();
		fin = Calendar.getInstance().getTimeInMillis();
	    System.out.println("Time Difference (s): "+((double)fin-init)/1000);
	    timeDiff+=(((double)fin-init)/1000);
	    
		//Set Up Local, Repository Reasoners (which set init for their own steps)
		long initReasoners = Calendar.getInstance().getTimeInMillis();
		setUpLocalRepositoryReasoners();
		
		fin = Calendar.getInstance().getTimeInMillis();		
    	System.out.println("Time Extracting Inferences form Local and Repository Ontologies (s): "+((double)fin-initReasoners)/1000);
		
		createAxiomSelectionSets();

		System.out.println("ODelta\tLocSel\tRepSel\tLostInfLoc\tLostInfRepo\tNewInf\tRootsLoc\tRootsRepo\tRootsReco\tLocInfSel\tRepoInfSel\tNewInfSel\tPlans\tTimeExplanantion\tTimePlans\tTimeLocalExplanations\tTimeRepoExplanations\tTimeRecoExplanations");
		int SelectionsSize;
		// Selections are paired by position, so only the shorter list's length of pairs is run.
		// For example, with four differences on each side the lists are [{},{1,2,3},{2}] and
		// [{1,2,3},{2},{}]. The three runs then pair no local changes with {1,2,3}, {1,2,3} with
		// {2}, and {2} with no repository changes. Both lists always hold at least two entries, so
		// at least two runs happen.
		if(listLocalSelections.size()>listRepositorySelections.size())SelectionsSize=listRepositorySelections.size();
		else SelectionsSize=listLocalSelections.size();
		for(int list=0; list<SelectionsSize; list++){			
			//local ontology
			CVS_KnowledgeManager.clearSelectedLocalAxioms();
			for(int sel=0; sel<listLocalSelections.get(list).size(); sel++){
				// Selection values are positions in the local difference-change list, not axioms
				// themselves.
				CVS_KnowledgeManager.addSelectedLocalAxiom(CVS_KnowledgeManager.getLocalDifferenceChanges().get(listLocalSelections.get(list).get(sel)));
			}
			//repository ontology
			CVS_KnowledgeManager.clearSelectedRepositoryAxioms();
			for(int sel=0; sel<listRepositorySelections.get(list).size(); sel++){
				CVS_KnowledgeManager.addSelectedRepositoryAxiom(CVS_KnowledgeManager.getRepositoryDifferenceChanges().get(listRepositorySelections.get(list).get(sel)));			
			}
			
			//Reconciled ontology
			long initReconciled = Calendar.getInstance().getTimeInMillis();
			//Differences between local(repo) ontology and reconciled one w.r.t inferred axioms
			extractDifferecesWRTInferredReconciled(); //lost and new inferences (which sets init for its own steps)
			fin = Calendar.getInstance().getTimeInMillis();		
	    	System.out.println("Time reasoning reconciled: "+((double)fin-initReconciled)/1000);
	    	numExperiments++;
		}
		System.out.println("");
		System.out.println("");
		System.out.println("");
		// Lost is reported as the sum of the average losses against the local and the repository
		// ontology.
		System.out.println("Lost: "+(((double)lostInfSizeLocalAvg/numExperiments)+
										((double)lostInfSizeRepoAvg/numExperiments)));
		System.out.println("New local: "+((double)newInfSizeAvg/numExperiments));
		
		System.out.println("Lost roots: "+(((double)lostInfSizeLocalRootsAvg/numExperiments)+
				((double)lostInfSizeRepoRootsAvg/numExperiments)));
		System.out.println("New local roots: "+((double)newInfSizeRootsAvg/numExperiments));
		writer.closeBuffer();
	}
	
	private void loadOntologies(String ont1, String ont2) throws Exception{
		onto1 = CVS_KnowledgeManager.setLocalOntology(ont1);		
		onto2 = CVS_KnowledgeManager.loadRepositoryOntology(ont2);
	}
	
	private void loadOntologies(int i, int j) throws Exception{
		onto1 = CVS_KnowledgeManager.setLocalOntology("file:/C:/OntologySegmentationTests/AlanProcessed/"+i+"alan_new.owl");		
		onto2 = CVS_KnowledgeManager.loadRepositoryOntology("file:/C:/OntologySegmentationTests/AlanProcessed/"+j+"alan_new.owl");
	}
	
	private void setUpLocalRepositoryReasoners() throws Exception{
		
		// init is reset here, which is why performExperiment keeps its own initReasoners start
		// time.
		init = Calendar.getInstance().getTimeInMillis();
		//set up local_reasoner
		localReasonerAccess = ReasonerManager.setLocalReasoner();
		//set up repository_reasoner
		repoReasonerAccess = ReasonerManager.setRepositoryReasoner();
		fin = Calendar.getInstance().getTimeInMillis();		
    	System.out.println("Reasoning (s): "+((double)fin-init)/1000);
    	timeClass+=(((double)fin-init)/1000);
		
		
		//create inferrences of local and repository ontologies
		init = Calendar.getInstance().getTimeInMillis();
		// Language0 entailments are always extracted; Language1 below only when at least one of
		// the three axiom-kind flags is on.
		localReasonerAccess.craeateInferredEntailmentsLanguage0();
		repoReasonerAccess.craeateInferredEntailmentsLanguage0();
		fin = Calendar.getInstance().getTimeInMillis();
		timeL0+=(((double)fin-init)/1000);
		
		init = Calendar.getInstance().getTimeInMillis();
		if(ReasonerManager.getConsiderAllValuesAxioms() || ReasonerManager.getConsiderSomeValuesAxioms() || ReasonerManager.getConsiderDisjointnessAxioms()){
			// The integer passed differs per ontology: 0 for local, 1 for repository and 2 for the
			// reconciled one in extractDifferecesWRTInferredReconciled.
			localReasonerAccess.craeateInferredEntailmentsLanguage1(0);
			repoReasonerAccess.craeateInferredEntailmentsLanguage1(1);
		}
		
		fin = Calendar.getInstance().getTimeInMillis();
		timeL1+=(((double)fin-init)/1000);
		
	}
	
	private void clearManagers(){
	}
	
	public void ExtractDifference(){
		CVS_Strategy svn_strategy = StrategyFactory.getSVN_Strategy(1);
	    svn_strategy.performDifference(onto1, onto2);
	    
	    // With allDifferences every difference is kept; otherwise only the conflicting local and
	    // external differences are recorded.
	    if(allDifferences){
	    	CVS_KnowledgeManager.setLocalDifferences(svn_strategy.getLocalDifferenceList());
			CVS_KnowledgeManager.setRepositoryDifferences(svn_strategy.getExternalDifferenceList());
			
	    }else{
	    	CVS_KnowledgeManager.setLocalDifferences(svn_strategy.getConflictiveLocalDifferenceList()); 
	    	CVS_KnowledgeManager.setRepositoryDifferences(svn_strategy.getConflictiveExternalDifferenceList());
	    }
	    
	    // setODelta and setSignatureDifference run after both difference lists are stored, which
	    // they are set up from here.
	    CVS_KnowledgeManager.setODelta();
	    
	    CVS_KnowledgeManager.setSignatureDifference();
	    
	    // ODelta size is simply the local plus repository difference counts.
	    OdeltaSize=CVS_KnowledgeManager.getLocalDifferencesSet().size()+CVS_KnowledgeManager.getRepositoryDifferencesSet().size();
		System.out.println("ODelta Size: "+(OdeltaSize));
		
		
		// Axioms common to both ontologies become the base that reconciled ontologies are built
		// on.
		CVS_KnowledgeManager.setBaseOntologyAxioms(svn_strategy.getIntersectionList());
		
	}
	
	public void createAxiomSelectionSets(){
		int localSize=CVS_KnowledgeManager.getLocalDifferencesSet().size();
		int repoSize=CVS_KnowledgeManager.getRepositoryDifferencesSet().size();
		
		List<Integer> emptySet=new ArrayList<Integer>();
		
		// The empty selection goes first for local and last for repository, so the first paired
		// run keeps no local changes and the last keeps no repository changes.
		listLocalSelections=createListSelectionsAxioms(localSize);			
		listLocalSelections.add(0, emptySet);
		
		listRepositorySelections=createListSelectionsAxioms(repoSize);		
		listRepositorySelections.add(emptySet);
		
	}
	
	/**
	 * Builds selections of difference indices by stepping through them. Below two differences, it
	 * returns one selection with all indices ({} or {0}). Otherwise, for step i from 1 up to
	 * round(size/2) (or 20 when size is at least 10), it takes the multiples of i below size. For
	 * size 5, max=round(2.5)=3, giving {1,2,3,4}, {2,4} and {3}. Index 0 is never chosen in this
	 * branch. For size 10, step 10 gives an empty selection, and steps above size are skipped.
	 */
	private List<List<Integer>> createListSelectionsAxioms(int size){
		
		List<List<Integer>> listSelections=new ArrayList<List<Integer>>();
		List<Integer> selectionSet=new ArrayList<Integer>();
		if(size<2){
			for(int i=0; i<size; i++){
				selectionSet.add(i);
			}
			listSelections.add(new ArrayList<Integer>(selectionSet));
			return listSelections;
		}
		
		int min, max;
		if(size<10){
			min=1; max=Math.round((float)size/2);
		}else{
			min=1; max=20;
		}
		
		
		for(int i=min; i<=max; i++){
			// every i-th element, i.e. the multiples of i below size
			float partition=(float)size/i;
			if(partition<1){
				continue;
			}else{
				int k=i;
				for(int j=1; j<partition; j++){
					selectionSet.add(j*k);
				}
				// contains compares by element, so an identical selection from another step is not
				// added twice; a copy is stored because selectionSet is cleared and reused.
				if(!listSelections.contains(selectionSet))
					listSelections.add(new ArrayList<Integer>(selectionSet));
				selectionSet.clear();
			}
		}				
		
		return listSelections;
	}
	
/**
 * Same stepping scheme as createListSelectionsAxioms but with other step ranges. Sizes up to 2
 * give one selection of all indices. Sizes 6 to 15 use steps 2 to round(size/2). Larger sizes use
 * steps 4 to 6, e.g. size 20 gives {4,8,12,16}, {5,10,15} and {6,12,18}.
 */
private List<List<Integer>> createListSelectionsInferences(int size){
		
		List<List<Integer>> listSelections=new ArrayList<List<Integer>>();
		List<Integer> selectionSet=new ArrayList<Integer>();
	
		if (size<=2) {
			for (int i=0; i<size; i++) {
				selectionSet.add(i);
			}
			listSelections.add(new ArrayList<Integer>(selectionSet));
			return listSelections;
		}
		
		int max;
		int min;
		// For size 5, i from 1 to 5 gives {1,2,3,4}, {2,4}, {3}, {4} and {}.
		if (size<=5) { 
			min=1;
			max=size;
		}
		else if (size<=15) {
			min=2;
			max=Math.round((float)size/2);
		}
		else {
			min=4;
			max=6;
		}
		
		for(int i=min; i<=max; i++){
			// every i-th element, i.e. the multiples of i below size
			float partition=(float)size/i;
			if(partition<1){
				continue;
			}else{
				int k=i;
				for(int j=1; j<partition; j++){
					selectionSet.add(j*k);
				}
				if(!listSelections.contains(selectionSet))
					listSelections.add(new ArrayList<Integer>(selectionSet));
				selectionSet.clear();
			}
		}				
		return listSelections;
	}

	private void extractDifferecesWRTInferredReconciled() throws Exception{
				
		// The reconciled ontology is built from the selections currently stored in the knowledge
		// manager, so performExperiment must fill them before this call.
		CVS_KnowledgeManager.createMergedOntologyOntology(CVS_KnowledgeManager.getSelectedLocalAxioms(), 
				CVS_KnowledgeManager.getSelectedRepositoryAxioms());
		//reasoner
		reconciledReasonerAccess=ReasonerManager.setReconciledReasoner();
		//create inferrences
		reconciledReasonerAccess.craeateInferredEntailmentsLanguage0();
		if(ReasonerManager.getConsiderAllValuesAxioms() || ReasonerManager.getConsiderSomeValuesAxioms() || ReasonerManager.getConsiderDisjointnessAxioms()){
			reconciledReasonerAccess.craeateInferredEntailmentsLanguage1(2);
		}
		
		OntologyInferredDifferences differenceManager = new OntologyInferredDifferences();
		System.out.println("Inferences: Differences in Reconciled wrt Local...");		
		// diffNew compares the reconciled reasoner against the local one; the two lost sets swap
		// the argument order so that local and repository inferences are compared against the
		// reconciled ones.
		Set<OWLAxiom> diffNew=differenceManager.getNewInferenceList(reconciledReasonerAccess, localReasonerAccess);
		Set<OWLAxiom> diffLost1=differenceManager.getNewInferenceList(localReasonerAccess, reconciledReasonerAccess);
		Set<OWLAxiom> diffLost2=differenceManager.getNewInferenceList(repoReasonerAccess, reconciledReasonerAccess);
		
		lostInfSizeLocal=diffLost1.size();
		lostInfSizeRepo=diffLost2.size();
		newInfSize=diffNew.size();
		
		lostInfSizeLocalAvg+=diffLost1.size();
		lostInfSizeRepoAvg+=diffLost2.size();
		newInfSizeAvg+=diffNew.size();
		
		System.out.println(lostInfSizeLocal+"  "+lostInfSizeRepo+"  "+newInfSize);
	
		init = Calendar.getInstance().getTimeInMillis();
		// Each partial order is timed separately; its second integer argument is 1 for the two
		// lost sets and 0 for the new set, while the fourth follows the 0 local, 1 repository, 2
		// reconciled numbering.
		localPartialOrder = new InferencePartialOrder(null, diffLost1, 1, 0, true, false);
		fin = Calendar.getInstance().getTimeInMillis();
		timeLocalExplanations=((double)fin-init)/1000;
		System.out.println("Roots local: "+localPartialOrder.getRootsPartialOrder().size());
		
		init = Calendar.getInstance().getTimeInMillis();
		repositoryPartialOrder = new InferencePartialOrder(null, diffLost2, 1, 1, true, false);
		fin = Calendar.getInstance().getTimeInMillis();
		timeRepoExplanations=((double)fin-init)/1000;
		System.out.println("Roots Repo: "+repositoryPartialOrder.getRootsPartialOrder().size());
		
		init = Calendar.getInstance().getTimeInMillis();
		reconciledPartialOrder = new InferencePartialOrder(null, diffNew, 0, 2, true, false);
		fin = Calendar.getInstance().getTimeInMillis();
		timeRecoExplanations=((double)fin-init)/1000;
		System.out.println("Roots Reco: "+reconciledPartialOrder.getRootsPartialOrder().size());
		
		
		lostInfSizeLocalRoots=localPartialOrder.getRootsPartialOrder().size();
		lostInfSizeRepoRoots=repositoryPartialOrder.getRootsPartialOrder().size();
		newInfSizeRoots=reconciledPartialOrder.getRootsPartialOrder().size();

		
		lostInfSizeLocalRootsAvg+=localPartialOrder.getRootsPartialOrder().size();
		lostInfSizeRepoRootsAvg+=repositoryPartialOrder.getRootsPartialOrder().size();
		newInfSizeRootsAvg+=reconciledPartialOrder.getRootsPartialOrder().size();
		
		
		
		// Roots are copied into arrays sized from the same collection, so toArray fills them
		// exactly.
		newInferencesNonLocal = new OWLAxiom[reconciledPartialOrder.getRootsPartialOrder().size()];
		reconciledPartialOrder.getRootsPartialOrder().toArray(newInferencesNonLocal);
		
		lostInferencesInLocal = new OWLAxiom[localPartialOrder.getRootsPartialOrder().size()];
		localPartialOrder.getRootsPartialOrder().toArray(lostInferencesInLocal);
		
		lostInferencesInRepo = new OWLAxiom[repositoryPartialOrder.getRootsPartialOrder().size()];
		repositoryPartialOrder.getRootsPartialOrder().toArray(lostInferencesInRepo);
		
	}
	
	/**
	 * Reads the root arrays, so it needs extractDifferecesWRTInferredReconciled to have run first
	 * or the arrays are still null.
	 */
	private void craeteInferenceSelectionSets(){
		List<Integer> emptySet=new ArrayList<Integer>();
		
		listLocalSelectedInferences=createListSelectionsInferences(lostInferencesInLocal.length);
		
		listRepositorySelectedInferences=createListSelectionsInferences(lostInferencesInRepo.length);
		
		listReconciledSelectedInferences=createListSelectionsInferences(newInferencesNonLocal.length);
	}
	
	private void extractPlansForRequiredInferences() throws Exception{
		
		// Only constructs the plan extractor and stores it in planExtractor.
		planExtractor=new PlansExtractor(null, null, false, true);
	}
	
	public static void main(String[] args){
		try {
			
			// Runs a single experiment on ontology files 10 and 11 with all differences, no
			// Language1 axiom kinds and label "L0"; the later assignments change the variables
			// without starting another experiment.
			int alan1=10, alan2=11;
			new SyntheticExperiment2(alan1, alan2, true, false, false, false, "L0");
			alan1=5; alan2=6;
			alan1=8; alan2=9;
			alan1=9; alan2=10;
			alan1=10; alan2=11;
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
	}
}
