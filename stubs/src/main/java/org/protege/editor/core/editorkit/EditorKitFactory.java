// Stand-in for the Protégé 4.0 host (no registry serves it): the factory an editor kit was made by.
package org.protege.editor.core.editorkit;

public class EditorKitFactory {
	private final String id;

	public EditorKitFactory(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
