/*
 * Compares the axioms inferred by two reasoner results and groups them under the name of an owning
 * entity. getDifferenceByEntity and getNewInferenceList first take the axioms of the first result
 * that are not structurally present in the second. They then keep only those the second reasoner
 * cannot confirm as a subclass or equivalence. getInferencesByEntity groups a single result's
 * inferences with no comparison. Grouping runs each axiom through the inner visitor, which leaves
 * an owner name and flag that the caller reads right after the visit; getDifferenceByEntity also
 * stores its final difference count for getNumberDifferences.
 */
package uk.ac.ox.comlab.content_cvs.inferred;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.semanticweb.owl.inference.OWLReasoner;
import org.semanticweb.owl.model.OWLAntiSymmetricObjectPropertyAxiom;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLAxiomAnnotationAxiom;
import org.semanticweb.owl.model.OWLAxiomVisitor;
import org.semanticweb.owl.model.OWLClassAssertionAxiom;
import org.semanticweb.owl.model.OWLDataPropertyAssertionAxiom;
import org.semanticweb.owl.model.OWLDataPropertyDomainAxiom;
import org.semanticweb.owl.model.OWLDataPropertyRangeAxiom;
import org.semanticweb.owl.model.OWLDataSubPropertyAxiom;
import org.semanticweb.owl.model.OWLDeclarationAxiom;
import org.semanticweb.owl.model.OWLDescription;
import org.semanticweb.owl.model.OWLDifferentIndividualsAxiom;
import org.semanticweb.owl.model.OWLDisjointClassesAxiom;
import org.semanticweb.owl.model.OWLDisjointDataPropertiesAxiom;
import org.semanticweb.owl.model.OWLDisjointObjectPropertiesAxiom;
import org.semanticweb.owl.model.OWLDisjointUnionAxiom;
import org.semanticweb.owl.model.OWLEntityAnnotationAxiom;
import org.semanticweb.owl.model.OWLEquivalentClassesAxiom;
import org.semanticweb.owl.model.OWLEquivalentDataPropertiesAxiom;
import org.semanticweb.owl.model.OWLEquivalentObjectPropertiesAxiom;
import org.semanticweb.owl.model.OWLFunctionalDataPropertyAxiom;
import org.semanticweb.owl.model.OWLFunctionalObjectPropertyAxiom;
import org.semanticweb.owl.model.OWLImportsDeclaration;
import org.semanticweb.owl.model.OWLInverseFunctionalObjectPropertyAxiom;
import org.semanticweb.owl.model.OWLInverseObjectPropertiesAxiom;
import org.semanticweb.owl.model.OWLIrreflexiveObjectPropertyAxiom;
import org.semanticweb.owl.model.OWLNegativeDataPropertyAssertionAxiom;
import org.semanticweb.owl.model.OWLNegativeObjectPropertyAssertionAxiom;
import org.semanticweb.owl.model.OWLObjectPropertyAssertionAxiom;
import org.semanticweb.owl.model.OWLObjectPropertyChainSubPropertyAxiom;
import org.semanticweb.owl.model.OWLObjectPropertyDomainAxiom;
import org.semanticweb.owl.model.OWLObjectPropertyRangeAxiom;
import org.semanticweb.owl.model.OWLObjectSubPropertyAxiom;
import org.semanticweb.owl.model.OWLOntologyAnnotationAxiom;
import org.semanticweb.owl.model.OWLPropertyExpression;
import org.semanticweb.owl.model.OWLReflexiveObjectPropertyAxiom;
import org.semanticweb.owl.model.OWLSameIndividualsAxiom;
import org.semanticweb.owl.model.OWLSubClassAxiom;
import org.semanticweb.owl.model.OWLSymmetricObjectPropertyAxiom;
import org.semanticweb.owl.model.OWLTransitiveObjectPropertyAxiom;
import org.semanticweb.owl.model.SWRLRule;

public class OntologyInferredDifferences {

	/**
	 * Written only by getDifferenceByEntity and overwritten on each call, so it is 0 until that
	 * method has run and never reflects getNewInferenceList.
	 */
	private int numberDifferences;

	public int getNumberDifferences() {
		return numberDifferences;
	}

	/**
	 * One-directional set difference using axiom equality: set1 {A,B,C} and set2 {B,D} give {A,C},
	 * and D, which exists only in set2, is never reported.
	 */
	private Set<OWLAxiom> getStructuralDifference(Set<OWLAxiom> set1,
			Set<OWLAxiom> set2) {
		Set<OWLAxiom> diff = new HashSet<OWLAxiom>();
		for (OWLAxiom ax1 : set1) {
			if (!set2.contains(ax1)) {
				diff.add(ax1);
			}
		}
		return diff;
	}

