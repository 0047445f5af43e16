/*
 * Compares class-level entailments across a local ontology, a repository ontology and a reconciled
 * ontology merged from part of their differences, printing timings and results as it goes. The
 * constructor runs every step in a fixed order. It loads both ontologies and diffs them, merges
 * every second change from each side, and collects the classes and object properties named in the
 * differing axioms. For each such class it then extracts a locality module, reasons over that
 * module alone, and records which subsumptions against restrictions on the other differing classes
 * hold. Finally it checks each recorded axiom against a reasoner over a whole ontology to find
 * inferences gained or lost by reconciliation. Most state goes through the static
 * CVS_KnowledgeManager and ReasonerManager, so the steps depend on running in this order.
 */
package uk.ac.ox.comlab.content_cvs.tests.treat_ontos;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLObjectProperty;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.semanticweb.owl.model.OWLSubClassAxiom;

import uk.ac.manchester.syntactic_locality.ModuleExtractor;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerAccess;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerManager;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.strategies.CVS_Strategy;
import uk.ac.ox.comlab.content_cvs.strategies.StrategyFactory;

public class ExtractL1Inferences
{
	/**
	 * Counts the axioms in the local difference set plus those in the repository difference set;
	 * an axiom present in both sets is counted twice.
	 */
	private int OdeltaSize;
	
	/**
	 * onto1 is the local ontology and onto2 the repository ontology, as returned by
	 * CVS_KnowledgeManager in loadOntologies.
	 */
	private OWLOntology onto1;
	private OWLOntology onto2;
	
	/**
	 * Declared with OWLEntity, but only classes are ever added, so the later ent.asOWLClass()
	 * calls operate on classes.
	 */
	private Set<OWLEntity> conceptsLocalDiff = new HashSet<OWLEntity>();
	private Set<OWLEntity> conceptsRepositoryDiff = new HashSet<OWLEntity>();
	/**
	 * Union of the local and repository class sets, so an entity found on both sides appears once;
	 * it drives the reconciled extraction.
	 */
	private Set<OWLEntity> conceptsWholeDiff = new HashSet<OWLEntity>();

	private Set<OWLObjectProperty> oPropLocalDiff = new HashSet<OWLObjectProperty>();
	private Set<OWLObjectProperty> oPropRepositoryDiff = new HashSet<OWLObjectProperty>();
	private Set<OWLObjectProperty> oPropWholeDiff = new HashSet<OWLObjectProperty>();
	
	/**
	 * Subclass axioms found by reasoning over per-class modules of the local, repository and
	 * reconciled ontologies respectively, not over the whole ontologies.
	 */
	private Set<OWLSubClassAxiom> localInferencesL1 = new HashSet<OWLSubClassAxiom>();
	private Set<OWLSubClassAxiom> repositoryInferencesL1 = new HashSet<OWLSubClassAxiom>();
	private Set<OWLSubClassAxiom> reconciledInferencesL1 = new HashSet<OWLSubClassAxiom>();

	/**
	 * Local and repository inferences that the whole reconciled ontology does not entail, and
	 * reconciled inferences that the whole local ontology does not entail.
	 */
	private Set<OWLSubClassAxiom> lostFromLocalInferencesL1 = new HashSet<OWLSubClassAxiom>();
	private Set<OWLSubClassAxiom> lostFromRepositoryInferencesL1 = new HashSet<OWLSubClassAxiom>();
	private Set<OWLSubClassAxiom> newInReconciledInferencesL1 = new HashSet<OWLSubClassAxiom>();

	/**
	 * Reasoners over whole ontologies. They are used only when comparing results, while the
	 * inferences themselves come from the per-module reasoner.
	 */
	private ReasonerAccess localReasonerAccess;
	private ReasonerAccess repoReasonerAccess;
	private ReasonerAccess reconciledReasonerAccess;

