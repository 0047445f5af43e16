// Stand-in for the Protégé 4.0 host (no registry serves it): the editor of one window, holding its model
// manager (the ontologies) and its workspace (the window's content).
package org.protege.editor.owl;

import org.protege.editor.core.editorkit.EditorKitFactory;
import org.protege.editor.owl.model.OWLModelManager;
import org.protege.editor.owl.ui.OWLWorkspace;

public class OWLEditorKit {
	public static final String ID = "org.protege.editor.owl.OWLEditorKitFactory";

	private final OWLModelManager modelManager;
	private final OWLWorkspace workspace;

	public OWLEditorKit(OWLModelManager modelManager) {
		this.modelManager = modelManager;
		this.workspace = new OWLWorkspace(this);
	}

	public OWLModelManager getModelManager() {
		return modelManager;
	}

	public OWLWorkspace getWorkspace() {
		return workspace;
	}

	public EditorKitFactory getEditorKitFactory() {
		return new EditorKitFactory(ID);
	}

	/** Saves the active ontology (and any marked dirty) to its document in its format. */
	public void handleSave() {
		modelManager.save();
	}
}