	/**
	 * Groups one result's inferred axioms by owner name without comparing against anything, so no
	 * semantic filtering happens and numberDifferences is left unchanged.
	 */
	public Map<String, List<OWLAxiom>> getInferencesByEntity(
			ReasonerAccess reasonerResults1) throws Exception {
		// The map to hold the inferences by
		// entity...formatted by entity name --> List of axioms
		String owner;
		Map<String, List<OWLAxiom>> inferenceByEntity = new HashMap<String, List<OWLAxiom>>();
		OwnerEntityAxiomVisitor axiomVisitor = new OwnerEntityAxiomVisitor();
		List<OWLAxiom> list;

		Set<OWLAxiom> setInferences = reasonerResults1.getInferredAxioms();
		for (OWLAxiom ax1 : setInferences) {
			// The visitor is shared across the loop and keeps only the last visit's outcome, so
			// accept must run before hasOwner and getOwner are read for this axiom.
			ax1.accept(axiomVisitor);
			// put axioms together based on entity.
			if (axiomVisitor.hasOwner()) {
				owner = axiomVisitor.getOwner();
			} else {
				// Axioms whose visitor reports no named owner all share this fixed key.
				owner = "Other Inferences";
			}

			// A list is created the first time an owner appears and appended to afterwards, so
			// each key maps to a non-empty list.
			if (inferenceByEntity.containsKey(owner)) {
				inferenceByEntity.get(owner).add(ax1);
			} else {
				list = new ArrayList<OWLAxiom>();
				list.add(ax1);
				inferenceByEntity.put(owner, list);
			}
		}
		return inferenceByEntity;
	}

	/**
	 * Reports axioms inferred in the first result but not confirmed by the second, grouped by
	 * owner, and records their count as a side effect.
	 */
	public Map<String, List<OWLAxiom>> getDifferenceByEntity(
			ReasonerAccess reasonerResults1, ReasonerAccess reasonerResults2)
			throws Exception {
		// The map to hold the structural and semantic differences by
		// entity...formatted by entity name --> List of axioms
		String owner;
		Map<String, List<OWLAxiom>> diffEntity = new HashMap<String, List<OWLAxiom>>();
		OwnerEntityAxiomVisitor axiomVisitor = new OwnerEntityAxiomVisitor();
		Set<OWLAxiom> setDiff;
		List<OWLAxiom> list;

		Set<OWLAxiom> set1 = reasonerResults1.getInferredAxioms();
		Set<OWLAxiom> set2 = reasonerResults2.getInferredAxioms();
		System.out.println("Comparing... " + set1.size() + " and "
				+ set2.size() + " axioms.");
		// The order of arguments matters: only axioms of the first result that are missing from
		// the second are considered, not the reverse.
		setDiff = getStructuralDifference(set1, set2);

		// need to check their semantic difference
		Set<OWLAxiom> setDiffFinal = checkSemanticDifference(setDiff,
				reasonerResults2.getReasoner());
		// Counted after semantic filtering, so it equals the total number of axioms across all
		// lists in the returned map.
		numberDifferences = setDiffFinal.size();

		for (OWLAxiom ax1 : setDiffFinal) {
			ax1.accept(axiomVisitor);
			// put differences together based on entity.
			if (axiomVisitor.hasOwner()) {
				owner = axiomVisitor.getOwner();
			} else {
				owner = "Other Inferences";
			}
			if (diffEntity.containsKey(owner)) {
				diffEntity.get(owner).add(ax1);
			} else {
				list = new ArrayList<OWLAxiom>();
				list.add(ax1);
				diffEntity.put(owner, list);
			}
		}
		return diffEntity;
	}

	/**
	 * Returns the same filtered difference as getDifferenceByEntity, but ungrouped and without
	 * updating numberDifferences.
	 */
	public Set<OWLAxiom> getNewInferenceList(ReasonerAccess reasonerResults1,
			ReasonerAccess reasonerResults2) throws Exception {

		Set<OWLAxiom> setDiff;
		Set<OWLAxiom> set1 = reasonerResults1.getInferredAxioms();
		Set<OWLAxiom> set2 = reasonerResults2.getInferredAxioms();
		setDiff = getStructuralDifference(set1, set2);

		// need to check their semantic difference
		return checkSemanticDifference(setDiff,
				reasonerResults2.getReasoner());

	}

