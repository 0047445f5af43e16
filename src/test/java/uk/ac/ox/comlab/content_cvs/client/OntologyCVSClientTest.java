package uk.ac.ox.comlab.content_cvs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.AddAxiom;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyManager;

import uk.ac.ox.comlab.content_cvs.Dialogs;
import uk.ac.ox.comlab.content_cvs.TestOntologies;
import uk.ac.ox.comlab.content_cvs.server.VersioningServer;

/**
 * The client's jobs against the versioning server, started here on a free port.
 */
public class OntologyCVSClientTest {
	public static String port;
	static final String URI_PEOPLE = "http://example.org/clienttest/people.owl";

	@BeforeClass
	public static void startServer() throws Exception {
		delete("contentCVS_server");
		try (ServerSocket free = new ServerSocket(0)) {
			port = String.valueOf(free.getLocalPort());
		}
		Thread server = new Thread(() -> {
			try {
				VersioningServer.main(new String[] { port });
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		server.setDaemon(true);
		server.start();
		Thread.sleep(500);
	}

	static OWLEditorKit editorKit(String uri, String... axioms) throws Exception {
		OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
		OWLModelManager modelManager = new OWLModelManager(manager);
		File file = TestOntologies.write("client/" + uri.hashCode() + ".owl", uri, axioms);
		modelManager.setActiveOntology(manager.loadOntology(file.toURI()));
		return new OWLEditorKit(modelManager);
	}

	static long showing() {
		return Arrays.stream(Frame.getFrames()).filter(Frame::isShowing).count();
	}

	static void delete(String folder) throws Exception {
		if (new File(folder).exists())
			Files.walk(new File(folder).toPath()).sorted(Collections.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
	}

	public static void deleteLocal() throws Exception {
		delete("contentCVS_local");
	}

	@Test
	public void exportCommitCheckOutUpdateAndLoad() throws Exception {
		deleteLocal();
		OntologyCVSClient client = new OntologyCVSClient();
		LocalCVSPropertiesReader local = new LocalCVSPropertiesReader();
		OWLEditorKit kit = editorKit(URI_PEOPLE, "SubClassOf(:Student :Person)");
		try (Dialogs dialogs = new Dialogs()) {
			// export: version 0 on the server and a local revision with its base copy
			client.exportOntologyRequest("localhost", port, kit);
			// export gets no reply once the file is sent: give the server time to store it
			for (int i = 0; i < 50 && client.getCurrentVersionNumber("localhost", port, URI_PEOPLE) < 0; i++)
				Thread.sleep(100);
			assertEquals(Integer.valueOf(0), client.availableOntologiesRequest("localhost", port).get(URI_PEOPLE));
			assertEquals(0, local.getOntologyVersion(URI_PEOPLE));
			assertTrue(new File("contentCVS_local/people/backup_people.owl").isFile());
			String version0 = new String(Files.readAllBytes(new File("contentCVS_local/people/people.owl").toPath()));

			// a second export of the same URI is refused
			client.exportOntologyRequest("localhost", port, kit);
			assertEquals(1, dialogs.seen.size());

			// commit a change: the server's number goes up by one
			OWLOntology ontology = kit.getModelManager().getActiveOntology();
			OWLDataFactory factory = kit.getModelManager().getOWLDataFactory();
			kit.getModelManager().applyChanges(Arrays.asList(new AddAxiom(ontology, factory.getOWLSubClassAxiom(
					factory.getOWLClass(java.net.URI.create("http://example.org/test#Teacher")),
					factory.getOWLClass(java.net.URI.create("http://example.org/test#Person"))))));
			kit.handleSave();
			assertTrue(client.commitRequest("localhost", Integer.parseInt(port), URI_PEOPLE));
			assertEquals(1, client.getCurrentVersionNumber("localhost", port, URI_PEOPLE));

			// update fetches a version into repository.version.owl
			client.updateRequest("localhost", Integer.parseInt(port), URI_PEOPLE, false, "0");
			assertEquals(version0, new String(Files.readAllBytes(new File("contentCVS_local/people/repository.version.owl").toPath())));

			// check out, elsewhere: the older version, then a second check out of it is refused
			deleteLocal();
			long windows = showing();
			client.checkOutRequest("localhost", port, kit, URI_PEOPLE, 0, false);
			assertEquals(version0, new String(Files.readAllBytes(new File("contentCVS_local/people/people.owl").toPath())));
			assertEquals(windows + 1, showing());
			client.checkOutRequest("localhost", port, kit, URI_PEOPLE, 1, true);
			assertEquals(2, dialogs.seen.size());
			assertEquals(0, local.getOntologyVersion(URI_PEOPLE));

			// the latest version, and loading the local revision opens it again
			deleteLocal();
			client.checkOutRequest("localhost", port, kit, URI_PEOPLE, 1, true);
			assertEquals(1, local.getOntologyVersion(URI_PEOPLE));
			assertTrue(new String(Files.readAllBytes(new File("contentCVS_local/people/people.owl").toPath())).contains("Teacher"));
			windows = showing();
			client.loadLocalRevision(kit);
			assertEquals(windows + 1, showing());

			// exported from elsewhere, the URI the server holds is refused and nothing is recorded here
			deleteLocal();
			client.exportOntologyRequest("localhost", port, kit);
			assertEquals("Content CVS Export: An ontology with the same URI already exists ion repository.", dialogs.seen.get(3));
			assertFalse(local.containsURI(URI_PEOPLE));
			assertFalse(new File("contentCVS_local/people").exists());
		}
	}
}
