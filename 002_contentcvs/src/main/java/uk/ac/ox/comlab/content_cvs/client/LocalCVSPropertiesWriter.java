/*
 * Keeps the local repository's bookkeeping in properties files: one index mapping each ontology
 * URI to its folder under contentCVS_local, and one ontology.properties per folder holding its
 * version, conflict flag, file names, server and port. One shared Properties object is cleared or
 * reloaded before each write, and folders are looked up through the reader.
 */
package uk.ac.ox.comlab.content_cvs.client;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LocalCVSPropertiesWriter {
	Properties properties;
	FileOutputStream fos;
	InputStream is;
	LocalCVSPropertiesReader reader; 

	public LocalCVSPropertiesWriter() {
		properties = new Properties();
		reader = new LocalCVSPropertiesReader();
	}
	public void addOntology(String uri, String folder_name) {
		// Reloading first keeps the existing URI mappings, so storing adds one entry instead of
		// replacing the index.
		getCurrentCVSProperties();
		try	{
			properties.put(uri, folder_name);
			fos = new FileOutputStream ("contentCVS_local/contentCVS.properties");
			properties.store(fos, "");
			fos.close();
		}
		catch ( Exception ex ) {
			ex.printStackTrace();
		}
	}
	public void getCurrentCVSProperties(){
		try {
			// If the file is missing, the exception is swallowed and properties stays empty.
			properties.clear();
			is = new FileInputStream("contentCVS_local/contentCVS.properties");
			properties.load(is);
			is.close();
		} catch (Exception e) {
		}
	}
	public void getCurrentOntologyProperties(String uri){
		try {
			properties.clear();
			is = new FileInputStream("contentCVS_local/"+reader.getOntologyFolder(uri)+"/"+"ontology.properties");
			properties.load(is);
			is.close();
		} catch (Exception e) {
		}
	}
	public void createOntoloPropertiesFile(String uri, String version, String conflict, String file, String file_base, String server, String port) throws FileNotFoundException, IOException {
		// Nothing is written unless addOntology has already registered the URI.
		if (reader.containsURI(uri)){
			fos = new FileOutputStream("contentCVS_local/"+reader.getOntologyFolder(uri)+"/"+"ontology.properties");
			properties.clear();
			properties.put("Version", version);
			properties.put("Conflict", conflict);
			properties.put("File", file);
			properties.put("File_Base", file_base);
			properties.put("Server", server);
			properties.put("Port", port);
			properties.store(fos, "");
			fos.close();
		}
	}
	public void updateOntologyVersion(String uri, String version) throws FileNotFoundException, IOException {
		if (reader.containsURI(uri)){
			// Loading must precede opening the output stream, because the stream truncates the
			// file and only Version should change.
			getCurrentOntologyProperties(uri);
			fos = new FileOutputStream("contentCVS_local/"+reader.getOntologyFolder(uri)+"/"+"ontology.properties");
			properties.put("Version", version);
			properties.store(fos, "");
			fos.close();
		}
	}
}
