/*
 * Holds one reasoner per ontology kind in static fields shared by every caller, plus the semantic
 * difference switches, which start as false and 0. Each setter builds a new, classified
 * ReasonerAccess for the knowledge manager's current manager and ontology, stores it and returns
 * it. The getters return whatever was stored last, or null before a setter runs or after
 * reInitReasoners. The no-argument setters wrap a failure in a RuntimeException, while the
 * editor-kit setters throw it as is; the editor arguments are only passed on, since that
 * constructor delegates to the plain one.
 */
package uk.ac.ox.comlab.content_cvs.inferred;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyManager;

import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;

/**
 * The reasoners over the ontologies the knowledge manager holds (local, repository, base,
 * reconciled and the reconciled one a plan gives), and the switches of the semantic difference:
 * which language 1 axioms count, and how the inferences are grouped (0 by entity, 1 by a
 * dependency tree). Each set*Reasoner builds a new, classified reasoner and keeps it.
 */
public class ReasonerManager {

	private static ReasonerAccess localReasoner;
	private static ReasonerAccess repositoryReasoner;
	private static ReasonerAccess baseReasoner;
	private static ReasonerAccess reconciledReasoner;
	/**
	 * Built with id 2 like reconciledReasoner, so the two are told apart only by field.
	 */
	private static ReasonerAccess newReconciledReasoner;

	/**
	 * Nothing here reads these switches, and they keep their values across reInitReasoners.
	 */
	private static boolean considerAllValuesAxioms = false;
	private static boolean considerSomeValuesAxioms = false;
	private static boolean considerDisjointnessAxioms = false;
	private static int inferenceGroupType = 0;

	/**
	 * A new reasoner replaces the stored one without disposing it; only reInitReasoners disposes
	 * held reasoners.
	 */
	public static ReasonerAccess setLocalReasoner() {
		localReasoner = createReasoner(CVS_KnowledgeManager.getLocalOntManager(), CVS_KnowledgeManager.getLocalOntology(), 0);
		return localReasoner;
	}

	public static ReasonerAccess setRepositoryReasoner() {
		repositoryReasoner = createReasoner(CVS_KnowledgeManager.getRepoOntManager(), CVS_KnowledgeManager.getRepositoryOntology(), 1);
		return repositoryReasoner;
	}

	public static ReasonerAccess setReconciledReasoner() {
		reconciledReasoner = createReasoner(CVS_KnowledgeManager.getMergedOntManager(), CVS_KnowledgeManager.getMergedOntology(), 2);
		return reconciledReasoner;
	}

	public static ReasonerAccess setNewReconciledReasoner() {
		newReconciledReasoner = createReasoner(CVS_KnowledgeManager.getNewReconciledOntManager(), CVS_KnowledgeManager.getNewReconciledOntology(), 2);
		return newReconciledReasoner;
	}

	/**
	 * Same as the no-argument setLocalReasoner, except that a failure reaches the caller as the
	 * checked Exception.
	 */
	public static ReasonerAccess setLocalReasoner(OWLModelManager modelManager, OWLEditorKit editorKit) throws Exception {
		localReasoner = new ReasonerAccess(modelManager, CVS_KnowledgeManager.getLocalOntManager(), CVS_KnowledgeManager.getLocalOntology(), editorKit, "Local Ontology", 0);
		return localReasoner;
	}

	public static ReasonerAccess setRepositoryReasoner(OWLModelManager modelManager, OWLEditorKit editorKit) throws Exception {
		repositoryReasoner = new ReasonerAccess(modelManager, CVS_KnowledgeManager.getRepoOntManager(), CVS_KnowledgeManager.getRepositoryOntology(), editorKit, "Repository Ontology", 1);
		return repositoryReasoner;
	}

	/**
	 * The base reasoner has only this editor-kit setter, and it uses id 4.
	 */
	public static ReasonerAccess setBaseReasoner(OWLModelManager modelManager, OWLEditorKit editorKit) throws Exception {
		baseReasoner = new ReasonerAccess(modelManager, CVS_KnowledgeManager.getBaseOntManager(), CVS_KnowledgeManager.getBaseOntology(), editorKit, "Base Ontology", 4);
		return baseReasoner;
	}

	public static ReasonerAccess setReconciledReasoner(OWLModelManager modelManager, OWLEditorKit editorKit) throws Exception {
		reconciledReasoner = new ReasonerAccess(modelManager, CVS_KnowledgeManager.getMergedOntManager(), CVS_KnowledgeManager.getMergedOntology(), editorKit, "Reconciled Ontology", 2);
		return reconciledReasoner;
	}

	public static ReasonerAccess setNewReconciledReasoner(OWLModelManager modelManager, OWLEditorKit editorKit) throws Exception {
		newReconciledReasoner = new ReasonerAccess(modelManager, CVS_KnowledgeManager.getNewReconciledOntManager(), CVS_KnowledgeManager.getNewReconciledOntology(), editorKit, "New Reconciled Ontology", 2);
		return newReconciledReasoner;
	}

	public static ReasonerAccess getLocalReasoner() {
		return localReasoner;
	}

	public static ReasonerAccess getRepositoryReasoner() {
		return repositoryReasoner;
	}

	public static ReasonerAccess getBaseReasoner() {
		return baseReasoner;
	}

	public static ReasonerAccess getReconciledReasoner() {
		return reconciledReasoner;
	}

	/**
	 * Lets the reasoners go; the switches keep their values.
	 */
	public static void reInitReasoners() {
		// The array takes all five fields at once, so each non-null reasoner is disposed before
		// any field is cleared.
		for (ReasonerAccess access : new ReasonerAccess[] { localReasoner, repositoryReasoner, baseReasoner, reconciledReasoner, newReconciledReasoner })
			if (access != null)
				access.getReasoner().dispose();
		// Afterwards every getter returns null until its setter runs again.
		localReasoner = repositoryReasoner = baseReasoner = reconciledReasoner = newReconciledReasoner = null;
	}

	public static void setConsiderAllValuesAxioms(boolean consider) {
		considerAllValuesAxioms = consider;
	}

	public static boolean getConsiderAllValuesAxioms() {
		return considerAllValuesAxioms;
	}

	public static void setConsiderSomeValuesAxioms(boolean consider) {
		considerSomeValuesAxioms = consider;
	}

	public static boolean getConsiderSomeValuesAxioms() {
		return considerSomeValuesAxioms;
	}

	public static void setConsiderDisjointnessAxioms(boolean consider) {
		considerDisjointnessAxioms = consider;
	}

	public static boolean getConsiderDisjointnessAxioms() {
		return considerDisjointnessAxioms;
	}

	/**
	 * Stored without a range check, so values other than 0 and 1 are kept as given.
	 */
	public static void setInferenceGroupType(int type) {
		inferenceGroupType = type;
	}

	public static int getInferenceGroupType() {
		return inferenceGroupType;
	}

	/**
	 * Shared by the no-argument setters: it turns the checked Exception that the ReasonerAccess
	 * constructor declares into an unchecked one, so those setters declare none.
	 */
	private static ReasonerAccess createReasoner(OWLOntologyManager manager, OWLOntology ontology, int id) {
		try {
			return new ReasonerAccess(manager, ontology, id);
		} catch (Exception e) {
			// The cause keeps the original exception, such as a failure while loading or
			// classifying.
			throw new RuntimeException(e);
		}
	}
}
