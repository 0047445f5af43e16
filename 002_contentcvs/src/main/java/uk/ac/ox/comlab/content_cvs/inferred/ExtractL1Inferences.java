/*
 * Finds a restricted family of subclass entailments whose subclass is a class named in the local
 * or repository difference axioms, for the local, repository and merged ontologies, then compares
 * them to report entailments new in the merged ontology or lost from either input. The main
 * constructor collects class and object-property signatures from both difference sets and unions
 * them for the merged ontology. It then builds one locality module extractor per ontology, runs
 * extractL1Inferences once per ontology, and finishes with ExtractDifferencesL1. Within
 * extractL1Inferences, each difference class gets its own module and a fresh reasoner, stored in
 * currentModule and currentModuleReasoner, which the Add...IfSatisfied helpers read. Candidate
 * superclasses are restrictions and complements built only from classes and properties that occur
 * both in that module and in the difference signature, with the kinds of candidate chosen by
 * ReasonerManager flags.
 */
package uk.ac.ox.comlab.content_cvs.inferred;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLDescription;
import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLObjectProperty;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.semanticweb.owl.model.OWLSubClassAxiom;

import uk.ac.manchester.syntactic_locality.ModuleExtractor;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;

public class ExtractL1Inferences {

	// Difference Signature stuff
	private Set<OWLEntity> conceptsLocalDiff = new HashSet<OWLEntity>();
	/**
	 * Repository-side class signature; conceptsWholeDiff below is the union of the local and
	 * repository class sets and is the signature used for the merged ontology.
	 */
	private Set<OWLEntity> conceptsRepositoryDiff = new HashSet<OWLEntity>();
	private Set<OWLEntity> conceptsWholeDiff = new HashSet<OWLEntity>();
	/**
	 * Object properties from the same difference axioms, split the same way; together with the
	 * class sets they bound which restrictions are ever tested.
	 */
	private Set<OWLObjectProperty> oPropLocalDiff = new HashSet<OWLObjectProperty>();
	private Set<OWLObjectProperty> oPropRepositoryDiff = new HashSet<OWLObjectProperty>();
	private Set<OWLObjectProperty> oPropWholeDiff = new HashSet<OWLObjectProperty>();
	
	// L1 Inferences stuff
	private Set<OWLSubClassAxiom> localInferencesL1 = new HashSet<OWLSubClassAxiom>();
	/**
	 * Each of the three L1 sets is filled by one extractL1Inferences call in the main constructor
	 * and then read by ExtractDifferencesL1.
	 */
	private Set<OWLSubClassAxiom> repositoryInferencesL1 = new HashSet<OWLSubClassAxiom>();
	private Set<OWLSubClassAxiom> reconciledInferencesL1 = new HashSet<OWLSubClassAxiom>();
	/**
	 * Results of the comparison step, exposed through the getters; they stay empty when the
	 * four-argument constructor is used.
	 */
	private Set<OWLSubClassAxiom> lostFromLocalInferencesL1 = new HashSet<OWLSubClassAxiom>();
	private Set<OWLSubClassAxiom> lostFromRepositoryInferencesL1 = new HashSet<OWLSubClassAxiom>();
	private Set<OWLSubClassAxiom> newInReconciledInferencesL1 = new HashSet<OWLSubClassAxiom>();	
	
	// Objects to extract modules
	private ModuleExtractor localExtractor;
	private ModuleExtractor repositoryExtractor;
	private ModuleExtractor reconciledExtractor;
	/**
	 * Overwritten for every difference class in extractL1Inferences, so the Add...IfSatisfied
	 * helpers only give meaningful answers for the class currently being processed.
	 */
	private OWLOntology currentModule;
	private ReasonerAccess currentModuleReasoner;	
	
	// Useful stuff
	private OWLDataFactory datafactory = CVS_KnowledgeManager.getLocalOntManager().getOWLDataFactory();
	
