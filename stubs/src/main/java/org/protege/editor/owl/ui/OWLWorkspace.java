// Stand-in for the Protégé 4.0 host (no registry serves it): the content of an editor window. The host
// puts the plug-in's views in it; initialise() shows the active ontology and its document in the title.
package org.protege.editor.owl.ui;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.protege.editor.owl.OWLEditorKit;
import org.semanticweb.owl.impl.Wrap;
import org.semanticweb.owl.model.OWLOntology;

public class OWLWorkspace extends JPanel {
	private final OWLEditorKit editorKit;

	public OWLWorkspace(OWLEditorKit editorKit) {
		super(new BorderLayout());
		this.editorKit = editorKit;
	}

	public void initialise() {
		OWLOntology ontology = editorKit.getModelManager().getActiveOntology();
		org.semanticweb.owlapi.model.OWLOntology o = Wrap.v5(ontology);
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window instanceof JFrame)
			((JFrame) window).setTitle((ontology.getURI() == null ? "anonymous ontology" : ontology.getURI().toString())
					+ "  [" + o.getOWLOntologyManager().getOntologyDocumentIRI(o) + "]");
	}
}
