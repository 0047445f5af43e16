/*
 * Holds, in static fields, the state used to reason over locality modules of four ontologies from
 * CVS_KnowledgeManager: local, base, repository and reconciled, the last being the merged
 * ontology. For each ontology it keeps one module extractor, the module most recently extracted
 * with its ontology manager, and a ReasonerAccess over that module. Calls must come in order for
 * each ontology: setUp…Indexes builds the extractor, extract…Module4Signature replaces the current
 * module and manager for a signature, and set…ModuleReasoner wraps that module in a
 * ReasonerAccess. The getters only return what the last of these calls stored, and null before it.
 * Each ontology has its own fields, so the four chains run independently of one another.
 */
package uk.ac.ox.comlab.content_cvs.inferred.explanations_plans;

import java.util.Set;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyManager;

import uk.ac.manchester.syntactic_locality.ModuleExtractor;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerAccess;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;

public class ModuleExtractorManager4Explanations {

	//to extract modules
	private static OWLOntology moduleLocal;
	/**
	 * Each module field holds only the result of the latest extraction for its ontology and stays
	 * null until the first one.
	 */
	private static OWLOntology moduleBase;
	private static OWLOntology moduleRepository;
	private static OWLOntology moduleReconciled;
	/**
	 * Each manager is taken from the same extractor straight after an extraction, so it pairs with
	 * the module beside it; the ReasonerAccess constructors below take both together.
	 */
	private static OWLOntologyManager moduleLocalManager;
	private static OWLOntologyManager moduleBaseManager;
	private static OWLOntologyManager moduleRepositoryManager;
	private static OWLOntologyManager moduleReconciledManager;
	/**
	 * Built by the setUp methods over the ontology CVS_KnowledgeManager returns at that moment,
	 * with the same four false flags for every ontology.
	 */
	private static ModuleExtractor localExtractor;
	private static ModuleExtractor baseExtractor;
	private static ModuleExtractor repositoryExtractor;
	private static ModuleExtractor reconciledExtractor;
	//access to extracted modules
	private static ReasonerAccess moduleLocalReasonerAccess;
	/**
	 * A new extraction does not refresh these: they still wrap the earlier module until the
	 * matching set…ModuleReasoner runs again.
	 */
	private static ReasonerAccess moduleBaseReasonerAccess;
	private static ReasonerAccess moduleRepositoryReasonerAccess;
	private static ReasonerAccess moduleReconciledReasonerAccess;

	public static void setUpLocalOntologyIndexes(){
		localExtractor = new ModuleExtractor(CVS_KnowledgeManager.getLocalOntology(),
				false, false, false, false);
	}
	
	public static void setUpBaseOntologyIndexes(){
		baseExtractor = new ModuleExtractor(CVS_KnowledgeManager.getBaseOntology(),
				false, false, false, false);
	}

	public static void setUpRepositoryOntologyIndexes(){
		repositoryExtractor = new ModuleExtractor(CVS_KnowledgeManager.getRepositoryOntology(),
				false, false, false, false);
	}

	public static void setUpReconciledOntologyIndexes(){
		// The reconciled extractor works on the merged ontology.
		reconciledExtractor = new ModuleExtractor(CVS_KnowledgeManager.getMergedOntology(),
				false, false, false, false);
	}

	
	/**
	 * localExtractor is null until setUpLocalOntologyIndexes runs, so calling this first throws
	 * NullPointerException; the same holds for the other three extract methods and their setUp
	 * methods.
	 */
	public static void extractLocalModule4Signature(Set<OWLEntity> signature){
		moduleLocal = localExtractor.getLocalityModuleForSignatureGroup(signature);
		moduleLocalManager = localExtractor.getModuleOntologyManager();
	}
	
	public static void extractBaseModule4Signature(Set<OWLEntity> signature){
		moduleBase = baseExtractor.getLocalityModuleForSignatureGroup(signature);
		moduleBaseManager = baseExtractor.getModuleOntologyManager();
	}
	
	public static void extractRepositoryModule4Signature(Set<OWLEntity> signature){
		moduleRepository = repositoryExtractor.getLocalityModuleForSignatureGroup(signature);
		moduleRepositoryManager = repositoryExtractor.getModuleOntologyManager();
	}
	
	public static void extractReconciledModule4Signature(Set<OWLEntity> signature){
		moduleReconciled = reconciledExtractor.getLocalityModuleForSignatureGroup(signature);
		moduleReconciledManager = reconciledExtractor.getModuleOntologyManager();
	}
	
	
	/**
	 * Returns null until the matching extract method has run at least once.
	 */
	public static OWLOntology getCurrentModule4Local(){
		return moduleLocal;
	}
	
	public static OWLOntology getCurrentModule4Base(){
		return moduleBase;
	}
	
	public static OWLOntology getCurrentModule4Repository(){
		return moduleRepository;
	}
	
	public static OWLOntology getCurrentModule4Reconciled(){
		return moduleReconciled;
	}
	
	public static OWLOntologyManager getCurrentModuleManager4Local(){
		return moduleLocalManager;
	}
	
	public static OWLOntologyManager getCurrentModuleManager4Base(){
		return moduleBaseManager;
	}
	
	public static OWLOntologyManager getCurrentModuleManager4Repository(){
		return moduleRepositoryManager;
	}
	
