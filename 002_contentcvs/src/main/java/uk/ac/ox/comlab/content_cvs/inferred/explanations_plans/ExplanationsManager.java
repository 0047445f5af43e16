package uk.ac.ox.comlab.content_cvs.inferred.explanations_plans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.protege.editor.owl.OWLEditorKit;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.inferred.ReasonerAccess;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;

/**
 * The justifications of inferences of the local, repository, reconciled, base and local (against
 * base) ontologies, each ontology searched by its own explanation handler. Every inference asked
 * for is a key of the map, with an empty list when it has no justification. The "2Remove" maps
 * hold, per inference, its minimal repairs: the minimal sets of axioms sharing an axiom with every
 * justification, so removing any one of them loses the inference.
 */
public class ExplanationsManager {

	private InferredAxiomsExplanationHandler localExplanationHandler;
	private InferredAxiomsExplanationHandler repositoryExplanationHandler;
	private InferredAxiomsExplanationHandler reconciledExplanationHandler;
	private InferredAxiomsExplanationHandler baseExplanationHandler;
	private InferredAxiomsExplanationHandler local2BaseExplanationHandler;

	private Map<OWLAxiom, List<List<OWLAxiom>>> localInferences2Justifications = new HashMap<OWLAxiom, List<List<OWLAxiom>>>();
	private Map<OWLAxiom, List<List<OWLAxiom>>> repositoryInferences2Justifications = new HashMap<OWLAxiom, List<List<OWLAxiom>>>();
	private Map<OWLAxiom, List<List<OWLAxiom>>> reconciledInferences2Justifications = new HashMap<OWLAxiom, List<List<OWLAxiom>>>();
	private Map<OWLAxiom, List<List<OWLAxiom>>> reconciledInferences2Remove = new HashMap<OWLAxiom, List<List<OWLAxiom>>>();
	private Map<OWLAxiom, List<List<OWLAxiom>>> base2LocalInferences2Justifications = new HashMap<OWLAxiom, List<List<OWLAxiom>>>();
	private Map<OWLAxiom, List<List<OWLAxiom>>> local2BaseInferences2Remove = new HashMap<OWLAxiom, List<List<OWLAxiom>>>();

	public void setUpLocalExplanantionhandler(OWLEditorKit editorKit, ReasonerAccess reasoner, OWLOntology ontology, boolean showGUI) {
		localExplanationHandler = new InferredAxiomsExplanationHandler(editorKit, reasoner, ontology, 0, showGUI);
	}

	public void setUpRepositoryExplanantionhandler(OWLEditorKit editorKit, ReasonerAccess reasoner, OWLOntology ontology, boolean showGUI) {
		repositoryExplanationHandler = new InferredAxiomsExplanationHandler(editorKit, reasoner, ontology, 1, showGUI);
	}

	public void setUpReconciledExplanantionhandler(OWLEditorKit editorKit, ReasonerAccess reasoner, OWLOntology ontology, boolean showGUI) {
		reconciledExplanationHandler = new InferredAxiomsExplanationHandler(editorKit, reasoner, ontology, 2, showGUI);
	}

	public void setUpBaseExplanantionhandler(OWLEditorKit editorKit, ReasonerAccess reasoner, OWLOntology ontology, boolean showGUI) {
		baseExplanationHandler = new InferredAxiomsExplanationHandler(editorKit, reasoner, ontology, 4, showGUI);
	}

	public void setUpLocal2BaseExplanantionhandler(OWLEditorKit editorKit, ReasonerAccess reasoner, OWLOntology ontology, boolean showGUI) {
		local2BaseExplanationHandler = new InferredAxiomsExplanationHandler(editorKit, reasoner, ontology, 3, showGUI);
	}

	// local inferences to add, in the local ontology
	public void setLocalExplanantions() {
		setLocalExplanantions(new HashSet<OWLAxiom>(CVS_KnowledgeManager.getLocalInferences2add()));
	}

	public void setLocalExplanantions(Set<OWLAxiom> inferences) {
		localInferences2Justifications = getJustifications(localExplanationHandler, inferences);
	}

	// repository inferences to add, in the repository ontology
	public void setRepositoryExplanantions() {
		setRepositoryExplanantions(new HashSet<OWLAxiom>(CVS_KnowledgeManager.getRepositoryInferences2add()));
	}

	public void setRepositoryExplanantions(Set<OWLAxiom> inferences) {
		repositoryInferences2Justifications = getJustifications(repositoryExplanationHandler, inferences);
	}

