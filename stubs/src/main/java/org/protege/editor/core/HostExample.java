// Stand-in for the Protégé 4.0 application (no registry serves it): does the host's part and no more. It
// opens the ontology file it is given (path or URI) in an editor window, reads the plug-in's plugin.xml
// from the classpath and creates the views and menu items it declares in that window.
package org.protege.editor.core;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.protege.editor.owl.ui.action.ProtegeOWLAction;
import org.protege.editor.owl.ui.view.AbstractOWLViewComponent;
import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HostExample {

	public static void main(String[] args) throws Exception {
		final URI uri = args[0].matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*") ? URI.create(args[0]) : new File(args[0]).toURI();
		EventQueue.invokeAndWait(() -> open(uri));
	}

	/** Opens the ontology as the active ontology of a new editor kit, in a window with the plug-ins' views and menus. */
	static void open(URI uri) {
		OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
		OWLModelManager modelManager = new OWLModelManager(manager);
		modelManager.setActiveOntology(manager.loadOntologyFromPhysicalURI(uri));
		OWLEditorKit editorKit = new OWLEditorKit(modelManager);
		JFrame frame = new JFrame();
		JMenuBar menuBar = new JMenuBar();
		JTabbedPane views = new JTabbedPane();
		final List<AbstractOWLViewComponent> createdViews = new ArrayList<AbstractOWLViewComponent>();
		final List<ProtegeOWLAction> createdActions = new ArrayList<ProtegeOWLAction>();
		try {
			Enumeration<URL> pluginFiles = HostExample.class.getClassLoader().getResources("plugin.xml");
			while (pluginFiles.hasMoreElements()) {
				Element plugin;
				try (InputStream in = pluginFiles.nextElement().openStream()) {
					plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
				}
				JMenu menu = new JMenu(plugin.hasAttribute("name") ? plugin.getAttribute("name") : "Plug-in");
				NodeList extensions = plugin.getElementsByTagName("extension");
				for (int i = 0; i < extensions.getLength(); i++) {
					Element extension = (Element) extensions.item(i);
					try {
						String point = extension.getAttribute("point");
						if (point.equals("org.protege.editor.core.application.ViewComponent")) {
							AbstractOWLViewComponent view = (AbstractOWLViewComponent) newInstance(extension);
							view.setEditorKit(editorKit);
							view.initialise();
							views.addTab(value(extension, "label"), view);
							createdViews.add(view);
						} else if (point.equals("org.protege.editor.core.application.EditorKitMenuAction")) {
							ProtegeOWLAction action = (ProtegeOWLAction) newInstance(extension);
							action.setEditorKit(editorKit);
							action.initialise();
							action.putValue(Action.NAME, value(extension, "name"));
							menu.add(action);
							createdActions.add(action);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (menu.getItemCount() > 0)
					menuBar.add(menu);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (views.getTabCount() > 0)
			editorKit.getWorkspace().add(views);
		frame.setJMenuBar(menuBar);
		frame.add(editorKit.getWorkspace());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				for (AbstractOWLViewComponent view : createdViews)
					view.dispose();
				for (ProtegeOWLAction action : createdActions)
					action.dispose();
			}
		});
		frame.setSize(1200, 900);
		frame.setVisible(true);
		editorKit.getWorkspace().initialise();
	}

	private static Object newInstance(Element extension) throws Exception {
		return Class.forName(value(extension, "class")).getDeclaredConstructor().newInstance();
	}

	/** The value attribute of the extension's child element with that name. */
	private static String value(Element extension, String child) {
		return ((Element) extension.getElementsByTagName(child).item(0)).getAttribute("value");
	}
}