	public static OWLOntologyManager getCurrentModuleManager4Reconciled(){
		return moduleReconciledManager;
	}
	
	/**
	 * Null before the matching set…ModuleReasoner has run, and again after it fails.
	 */
	public static ReasonerAccess getCurrentModuleReasonerAccess4Local(){
		return moduleLocalReasonerAccess;
	}
	
	public static ReasonerAccess getCurrentModuleReasonerAccess4Base(){
		return moduleBaseReasonerAccess;
	}
	
	public static ReasonerAccess getCurrentModuleReasonerAccess4Repository(){
		return moduleRepositoryReasonerAccess;
	}
	
	public static ReasonerAccess getCurrentModuleReasonerAccess4Reconciled(){
		return moduleReconciledReasonerAccess;
	}
		
	
	
	/**
	 * Reads moduleLocal and moduleLocalManager, so extractLocalModule4Signature must run first. If
	 * construction fails, the error is printed and no reasoner access is left for the module.
	 */
	public static void setLocalModuleReasoner(OWLModelManager owlmanager, OWLEditorKit owlEditorKit){
		try {
			moduleLocalReasonerAccess = new ReasonerAccess(owlmanager,
					moduleLocalManager, moduleLocal, owlEditorKit, "Local Module", 0);
		} catch (Exception e) {
			System.err.println("Error setting up the reasoner for the local module.");
			e.printStackTrace();
			// Clearing the field means a failed rebuild does not leave behind an access built for
			// an earlier module.
			moduleLocalReasonerAccess = null;
		}
	}

	/**
	 * Uses the same number, 0, as the editor-kit overload. On failure no access is left and the
	 * stack trace is printed.
	 */
	public static void setLocalModuleReasoner(){
		try {
			moduleLocalReasonerAccess = new ReasonerAccess(moduleLocalManager,moduleLocal,
					0);
		} catch (Exception e) {
			System.err.println("Error setting up the reasoner for the local module.");
			e.printStackTrace();
			moduleLocalReasonerAccess = null;
		}
	}

	/**
	 * The base reasoner uses 4 in both overloads. On failure no access is left.
	 */
	public static void setBaseModuleReasoner(OWLModelManager owlmanager, OWLEditorKit owlEditorKit){
		try {
			moduleBaseReasonerAccess = new ReasonerAccess(owlmanager,
					moduleBaseManager, moduleBase, owlEditorKit, "Base Module", 4);
		} catch (Exception e) {
			System.err.println("Error setting up the reasoner for the base module.");
			e.printStackTrace();
			moduleBaseReasonerAccess = null;
		}
	}

	/**
	 * Overload without the editor kit; it reads moduleBaseManager and moduleBase, so
	 * extractBaseModule4Signature must run first.
	 */
	public static void setBaseModuleReasoner(){
		try {
			moduleBaseReasonerAccess = new ReasonerAccess(moduleBaseManager,
					moduleBase, 4);
		} catch (Exception e) {
			System.err.println("Error setting up the reasoner for the base module.");
			e.printStackTrace();
			moduleBaseReasonerAccess = null;
		}
	}

	/**
	 * The repository reasoner uses 1 in both overloads. On failure no access is left.
	 */
	public static void setRepositoryModuleReasoner(OWLModelManager owlmanager, OWLEditorKit owlEditorKit){
		try {
			moduleRepositoryReasonerAccess = new ReasonerAccess(owlmanager,
					moduleRepositoryManager, moduleRepository, owlEditorKit, "Repository Module", 1);
		} catch (Exception e) {
			System.err.println("Error setting up the reasoner for the repository module.");
			e.printStackTrace();
			moduleRepositoryReasonerAccess = null;
		}
	}

	/**
	 * Overload without the editor kit; it reads moduleRepositoryManager and moduleRepository, so
	 * extractRepositoryModule4Signature must run first.
	 */
	public static void setRepositoryModuleReasoner(){
		try {
			moduleRepositoryReasonerAccess = new ReasonerAccess(moduleRepositoryManager,
					moduleRepository,1);
		} catch (Exception e) {
			System.err.println("Error setting up the reasoner for the repository module.");
			e.printStackTrace();
			moduleRepositoryReasonerAccess = null;
		}
	}

	/**
	 * The reconciled reasoner uses 2, the same number used for reconciled reasoners elsewhere. On
	 * failure no access is left.
	 */
	public static void setReconciledModuleReasoner(OWLModelManager owlmanager, OWLEditorKit owlEditorKit){
		try{
			moduleReconciledReasonerAccess = new ReasonerAccess(owlmanager,
					moduleReconciledManager, moduleReconciled, owlEditorKit, "Reconciled Module", 2);
		}catch(Exception e){
			System.err.println("Error setting up the reasoner for the reconciled module.");
			e.printStackTrace();
			moduleReconciledReasonerAccess = null;
		}
	}

	/**
	 * Overload without the editor kit, with the same 2 as the other reconciled overload;
	 * extractReconciledModule4Signature must run first.
	 */
	public static void setReconciledModuleReasoner(){
		try {
			moduleReconciledReasonerAccess = new ReasonerAccess(moduleReconciledManager,moduleReconciled,
					2);
		} catch (Exception e) {
			System.err.println("Error setting up the reasoner for the reconciled module.");
			e.printStackTrace();
			moduleReconciledReasonerAccess = null;
		}
	}

}