	/**
	 * Keeps an axiom only when the reasoner cannot entail it. Only subclass and equivalent-classes
	 * axioms are tested, so an axiom of any other kind never reaches the returned set, even if it
	 * was in the structural difference.
	 */
	private Set<OWLAxiom> checkSemanticDifference(Set<OWLAxiom> set,
			OWLReasoner reasoner) throws Exception {
		// This is the final list the 'true inferences'
		Set<OWLAxiom> finalDiff = new HashSet<OWLAxiom>();
		OWLDescription[] descs;
		// for each of the axioms, check in the reasoner
		for (OWLAxiom ax : set) {
			// A subclass axiom stays in the result only if the reasoner does not derive the
			// subsumption. If the second ontology entails it without stating it, the axiom is
			// dropped.
			if (ax instanceof OWLSubClassAxiom) {
				if (!reasoner.isSubClassOf(
						((OWLSubClassAxiom) ax).getSubClass(),
						((OWLSubClassAxiom) ax).getSuperClass())) {
					finalDiff.add(ax);
				}
			} else if (ax instanceof OWLEquivalentClassesAxiom) {
				// need convert to array
				descs = new OWLDescription[((OWLEquivalentClassesAxiom) ax)
						.getDescriptions().size()];
				((OWLEquivalentClassesAxiom) ax).getDescriptions().toArray(
						descs);
				// With exactly two descriptions one equivalence test decides the case; an axiom
				// with fewer than two descriptions matches neither branch and is never added.
				if (descs.length == 2) {
					if (!reasoner.isEquivalentClass(descs[0], descs[1])) {
						finalDiff.add(ax);
					}
				} else if (descs.length > 2) {
					// Each description is tested against the first one. For {A,B,C}, A≡B is
					// checked and then A≡C, and the first failure adds the axiom and stops, so it
					// is added once. Which description comes first depends on the set's iteration
					// order.
					for (int i = 1; i < descs.length; i++) {
						if (!reasoner.isEquivalentClass(descs[0], descs[i])) {
							finalDiff.add(ax);
							break;
						}
					}
				}
			}

		}
		return finalDiff;
	} // checkSemanticDifference

	/**
	 * Class to determine 'owner' entity for difference axiom
	 */
	public class OwnerEntityAxiomVisitor implements OWLAxiomVisitor {

		/**
		 * Not cleared when a visit finds no owner, so it can still hold the previous axiom's name;
		 * read it only after hasOwner returns true.
		 */
		String owner;

		/**
		 * Set by every visit method, so after any accept it describes that axiom alone.
		 */
		boolean hasOwner;

		public String getOwner() {
			return owner;
		}

		public boolean hasOwner() {
			return hasOwner;
		}

