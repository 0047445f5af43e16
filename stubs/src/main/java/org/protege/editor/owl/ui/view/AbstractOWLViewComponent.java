// Stand-in for the Protégé 4.0 host (no registry serves it): the base of a plug-in's view. The host makes
// one per ViewComponent entry of plugin.xml, hands it the editor kit, initialises it and shows it.
package org.protege.editor.owl.ui.view;

import javax.swing.JPanel;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;

public abstract class AbstractOWLViewComponent extends JPanel {
	private OWLEditorKit editorKit;

	public void setEditorKit(OWLEditorKit editorKit) {
		this.editorKit = editorKit;
	}

	public OWLEditorKit getOWLEditorKit() {
		return editorKit;
	}

	public OWLModelManager getOWLModelManager() {
		return editorKit.getModelManager();
	}

	public void initialise() throws Exception {
		initialiseOWLView();
	}

	public void dispose() {
		disposeOWLView();
	}

	protected abstract void initialiseOWLView() throws Exception;

	protected abstract void disposeOWLView();
}
