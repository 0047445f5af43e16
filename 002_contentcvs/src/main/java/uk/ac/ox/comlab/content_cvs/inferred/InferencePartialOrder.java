/*
 * Builds a partial order over a set of inferred axioms from their justifications, so the order can
 * be shown as a tree. The constructor first gets a list of justifications for each inference
 * through ExplanationsManager. It works either against a whole ontology or against a module
 * extracted for the inferences' signature, and origin picks which ontology. It then links pairs of
 * inferences by justification containment, drops edges that a longer path already implies, and
 * marks as roots the inferences that no other inference has as a dependent. The dependencies map
 * and roots set are handed to callers and to the hierarchy provider as live objects, not copies.
 */
package uk.ac.ox.comlab.content_cvs.inferred;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.protege.editor.owl.OWLEditorKit;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLEntity;

import uk.ac.ox.comlab.content_cvs.inferred.explanations_plans.ExplanationsManager;
import uk.ac.ox.comlab.content_cvs.inferred.explanations_plans.ModuleExtractorManager4Explanations;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_tree_table.InferencetHierarchyProvider;

public class InferencePartialOrder {

	private ExplanationsManager expManager = new ExplanationsManager();
	private Set<OWLAxiom> roots = new HashSet<OWLAxiom>();
	/**
	 * Maps each inference to its direct dependents (its children). Every inference becomes a key,
	 * possibly with an empty set.
	 */
	private Map<OWLAxiom, Set<OWLAxiom>> dependencies = new HashMap<OWLAxiom, Set<OWLAxiom>>();
	private Set<OWLAxiom> inferences = new HashSet<OWLAxiom>();
	/**
	 * Filled by the setup step before any order is built. Each inference is expected to have an
	 * entry here, because the order builders read it directly.
	 */
	private Map<OWLAxiom, List<List<OWLAxiom>>> justificationSets;
	private OWLEditorKit owleditorkit;
	private int origin;
	private boolean showGUI;
	private boolean expByModules;

	public InferencePartialOrder(OWLEditorKit owleditorkit, Set<OWLAxiom> inferences, int typeOfOrder, int origin,
			boolean expByModules, boolean showGUI) {

		this.inferences = inferences;
		this.origin = origin;
		this.showGUI = showGUI;
		this.owleditorkit = owleditorkit;
		this.expByModules = expByModules;

		// origin: 0 local; 1 repository; otherwise reconciled
		if (expByModules)
			setUpExplanationHandlersWithModules();
		else
			setUpExplanationHandlersAndStructures();

		// Any typeOfOrder other than 0 builds the positive order.
		if (typeOfOrder == 0) {
			createNegativeInferencesPartialOrder();
		} else {
			createPositiveInferencesPartialOrder();
		}
	}

	public void createNegativeInferencesPartialOrder() {

		Set<OWLAxiom> dependents = new HashSet<OWLAxiom>();
		for (OWLAxiom alpha : inferences) {
			for (OWLAxiom beta : inferences) {
				// Pairs already linked either way through the partly built map are skipped, which
				// keeps the order acyclic. If alpha and beta have the same justifications, each
				// would qualify as the other's dependent, but only the pair visited first gets the
				// edge, so the result depends on HashSet iteration order.
				if (getCurrentDescendants(alpha).contains(beta) || getCurrentDescendants(beta).contains(alpha)
						|| beta.equals(alpha))
					;
				else {
					// beta depends on alpha when every justification of beta contains some
					// justification of alpha. For example, alpha {{a,b}} and beta {{a,b,c}} gives
					// an edge from alpha to beta. If beta has no justifications, depends stays
					// false and no edge is added.
					boolean depends = false;
					for (List<OWLAxiom> Just2 : justificationSets.get(beta)) {
						depends = false;
						for (List<OWLAxiom> Just1 : justificationSets.get(alpha)) {
							if (Just2.containsAll(Just1)) {
								depends = true;
								break;
							}
						}
						if (!depends)
							break;
					}
					if (depends)
						dependents.add(beta);
				}
			}
			// Copied because the dependents set is reused and cleared for the next alpha.
			dependencies.put(alpha, new HashSet<OWLAxiom>(dependents));
			dependents.clear();

		}
		deleteDuplicates();
		createRoots();
	}

	public void createPositiveInferencesPartialOrder() {

		Set<OWLAxiom> dependents = new HashSet<OWLAxiom>();
		for (OWLAxiom alpha : inferences) {
			for (OWLAxiom beta : inferences) {
				if (getCurrentDescendants(alpha).contains(beta) || getCurrentDescendants(beta).contains(alpha)
						|| beta.equals(alpha))
					;
				else {
					boolean depends = false;
					// This mirrors the negative test: beta depends on alpha when every
					// justification of alpha contains some justification of beta. For example,
					// alpha {{a,b,c}} and beta {{a,b}} makes beta a child of alpha. An alpha with
					// no justifications gets no children.
					for (List<OWLAxiom> Just1 : justificationSets.get(alpha)) {
						depends = false;
						for (List<OWLAxiom> Just2 : justificationSets.get(beta)) {
							if (Just1.containsAll(Just2)) {
								depends = true;
								break;
							}
						}
						if (!depends)
							break;
					}
					if (depends)
						dependents.add(beta);
				}
			}
			dependencies.put(alpha, new HashSet<OWLAxiom>(dependents));
			dependents.clear();
		}
		deleteDuplicates();
		createRoots();
	}