	//MODULES
	ModuleExtractor localExtractor, repositoryExtractor, reconciledExtractor;
	/**
	 * Overwritten for every class processed; currentModuleReasoner is rebuilt from it each time.
	 */
	OWLOntology currentModule;
	ReasonerAccess currentModuleReasoner;
	/**
	 * Taken from the local ontology manager, yet used to build class expressions that are tested
	 * against all three ontologies' modules.
	 */
	OWLDataFactory datafactory;
	
	/**
	 * o1 and o2 are numbers spliced into fixed file paths. The order matters: the merged ontology
	 * must exist before the module extractors are built, and the difference signatures and
	 * datafactory must be ready before any inference extraction.
	 */
	public ExtractL1Inferences(int o1, int o2) throws Exception
	{
		long init, fin;
		
		init = Calendar.getInstance().getTimeInMillis();
		// With o1 = 1 the local path ends in "1sample_new.owl"; the repository file uses o2 the
		// same way.
		loadOntologies("file:/C:/OntologySegmentationTests/SampleProcessed/" + o1 + "sample_new.owl", "file:/C:/OntologySegmentationTests/SampleProcessed/" + o2 + "sample_new.owl");
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Time Loading Ontos (s): " + ((double)(fin - init)/1000));
				
		// Set here because every extract method below builds its restriction and complement
		// expressions with it.
		datafactory = CVS_KnowledgeManager.getLocalOntManager().getOWLDataFactory();

		init = Calendar.getInstance().getTimeInMillis();
		ExtractAndSelectDifferences();
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Time Difference (s): " + ((double)(fin - init)/1000));

		init = Calendar.getInstance().getTimeInMillis();
		setUpLocalRepositoryReasoners();
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Time Local/Repo Reasoning (s): " + ((double)(fin - init)/1000));

		init = Calendar.getInstance().getTimeInMillis();
		// Relies on the selected local and repository axioms chosen in
		// ExtractAndSelectDifferences.
		setUpReconciled();
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Set up Reconciled (s): " + ((double)(fin - init)/1000));

		init = Calendar.getInstance().getTimeInMillis();
		// Reads the difference sets that ExtractAndSelectDifferences stored in
		// CVS_KnowledgeManager.
		createLocalDiffrenceSignature();
		createRespositoryDiffrenceSignature();
		
		conceptsWholeDiff.addAll(conceptsLocalDiff);
		conceptsWholeDiff.addAll(conceptsRepositoryDiff);
		oPropWholeDiff.addAll(oPropLocalDiff);
		oPropWholeDiff.addAll(oPropRepositoryDiff);
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Extraction difference signature (s): " + ((double)(fin - init)/1000));
	
		init = Calendar.getInstance().getTimeInMillis();
		// Must follow setUpReconciled, since the reconciled extractor reads the merged ontology.
		setUpModuleExtractors();
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Set up module extractors (s): " + ((double)(fin - init)/1000));
		
		init = Calendar.getInstance().getTimeInMillis();
		extractLocalL1Inferences();
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Extraction Local L1 axioms (s): " + ((double)(fin - init)/1000));
	
		init = Calendar.getInstance().getTimeInMillis();
		extractRepositoryL1Inferences();
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Extraction Repository L1 axioms (s): " + ((double)(fin - init)/1000));

		init = Calendar.getInstance().getTimeInMillis();
		extractReconciledL1Inferences();
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Extraction Reconciled L1 axioms (s): " + ((double)(fin - init)/1000));
		
		// Runs last because it needs all three inference sets and the whole-ontology reasoners.
		ExtractDifferencesL1();
	}

	private void loadOntologies(String ont1, String ont2) throws Exception
	{
		onto1 = CVS_KnowledgeManager.setLocalOntology(ont1);
		onto2 = CVS_KnowledgeManager.loadRepositoryOntology(ont2);
		// Sizes printed are counts of referenced entities, not of axioms.
		System.out.println("Size Local: " + onto1.getReferencedEntities().size());
		System.out.println("Size Repo: " + onto2.getReferencedEntities().size());
	}
	
