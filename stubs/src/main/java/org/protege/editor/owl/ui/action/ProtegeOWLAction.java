// Stand-in for the Protégé 4.0 host (no registry serves it): the base of a plug-in's menu item. The host
// makes one per EditorKitMenuAction entry of plugin.xml, hands it the editor kit, initialises it and
// calls actionPerformed when the item is chosen.
package org.protege.editor.owl.ui.action;

import javax.swing.AbstractAction;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;

public abstract class ProtegeOWLAction extends AbstractAction {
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

	public abstract void initialise() throws Exception;

	public abstract void dispose();
}
