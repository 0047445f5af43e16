/*
 * Renders an entailment's justifications as frame sections of read-only rows. setExplanation
 * clears the sections and the remembered unsatisfiable class, then adds one JustificationSection
 * per justification, numbered from 1. Each section's refill either asks the explanation orderer
 * for a tree and adds rows depth-first, or lists the axioms flat. Every row renders through the
 * frame's render method, so the symbol and name settings apply to all rows. The list renderer
 * reads a row's common flag and isUnsatisfiableClassIn to highlight it.
 */
package uk.ac.ox.comlab.content_cvs.ui.inferred.explanation;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.ui.frame.AbstractOWLFrame;
import org.protege.editor.owl.ui.frame.AbstractOWLFrameSection;
import org.protege.editor.owl.ui.frame.AbstractOWLFrameSectionRow;
import org.protege.editor.owl.ui.frame.OWLFrameSectionRow;
import org.protege.editor.owl.ui.frame.OWLFrameSectionRowObjectEditor;
import org.semanticweb.owl.impl.Wrap;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLDescription;
import org.semanticweb.owl.model.OWLDisjointClassesAxiom;
import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLEquivalentClassesAxiom;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLSubClassAxiom;

import uk.ac.manchester.cs.owl.explanation.ordering.ExplanationOrdererImpl;
import uk.ac.manchester.cs.owl.explanation.ordering.Tree;

/**
 * The justifications of one entailment, a section each. With ordering, a justification's axioms
 * follow the chain from the entailment's left side, each indented below the axiom it follows from.
 */
public class ExplanationFrame extends AbstractOWLFrame<OWLAxiom> {

	private OWLEditorKit owlEditorKit;
	private boolean obfuscateNames;
	private boolean useOrdering;
	private String subClassAxiomSymbol = "SubClassOf";
	private String equivalentClassesAxiomSymbol = "EquivalentTo";
	private String disjointClassesAxiomSymbol = "DisjointWith";
	/**
	 * Shared by every explanation shown and never cleared, so an entity keeps the same short label
	 * across sections and across calls of setExplanation.
	 */
	private Map<OWLEntity, String> obfuscatedNames = new HashMap<OWLEntity, String>();
	private Set<OWLEntity> unsatisfiableClasses = new HashSet<OWLEntity>();

	public ExplanationFrame(OWLEditorKit editorKit) {
		owlEditorKit = editorKit;
	}

	/**
	 * Shows a section per justification; the axioms in common are marked.
	 */
	public void setExplanation(OWLAxiom entailment, Set<Set<OWLAxiom>> justifications, Set<OWLAxiom> common) {
		// Both must be reset first; otherwise the sections and the unsatisfiable class of the
		// previous explanation would still show.
		clearSections();
		unsatisfiableClasses.clear();
		// A subClassOf Nothing: A is unsatisfiable
		if (entailment instanceof OWLSubClassAxiom && ((OWLSubClassAxiom) entailment).getSuperClass().isOWLNothing()
				&& !((OWLSubClassAxiom) entailment).getSubClass().isAnonymous())
			unsatisfiableClasses.add(((OWLSubClassAxiom) entailment).getSubClass().asOWLClass());
		// Section labels count from 1 in the set's iteration order: with three justifications they
		// read Justification 1, 2 and 3 for the rendered entailment.
		int number = 1;
		for (Set<OWLAxiom> justification : justifications)
			addSection(new JustificationSection("Justification " + number++ + " for " + render(entailment), entailment, justification, common));
	}

	public void setObfuscateNames(boolean obfuscateNames) {
		this.obfuscateNames = obfuscateNames;
	}

	public void setSubClassAxiomSymbol(String symbol) {
		subClassAxiomSymbol = symbol;
	}

	public void setEquivalentClassesAxiomSymbol(String symbol) {
		equivalentClassesAxiomSymbol = symbol;
	}

	public void setDisjointClassesAxiomSymbol(String symbol) {
		disjointClassesAxiomSymbol = symbol;
	}

	public void setUseOrdering(boolean useOrdering) {
		this.useOrdering = useOrdering;
	}

	/**
	 * True if any entity in the axiom's signature is the unsatisfiable class. The set holds at
	 * most one class, taken from the entailment last passed to setExplanation.
	 */
	boolean isUnsatisfiableClassIn(OWLAxiom axiom) {
		for (OWLEntity entity : axiom.getSignature())
			if (unsatisfiableClasses.contains(entity))
				return true;
		return false;
	}