	public void ExtractAndSelectDifferences()
	{
		// The strategy computes local-only, repository-only and shared axiom lists. These are then
		// stored in CVS_KnowledgeManager for every later step.
		CVS_Strategy svn_strategy = StrategyFactory.getSVN_Strategy(1);
		svn_strategy.performDifference(onto1, onto2);
				
		CVS_KnowledgeManager.setLocalDifferences(svn_strategy.getLocalDifferenceList());
		CVS_KnowledgeManager.setRepositoryDifferences(svn_strategy.getExternalDifferenceList());
		// Called only after both difference lists are stored.
		CVS_KnowledgeManager.setODelta();		

		OdeltaSize = CVS_KnowledgeManager.getLocalDifferencesSet().size() + CVS_KnowledgeManager.getRepositoryDifferencesSet().size();
		System.out.println("ODelta Size: " + OdeltaSize);
		// The intersection list, holding axioms common to both ontologies, is stored as the base
		// ontology axioms.
		CVS_KnowledgeManager.setBaseOntologyAxioms(svn_strategy.getIntersectionList());
				
		//SELECT LOCAL AXIOMS (every second change)
		CVS_KnowledgeManager.clearSelectedLocalAxioms();
		// Takes indices 0, 2, 4 and so on. For example, 5 local changes select indices 0, 2 and 4,
		// giving 3 axioms; an empty list selects none.
		for(int sel = 0; sel<CVS_KnowledgeManager.getLocalDifferenceChanges().size(); sel += 2)
			CVS_KnowledgeManager.addSelectedLocalAxiom(CVS_KnowledgeManager.getLocalDifferenceChanges().get(sel));
		
		//SELECT REPOSITORY AXIOMS (every second change)
		CVS_KnowledgeManager.clearSelectedRepositoryAxioms();
		for(int sel = 0; sel<CVS_KnowledgeManager.getRepositoryDifferenceChanges().size(); sel += 2)
			CVS_KnowledgeManager.addSelectedRepositoryAxiom(CVS_KnowledgeManager.getRepositoryDifferenceChanges().get(sel));		
	}
	
	/**
	 * Each extractor wraps a whole ontology and is asked for one module per class later.
	 */
	private void setUpModuleExtractors()
	{
		localExtractor = new ModuleExtractor(CVS_KnowledgeManager.getLocalOntology(), false, false, false, false);
		repositoryExtractor = new ModuleExtractor(CVS_KnowledgeManager.getRepositoryOntology(), false, false, false, false);
		reconciledExtractor = new ModuleExtractor(CVS_KnowledgeManager.getMergedOntology(), false, false, false, false);
	}
	
	private void setUpLocalRepositoryReasoners()
	{
		// These reasoners cover the full local and repository ontologies.
		localReasonerAccess = ReasonerManager.setLocalReasoner();
		repoReasonerAccess = ReasonerManager.setRepositoryReasoner();
	}
		
	private void setUpReconciled() throws Exception
	{
		// The merged ontology is built from the selected local and repository axioms only. The
		// reasoner set up next covers this whole merged ontology and judges which inferences are
		// lost.
		CVS_KnowledgeManager.createMergedOntologyOntology(CVS_KnowledgeManager.getSelectedLocalAxioms(), CVS_KnowledgeManager.getSelectedRepositoryAxioms());
		System.out.println("Size Reco: " + CVS_KnowledgeManager.getMergedOntology().getReferencedEntities().size());
		reconciledReasonerAccess = ReasonerManager.setReconciledReasoner();	
	}
	
