/*
 * Keeps the plug-in's panels in static fields so that actions and other panels can reach them
 * without holding a reference. Each setter stores one panel, replacing any earlier one, and the
 * matching getter returns the panel last stored, or null before any setter call. The two
 * conflict-axiom getters have no field of their own; they read from the stored conflict checker
 * panel, so that panel must be set before either is called.
 */
package uk.ac.ox.comlab.content_cvs.knowledge_manager;

import uk.ac.ox.comlab.content_cvs.ui.conflict.axioms_frame.ConflictAxiomsComponent;
import uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_frame.DifferentInferredAxiomsComponent;
import uk.ac.ox.comlab.content_cvs.ui.panels.CVSActionsPanel;
import uk.ac.ox.comlab.content_cvs.ui.panels.CVSConflictCheckerPanel;
import uk.ac.ox.comlab.content_cvs.ui.panels.CVSPreviewButtonsPanel;
import uk.ac.ox.comlab.content_cvs.ui.panels.SVNOptionsPanel;
import uk.ac.ox.comlab.content_cvs.ui.panels.local_evolution.CVSLocalEvolutionCheckerPanel;

/**
 * The plug-in's panels, registered by its view, so that actions and other panels reach them. Like
 * the knowledge manager, all state is static. The conflict components are those of the registered
 * conflict checker panel.
 */
public class CVS_PanelManager {

	/**
	 * Static, so a single panel of each kind is shared across the whole application, not one per
	 * editor kit or window.
	 */
	private static CVSActionsPanel actionsPanel;
	private static CVSPreviewButtonsPanel previewsPanel;
	private static CVSConflictCheckerPanel conflictCheckerPanel;
	private static CVSLocalEvolutionCheckerPanel localEvolutionCheckerPanel;
	private static SVNOptionsPanel optionsPanel;
	private static DifferentInferredAxiomsComponent newEntailmentsComponent;
	private static DifferentInferredAxiomsComponent lostEntailmentsComponent;

	public static CVSActionsPanel getCVSActionsPanel() {
		return actionsPanel;
	}

	/**
	 * The export action reads this panel back after a successful export to refresh its local
	 * revision fields.
	 */
	public static void setCVSActionsPanel(CVSActionsPanel panel) {
		actionsPanel = panel;
	}

	public static CVSPreviewButtonsPanel getCVSPreviewsPanel() {
		return previewsPanel;
	}

	public static void setCVSPreviewsPanel(CVSPreviewButtonsPanel panel) {
		previewsPanel = panel;
	}

	public static CVSConflictCheckerPanel getCVSConflictCheckerPanel() {
		return conflictCheckerPanel;
	}

	public static void setCVSConflictCheckerPanel(CVSConflictCheckerPanel panel) {
		conflictCheckerPanel = panel;
	}

	/**
	 * Delegates to the stored conflict checker panel, so calling it before
	 * setCVSConflictCheckerPanel throws a NullPointerException.
	 */
	public static ConflictAxiomsComponent getLocalConflictAxiomsComponent() {
		return conflictCheckerPanel.getLocalConflictAxiomsComponent();
	}

	/**
	 * Same delegation and precondition as the local getter, returning the external side's
	 * component instead.
	 */
	public static ConflictAxiomsComponent getExternalConflictAxiomsComponent() {
		return conflictCheckerPanel.getExternalConflictAxiomsComponent();
	}

	public static CVSLocalEvolutionCheckerPanel getLocalEvolutionCheckerPanel() {
		return localEvolutionCheckerPanel;
	}

	public static void setLocalEvolutionCheckerPanel(CVSLocalEvolutionCheckerPanel panel) {
		localEvolutionCheckerPanel = panel;
	}

	public static SVNOptionsPanel getSVNOptionsPanel() {
		return optionsPanel;
	}

	/**
	 * The export action also reads this panel back after exporting, to mark the new local changes.
	 */
	public static void setSVNOptionsPanel(SVNOptionsPanel panel) {
		optionsPanel = panel;
	}

	public static void setNewEntailmentsComponent(DifferentInferredAxiomsComponent component) {
		newEntailmentsComponent = component;
	}

	public static void setLostEntailmentsComponent(DifferentInferredAxiomsComponent component) {
		lostEntailmentsComponent = component;
	}
}
