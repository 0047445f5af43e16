// Stand-in for the Protégé 4.0 host (no registry serves it): the plug-in entry of an editor kit factory.
package org.protege.editor.core.editorkit;

public class EditorKitFactoryPlugin {
	private final String id;

	public EditorKitFactoryPlugin(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