	// reconciled inferences to remove, in the reconciled ontology
	public void setReconciledExplanantions() {
		setReconciledExplanantions(new HashSet<OWLAxiom>(CVS_KnowledgeManager.getInferences2Remove()));
	}

	public void setReconciledExplanantions(Set<OWLAxiom> inferences) {
		reconciledInferences2Justifications = getJustifications(reconciledExplanationHandler, inferences);
		reconciledInferences2Remove = getRepairs(reconciledInferences2Justifications);
	}

	// new local entailments to delete, in the local ontology
	public void setLocal2BaseExplanantions() {
		local2BaseInferences2Remove = getRepairs(getJustifications(local2BaseExplanationHandler,
				new HashSet<OWLAxiom>(CVS_KnowledgeManager.getLocal2baseEntailments2delete())));
	}

	// lost base entailments to recover, in the base ontology
	public void setBase2LocalExplanantions() {
		base2LocalInferences2Justifications = getJustifications(baseExplanationHandler,
				new HashSet<OWLAxiom>(CVS_KnowledgeManager.getBase2localEntailments2recover()));
	}

	public Map<OWLAxiom, List<List<OWLAxiom>>> getLocalInferences2Justifications() {
		return localInferences2Justifications;
	}

	public Map<OWLAxiom, List<List<OWLAxiom>>> getRepositoryInferences2Justifications() {
		return repositoryInferences2Justifications;
	}

	public Map<OWLAxiom, List<List<OWLAxiom>>> getReconciledInferences2Justifications() {
		return reconciledInferences2Justifications;
	}

	public Map<OWLAxiom, List<List<OWLAxiom>>> getReconciledInferences2Remove() {
		return reconciledInferences2Remove;
	}

	public Map<OWLAxiom, List<List<OWLAxiom>>> getBase2LocalInferences2Justifications() {
		return base2LocalInferences2Justifications;
	}

	public Map<OWLAxiom, List<List<OWLAxiom>>> getLocal2BaseInferences2Remove() {
		return local2BaseInferences2Remove;
	}

	private Map<OWLAxiom, List<List<OWLAxiom>>> getJustifications(InferredAxiomsExplanationHandler handler, Set<OWLAxiom> inferences) {
		Map<OWLAxiom, List<List<OWLAxiom>>> inferences2Justifications = new HashMap<OWLAxiom, List<List<OWLAxiom>>>();
		for (OWLAxiom inference : inferences)
			inferences2Justifications.put(inference, handler.getJustifications(inference));
		return inferences2Justifications;
	}

	/**
	 * The minimal hitting sets of each inference's justifications: starting from the empty set,
	 * every set missing a justification is extended by each of its axioms, keeping the minimal
	 * sets. An inference without justifications gets the empty set: nothing has to go.
	 */
	private Map<OWLAxiom, List<List<OWLAxiom>>> getRepairs(Map<OWLAxiom, List<List<OWLAxiom>>> inferences2Justifications) {
		Map<OWLAxiom, List<List<OWLAxiom>>> inferences2Repairs = new HashMap<OWLAxiom, List<List<OWLAxiom>>>();
		for (OWLAxiom inference : inferences2Justifications.keySet()) {
			List<Set<OWLAxiom>> repairs = new ArrayList<Set<OWLAxiom>>();
			repairs.add(new HashSet<OWLAxiom>());
			for (List<OWLAxiom> justification : inferences2Justifications.get(inference)) {
				List<Set<OWLAxiom>> extended = new ArrayList<Set<OWLAxiom>>();
				for (Set<OWLAxiom> repair : repairs) {
					if (!Collections.disjoint(repair, justification)) {
						extended.add(repair);
						continue;
					}
					for (OWLAxiom ax : justification) {
						Set<OWLAxiom> bigger = new HashSet<OWLAxiom>(repair);
						bigger.add(ax);
						extended.add(bigger);
					}
				}
				repairs = new ArrayList<Set<OWLAxiom>>();
				for (Set<OWLAxiom> repair : new LinkedHashSet<Set<OWLAxiom>>(extended)) {
					boolean minimal = true;
					for (Set<OWLAxiom> other : extended)
						if (other.size() < repair.size() && repair.containsAll(other))
							minimal = false;
					if (minimal)
						repairs.add(repair);
				}
			}
			List<List<OWLAxiom>> repairLists = new ArrayList<List<OWLAxiom>>();
			for (Set<OWLAxiom> repair : repairs)
				repairLists.add(new ArrayList<OWLAxiom>(repair));
			inferences2Repairs.put(inference, repairLists);
		}
		return inferences2Repairs;
	}
}
