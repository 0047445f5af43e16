/*
 * Two listeners on the model manager drive the updates: a change of active ontology refreshes the
 * actions panel's local revision fields, and any ontology change refreshes the options panel's new
 * local changes. A window listener, attached in addNotify, re-registers the panels through
 * registerPanels each time the view's window is activated. Panels must be built in a fixed order,
 * because later ones take parts of earlier ones, and the listeners are added only after all of
 * them exist. disposeOWLView removes both listeners, then disposes the change history and five of
 * the panels.
 */
package uk.ac.ox.comlab.content_cvs.ui.panels;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.protege.editor.owl.model.event.EventType;
import org.protege.editor.owl.model.event.OWLModelManagerChangeEvent;
import org.protege.editor.owl.model.event.OWLModelManagerListener;
import org.protege.editor.owl.ui.view.AbstractOWLViewComponent;
import org.semanticweb.owl.model.OWLOntologyChange;
import org.semanticweb.owl.model.OWLOntologyChangeListener;

import uk.ac.ox.comlab.content_cvs.client.change.LocalChangeHistoryManager;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_PanelManager;
import uk.ac.ox.comlab.content_cvs.ui.panels.local_evolution.CVSLocalEvolutionCheckerPanel;
import uk.ac.ox.comlab.content_cvs.ui.panels.merging.InputOntologiesPanel;
import uk.ac.ox.comlab.content_cvs.ui.panels.merging.MergingActionsPanel;

/**
 * The plug-in's view: builds its panels, registers them in CVS_PanelManager and keeps the
 * revision data and the local change counts in step with the editor.
 */
public class ContentCVSViewComponent extends AbstractOWLViewComponent {

	/**
	 * Kept as fields so registerPanels can put these same instances back into CVS_PanelManager and
	 * disposeOWLView can dispose them.
	 */
	private CVSConflictCheckerPanel conflictCheckerPanel;
	private CVSPreviewButtonsPanel previewsPanel;
	private CVSActionsPanel actionsPanel;
	private MergingActionsPanel mergingPanel;
	private SVNOptionsPanel optionsPanel;
	private CVSLocalEvolutionCheckerPanel localEvolutionPanel;
	/**
	 * Built from the model manager before the options panel, which is given it; disposed with the
	 * view.
	 */
	private LocalChangeHistoryManager localChangeHistory;

	private OWLModelManagerListener activeOntologyListener = new OWLModelManagerListener() {
		public void handleChange(OWLModelManagerChangeEvent event) {
			// Only ACTIVE_ONTOLOGY_CHANGED is handled; every other model manager event is ignored.
			if (event.isType(EventType.ACTIVE_ONTOLOGY_CHANGED))
				actionsPanel.setLocalRevisionFields();
		}
	};

	// The panel manager is static and check out or load open more windows, each with its own view:
	// the window the user works in registers its panels again, so actions reach that window's panels.
	private WindowAdapter windowListener = new WindowAdapter() {
		public void windowActivated(WindowEvent e) {
			registerPanels();
		}
	};

	/**
	 * Runs on every change the model manager reports, whatever ontology it touches.
	 */
	private OWLOntologyChangeListener localChangesListener = new OWLOntologyChangeListener() {
		public void ontologiesChanged(java.util.List<? extends OWLOntologyChange> changes) {
			// the change history, added first, has heard the changes already
			optionsPanel.setNewLocalChanges();
		}
	};

