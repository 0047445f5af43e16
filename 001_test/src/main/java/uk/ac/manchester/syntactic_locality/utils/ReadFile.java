package uk.ac.manchester.syntactic_locality.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads a text file line by line.
 */
public class ReadFile {

	private BufferedReader reader;

	public ReadFile(String fileName) throws IOException {
		reader = new BufferedReader(new FileReader(fileName));
	}

	/**
	 * The next line, or null at the end of the file.
	 */
	public String readLine() throws IOException {
		return reader.readLine();
	}

	public void closeBuffer() throws IOException {
		reader.close();
	}
}