	/**
	 * Performs a transitive reduction: a direct child of root is dropped when another child
	 * already reaches it. For example, root to {x,y} with y to x leaves root to {y}. Iterating a
	 * copy lets the live set be edited without a concurrent modification failure, and descendants
	 * are read from the live map so earlier removals are seen.
	 */
	private void deleteDuplicates() {

		for (OWLAxiom root : dependencies.keySet()) {
			Set<OWLAxiom> dependentsAux = new HashSet<OWLAxiom>(dependencies.get(root));
			for (OWLAxiom depInf : dependentsAux)
				for (OWLAxiom depInfBrothers : dependentsAux) {
					if (depInf.equals(depInfBrothers))
						;
					else if (getCurrentDescendants(depInfBrothers).contains(depInf))
						dependencies.get(root).remove(depInf);
				}
		}

	}

	/**
	 * A root is any key that appears in no dependents set. This scans all value sets for each key,
	 * so the cost grows with the square of the number of inferences.
	 */
	private void createRoots() {

		for (OWLAxiom root : dependencies.keySet()) {
			boolean isRoot = true;
			for (Set<OWLAxiom> valueSets : dependencies.values()) {
				if (valueSets.contains(root)) {
					isRoot = false;
					break;
				}
			}
			if (isRoot)
				roots.add(root);
		}
	}

	public InferencetHierarchyProvider getHierarchyProvider() {
		return new InferencetHierarchyProvider(roots, dependencies);
	}

	public Map<OWLAxiom, Set<OWLAxiom>> getDependenciesPartialOrder() {
		return dependencies;
	}

	public Set<OWLAxiom> getRootsPartialOrder() {
		return roots;
	}

	/**
	 * Returns the stored set itself, not a copy, so changes made by the caller alter the order.
	 * Unknown axioms get a fresh empty set.
	 */
	public Set<OWLAxiom> getCurrentChildren(OWLAxiom axiom) {

		if (dependencies.containsKey(axiom)) {
			return dependencies.get(axiom);
		} else
			return new HashSet<OWLAxiom>();
	}

	/**
	 * Found by scanning every key, since only child links are stored.
	 */
	public Set<OWLAxiom> getCurrentParents(OWLAxiom axiom) {

		Set<OWLAxiom> parents = new HashSet<OWLAxiom>();
		for (OWLAxiom key : dependencies.keySet()) {
			if (dependencies.get(key).contains(axiom))
				parents.add(key);
		}
		return parents;
	}

	public Set<OWLAxiom> getCurrentAncestors(OWLAxiom object) {
		Set<OWLAxiom> results = new HashSet<OWLAxiom>();
		getCurrentAncestors(results, object);
		return results;
	}

	/**
	 * results doubles as the visited set, so each ancestor is added once and the recursion ends
	 * even if the links form a cycle.
	 */
	private void getCurrentAncestors(Set<OWLAxiom> results, OWLAxiom object) {

		for (OWLAxiom parent : getCurrentParents(object)) {
			if (!results.contains(parent)) {
				results.add(parent);
				getCurrentAncestors(results, parent);
			}
		}
	}

	public Set<OWLAxiom> getCurrentDescendants(OWLAxiom object) {
		Set<OWLAxiom> results = new HashSet<OWLAxiom>();
		getCurrentDescendants(results, object);
		return results;
	}

	/**
	 * Same visited-set walk as for ancestors, following child links instead of parent links.
	 */
	private void getCurrentDescendants(Set<OWLAxiom> results, OWLAxiom object) {
		for (OWLAxiom child : getCurrentChildren(object)) {
			if (!results.contains(child)) {
				results.add(child);
				getCurrentDescendants(results, child);
			}
		}
	}

