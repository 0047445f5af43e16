package uk.ac.manchester.syntactic_locality.signature_utils;

import java.util.HashSet;
import java.util.Set;

import org.semanticweb.HermiT.ReasonerFactory;
import org.semanticweb.owl.impl.Wrap;
import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.reasoner.InferenceType;
import org.semanticweb.owlapi.reasoner.OWLReasoner;

/**
 * Extends a signature with the named subclasses and superclasses of its classes, a given number
 * of steps down and up the class hierarchy the reasoner infers.
 */
public class SignatureExtensionsManager {

	private OWLOntology ontology;
	private OWLReasoner reasoner;
	private Set<OWLEntity> extendedSignature = new HashSet<OWLEntity>();

	public SignatureExtensionsManager(OWLOntologyManager manager, OWLOntology ontology) {
		this.ontology = ontology;
		reasoner = new ReasonerFactory().createReasoner(Wrap.<org.semanticweb.owlapi.model.OWLOntology>v5(ontology));
		reasoner.precomputeInferences(InferenceType.CLASS_HIERARCHY);
	}

	/**
	 * The extended signature is the given one (left unchanged) plus the subclasses down to
	 * subLevels steps and the superclasses up to superLevels steps; owl:Thing and owl:Nothing are
	 * left out.
	 */
	public void extendSignatureWithScope(Set<OWLEntity> signature, int subLevels, int superLevels) {
		Set<OWLClass> classes = new HashSet<OWLClass>();
		for (OWLEntity entity : signature)
			if (entity.isOWLClass())
				classes.add(Wrap.<OWLClass>v5(entity));
		extendedSignature = new HashSet<OWLEntity>(signature);
		extendedSignature.addAll(Wrap.<OWLEntity>wrapAll(classesWithin(classes, subLevels, false)));
		extendedSignature.addAll(Wrap.<OWLEntity>wrapAll(classesWithin(classes, superLevels, true)));
	}

	/**
	 * The same for the entities of the ontology named in names, by URI or by short name.
	 */
	public void extendNamedSignatureWithScope(Set<String> names, int subLevels, int superLevels) {
		Set<OWLEntity> signature = new HashSet<OWLEntity>();
		for (OWLEntity entity : ontology.getReferencedEntities())
			if (names.contains(entity.getURI().toString()) || names.contains(entity.toString()))
				signature.add(entity);
		extendSignatureWithScope(signature, subLevels, superLevels);
	}

	public Set<OWLEntity> getExtendedSignature() {
		return extendedSignature;
	}

	private Set<OWLClass> classesWithin(Set<OWLClass> classes, int levels, boolean up) {
		Set<OWLClass> found = new HashSet<OWLClass>(classes);
		Set<OWLClass> layer = classes;
		for (int level = 0; level < levels; level++) {
			Set<OWLClass> next = new HashSet<OWLClass>();
			for (OWLClass cls : layer)
				for (OWLClass other : (up ? reasoner.getSuperClasses(cls, true) : reasoner.getSubClasses(cls, true)).getFlattened())
					if (!other.isBuiltIn() && found.add(other))
						next.add(other);
			layer = next;
		}
		found.removeAll(classes);
		return found;
	}
}