	/**
	 * The order matters: both signatures must exist before their unions are formed, and all three
	 * L1 sets must be complete before ExtractDifferencesL1 compares them.
	 */
	public ExtractL1Inferences() throws Exception
	{	
		// Extracting the signature of classes and Object Properties of differences for the different 
		// ontologies (local, repository and Reconciled)
		long init = Calendar.getInstance().getTimeInMillis();
		createLocalDiffrenceSignature();
		createRespositoryDiffrenceSignature();
		// Because these are sets, an entity in both difference signatures appears once in the
		// union, so the merged ontology never tests it twice.
		conceptsWholeDiff.addAll(conceptsLocalDiff);
		conceptsWholeDiff.addAll(conceptsRepositoryDiff);
		oPropWholeDiff.addAll(oPropLocalDiff);
		oPropWholeDiff.addAll(oPropRepositoryDiff);
		long fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Extraction difference signature (s): " + (((double)fin-init)/1000.0));
		
		// Setting up Syntactic Locality modules extractors for the three ontologies
		init = Calendar.getInstance().getTimeInMillis();
		setUpModuleExtractors();		
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Set up module extractors (s): " + (((double)fin-init)/1000.0));
		
		// Extraction of L1 inferences for local onto		
		init = Calendar.getInstance().getTimeInMillis();
		extractL1Inferences(conceptsLocalDiff, oPropLocalDiff, localExtractor, localInferencesL1);		
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Extraction Local L1 axioms (s): " + (((double)fin-init)/1000.0));
		
		// Extraction of L1 inferences for repository onto			
		init = Calendar.getInstance().getTimeInMillis();
		extractL1Inferences(conceptsRepositoryDiff, oPropRepositoryDiff, repositoryExtractor, repositoryInferencesL1);		
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Extraction Repository L1 axioms (s): " + (((double)fin-init)/1000.0));
		
		// Extraction of L1 inferences for Reconciled onto
		init = Calendar.getInstance().getTimeInMillis();
		extractL1Inferences(conceptsWholeDiff, oPropWholeDiff, reconciledExtractor, reconciledInferencesL1);			
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("Extraction Reconciled L1 axioms (s): " + (((double)fin-init)/1000.0));		
				
		// Differences Stats
		ExtractDifferencesL1();
		
	}
	
	/**
	 * Only the L1 inferences of one ontology over the given difference signature, added to
	 * structureInferences (ReasonerAccess.craeateInferredEntailmentsLanguage1).
	 */
	public ExtractL1Inferences(Set<OWLEntity> conceptsDiff, Set<OWLObjectProperty> oPropDiff, OWLOntology ontology, Set<OWLSubClassAxiom> structureInferences) throws Exception
	{
		// Runs only the per-class extraction against the given ontology; no difference comparison
		// is done and the lost/new sets stay empty.
		extractL1Inferences(conceptsDiff, oPropDiff, new ModuleExtractor(ontology, false, false, false, false), structureInferences);
	}
	
	// Get methods
	public Set<OWLSubClassAxiom> getLostFromLocalInferencesL1() {
		// Returns the internal set itself, so a caller that changes it changes this object's
		// result.
		return lostFromLocalInferencesL1;
	}
	public Set<OWLSubClassAxiom> getLostFromRepositoryInferencesL1() {
		return lostFromRepositoryInferencesL1;
	}
	public Set<OWLSubClassAxiom> getNewInReconciledInferencesL1() {
		return newInReconciledInferencesL1;
	}
	
	private void setUpModuleExtractors()
	{
		// All three extractors are built with the same four false arguments, so the modules differ
		// only by the ontology they are taken from.
		localExtractor = new ModuleExtractor(CVS_KnowledgeManager.getLocalOntology(), false, false, false, false);
		repositoryExtractor = new ModuleExtractor(CVS_KnowledgeManager.getRepositoryOntology(), false, false, false, false);
		reconciledExtractor = new ModuleExtractor(CVS_KnowledgeManager.getMergedOntology(), false, false, false, false);
	}
	
	private void createLocalDiffrenceSignature()
	{
		// Every entity in the signature of each difference axiom is classified; entities that are
		// neither classes nor object properties are dropped.
		for (OWLAxiom ax : CVS_KnowledgeManager.getLocalDifferencesSet())
		{
			for (OWLEntity ent : ax.getSignature())
			{
				if (ent.isOWLClass())				
					conceptsLocalDiff.add(ent);				
				else if (ent.isOWLObjectProperty())					
					oPropLocalDiff.add(ent.asOWLObjectProperty());
			}
		}
	}
	
	private void createRespositoryDiffrenceSignature()
	{
		for (OWLAxiom ax : CVS_KnowledgeManager.getRepositoryDifferencesSet())
		{
			for (OWLEntity ent : ax.getSignature())
			{
				if (ent.isOWLClass())				
					conceptsRepositoryDiff.add(ent);				
				else if (ent.isOWLObjectProperty())					
					oPropRepositoryDiff.add(ent.asOWLObjectProperty());
			}
		}
	}
	
