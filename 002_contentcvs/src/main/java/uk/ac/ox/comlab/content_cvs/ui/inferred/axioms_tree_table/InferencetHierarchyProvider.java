package uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_tree_table;

import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.protege.editor.owl.model.hierarchy.AbstractOWLObjectHierarchyProvider;
import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLSubClassAxiom;

/**
 * A specific implementation of an hierarchical provider for inferences. It has
 * a OWLAxiom to store the inferences, and a hash of the axioms which are 
 * depending of this value of the inference. It is used to create a tree of 
 * inferences depending of the dependencies which have.
 * 
 *
 */

	public class InferencetHierarchyProvider extends AbstractOWLObjectHierarchyProvider<OWLAxiom> {
		
		/**
		 * Top-level axioms of the tree. An axiom's children are its value set in dependencies.
		 */
		private Set<OWLAxiom> roots = new HashSet<OWLAxiom>();
	    private Map<OWLAxiom , Set<OWLAxiom>> dependencies = new HashMap<OWLAxiom , Set<OWLAxiom>>();

		/*
		 * Assign to values for the inferences
		 * 
		 * @param roots root inferences
		 * @param dependencies  dependencies of the inferences
		 */
		public InferencetHierarchyProvider(Set<OWLAxiom> roots, Map<OWLAxiom , Set<OWLAxiom>> dependencies) {
			// Uses a fresh ontology manager of its own, so the hierarchy does not follow any
			// loaded ontology. setOntologies is a no-op for the same reason.
			super(OWLManager.createOWLOntologyManager());
			// Both collections are kept by reference and not copied, so later changes by the
			// caller show in the tree.
			this.dependencies = dependencies;
			this.roots = roots;
		}

		/**
	     * Constructs an OWLObjectHierarchyProvider for inferences filled with sample axioms
	     */
		public InferencetHierarchyProvider() {
			super(OWLManager.createOWLOntologyManager());
			setFireEvents(true);
			// Fills the provider with the sample hierarchy.
			setHierarchy();
		}
		
		
		/*
		 * Assign to values for the inferences and fire the event
		 * 
		 * @param roots root inferences
		 * @param dependencies  dependencies of the inferences
		 */
		public void setHierarchy(Set<OWLAxiom> roots, Map<OWLAxiom , Set<OWLAxiom>> dependencies) {
			// Replaces both collections by reference. Any previously stored hierarchy is dropped,
			// not merged.
			this.dependencies = dependencies;
			this.roots = roots;
			setFireEvents(true);
		}
		
		/*
		 *  Add two root inferences, each with a chain of two dependencies, for test the treetable
		 */
		public void setHierarchy() {
			
			
			OWLDataFactory f= OWLManager.createOWLOntologyManager().getOWLDataFactory();
			final OWLClass A = f.getOWLClass(URI.create("http://onto.example/onto1#AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA"));
			final OWLClass B = f.getOWLClass(URI.create("http://onto.example/onto1#BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB"));
			final OWLClass C = f.getOWLClass(URI.create("http://onto.example/onto1#CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC"));
			final OWLClass D = f.getOWLClass(URI.create("http://onto.example/onto1#DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD"));
			final OWLClass E = f.getOWLClass(URI.create("http://onto.example/onto1#EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE"));
			final OWLClass F = f.getOWLClass(URI.create("http://onto.example/onto1#FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"));
			final OWLClass G = f.getOWLClass(URI.create("http://onto.example/onto1#GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG"));
			final OWLClass H = f.getOWLClass(URI.create("http://onto.example/onto1#HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH"));
			
			final OWLSubClassAxiom A_B = f.getOWLSubClassAxiom(A, B);
			final OWLSubClassAxiom C_D = f.getOWLSubClassAxiom(C, D);
			final OWLSubClassAxiom A_C = f.getOWLSubClassAxiom(A, C);
			final OWLSubClassAxiom B_D = f.getOWLSubClassAxiom(B, D);
			final OWLSubClassAxiom E_F = f.getOWLSubClassAxiom(E, F);
			final OWLSubClassAxiom G_H = f.getOWLSubClassAxiom(G, H);
			

			
			// Builds A_B -> A_C -> E_F and C_D -> B_D -> G_H. For example, getParents(A_C) is
			// {A_B} and getChildren(E_F) is empty. Calling it again adds to roots and replaces the
			// same map keys.
			roots.add(A_B); roots.add(C_D);
			Set<OWLAxiom> dep = new HashSet<OWLAxiom>();
			dep.add(A_C);
			// The set is copied before dep.clear(), since storing dep itself would leave every
			// entry sharing one emptied set.
			dependencies.put(A_B,new HashSet<OWLAxiom>(dep));
			dep.clear();
			dep.add(B_D);
			dependencies.put(C_D,new HashSet<OWLAxiom>(dep));
			dep.clear();
			dep.add(E_F);
			dependencies.put(A_C,new HashSet<OWLAxiom>(dep));
			dep.clear();
			dep.add(G_H);
			dependencies.put(B_D,new HashSet<OWLAxiom>(dep));
			dep.clear();

		}

		
		/**
		 * Ignored, because the hierarchy comes only from roots and dependencies.
		 */
		public void setOntologies(Set<OWLOntology> ontologies) {}
		
		/*
		 * Disposes this provider. This can cause provider attached listeners to
		 * get removed.
		 */
		public void dispose() {
			super.dispose();
		}

		/*
		 * Gets the inferences that the tree of axioms have by depedencies
		 */
		public Set<OWLAxiom> getRoots() {
			return this.roots;
		}

		/*
		 * Get the children of an inferences if have, otherwise return empty set
		 *
		 * @param Axiom which is used to generate the dependencies
		 * @return Sets of dependencies
		 */
		public Set<OWLAxiom> getChildren(OWLAxiom key) {
			// Returns the stored set itself, so changing it changes the hierarchy. An axiom with
			// no entry gets a new empty set.
			if ( dependencies.containsKey(key))
				return dependencies.get(key);
			else
				return new HashSet<OWLAxiom>();
		}

		/*
		 * Get the parents of an axiom if have, otherwise return empty set
		 *
		 * @param Axiom which is used to generate the dependencies
		 * @return Sets of dependenciesS
		 */
		public Set<OWLAxiom> getParents(OWLAxiom key) {

			// Scans every key, so each call costs one pass over the whole map. An axiom listed
			// under several keys has several parents.
			Set<OWLAxiom> parents = new HashSet<OWLAxiom>();
			for(OWLAxiom axiom : dependencies.keySet())
				if (dependencies.get(axiom).contains(key))
					parents.add(axiom);

			return parents;
		}

		/*
		 * Get the equivalents of an axiom if have, otherwise return empty set
		 *
		 * @param Axiom which is used to be searched duplicate
		 * @return Sets of ancestors of the axiom that also have the axiom as an ancestor
		 */
		public Set<OWLAxiom> getEquivalents(OWLAxiom axiom) {

			Set<OWLAxiom> result = new HashSet<OWLAxiom>();
			Set<OWLAxiom> ancestors = getAncestors(axiom);
			// Nothing is returned unless the axiom is among its own ancestors. Given A -> B and B
			// -> A, getEquivalents(A) is {B}.
			if (ancestors.contains(axiom)) { 
				for (OWLAxiom anc : ancestors)
					if (getAncestors(anc).contains(axiom))
						result.add(anc);
			}
			result.remove(axiom);
			return result;
		}
		
	    /*
	     * Return if the inference contains the axiom by dependencies 
	     * 
	     * @param axiom to be searched
	     * @return whether it is contained
	     */
		public boolean containsReference(OWLAxiom axiom) {
			// An axiom counts as referenced if it is a map key, even with an empty set, or appears
			// in any value set. A root with no map entry is not found.
			if(dependencies.containsKey(axiom))
				return true;
			else for (OWLAxiom key : dependencies.keySet())
				if (dependencies.get(key).contains(axiom))
					return true;

			return false;
		}

	}
