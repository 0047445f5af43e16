package uk.ac.manchester.syntactic_locality.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Writes a text file line by line. Each line is flushed at once, so a writer that is never closed
 * still leaves every line in the file. Missing parent folders are made.
 */
public class WriteFile {

	private BufferedWriter writer;

	public WriteFile(String fileName) {
		File file = new File(fileName);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try {
			writer = new BufferedWriter(new FileWriter(file));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void writeLine(String line) {
		try {
			writer.write(line);
			writer.newLine();
			writer.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void closeBuffer() {
		try {
			writer.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