	private void createModuleReasoner(OWLOntologyManager ontomanager, OWLOntology onto) throws Exception
	{		
		// Replaces any previous module reasoner; the helpers below always query the most recently
		// created one.
		currentModuleReasoner = new ReasonerAccess(ontomanager, onto, -1);		
	}
	
	/**
	 * Tests whether ent is subsumed by "some oProp rangeCls" in the current module and records the
	 * axiom only when it is entailed; e.g. ent A, property r, class B gives A SubClassOf r some B.
	 */
	private void AddExistencialRestrictionAxiomIfSatisfied(Set<OWLSubClassAxiom> Structure, OWLEntity ent, OWLObjectProperty oProp, OWLClass rangeCls) throws Exception
	{
		OWLDescription desc1 = ent.asOWLClass();
		OWLDescription desc2 = datafactory.getOWLObjectSomeRestriction(oProp, rangeCls);
		if (currentModuleReasoner.getReasoner().isSubClassOf(desc1, desc2))
			Structure.add(datafactory.getOWLSubClassAxiom(desc1, desc2));
	}
	
	/**
	 * Same test with a universal restriction: A SubClassOf r only B is added only when the module
	 * reasoner entails it.
	 */
	private void AddUniversalRestrictionAxiomIfSatisfied(Set<OWLSubClassAxiom> Structure, OWLEntity ent, OWLObjectProperty oProp, OWLClass rangeCls) throws Exception
	{
		OWLDescription desc1 = ent.asOWLClass();
		OWLDescription desc2 = datafactory.getOWLObjectAllRestriction(oProp, rangeCls);		
		if (currentModuleReasoner.getReasoner().isSubClassOf(desc1, desc2))
			Structure.add(datafactory.getOWLSubClassAxiom(desc1, desc2));
	}
	
	/**
	 * Records ent SubClassOf not cls when entailed, i.e. when ent and cls cannot share an instance
	 * in the current module.
	 */
	private void AddComplementAxiomIfSatisfied(Set<OWLSubClassAxiom> Structure, OWLEntity ent, OWLClass cls) throws Exception
	{		
		OWLDescription desc = datafactory.getOWLObjectComplementOf(cls);
		if (currentModuleReasoner.getReasoner().isSubClassOf(ent.asOWLClass(), desc))
			Structure.add(datafactory.getOWLSubClassAxiom(ent.asOWLClass(), desc));
	}
	