	/**
	 * Splits the signature of each local difference axiom into classes and object properties.
	 * Other entity kinds are dropped, and repeats collapse because the targets are sets.
	 */
	private void createLocalDiffrenceSignature()
	{
		for(OWLAxiom ax : CVS_KnowledgeManager.getLocalDifferencesSet())
			for(OWLEntity ent : ax.getSignature())
			{
				if(ent.isOWLClass())
					conceptsLocalDiff.add(ent);
				else
				if(ent.isOWLObjectProperty())
					oPropLocalDiff.add(ent.asOWLObjectProperty());	
			}
	}
	
	/**
	 * Same split as for the local side, applied to the repository difference axioms.
	 */
	private void createRespositoryDiffrenceSignature()
	{
		for(OWLAxiom ax : CVS_KnowledgeManager.getRepositoryDifferencesSet())
			for(OWLEntity ent : ax.getSignature())
			{
				if(ent.isOWLClass())
					conceptsRepositoryDiff.add(ent);
				else
				if(ent.isOWLObjectProperty())
					oPropRepositoryDiff.add(ent.asOWLObjectProperty());	
			}		
	}
	
	/**
	 * Replaces the previous module reasoner. Only the one for the current module is kept.
	 */
	private void createModuleReasoner(OWLOntologyManager ontomanager, OWLOntology onto) throws Exception
	{
		currentModuleReasoner = new ReasonerAccess(ontomanager, onto, -1);
	}
	
	/**
	 * For each differing local class, reasons over that class's module. It tests whether the class
	 * is subsumed by restrictions built from the other differing classes and properties that the
	 * module references.
	 */
	private void extractLocalL1Inferences() throws Exception
	{
		Set<OWLEntity> setClass = new HashSet<OWLEntity>();
		long init, fin;
		System.out.println("Size Local Diff: " + conceptsLocalDiff.size());
		
		for(OWLEntity ent : conceptsLocalDiff)
		{
			init = Calendar.getInstance().getTimeInMillis();
			// setClass holds just this one class, because it is cleared at the end of every
			// iteration. Without that clear, each module would be extracted for a growing
			// signature.
			setClass.add(ent);
			currentModule = localExtractor.getLocalityModuleForSignatureGroup(setClass);
			fin = Calendar.getInstance().getTimeInMillis();
			System.out.println("\tModule extraction for " + ent.toString() + ": " + ((double)(fin - init)/1000));
			
			init = Calendar.getInstance().getTimeInMillis();
			createModuleReasoner(localExtractor.getModuleOntologyManager(), currentModule);
			fin = Calendar.getInstance().getTimeInMillis();
			System.out.println("\tModule Reasoning " + ent.toString() + ": " + ((double)(fin - init)/1000));
			
			
			// Copies the module's referenced classes before retainAll, so the module's own set is
			// not narrowed.
			Set<OWLClass> intersectionWithDiffCls = new HashSet<OWLClass>(currentModule.getReferencedClasses());
			intersectionWithDiffCls.retainAll(conceptsLocalDiff);
			
			Set<OWLObjectProperty> intersectionWithDiffProp = new HashSet<OWLObjectProperty>(currentModule.getReferencedObjectProperties());
			intersectionWithDiffProp.retainAll(oPropLocalDiff);
			
			System.out.println("\tModule size for: " + intersectionWithDiffCls.size() + "(" + currentModule.getReferencedClasses().size() + ")" + " - " + intersectionWithDiffProp.size() + "(" + currentModule.getReferencedObjectProperties().size() + ")");

			init = Calendar.getInstance().getTimeInMillis();

			// The class is not tested against itself. With 3 differing classes in the module (ent
			// included) and 2 differing properties, this gives 2×2 universal tests, 2×2
			// existential tests when enabled, and 2 complement tests when enabled.
			for(OWLClass cls : intersectionWithDiffCls)
				if(!cls.equals(ent))
				{
					for(OWLObjectProperty oProp : intersectionWithDiffProp)
					{
						// As for the repository and the reconciled ontology: universal restrictions
						// are always tested, existential ones and complements only when switched on.
						if(currentModuleReasoner.getReasoner().isSubClassOf(ent.asOWLClass(), datafactory.getOWLObjectAllRestriction(oProp, cls)))
							localInferencesL1.add(datafactory.getOWLSubClassAxiom(ent.asOWLClass(), datafactory.getOWLObjectAllRestriction(oProp, cls)));

						// The nested if adds the existential axiom only when both the switch is on
						// and the module reasoner entails it.
						if(ReasonerManager.getConsiderSomeValuesAxioms())
						if(currentModuleReasoner.getReasoner().isSubClassOf(ent.asOWLClass(), datafactory.getOWLObjectSomeRestriction(oProp, cls)))
							localInferencesL1.add(datafactory.getOWLSubClassAxiom(ent.asOWLClass(), datafactory.getOWLObjectSomeRestriction(oProp, cls)));
					}
					// A subclass of the complement of cls means the two classes are disjoint in
					// the module. It is tested once per cls, outside the property loop.
					if(ReasonerManager.getConsiderDisjointnessAxioms())
						if(currentModuleReasoner.getReasoner().isSubClassOf(ent.asOWLClass(), datafactory.getOWLObjectComplementOf(cls)))
							localInferencesL1.add(datafactory.getOWLSubClassAxiom(ent.asOWLClass(), datafactory.getOWLObjectComplementOf(cls)));
				}
			fin = Calendar.getInstance().getTimeInMillis();
			System.out.println("\tTime inferences L1 for " + ent.toString() + ": " + ((double)(fin - init)/1000));

			// Clears the signature so the next class gets its own module.
			setClass.clear();
		}
		System.out.println("Number of Local L1 axioms: " + localInferencesL1.size());
	}
	