	// class axioms with the symbols set, the others as OWL API renders them; names hidden if asked
	private String render(OWLAxiom axiom) {
		String text;
		if (axiom instanceof OWLSubClassAxiom)
			text = ((OWLSubClassAxiom) axiom).getSubClass() + " " + subClassAxiomSymbol + " " + ((OWLSubClassAxiom) axiom).getSuperClass();
		else if (axiom instanceof OWLEquivalentClassesAxiom)
			text = join(((OWLEquivalentClassesAxiom) axiom).getDescriptions(), equivalentClassesAxiomSymbol);
		else if (axiom instanceof OWLDisjointClassesAxiom)
			text = join(((OWLDisjointClassesAxiom) axiom).getDescriptions(), disjointClassesAxiomSymbol);
		else
			text = axiom.toString();
		// Labels come in order of first sight: the first entity met becomes E1 and the next new
		// one E2, because the label is the map size plus one.
		if (obfuscateNames)
			for (OWLEntity entity : axiom.getSignature()) {
				if (!obfuscatedNames.containsKey(entity))
					obfuscatedNames.put(entity, "E" + (obfuscatedNames.size() + 1));
				// Word boundaries stop a name that is part of a longer name from being replaced.
				// The quoting makes characters such as dots or dollar signs in names and labels
				// literal.
				text = text.replaceAll("\\b" + Pattern.quote(entity.toString()) + "\\b", Matcher.quoteReplacement(obfuscatedNames.get(entity)));
			}
		return text;
	}

	private static String join(Set<OWLDescription> descriptions, String symbol) {
		// Puts the symbol between each pair: A, B and C with EquivalentTo give A EquivalentTo B
		// EquivalentTo C, in the set's order.
		return descriptions.stream().map(String::valueOf).collect(Collectors.joining(" " + symbol + " "));
	}

	private class JustificationSection extends AbstractOWLFrameSection<OWLAxiom, OWLAxiom, OWLAxiom> {

		private OWLAxiom entailment;
		private Set<OWLAxiom> justification;
		private Set<OWLAxiom> common;

		JustificationSection(String label, OWLAxiom entailment, Set<OWLAxiom> justification, Set<OWLAxiom> common) {
			super(owlEditorKit, label, ExplanationFrame.this);
			this.entailment = entailment;
			this.justification = justification;
			this.common = common;
		}

		@Override
		protected void clear() {
		}

		@Override
		protected void refill(OWLOntology ontology) {
			// an asserted entailment is its own justification, which the orderer takes for the root
			if (useOrdering && !justification.contains(entailment))
				try {
					// a new orderer each time: one orders a single explanation right
					addRows(new ExplanationOrdererImpl(org.semanticweb.owlapi.apibinding.OWLManager.createOWLOntologyManager())
							.getOrderedExplanation(Wrap.v5(entailment), Wrap.v5All(justification)), 0);
					// Skips the flat list below once the ordered rows are in.
					return;
				} catch (IllegalStateException e) {
					// the orderer needs a named superclass (not X subClassOf Nothing): a plain list
				}
			// Reached when ordering is off, when the entailment is itself in the justification, or
			// when the orderer threw. The orderer runs before addRows is entered, so a failure
			// leaves no rows behind.
			for (OWLAxiom ax : justification)
				addRow(new JustificationRow(this, ax, 0, common.contains(ax)));
		}

		private void addRows(Tree<org.semanticweb.owlapi.model.OWLAxiom> node, int depth) {
			// Starts at the children of the given node, so that node itself gets no row. Each
			// child is added before its own children, one level deeper, giving a depth-first
			// order.
			for (Tree<org.semanticweb.owlapi.model.OWLAxiom> child : node.getChildren()) {
				OWLAxiom ax = Wrap.wrap(child.getUserObject());
				addRow(new JustificationRow(this, ax, depth, common.contains(ax)));
				addRows(child, depth + 1);
			}
		}

		@Override
		public boolean canAdd() {
			return false;
		}

		@Override
		protected OWLAxiom createAxiom(OWLAxiom object) {
			return object;
		}

		@Override
		public OWLFrameSectionRowObjectEditor<OWLAxiom> getObjectEditor() {
			return null;
		}

		@Override
		public Comparator<OWLFrameSectionRow<OWLAxiom, OWLAxiom, OWLAxiom>> getRowComparator() {
			return null;
		}
	}

	class JustificationRow extends AbstractOWLFrameSectionRow<OWLAxiom, OWLAxiom, OWLAxiom> {

		private int depth;
		/**
		 * Package-visible so the list renderer can read it to mark axioms shared by all
		 * justifications.
		 */
		boolean common;

		JustificationRow(JustificationSection section, OWLAxiom axiom, int depth, boolean common) {
			super(owlEditorKit, section, null, null, axiom);
			this.depth = depth;
			this.common = common;
		}

		public String toString() {
			// Four spaces per level: a row at depth 2 starts with eight spaces.
			return "    ".repeat(depth) + render(getAxiom());
		}
	}
}