	private void extractL1Inferences(Set<OWLEntity> conceptsDiff, Set<OWLObjectProperty> oPropDiff, ModuleExtractor moduleExtractor, Set<OWLSubClassAxiom> structureInferences) throws Exception
	{		
		// A single-element signature reused for every class; it is cleared at the end of each
		// iteration so each module is taken for exactly one class.
		Set<OWLEntity> setClass = new HashSet<OWLEntity>();
		System.out.println("Size Diff: " + conceptsDiff.size());
		for (OWLEntity ent : conceptsDiff)
		{
			
			// Getting locality module for sig = {class}
			long init = Calendar.getInstance().getTimeInMillis();
			setClass.add(ent);
			// The module for {ent} is the part of the ontology the extractor keeps for that
			// one-class signature, so reasoning over it stands in for reasoning over the whole
			// ontology about ent.
			currentModule = moduleExtractor.getLocalityModuleForSignatureGroup(setClass);
			long fin = Calendar.getInstance().getTimeInMillis();
			System.out.println("\tModule extraction for " + ent.toString() + ": " + (((double)fin-init)/1000.0));
			
			// Getting reasoner for the module
			init = Calendar.getInstance().getTimeInMillis();
			// A new reasoner is built per class because the module changes each time; this step
			// dominates the cost when the difference signature is large.
			createModuleReasoner(moduleExtractor.getModuleOntologyManager() , currentModule);
			fin = Calendar.getInstance().getTimeInMillis();
			System.out.println("\tModule Reasoning " + ent.toString() + ": " + (((double)fin-init)/1000.0));
			
			// Intersecting the classes of the module with classes of the diff.
			// to avoid unnecessary reasoning tasks in the search for inferences of [Class x Property x Class]
			Set<OWLClass> intersectionWithDiffCls = new HashSet<OWLClass>();
			// Keeps only module classes that are also difference classes; e.g. module classes
			// {A,B,C,D} and difference {A,B,E} leave {A,B}, and with ent = A only B is then
			// tested.
			intersectionWithDiffCls.addAll(currentModule.getReferencedClasses());
			intersectionWithDiffCls.retainAll(conceptsDiff);
			// Intersecting the object props of the module with object props of the diff.
			// to avoid unnecessary reasoning tasks in the search for inferences of [Class x Property x Class]
			Set<OWLObjectProperty> intersectionWithDiffProp = new HashSet<OWLObjectProperty>();
			// Same filtering for properties, so the number of restriction checks per class is
			// (classes left minus ent) times (properties left), times two when both restriction
			// kinds are enabled.
			intersectionWithDiffProp.addAll(currentModule.getReferencedObjectProperties());
			intersectionWithDiffProp.retainAll(oPropDiff);
			System.out.println("\tModule size for: " + intersectionWithDiffCls.size() + "(" + currentModule.getReferencedClasses().size() + ") - " + intersectionWithDiffProp.size() + "(" + currentModule.getReferencedObjectProperties().size() + ")" );
			
			init = Calendar.getInstance().getTimeInMillis();
			// Three flags select one of eight branches; with every flag on, 2 candidate classes
			// and 3 properties give 2 x (3 x 2 + 1) = 14 subsumption checks for this ent.
			if (ReasonerManager.getConsiderDisjointnessAxioms())
			{
				if (ReasonerManager.getConsiderAllValuesAxioms())
				{
					if (ReasonerManager.getConsiderSomeValuesAxioms())
					{
						// Para cada classe 'cls' e cada propriedade 'prop' verificar se existe inferência C sub / forall|some prop cls 
						for (OWLClass cls : intersectionWithDiffCls)
						{						
							// Skips ent itself so no self-referential candidate such as ent
							// SubClassOf not ent is tested.
							if (cls.equals(ent))
								continue;
							for (OWLObjectProperty oProp : intersectionWithDiffProp)							
							{
								AddExistencialRestrictionAxiomIfSatisfied(structureInferences, ent, oProp, cls);							
								AddUniversalRestrictionAxiomIfSatisfied(structureInferences, ent, oProp, cls);
							}
							// The complement check sits outside the property loop, so it runs once
							// per candidate class even when no difference property occurs in the
							// module.
							AddComplementAxiomIfSatisfied(structureInferences, ent, cls);					
						}
					}
					else
					{
						// Para cada classe 'cls' e cada propriedade 'prop' verificar se existe inferência C sub all prop cls
						for (OWLClass cls : intersectionWithDiffCls)
						{						
							if (cls.equals(ent))
								continue;
							for (OWLObjectProperty oProp : intersectionWithDiffProp)							
								AddUniversalRestrictionAxiomIfSatisfied(structureInferences, ent, oProp, cls);
							AddComplementAxiomIfSatisfied(structureInferences, ent, cls);									
						}
					}
				}
				else
				{
					if (ReasonerManager.getConsiderSomeValuesAxioms())
					{
						// Para cada classe 'cls' e cada propriedade 'prop' verificar se existe inferência C sub some prop cls 
						for (OWLClass cls : intersectionWithDiffCls)
						{						
							if (cls.equals(ent))
								continue;
							for (OWLObjectProperty oProp : intersectionWithDiffProp)							
								AddExistencialRestrictionAxiomIfSatisfied(structureInferences, ent, oProp, cls);														
							AddComplementAxiomIfSatisfied(structureInferences, ent, cls);					
						}
					}
					else
					{
						// Para cada classe 'cls' verificar se existe inferência C sub not cls 
						for (OWLClass cls : intersectionWithDiffCls)
						{						
							if (cls.equals(ent))
								continue;
							AddComplementAxiomIfSatisfied(structureInferences, ent, cls);
						}
					}
				}
			}
			else
			{
				if (ReasonerManager.getConsiderAllValuesAxioms())
				{
					if (ReasonerManager.getConsiderSomeValuesAxioms())
					{
						// Para cada classe 'cls' e cada propriedade 'prop' verificar se existe inferência C sub / forall|some prop cls 
						for (OWLClass cls : intersectionWithDiffCls)
						{						
							if (cls.equals(ent))
								continue;
							for (OWLObjectProperty oProp : intersectionWithDiffProp)							
							{
								AddExistencialRestrictionAxiomIfSatisfied(structureInferences, ent, oProp, cls);							
								AddUniversalRestrictionAxiomIfSatisfied(structureInferences, ent, oProp, cls);
							}
						}
					}
					else
					{
						// Para cada classe 'cls' e cada propriedade 'prop' verificar se existe inferência C sub forall prop cls
						for (OWLClass cls : intersectionWithDiffCls)
						{						
							if (cls.equals(ent))
								continue;
							for (OWLObjectProperty oProp : intersectionWithDiffProp)							
								AddUniversalRestrictionAxiomIfSatisfied(structureInferences, ent, oProp, cls);
						}
					}
				}
				else
				{
					// When disjointness and universal checks are off, only existential
					// restrictions are tested; if the existential flag is off too, no check runs
					// and the module and reasoner for ent are built without adding anything.
					if (ReasonerManager.getConsiderSomeValuesAxioms())
					{						
						// Para cada classe 'cls' e cada propriedade 'prop' verificar se existe inferência C sub some prop cls 
						for (OWLClass cls : intersectionWithDiffCls)
						{						
							if (cls.equals(ent))
								continue;
							for (OWLObjectProperty oProp : intersectionWithDiffProp)							
								AddExistencialRestrictionAxiomIfSatisfied(structureInferences, ent, oProp, cls);														
						}
					}
				}
			}
			fin = Calendar.getInstance().getTimeInMillis();
			System.out.println("\tTime inferences L1 for " + ent.toString() + ": " + (((double)fin-init)/1000.0));
			// Clearing here keeps the next module's signature to the single next class; without it
			// the signature would grow with every iteration.
			setClass.clear();
		}	
		
		// Just debug
		System.out.println("Number of L1 axioms: " + structureInferences.size());
	}

