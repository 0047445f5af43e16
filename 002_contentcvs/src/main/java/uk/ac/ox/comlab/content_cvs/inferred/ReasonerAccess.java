package uk.ac.ox.comlab.content_cvs.inferred;

import java.util.HashSet;
import java.util.Set;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.semanticweb.owl.impl.HermiTReasoner;
import org.semanticweb.owl.inference.OWLReasoner;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLObjectProperty;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.semanticweb.owl.model.OWLSubClassAxiom;

import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;

/**
 * A reasoner over one ontology of a manager and its imports, classified when this is built, and
 * the entailments read from it. Language 0: A sub B and A equivalent B between named classes, and
 * A sub owl:Nothing for an unsatisfiable class A. Language 1: A sub some R B, A sub all R B and
 * A sub not B over a difference signature, as the ReasonerManager switches allow.
 */
public class ReasonerAccess {

	private OWLOntologyManager ontologyManager;
	private OWLOntology ontology;
	private OWLReasoner reasoner;
	// The ontology kind: 0 local, 1 repository, 2 reconciled, 4 base, -1 a module
	private int id;
	private Set<OWLAxiom> inferredAxioms = new HashSet<OWLAxiom>();

	public ReasonerAccess(OWLOntologyManager ontologyManager, OWLOntology ontology, int id) throws Exception {
		this.ontologyManager = ontologyManager;
		this.ontology = ontology;
		this.id = id;
		reasoner = new HermiTReasoner(ontologyManager);
		reasoner.loadOntologies(ontologyManager.getImportsClosure(ontology));
		reasoner.classify();
	}

	/**
	 * The same, for the ontology named name in the editor.
	 */
	public ReasonerAccess(OWLModelManager modelManager, OWLOntologyManager ontologyManager, OWLOntology ontology, OWLEditorKit editorKit, String name, int id) throws Exception {
		this(ontologyManager, ontology, id);
	}

	public OWLReasoner getReasoner() {
		return reasoner;
	}

	/**
	 * The entailments created so far, of both languages.
	 */
	public Set<OWLAxiom> getInferredAxioms() {
		return inferredAxioms;
	}

	public void reinitInferredAxioms() {
		inferredAxioms.clear();
	}

	/**
	 * Adds, for every named class A of the ontology and its imports, A sub owl:Nothing if A is
	 * unsatisfiable; otherwise A sub B for every named class B (not owl:Thing) above A, direct or
	 * not, and A equivalent B for every named class B equivalent to A.
	 */
	public void craeateInferredEntailmentsLanguage0() throws Exception {
		OWLDataFactory factory = ontologyManager.getOWLDataFactory();
		for (OWLOntology ont : ontologyManager.getImportsClosure(ontology)) {
			for (OWLClass cls : ont.getReferencedClasses()) {
				if (cls.isOWLThing() || cls.isOWLNothing())
					continue;
				if (!reasoner.isSatisfiable(cls)) {
					inferredAxioms.add(factory.getOWLSubClassAxiom(cls, factory.getOWLNothing()));
					continue;
				}
				for (Set<OWLClass> ancestors : reasoner.getAncestorClasses(cls))
					for (OWLClass ancestor : ancestors)
						if (!ancestor.isOWLThing())
							inferredAxioms.add(factory.getOWLSubClassAxiom(cls, ancestor));
				for (OWLClass equivalent : reasoner.getEquivalentClasses(cls))
					if (!equivalent.equals(cls))
						inferredAxioms.add(factory.getOWLEquivalentClassesAxiom(cls, equivalent));
			}
		}
	}

	/**
	 * Adds the language 1 entailments over the classes and object properties of a difference the
	 * knowledge manager holds: 0 local, 1 repository, 2 both, 3 local to base, 4 base to local.
	 * ExtractL1Inferences finds them, one module of this ontology per class.
	 */
	public void craeateInferredEntailmentsLanguage1(int signatureId) throws Exception {
		Set<OWLEntity> concepts;
		Set<OWLObjectProperty> properties;
		switch (signatureId) {
		case 0:
			concepts = CVS_KnowledgeManager.getLocalDifferenceConcepts();
			properties = CVS_KnowledgeManager.getLocalDifferenceProperties();
			break;
		case 1:
			concepts = CVS_KnowledgeManager.getRepositoryDifferenceConcepts();
			properties = CVS_KnowledgeManager.getRepositoryDifferenceProperties();
			break;
		case 2:
			concepts = CVS_KnowledgeManager.getDifferenceConcepts();
			properties = CVS_KnowledgeManager.getDifferenceProperties();
			break;
		case 3:
			concepts = CVS_KnowledgeManager.getLocal2BaseDifferenceConcepts();
			properties = CVS_KnowledgeManager.getLocal2BaseDifferenceProperties();
			break;
		case 4:
			concepts = CVS_KnowledgeManager.getBase2LocalDifferenceConcepts();
			properties = CVS_KnowledgeManager.getBase2LocalDifferenceProperties();
			break;
		default:
			throw new IllegalArgumentException("No difference signature " + signatureId);
		}
		Set<OWLSubClassAxiom> inferences = new HashSet<OWLSubClassAxiom>();
		new ExtractL1Inferences(concepts, properties, ontology, inferences);
		inferredAxioms.addAll(inferences);
	}
}