	@Override
	protected void initialiseOWLView() throws Exception {
		OWLEditorKit editorKit = getOWLEditorKit();
		OWLModelManager owlmanager = getOWLModelManager();
		// The conflict checker comes first: the other panels reach its components through the
		// panel manager, some in their constructors.
		conflictCheckerPanel = new CVSConflictCheckerPanel(editorKit);
		CVS_PanelManager.setCVSConflictCheckerPanel(conflictCheckerPanel);
		previewsPanel = new CVSPreviewButtonsPanel(owlmanager, editorKit);
		CVS_PanelManager.setCVSPreviewsPanel(previewsPanel);
		actionsPanel = new CVSActionsPanel(editorKit);
		CVS_PanelManager.setCVSActionsPanel(actionsPanel);
		// The input panel goes only into the Merging tab; it is neither registered with
		// CVS_PanelManager nor disposed here.
		InputOntologiesPanel inputPanel = new InputOntologiesPanel(editorKit);
		mergingPanel = new MergingActionsPanel(owlmanager, editorKit);
		localChangeHistory = new LocalChangeHistoryManager(owlmanager);
		// Needs the change history and both conflict axiom components of the conflict checker, so
		// those must be built first.
		optionsPanel = new SVNOptionsPanel(owlmanager, localChangeHistory, conflictCheckerPanel.getLocalConflictAxiomsComponent(),
				conflictCheckerPanel.getExternalConflictAxiomsComponent());
		CVS_PanelManager.setSVNOptionsPanel(optionsPanel);
		// a loaded local revision may hold changes not yet committed
		optionsPanel.setNewLocalChanges();
		localEvolutionPanel = new CVSLocalEvolutionCheckerPanel(editorKit);
		CVS_PanelManager.setLocalEvolutionCheckerPanel(localEvolutionPanel);

		// The three action tabs sit on top, the conflict checker fills the middle and the preview
		// and merging buttons sit below, all in the first of two outer tabs.
		JTabbedPane actionTabs = new JTabbedPane();
		actionTabs.addTab("Versioning", actionsPanel);
		actionTabs.addTab("Merging", inputPanel);
		actionTabs.addTab("Options", optionsPanel);
		// Zero rows and one column stack the two button panels vertically, one row each.
		JPanel buttonsPanel = new JPanel(new GridLayout(0, 1));
		buttonsPanel.add(previewsPanel);
		buttonsPanel.add(mergingPanel);
		JPanel versioningPanel = new JPanel(new BorderLayout());
		versioningPanel.add(actionTabs, BorderLayout.NORTH);
		versioningPanel.add(conflictCheckerPanel, BorderLayout.CENTER);
		versioningPanel.add(buttonsPanel, BorderLayout.SOUTH);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Versioning and Merging", versioningPanel);
		tabs.addTab("Local Evolution", localEvolutionPanel);
		setLayout(new BorderLayout());
		add(tabs, BorderLayout.CENTER);

		// Added last: both listeners call panels assigned above, which would still be null if an
		// event arrived earlier.
		owlmanager.addListener(activeOntologyListener);
		owlmanager.addOntologyChangeListener(localChangesListener);
	}

	/**
	 * Registers the same five panels as initialiseOWLView.
	 */
	private void registerPanels() {
		CVS_PanelManager.setCVSConflictCheckerPanel(conflictCheckerPanel);
		CVS_PanelManager.setCVSPreviewsPanel(previewsPanel);
		CVS_PanelManager.setCVSActionsPanel(actionsPanel);
		CVS_PanelManager.setLocalEvolutionCheckerPanel(localEvolutionPanel);
		CVS_PanelManager.setSVNOptionsPanel(optionsPanel);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Called after super.addNotify so the view is already inside its window; the listener sits
		// in a field so removeNotify can detach the same instance.
		SwingUtilities.getWindowAncestor(this).addWindowListener(windowListener);
	}

	@Override
	public void removeNotify() {
		// Detached first, so activating the old window no longer re-registers this view's panels.
		SwingUtilities.getWindowAncestor(this).removeWindowListener(windowListener);
		super.removeNotify();
	}

	@Override
	protected void disposeOWLView() {
		// The listeners come off before the panels are disposed, so no later event reaches a
		// disposed panel.
		getOWLModelManager().removeListener(activeOntologyListener);
		getOWLModelManager().removeOntologyChangeListener(localChangesListener);
		localChangeHistory.dispose();
		conflictCheckerPanel.dispose();
		previewsPanel.dispose();
		mergingPanel.dispose();
		optionsPanel.dispose();
		localEvolutionPanel.dispose();
	}
}