		/**
		 * The owner is the subclass side, and only when it is a named class; an anonymous subclass
		 * expression gives no owner even if the superclass is named.
		 */
		public void visit(OWLSubClassAxiom axiom) {
			if (!axiom.getSubClass().isAnonymous()) {
				owner = axiom.getSubClass().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		/**
		 * Disjointness names several classes with equal standing, so no single owner is picked and
		 * the axiom is grouped under the fixed fallback key.
		 */
		public void visit(OWLDisjointClassesAxiom axiom) {
			hasOwner = false;
		}

		/**
		 * The owner is the first named class met in the axiom's description set, so with two named
		 * classes the choice follows that set's iteration order.
		 */
		public void visit(OWLEquivalentClassesAxiom axiom) {
			for (OWLDescription desc : axiom.getDescriptions()) {
				if (!desc.isAnonymous()) {
					owner = desc.toString();
					hasOwner = true;
					return;
				}
			}
			hasOwner = false;
		}

		public void visit(OWLAxiomAnnotationAxiom axiom) {
			hasOwner = false;
		}

		public void visit(OWLEntityAnnotationAxiom axiom) {
			hasOwner = false;
		}

		public void visit(OWLOntologyAnnotationAxiom axiom) {
			hasOwner = false;
		}

		/**
		 * The owner is the asserted class, not the individual, so an assertion with an anonymous
		 * class expression has no owner.
		 */
		public void visit(OWLClassAssertionAxiom axiom) {
			if (!axiom.getDescription().isAnonymous()) {
				owner = axiom.getDescription().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		/**
		 * Property assertions, negative or positive, are grouped under their property, not under
		 * the subject individual.
		 */
		public void visit(OWLNegativeDataPropertyAssertionAxiom axiom) {
			if (!axiom.getProperty().isAnonymous()) {
				owner = axiom.getProperty().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		public void visit(OWLObjectPropertyAssertionAxiom axiom) {
			if (!axiom.getProperty().isAnonymous()) {
				owner = axiom.getProperty().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		public void visit(OWLNegativeObjectPropertyAssertionAxiom axiom) {
			if (!axiom.getProperty().isAnonymous()) {
				owner = axiom.getProperty().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		public void visit(OWLDataPropertyAssertionAxiom axiom) {
			if (!axiom.getProperty().isAnonymous()) {
				owner = axiom.getProperty().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		public void visit(OWLAntiSymmetricObjectPropertyAxiom axiom) {
			if (!axiom.getProperty().isAnonymous()) {
				owner = axiom.getProperty().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		public void visit(OWLDataPropertyDomainAxiom axiom) {
			if (!axiom.getProperty().isAnonymous()) {
				owner = axiom.getProperty().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		public void visit(OWLDataPropertyRangeAxiom axiom) {
			if (!axiom.getProperty().isAnonymous()) {
				owner = axiom.getProperty().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		/**
		 * Sub-property axioms are grouped under the sub-property, mirroring the subclass case.
		 */
		public void visit(OWLDataSubPropertyAxiom axiom) {
			if (!axiom.getSubProperty().isAnonymous()) {
				owner = axiom.getSubProperty().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		/**
		 * Declarations carry no owner here, so any that arrive fall under the fallback key.
		 */
		public void visit(OWLDeclarationAxiom axiom) {
			hasOwner = false;
		}

		public void visit(OWLDifferentIndividualsAxiom axiom) {
			hasOwner = false;
		}

		public void visit(OWLDisjointDataPropertiesAxiom axiom) {
			hasOwner = false;
		}

		public void visit(OWLDisjointObjectPropertiesAxiom axiom) {
			hasOwner = false;
		}

		public void visit(OWLDisjointUnionAxiom axiom) {
			hasOwner = false;
		}

		/**
		 * Like the equivalent-classes case, the first non-anonymous property in iteration order
		 * becomes the owner.
		 */
		public void visit(OWLEquivalentDataPropertiesAxiom axiom) {
			for (OWLPropertyExpression prop : axiom.getProperties()) {
				if (!prop.isAnonymous()) {
					owner = prop.toString();
					hasOwner = true;
					return;
				}
			}
			hasOwner = false;
		}

		public void visit(OWLEquivalentObjectPropertiesAxiom axiom) {
			for (OWLPropertyExpression prop : axiom.getProperties()) {
				if (!prop.isAnonymous()) {
					owner = prop.toString();
					hasOwner = true;
					return;
				}
			}
			hasOwner = false;
		}

		/**
		 * Functional, domain, range and characteristic axioms for a single property are all
		 * grouped under that property's string form.
		 */
		public void visit(OWLFunctionalDataPropertyAxiom axiom) {
			if (!axiom.getProperty().isAnonymous()) {
				owner = axiom.getProperty().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}

		}

		public void visit(OWLFunctionalObjectPropertyAxiom axiom) {
			if (!axiom.getProperty().isAnonymous()) {
				owner = axiom.getProperty().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		/**
		 * Imports declarations go through the same visitor interface but never get an owner.
		 */
		public void visit(OWLImportsDeclaration axiom) {
			hasOwner = false;

		}

		public void visit(OWLInverseFunctionalObjectPropertyAxiom axiom) {
			if (!axiom.getProperty().isAnonymous()) {
				owner = axiom.getProperty().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		/**
		 * An inverse pair names two properties of equal standing, so no owner is chosen.
		 */
		public void visit(OWLInverseObjectPropertiesAxiom axiom) {
			hasOwner = false;
		}

		public void visit(OWLIrreflexiveObjectPropertyAxiom axiom) {
			if (!axiom.getProperty().isAnonymous()) {
				owner = axiom.getProperty().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		/**
		 * Property chain axioms report no owner, although they do have a super-property.
		 */
		public void visit(OWLObjectPropertyChainSubPropertyAxiom axiom) {
			hasOwner = false;
		}

		public void visit(OWLObjectPropertyDomainAxiom axiom) {
			if (!axiom.getProperty().isAnonymous()) {
				owner = axiom.getProperty().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		public void visit(OWLObjectPropertyRangeAxiom axiom) {
			if (!axiom.getProperty().isAnonymous()) {
				owner = axiom.getProperty().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		/**
		 * The owner is the sub-property, and only when it is named.
		 */
		public void visit(OWLObjectSubPropertyAxiom axiom) {
			if (!axiom.getSubProperty().isAnonymous()) {
				owner = axiom.getSubProperty().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		public void visit(OWLReflexiveObjectPropertyAxiom axiom) {
			if (!axiom.getProperty().isAnonymous()) {
				owner = axiom.getProperty().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		/**
		 * Axioms about individuals, such as same-individuals, have no owner in this visitor.
		 */
		public void visit(OWLSameIndividualsAxiom axiom) {
			hasOwner = false;
		}

		public void visit(OWLSymmetricObjectPropertyAxiom axiom) {
			if (!axiom.getProperty().isAnonymous()) {
				owner = axiom.getProperty().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		public void visit(OWLTransitiveObjectPropertyAxiom axiom) {
			if (!axiom.getProperty().isAnonymous()) {
				owner = axiom.getProperty().toString();
				hasOwner = true;
			} else {
				hasOwner = false;
			}
		}

		/**
		 * Rules report no owner, so any rule that reaches grouping falls under the fallback key.
		 */
		public void visit(SWRLRule rule) {
			hasOwner = false;
		}
	}

}
