// Stand-in for the Protégé 4.0 host (no registry serves it): the application object the plug-in asks to
// open an ontology in a new editor window, as HostExample opens its argument.
package org.protege.editor.core;

import java.awt.EventQueue;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.protege.editor.core.editorkit.EditorKitFactoryPlugin;
import org.protege.editor.owl.OWLEditorKit;

public class ProtegeManager {
	private static final ProtegeManager instance = new ProtegeManager();

	public static ProtegeManager getInstance() {
		return instance;
	}

	/** The one kind of editor this host has: the OWL editor kit. */
	public List<EditorKitFactoryPlugin> getEditorKitFactoryPlugins() {
		return Collections.singletonList(new EditorKitFactoryPlugin(OWLEditorKit.ID));
	}

	/** Opens the ontology at the URI in a new editor window. */
	public boolean loadAndSetupEditorKitFromURI(EditorKitFactoryPlugin plugin, final URI uri) throws Exception {
		if (EventQueue.isDispatchThread())
			HostExample.open(uri);
		else
			EventQueue.invokeAndWait(() -> HostExample.open(uri));
		return true;
	}
}
