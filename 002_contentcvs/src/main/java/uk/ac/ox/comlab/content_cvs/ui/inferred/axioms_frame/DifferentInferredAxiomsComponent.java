package uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_frame;

import java.awt.BorderLayout;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.ui.frame.AbstractOWLFrame;
import org.protege.editor.owl.ui.frame.OWLFrameSection;
import org.protege.editor.owl.ui.framelist.OWLFrameList2;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.inferred.ReasonerAccess;

/**
 * Inferred axioms that differ between two ontologies as a frame list, one section per entity and
 * one row per axiom. The reasoner and ontology the axioms were inferred from are kept per view.
 */
public class DifferentInferredAxiomsComponent extends JPanel {

	private OWLEditorKit owlEditorKit;
	private ReasonerAccess reasonerAccess;
	private OWLOntology ontology;
	private int origin;
	private DifferentInferredAxiomsFrame frame;
	private OWLFrameList2<OWLOntology> frameList;

	public DifferentInferredAxiomsComponent(OWLEditorKit editorKit) {
		this(editorKit, false);
	}

	/**
	 * localEvolution is true for the views of the local evolution panel; the origin of each section
	 * already names the lists its rows select into, so both kinds of view work alike.
	 */
	public DifferentInferredAxiomsComponent(OWLEditorKit editorKit, boolean localEvolution) {
		owlEditorKit = editorKit;
		frame = new DifferentInferredAxiomsFrame();
		frameList = new OWLFrameList2<OWLOntology>(editorKit, frame);
		setLayout(new BorderLayout());
		add(new JScrollPane(frameList), BorderLayout.CENTER);
	}

	/**
	 * The reasoner and ontology the shown axioms were inferred from; origin 0 local, 1 repository,
	 * 2 reconciled, 3 local and 4 base in the local evolution.
	 */
	public void setReasonerAndOntology(ReasonerAccess reasonerAccess, OWLOntology ontology, int origin) {
		this.reasonerAccess = reasonerAccess;
		this.ontology = ontology;
		this.origin = origin;
		frame.setRootObject(ontology);
	}

	/**
	 * Shows the entity's axioms at once, after the entities already shown; selectable rows get a
	 * button selecting them into the knowledge manager list of the origin.
	 */
	public void addFrameSection(String entity, Set<OWLAxiom> axioms, boolean newEntailments, int origin, boolean selectable) {
		frame.addSection(new DifferentInferredAxiomsFrameSection(owlEditorKit, entity, axioms, newEntailments, origin, selectable, frame));
	}

	public void resetFrameSections() {
		frame.clearSections();
	}

	/**
	 * Builds the rows again, so each one shows whether the knowledge manager has it selected.
	 */
	public void updateView() {
		frame.setRootObject(ontology);
	}

	public OWLFrameList2<OWLOntology> getListComponent() {
		return frameList;
	}

	/**
	 * Selecting an entity here selects and shows the same entity in the other list.
	 */
	public void setBrotherListComponent(final OWLFrameList2<OWLOntology> brotherList) {
		frameList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				Object value = frameList.getSelectedValue();
				if (e.getValueIsAdjusting() || !(value instanceof OWLFrameSection))
					return;
				for (int i = 0; i < brotherList.getModel().getSize(); i++) {
					Object brother = brotherList.getModel().getElementAt(i);
					if (brother instanceof OWLFrameSection
							&& ((OWLFrameSection<?, ?, ?>) brother).getLabel().equals(((OWLFrameSection<?, ?, ?>) value).getLabel())) {
						brotherList.setSelectedIndex(i);
						brotherList.ensureIndexIsVisible(i);
						return;
					}
				}
			}
		});
	}

	public void disposeOntologyView() {
		frameList.dispose();
		frame.dispose();
	}

	private static class DifferentInferredAxiomsFrame extends AbstractOWLFrame<OWLOntology> {

		@Override
		public void addSection(OWLFrameSection<OWLOntology, ?, ?> section) {
			super.addSection(section);
		}

		@Override
		public void clearSections() {
			super.clearSections();
		}
	}
}
