/*
 * Exercises the local revision index end to end: the writer adds an ontology, writes its
 * properties file and changes its version, and a reader then returns each stored field.
 */
package uk.ac.ox.comlab.content_cvs.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The local revision index the client keeps under contentCVS_local/ of the working directory.
 */
public class LocalCVSPropertiesTest {

	@Test
	public void indexIsWrittenUpdatedAndReadBack() throws Exception {
		String uri = "http://example.org/index_test.owl";
		new File("contentCVS_local/index_test").mkdirs();
		LocalCVSPropertiesWriter writer = new LocalCVSPropertiesWriter();
		LocalCVSPropertiesReader reader = new LocalCVSPropertiesReader();
		// A URI that was never added reads as version -1.
		assertEquals(-1, reader.getOntologyVersion("http://example.org/never_added.owl"));

		writer.addOntology(uri, "index_test");
		// Arguments in order: version 0, conflict flag, file name, base file name, server and
		// port; updateOntologyVersion then replaces the 0 with 3.
		writer.createOntoloPropertiesFile(uri, "0", "false", "index_test.owl", "backup_index_test.owl", "localhost", "1111");
		writer.updateOntologyVersion(uri, "3");

		assertTrue(reader.containsURI(uri));
		assertFalse(reader.containsURI("http://example.org/unknown.owl"));
		assertEquals("index_test", reader.getOntologyFolder(uri));
		assertEquals(3, reader.getOntologyVersion(uri));
		assertEquals("localhost", reader.getOntologyServer(uri));
		assertEquals(1111, reader.getOntologyPort(uri));
		// The stored strings "false" and "1111" come back as a boolean and an int.
		assertFalse(reader.isInConflictStatus(uri));
		assertEquals("index_test.owl", reader.getOntologyFileName(uri));
		assertEquals("backup_index_test.owl", reader.getBaseOntologyFileName(uri));
		// The file URI joins the ontology's folder under contentCVS_local with its file name.
		assertEquals(new File("contentCVS_local/index_test/index_test.owl").toURI(), reader.getOntologyFileURI(uri));
	}
}