	/**
	 * Works like the local extraction, but over the repository ontology's modules and the
	 * repository difference sets.
	 */
	private void extractRepositoryL1Inferences() throws Exception
	{
		Set<OWLEntity> setClass = new HashSet<OWLEntity>();
		long init, fin;
		System.out.println("Siz repo Diff: " + conceptsRepositoryDiff.size());
		
		// Each entry is a class, because createRespositoryDiffrenceSignature adds only classes
		// here.
		for(OWLEntity ent : conceptsRepositoryDiff)
		{
			setClass.add(ent);
			init = Calendar.getInstance().getTimeInMillis();
			currentModule = repositoryExtractor.getLocalityModuleForSignatureGroup(setClass);
			fin = Calendar.getInstance().getTimeInMillis();
			System.out.println("\tModule extraction for " + ent.toString() + ": " + ((double)(fin - init)/1000));
			
			init = Calendar.getInstance().getTimeInMillis();
			createModuleReasoner(repositoryExtractor.getModuleOntologyManager(), currentModule);
			fin = Calendar.getInstance().getTimeInMillis();
			System.out.println("\tModule Reasoning " + ent.toString() + ": " + ((double)(fin - init)/1000));
			
			Set<OWLClass> intersectionWithDiffCls = new HashSet<OWLClass>(currentModule.getReferencedClasses());
			// Only classes and properties from the repository differences are kept, not those from
			// the local side.
			intersectionWithDiffCls.retainAll(conceptsRepositoryDiff);
			
			Set<OWLObjectProperty> intersectionWithDiffProp = new HashSet<OWLObjectProperty>(currentModule.getReferencedObjectProperties());
			intersectionWithDiffProp.retainAll(oPropRepositoryDiff);

			System.out.println("\tModule size for: " + intersectionWithDiffCls.size() + "(" + currentModule.getReferencedClasses().size() + ")" + " - " + intersectionWithDiffProp.size() + "(" + currentModule.getReferencedObjectProperties().size() + ")");
			
			init = Calendar.getInstance().getTimeInMillis();
			for(OWLClass cls : intersectionWithDiffCls)
			if(!cls.equals(ent))
			{
				for(OWLObjectProperty oProp : intersectionWithDiffProp)
				{
					if(currentModuleReasoner.getReasoner().isSubClassOf(ent.asOWLClass(), datafactory.getOWLObjectAllRestriction(oProp, cls)))
						repositoryInferencesL1.add(datafactory.getOWLSubClassAxiom(ent.asOWLClass(), datafactory.getOWLObjectAllRestriction(oProp, cls)));

					if(ReasonerManager.getConsiderSomeValuesAxioms())
						if(currentModuleReasoner.getReasoner().isSubClassOf(ent.asOWLClass(), datafactory.getOWLObjectSomeRestriction(oProp, cls)))
							repositoryInferencesL1.add(datafactory.getOWLSubClassAxiom(ent.asOWLClass(), datafactory.getOWLObjectSomeRestriction(oProp, cls)));
				}
				if(ReasonerManager.getConsiderDisjointnessAxioms())
					if(currentModuleReasoner.getReasoner().isSubClassOf(ent.asOWLClass(), datafactory.getOWLObjectComplementOf(cls)))
						repositoryInferencesL1.add(datafactory.getOWLSubClassAxiom(ent.asOWLClass(), datafactory.getOWLObjectComplementOf(cls)));
			}
			fin = Calendar.getInstance().getTimeInMillis();
			System.out.println("\tTime inferences L1 for " + ent.toString() + ": " + ((double)(fin - init)/1000));

			
			setClass.clear();
		}
		System.out.println("Number of Repository L1 axioms: " + repositoryInferencesL1.size());
	}	

