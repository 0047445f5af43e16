/*
 * Runs a timed comparison between two ontology versions. Each constructor loads a local and a
 * repository ontology through CVS_KnowledgeManager, then calls performExperiment, which writes a
 * results-file header and times ExtractDifference. That method diffs the versions and stores the
 * differences, ODelta size and base axioms. The other private steps share the same fields and need
 * a fixed order: setUpLocalRepositoryReasoners before extractDifferecesWRTInferredReconciled, and
 * that method before craeteInferenceSelectionSets.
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

public class SyntheticExperiment1 {
	
	private OWLOntology onto1;
	private OWLOntology onto2;
	private String URIStr = "http://www.ontology-host.example/cpoe-micro-demo/ontology.owl";
	private URI logicalURI = URI.create(URIStr);
	/**
	 * Sum of the local and repository difference counts, set in ExtractDifference.
	 */
	private int OdeltaSize;
	private int lostInfSize;
	private int newInfSize;
	private ReasonerAccess localReasonerAccess;
	private ReasonerAccess repoReasonerAccess;
	private ReasonerAccess reconciledReasonerAccess;
	private List<List<Integer>> listLocalSelections;
	private List<List<Integer>> listRepositorySelections;
	/**
	 * Filled by extractDifferecesWRTInferredReconciled; their lengths size the inference selection
	 * lists.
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
	private String[] nci_seq;
	/**
	 * Shared start and end timestamps in milliseconds; each timed step overwrites them, so a
	 * duration must be read before the next step starts.
	 */
	private long init;
	private long fin;
	/**
	 * Running totals in seconds, added to on each timed step and never reset.
	 */
	private double timeDiff=0.0;
	private double timeClass=0.0;
	private double timeL0=0.0;
	private double timeL1=0.0;
	private double timeExplanantion=0.0;
	private double timeLocalExplanations;
	private double timeRepoExplanations;
	private double timeRecoExplanations;
	/**
	 * True keeps every difference; false keeps only the conflictive ones, as chosen in
	 * ExtractDifference.
	 */
	private boolean allDifferences;
	
	/**
	 * allDifferences must be set before performExperiment runs, because ExtractDifference reads
	 * it.
	 */
	public SyntheticExperiment1(String onto1, String onto2, int language1, int language2, boolean allDifferences)  throws Exception {		
		this.allDifferences=allDifferences;
		loadOntologies(onto1, onto2);
		performExperiment(language1,language2);		
	}
	
	
	public SyntheticExperiment1(int language1, int language2, boolean allDifferences, boolean languageL1) throws Exception{		
		this.allDifferences=allDifferences;
		// These ReasonerManager settings are static, so they carry into later runs unless the next
		// constructor sets them again.
		ReasonerManager.setConsiderAllValuesAxioms(languageL1);
		ReasonerManager.setConsiderSomeValuesAxioms(languageL1);
		ReasonerManager.setConsiderDisjointnessAxioms(languageL1);
		nci_seq=new String[13];
		nci_seq[0]="Thesaurus_03.09d_new.owl";
		nci_seq[1]="Thesaurus_03.10j_new.owl";
		nci_seq[2]="Thesaurus_03.12a_new.owl";
		nci_seq[3]="Thesaurus_03.12e_new.owl";
		nci_seq[4]="Thesaurus_04.02h_new.owl";
		nci_seq[5]="Thesaurus_04.03n_new.owl";
		nci_seq[6]="Thesaurus_04.04j_new.owl";
		nci_seq[7]="Thesaurus_04.05f_new.owl";
		nci_seq[8]="Thesaurus_04.06i_new.owl";
		nci_seq[9]="Thesaurus_04.08b_new.owl";
		nci_seq[10]="Thesaurus_04.09a_new.owl";
		nci_seq[11]="Thesaurus_04.11a_new.owl";
		nci_seq[12]="Thesaurus_05.01d_new.owl";
		double totalTime = 0.0;
		
		init = Calendar.getInstance().getTimeInMillis();
		loadOntologies(language1, language2);
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Time Loading Ontologies (s): " + ((double) fin - init) / 1000.0);
		performExperiment(language1,language2);
	}
	
	
	/**
	 * The output path is fixed and named by the two dataset numbers: 1 and 2 give
	 * Results_dataset1x2.txt, so rerunning a pair reuses that file name.
	 */
	private void performExperiment(int language1, int language2) throws Exception{		
		int rows=0;
		WriteFile writer = new WriteFile("C:/OntologySegmentationTests/DatasetProcessed/"+
				"Results_dataset"+language1+"x"+language2+".txt");				
		writer.writeLine("ODelta\tLocSel\tRepSel\tLostInfLoc\tLostInfRepo\tNewInf\tLocInfSel\tRepoInfSel\tNewInfSel\tPlans\tAvgAdd\tAvgDel\tBest\tWorst\tBestSem\tWorstSem\tCommonAdd\tCommonDel\tTimeExplanantion\tTimePlans\tTimeImpact\tTimeLocalExplanations\tTimeRepoExplanations\tTimeRecoExplanations");
		
		init = Calendar.getInstance().getTimeInMillis();
		ExtractDifference();	
		fin = Calendar.getInstance().getTimeInMillis();
		// The double cast keeps the fraction: 2500 ms becomes 2.5 s, not 2.
		System.out.println("Time Difference (s): " + ((double) fin - init) / 1000.0);
		timeDiff += ((double) fin - init) / 1000.0;						
	}
	
	private void loadOntologies(String onto1, String onto2) throws Exception{
		this.onto1 = CVS_KnowledgeManager.setLocalOntology(onto1);
		this.onto2 =  CVS_KnowledgeManager.loadRepositoryOntology(onto2);		
	}
	
	/**
	 * Dataset numbers pick files by prefix, so 3 loads .../DatasetProcessed/3dataset_new.owl. The
	 * local ontology is set before the repository one is loaded.
	 */
	private void loadOntologies(int language1, int language2) throws Exception{
		onto1 = CVS_KnowledgeManager.setLocalOntology("file:/C:/OntologySegmentationTests/DatasetProcessed/" + language1 + "dataset_new.owl");
		onto2 = CVS_KnowledgeManager.loadRepositoryOntology("file:/C:/OntologySegmentationTests/DatasetProcessed/" + language2 + "dataset_new.owl");
	}
	
	/**
	 * Times three stages into separate totals: reasoner creation into timeClass, language-0
	 * entailments into timeL0 and language-1 entailments into timeL1. The language-1 stage runs
	 * only when at least one ReasonerManager flag is on. The local reasoner is passed 0 and the
	 * repository reasoner 1, while the reconciled one later gets 2.
	 */
	private void setUpLocalRepositoryReasoners() throws Exception{
		init = Calendar.getInstance().getTimeInMillis();
		localReasonerAccess = ReasonerManager.setLocalReasoner();
		repoReasonerAccess = ReasonerManager.setRepositoryReasoner();
		fin = Calendar.getInstance().getTimeInMillis();
		timeClass += ((double) fin - init) / 1000.0;
		System.out.println("Reasoning (s): " + ((double) fin - init) / 1000.0);
		init = Calendar.getInstance().getTimeInMillis();
		localReasonerAccess.craeateInferredEntailmentsLanguage0();
		repoReasonerAccess.craeateInferredEntailmentsLanguage0();
		fin = Calendar.getInstance().getTimeInMillis();
		timeL0 += ((double) fin - init) / 1000.0;
		init = Calendar.getInstance().getTimeInMillis();
		if (ReasonerManager.getConsiderAllValuesAxioms() || ReasonerManager.getConsiderSomeValuesAxioms()	|| ReasonerManager.getConsiderDisjointnessAxioms()) {
			localReasonerAccess.craeateInferredEntailmentsLanguage1(0);
			repoReasonerAccess.craeateInferredEntailmentsLanguage1(1);
		}
		fin = Calendar.getInstance().getTimeInMillis();
		timeL1 += ((double) fin - init) / 1000.0;
	}
	
	private void clearManagers(){
	}
	
	
	public void ExtractDifference() {
		// Strategy 1 from the factory diffs onto1 against onto2, and its lists are read only after
		// performDifference has run.
		CVS_Strategy svn_strategy = StrategyFactory.getSVN_Strategy(1);
		svn_strategy.performDifference(onto1, onto2);
		if (allDifferences){
			CVS_KnowledgeManager.setLocalDifferences(svn_strategy
					.getLocalDifferenceList());
			CVS_KnowledgeManager.setRepositoryDifferences(svn_strategy
					.getExternalDifferenceList());		
		}
		else{		
		CVS_KnowledgeManager.setLocalDifferences(svn_strategy
				.getConflictiveLocalDifferenceList());
		CVS_KnowledgeManager.setRepositoryDifferences(svn_strategy
				.getConflictiveExternalDifferenceList());
		}
		// ODelta and the signature difference work from the difference sets stored just above, so
		// these calls must follow them.
		CVS_KnowledgeManager.setODelta();
		CVS_KnowledgeManager.setSignatureDifference();
		OdeltaSize = CVS_KnowledgeManager.getLocalDifferencesSet().size() + CVS_KnowledgeManager.getRepositoryDifferencesSet().size();
		System.out.println("ODelta Size: " + OdeltaSize);	

		// The axioms common to both versions become the base ontology.
		CVS_KnowledgeManager.setBaseOntologyAxioms(svn_strategy.getIntersectionList());
		
	}

	
	
	// builds the candidate index selections for the local and repository
	// differences; the local list starts with the empty selection and the
	// repository list ends with it
	public void createAxiomSelectionSets() {
		
		int localSize = CVS_KnowledgeManager.getLocalDifferencesSet().size();
		int repoSize=CVS_KnowledgeManager.getRepositoryDifferencesSet().size();
		List<Integer> emptySet=new ArrayList<Integer>();
		listLocalSelections = createListSelections(localSize);
		// The same emptySet instance goes into both lists, so changing it would change both.
		listLocalSelections.add(0, emptySet);
		
		listRepositorySelections = createListSelections(repoSize);
		listRepositorySelections.add(emptySet);

		
	}	


	// fewer than 4 elements: a single selection with all indices;
	// otherwise one selection of multiples of i for each step i from 4 to 6
	private List<List<Integer>> createListSelections(int size) {
		List<List<Integer>> listSelections = new ArrayList<List<Integer>>();
		List<Integer> selectionSet = new ArrayList<Integer>();
		float partition;
		// Small sizes take every index: size 3 gives [[0,1,2]] and size 0 gives [[]].
		if (size < 4) {
			for (int i = 0; i < size; i++) {
				selectionSet.add(i);
			}
			listSelections.add(new ArrayList<Integer>(selectionSet));
			return listSelections;
		}

		for (int i = 4; i <= 6; i++) {
			// The multiples of i below size. For size 10, step 4 gives [4, 8]; step 5 gives [5];
			// step 6 gives [6]. Index 0 never appears in these selections.
			partition = (float) size / i;
			// A step larger than size is skipped. When size equals the step, the inner loop adds
			// nothing and an empty selection is stored, so size 4 yields only [[]] and size 5
			// yields [[4], []].
			if (partition<1)
				continue;
			int k=i;
			for (int j = 1; j <partition ; j++) {
				selectionSet.add(j*k);
			}
			// A copy is stored because selectionSet is cleared and reused for the next step;
			// contains compares lists by their contents.
			if (!listSelections.contains(selectionSet)) {
				listSelections.add(new ArrayList<Integer>(selectionSet));
			}
			selectionSet.clear();
		}
		return listSelections;
		}
	
	/**
	 * For each i below size/gap, tam is size/i by integer division. For every k from 1 to i, a
	 * selection holds j*k for each j below tam, and each new selection is printed. Size 4 with gap
	 * 1 gives [0,1,2,3], [0,1], [0,2], [0], and a gap of 0 throws ArithmeticException.
	 */
	private List<List<Integer>> createListSelections2(int size,int gap){
		List<List<Integer>> listSelections = new ArrayList<List<Integer>>();
		List<Integer> selectionSet = new ArrayList<Integer>();
		for(int i=1; i<size/gap;i++){
			long tam=Math.round(size/i);
			long step=i;
			for(int k=1; k<=step;k++){
				for(int j=0;j<tam;j++){
					selectionSet.add(j*k);
				}
				if(!listSelections.contains(selectionSet)){
					listSelections.add(new ArrayList<Integer>(selectionSet));
					System.out.println(selectionSet);	
				}
				selectionSet.clear();
			}
			
		}
		return listSelections;
	}



	/**
	 * Needs localReasonerAccess and repoReasonerAccess from setUpLocalRepositoryReasoners, and
	 * selected axioms already in CVS_KnowledgeManager. It reasons over the merged selection and
	 * collects three sets: inferences new against the local version, and those each version loses.
	 * It then builds one InferencePartialOrder per set, timing each into its own field.
	 */
	private void extractDifferecesWRTInferredReconciled() throws Exception {
		Set<OWLAxiom> diffNew, diffLost1, diffLost2;
		OntologyInferredDifferences differenceManager;
		CVS_KnowledgeManager
				.createMergedOntologyOntology(CVS_KnowledgeManager
						.getSelectedLocalAxioms(), CVS_KnowledgeManager
						.getSelectedRepositoryAxioms());
		reconciledReasonerAccess = ReasonerManager.setReconciledReasoner();
		reconciledReasonerAccess.craeateInferredEntailmentsLanguage0();

		if (ReasonerManager.getConsiderAllValuesAxioms()
				|| ReasonerManager.getConsiderSomeValuesAxioms()
				|| ReasonerManager.getConsiderDisjointnessAxioms()) {
			reconciledReasonerAccess.craeateInferredEntailmentsLanguage1(2);
		}

		differenceManager = new OntologyInferredDifferences();
		System.out.println("Inferences: Differences in Reconciled wrt Local...");					
		// Argument order sets the direction: with reconciled first the result is inferences not in
		// local, while local or repository first, below, gives those the reconciled ontology
		// lacks.
		diffNew = differenceManager.getNewInferenceList(reconciledReasonerAccess,
						localReasonerAccess);
		newInferencesNonLocal = new OWLAxiom[diffNew.size()];
		diffNew.toArray(newInferencesNonLocal);
		System.out.println("Size new inferences non in local: "
				+ newInferencesNonLocal.length);
				
		System.out.println("Inferences: Differences in Local wrt Reconciled...");				
		diffLost1 = differenceManager.getNewInferenceList(localReasonerAccess,
						reconciledReasonerAccess);
		lostInferencesInLocal = new OWLAxiom[diffLost1.size()];
		diffLost1.toArray(lostInferencesInLocal);
		System.out.println("Size lost inferences local: "
				+ lostInferencesInLocal.length);
		
		System.out.println("Inferences: Differences in Repository wrt Reconciled...");
		diffLost2 = differenceManager.getNewInferenceList(repoReasonerAccess,
						reconciledReasonerAccess);
		lostInferencesInRepo = new OWLAxiom[diffLost2.size()];
		diffLost2.toArray(lostInferencesInRepo);
		System.out.println("Size lost inferences repo: "
				+ lostInferencesInRepo.length);
		
		// Local and repository losses are summed, so an inference lost in both is counted twice.
		lostInfSize=diffLost1.size()+diffLost2.size();
		newInfSize=diffNew.size();
		
		init = Calendar.getInstance().getTimeInMillis();
		localPartialOrder = new InferencePartialOrder(null,
		diffLost1,1,0,
		true, false);
		fin = Calendar.getInstance().getTimeInMillis();		
		timeLocalExplanations=((double) fin - init) / 1000.0;
		
		init = Calendar.getInstance().getTimeInMillis();
		repositoryPartialOrder = new InferencePartialOrder(null,
		diffLost2,1,1,
		true, false);
		fin = Calendar.getInstance().getTimeInMillis();		
		timeRepoExplanations=((double) fin - init) / 1000.0;
		
		init = Calendar.getInstance().getTimeInMillis();
		reconciledPartialOrder = new InferencePartialOrder(null,
				diffNew,0,2,
				true, false);
		fin = Calendar.getInstance().getTimeInMillis();		
		timeRecoExplanations=((double) fin - init) / 1000.0;
	}
	
	
	
	/**
	 * Must follow extractDifferecesWRTInferredReconciled, because reading the lengths of
	 * still-null arrays throws NullPointerException. The empty selection goes last here, and the
	 * one emptySet is shared by all three lists.
	 */
	private void craeteInferenceSelectionSets(){
		List<Integer> emptySet=new ArrayList<Integer>();
		listLocalSelectedInferences = createListSelections(lostInferencesInLocal.length);
		listLocalSelectedInferences.add(emptySet);
		
		listRepositorySelectedInferences = createListSelections(lostInferencesInRepo.length);
		listRepositorySelectedInferences.add(emptySet);
		
		listReconciledSelectedInferences = createListSelections(newInferencesNonLocal.length);
		listReconciledSelectedInferences.add(emptySet);
	}
	
	
	private void extractPlansForRequiredInferences() throws Exception{
		planExtractor = new PlansExtractor(null,null, false,	true);
	}
	
	/**
	 * Six dataset pairs run in sequence, each keeping all differences with the three reasoner
	 * flags off. One try covers them all, so the first exception stops the remaining runs.
	 */
	public static void main(String[] args) {
		try {
			new SyntheticExperiment1(1, 2, true, false);
			new SyntheticExperiment1(3, 4, true, false);
			new SyntheticExperiment1(5, 6, true, false);
			new SyntheticExperiment1(8, 9, true, false);
			new SyntheticExperiment1(9, 10, true, false);
			new SyntheticExperiment1(10, 11, true, false);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
}