	/**
	 * Compares the three L1 sets against the full-ontology reasoners held by ReasonerManager
	 * rather than module reasoners, so an axiom counts as present or missing relative to the whole
	 * ontology.
	 */
	private void ExtractDifferencesL1() throws Exception
	{	
		long init = Calendar.getInstance().getTimeInMillis();		
		System.out.println("\nNEW IN RECONCILED: ");
		for (OWLSubClassAxiom ax : reconciledInferencesL1)
		{
			// A merged-ontology L1 axiom is new when the local reasoner does not entail it; the
			// repository ontology is not consulted for this set.
			if (!ReasonerManager.getLocalReasoner().getReasoner().isSubClassOf(ax.getSubClass(), ax.getSuperClass()))
			{
				newInReconciledInferencesL1.add(ax);
				System.out.println(ax);
			}
		}	
		long fin = Calendar.getInstance().getTimeInMillis();		
		System.out.println("\tTime Differences Reco vs Local: " + newInReconciledInferencesL1.size() + " " +(((double)fin-init)/1000.0));
		
		init = Calendar.getInstance().getTimeInMillis();		
		System.out.println("\nLOST FROM LOCAL: ");
		for (OWLSubClassAxiom ax : localInferencesL1)
		{
			// A local L1 axiom is lost when the reasoner for the reconciled ontology no longer
			// entails it.
			if (!ReasonerManager.getReconciledReasoner().getReasoner().isSubClassOf(ax.getSubClass(), ax.getSuperClass()))
			{
				lostFromLocalInferencesL1.add(ax);
				System.out.println(ax);
			}
		}	
		fin = Calendar.getInstance().getTimeInMillis();		
		System.out.println("\tTime Differences Local vs Reco: " + lostFromLocalInferencesL1.size() + " " +(((double)fin-init)/1000.0));
		
		init = Calendar.getInstance().getTimeInMillis();
		System.out.println("\nLOST FROM REPOSITORY: ");
		for (OWLSubClassAxiom ax : repositoryInferencesL1)
		{
			// The same test applied to repository L1 axioms, again against the reconciled
			// reasoner.
			if (!ReasonerManager.getReconciledReasoner().getReasoner().isSubClassOf(ax.getSubClass(), ax.getSuperClass()))
			{
				lostFromRepositoryInferencesL1.add(ax);
				System.out.println(ax);
			}
		}		
		fin = Calendar.getInstance().getTimeInMillis();
		System.out.println("\tTime Differences Repo vs Reco: " + lostFromRepositoryInferencesL1.size() + " " +(((double)fin-init)/1000.0));
		
	}
}