	/**
	 * Runs over the merged ontology's modules. It uses the union sets, so classes and properties
	 * differing on either side are tested.
	 */
	private void extractReconciledL1Inferences() throws Exception
	{
		Set<OWLEntity> setClass = new HashSet<OWLEntity>();
		long init, fin;
		System.out.println("Size reco Diff: " + conceptsWholeDiff.size());
		
		for(OWLEntity ent : conceptsWholeDiff)
		{
			setClass.add(ent);
			init = Calendar.getInstance().getTimeInMillis();
			currentModule = reconciledExtractor.getLocalityModuleForSignatureGroup(setClass);
			fin = Calendar.getInstance().getTimeInMillis();
			System.out.println("\tModule extraction for " + ent.toString() + ": " + ((double)(fin - init)/1000));
			
			init = Calendar.getInstance().getTimeInMillis();
			createModuleReasoner(reconciledExtractor.getModuleOntologyManager(), currentModule);
			fin = Calendar.getInstance().getTimeInMillis();
			System.out.println("\tModule Reasoning " + ent.toString() + ": " + ((double)(fin - init)/1000));
			
			Set<OWLClass> intersectionWithDiffCls = new HashSet<OWLClass>(currentModule.getReferencedClasses());
			// Filtering against the union sets means a module may pair a class from the local
			// differences with a property from the repository differences.
			intersectionWithDiffCls.retainAll(conceptsWholeDiff);
			
			Set<OWLObjectProperty> intersectionWithDiffProp = new HashSet<OWLObjectProperty>(currentModule.getReferencedObjectProperties());
			intersectionWithDiffProp.retainAll(oPropWholeDiff);

			System.out.println("\tModule size for: " + intersectionWithDiffCls.size() + "(" + currentModule.getReferencedClasses().size() + ")" + " - " + intersectionWithDiffProp.size() + "(" + currentModule.getReferencedObjectProperties().size() + ")");
			
			init = Calendar.getInstance().getTimeInMillis();
			// The same tests as the other two extractions, applied to the reconciled module.
			for(OWLClass cls : intersectionWithDiffCls)
				if(!cls.equals(ent))
			{
				for(OWLObjectProperty oProp : intersectionWithDiffProp)
				{
					if(currentModuleReasoner.getReasoner().isSubClassOf(ent.asOWLClass(), datafactory.getOWLObjectAllRestriction(oProp, cls)))
						reconciledInferencesL1.add(datafactory.getOWLSubClassAxiom(ent.asOWLClass(), datafactory.getOWLObjectAllRestriction(oProp, cls)));

					if(ReasonerManager.getConsiderSomeValuesAxioms())
						if(currentModuleReasoner.getReasoner().isSubClassOf(ent.asOWLClass(), datafactory.getOWLObjectSomeRestriction(oProp, cls)))
							reconciledInferencesL1.add(datafactory.getOWLSubClassAxiom(ent.asOWLClass(), datafactory.getOWLObjectSomeRestriction(oProp, cls)));
				}
				if(ReasonerManager.getConsiderDisjointnessAxioms())
					if(currentModuleReasoner.getReasoner().isSubClassOf(ent.asOWLClass(), datafactory.getOWLObjectComplementOf(cls)))
						reconciledInferencesL1.add(datafactory.getOWLSubClassAxiom(ent.asOWLClass(), datafactory.getOWLObjectComplementOf(cls)));
			}
			fin = Calendar.getInstance().getTimeInMillis();
			System.out.println("\tTime inferences L1 for " + ent.toString() + ": " + ((double)(fin - init)/1000));

			setClass.clear();
		}
		System.out.println("Number of Reconciled L1 axioms: " + reconciledInferencesL1.size());
	}