	/**
	 * origin picks the reasoner and ontology: 0 is local, 1 is repository, and any other value is
	 * reconciled. Each branch must set up the handler before handing it the inferences, and only
	 * then read back the justification map.
	 */
	private void setUpExplanationHandlersAndStructures() {

		// local inferences
		if (origin == 0) {
			expManager.setUpLocalExplanantionhandler(owleditorkit, ReasonerManager.getLocalReasoner(),
					CVS_KnowledgeManager.getLocalOntology(), showGUI);
			expManager.setLocalExplanantions(inferences);
			justificationSets = expManager.getLocalInferences2Justifications();
		} else if (origin == 1) {
			expManager.setUpRepositoryExplanantionhandler(owleditorkit, ReasonerManager.getRepositoryReasoner(),
					CVS_KnowledgeManager.getRepositoryOntology(), showGUI);
			expManager.setRepositoryExplanantions(inferences);

			justificationSets = expManager.getRepositoryInferences2Justifications();
		} else {
			expManager.setUpReconciledExplanantionhandler(owleditorkit, ReasonerManager.getReconciledReasoner(),
					CVS_KnowledgeManager.getMergedOntology(), showGUI);
			expManager.setReconciledExplanantions(inferences);
			justificationSets = expManager.getReconciledInferences2Justifications();
		}

	}

	private void setUpExplanationHandlersWithModules() {

		// local inferences
		if (origin == 0) {

			// Indexes are set up before a module is extracted for the union of all entities in the
			// inferences' signatures, so the module covers every term they mention.
			ModuleExtractorManager4Explanations.setUpLocalOntologyIndexes();

			Set<OWLEntity> signatureLocal = new HashSet<OWLEntity>();
			for (OWLAxiom ax : inferences)
				signatureLocal.addAll(ax.getSignature());

			ModuleExtractorManager4Explanations.extractLocalModule4Signature(signatureLocal);

			// With the GUI, the module reasoner is set up using the editor kit's model manager;
			// otherwise the no-argument form is used. Either way it must exist before the handler
			// below reads it.
			if (showGUI)
				ModuleExtractorManager4Explanations.setLocalModuleReasoner(owleditorkit.getModelManager(), owleditorkit);
			else
				ModuleExtractorManager4Explanations.setLocalModuleReasoner();

			expManager.setUpLocalExplanantionhandler(owleditorkit,
					ModuleExtractorManager4Explanations.getCurrentModuleReasonerAccess4Local(),
					ModuleExtractorManager4Explanations.getCurrentModule4Local(), showGUI);

			expManager.setLocalExplanantions(inferences);
			justificationSets = expManager.getLocalInferences2Justifications();
			// The justifications are stored in CVS_KnowledgeManager as well as kept in this
			// object.
			CVS_KnowledgeManager.setAllLocalInferences2Justifications(justificationSets);


		} else if (origin == 1) {

			// Same sequence as the local branch, run against the repository ontology's indexes,
			// module and reasoner.
			ModuleExtractorManager4Explanations.setUpRepositoryOntologyIndexes();

			Set<OWLEntity> signatureRepository = new HashSet<OWLEntity>();
			for (OWLAxiom ax : inferences)
				signatureRepository.addAll(ax.getSignature());

			ModuleExtractorManager4Explanations.extractRepositoryModule4Signature(signatureRepository);

			if (showGUI)
				ModuleExtractorManager4Explanations.setRepositoryModuleReasoner(owleditorkit.getModelManager(),
						owleditorkit);
			else
				ModuleExtractorManager4Explanations.setRepositoryModuleReasoner();

			expManager.setUpRepositoryExplanantionhandler(owleditorkit,
					ModuleExtractorManager4Explanations.getCurrentModuleReasonerAccess4Repository(),
					ModuleExtractorManager4Explanations.getCurrentModule4Repository(), showGUI);

			expManager.setRepositoryExplanantions(inferences);
			justificationSets = expManager.getRepositoryInferences2Justifications();
			CVS_KnowledgeManager.setAllRepositoryInferences2Justifications(justificationSets);


		} else {

			// Same sequence again, run against the reconciled ontology.
			ModuleExtractorManager4Explanations.setUpReconciledOntologyIndexes();

			Set<OWLEntity> signatureReconciled = new HashSet<OWLEntity>();
			for (OWLAxiom ax : inferences)
				signatureReconciled.addAll(ax.getSignature());

			ModuleExtractorManager4Explanations.extractReconciledModule4Signature(signatureReconciled);

			if (showGUI)
				ModuleExtractorManager4Explanations.setReconciledModuleReasoner(owleditorkit.getModelManager(),
						owleditorkit);
			else
				ModuleExtractorManager4Explanations.setReconciledModuleReasoner();

			expManager.setUpReconciledExplanantionhandler(owleditorkit,
					ModuleExtractorManager4Explanations.getCurrentModuleReasonerAccess4Reconciled(),
					ModuleExtractorManager4Explanations.getCurrentModule4Reconciled(), showGUI);

			expManager.setReconciledExplanantions(inferences);
			justificationSets = expManager.getReconciledInferences2Justifications();

			// Only the reconciled branch also stores the inferences that the explanations manager
			// reports for removal.
			CVS_KnowledgeManager.setAllReconciledInferences2Remove(expManager.getReconciledInferences2Remove());
			CVS_KnowledgeManager.setAllReconciledInferences2Justifications(justificationSets);

		}

	}

}
