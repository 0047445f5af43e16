/*
 * Offers two helpers for tests: write puts an ontology file on disk and returns it, and printed
 * runs a Job and returns what it printed on System.out.
 */
package uk.ac.ox.comlab.content_cvs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.Writer;

/**
 * Small ontologies for the tests, written in functional syntax with ':' standing for
 * http://example.org/test#, and the output a program prints.
 */
public class TestOntologies {

	public interface Job {
		void run() throws Exception;
	}

	/**
	 * Missing parent folders are made first; the file gets the prefix header, the ontology IRI,
	 * one axiom per line and a closing parenthesis.
	 */
	public static File write(String path, String ontologyIRI, String... axioms) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		Writer writer = new FileWriter(file);
		writer.write("Prefix(:=<http://example.org/test#>)\nPrefix(rdfs:=<http://www.w3.org/2000/01/rdf-schema#>)\nOntology(<" + ontologyIRI + ">\n");
		for (String axiom : axioms)
			writer.write(axiom + "\n");
		writer.write(")\n");
		writer.close();
		return file;
	}

	public static String printed(Job job) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush is on; the finally block restores System.out even when the job throws, and the
		// exception then propagates instead of any output being returned.
		System.setOut(new PrintStream(bytes, true));
		try {
			job.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}
}