	/**
	 * Each check asks a reasoner over a whole ontology, not a module, whether the axiom's subclass
	 * is subsumed by its superclass. The printed order follows HashSet iteration and is not fixed.
	 */
	public void ExtractDifferencesL1() throws Exception
	{
		long init, fin;
				
		init = Calendar.getInstance().getTimeInMillis();
		System.out.println("\nNEW IN RECONCILED: ");
		for(OWLSubClassAxiom ax : reconciledInferencesL1)
		{
			// A reconciled inference that the whole local ontology does not entail is counted as
			// new.
			if(!localReasonerAccess.getReasoner().isSubClassOf(ax.getSubClass(), ax.getSuperClass()))
			{
				newInReconciledInferencesL1.add(ax);
				System.out.println(ax);
			}
		}
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("\tTime Differences Reco vs Local: " + newInReconciledInferencesL1.size() + " " + ((double)(fin - init)/1000));

		init = Calendar.getInstance().getTimeInMillis();
		System.out.println("\nLOST FROM LOCAL: ");
		for(OWLSubClassAxiom ax : localInferencesL1)
		{
			// A local inference that the whole reconciled ontology does not entail has been lost
			// by reconciliation.
			if(!reconciledReasonerAccess.getReasoner().isSubClassOf(ax.getSubClass(), ax.getSuperClass()))
			{
				lostFromLocalInferencesL1.add(ax);
				System.out.println(ax);
			}
		}
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("\tTime Differences Local vs Reco: " + lostFromLocalInferencesL1.size() + " " + ((double)(fin - init)/1000));

		init = Calendar.getInstance().getTimeInMillis();
		System.out.println("\nLOST FROM REPOSITORY: ");
		for(OWLSubClassAxiom ax : repositoryInferencesL1)
		{
			// A repository inference is judged against the reconciled ontology in the same way as
			// the local ones.
			if(!reconciledReasonerAccess.getReasoner().isSubClassOf(ax.getSubClass(), ax.getSuperClass()))
			{
				lostFromRepositoryInferencesL1.add(ax);
				System.out.println(ax);
			}
		}
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("\tTime Differences Repo vs Reco: " + lostFromRepositoryInferencesL1.size() + " " + ((double)(fin - init)/1000));
	}
	
	/**
	 * Compares sample files 1 (local) and 2 (repository). Any exception is printed and not
	 * rethrown.
	 */
	public static void main(String[] args)
	{
		try
		{
			new ExtractL1Inferences(1, 2);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
