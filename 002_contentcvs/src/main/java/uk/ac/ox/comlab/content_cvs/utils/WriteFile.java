package uk.ac.ox.comlab.content_cvs.utils;

/**
 * Writes a text file line by line, as the module package's WriteFile does: every line is flushed
 * at once and missing parent folders are made.
 */
public class WriteFile extends uk.ac.manchester.syntactic_locality.utils.WriteFile {

	public WriteFile(String fileName) {
		super(fileName);
	}
}
