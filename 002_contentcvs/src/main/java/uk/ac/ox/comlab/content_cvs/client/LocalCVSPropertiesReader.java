/*
 * Reads local versioning settings from disk. contentCVS.properties maps each ontology URI to a
 * folder, and each folder's ontology.properties holds Version, Server, Port, Conflict, File and
 * File_Base. Every getter reloads the files into one shared Properties object and turns failures
 * into a default value instead of throwing.
 */
package uk.ac.ox.comlab.content_cvs.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class LocalCVSPropertiesReader {
	
	/**
	 * Cleared and reloaded by every call. Folder-based getters clear it and then call
	 * getOntologyFolder, which loads the top-level file. The folder file is then loaded on top
	 * without another clear, so both sets of entries end up present.
	 */
	Properties properties = new Properties();
	InputStream is;
	
	/**
	 * Returns the URI keys, or an empty set if the file is missing or unreadable.
	 */
	public Set getAvailableLocalOntologyURIs() {
		try {
			properties.clear();
			is = new FileInputStream ("contentCVS_local/contentCVS.properties");
			properties.load(is);
			is.close();
			return properties.keySet();
		}
		catch (Exception e) {
			return new HashSet();
		}
	}
	
	/**
	 * A read failure also gives false, so a missing file looks the same as an unknown URI.
	 */
	public boolean containsURI(String uri) {
		try {
			properties.clear();
			is = new FileInputStream ("contentCVS_local/contentCVS.properties");
			properties.load(is);
			is.close();
			if (!properties.containsKey(uri))
				return false;
			return true;
		}
		catch (Exception e) {
			return false;
		}	 	
	}
	
	/**
	 * Returns "" both for an unknown URI and on failure, which makes the callers' paths collapse
	 * to "contentCVS_local//...".
	 */
	public String getOntologyFolder(String uri) {
		try {
			properties.clear();
			is = new FileInputStream ("contentCVS_local/contentCVS.properties");
			properties.load(is);
			is.close();
			if (!properties.containsKey(uri))
				return "";
			return properties.getProperty(uri);
		}
		catch (Exception e) {
			e.printStackTrace();
			return "";
		}	 	
	}
	
	/**
	 * A missing or non-numeric Version makes Integer.valueOf throw, and the catch returns -1.
	 */
	public int getOntologyVersion(String uri) {
		try {
			properties.clear();
			is = new FileInputStream ("contentCVS_local/" + getOntologyFolder(uri) + "/" + "ontology.properties");
			properties.load(is);
			is.close();
			return Integer.valueOf(properties.getProperty("Version"));
		}
		catch (Exception e) {
			e.printStackTrace();
			return -1;
		}	 	
	}
	
	public String getOntologyServer(String uri) {
		try {
			properties.clear();
			is = new FileInputStream ("contentCVS_local/" + getOntologyFolder(uri) + "/" + "ontology.properties");
			properties.load(is);
			is.close();
			return properties.getProperty("Server");
		}
		catch (Exception e) {
			e.printStackTrace();
			return "";
		}	 	
	}
	
	public int getOntologyPort(String uri) {
		try {
			properties.clear();
			is = new FileInputStream ("contentCVS_local/" + getOntologyFolder(uri) + "/" + "ontology.properties");
			properties.load(is);
			is.close();
			return Integer.valueOf(properties.getProperty("Port"));
		}
		catch (Exception e) {
			e.printStackTrace();
			return -1;
		}	 	
	}
	
	/**
	 * A missing Conflict key yields Boolean.valueOf(null), which is false, but an unreadable file
	 * returns true.
	 */
	public boolean isInConflictStatus(String uri) {
		try {
			properties.clear();
			is = new FileInputStream ("contentCVS_local/" + getOntologyFolder(uri) + "/" + "ontology.properties");
			properties.load(is);
			is.close();
			return Boolean.valueOf(properties.getProperty("Conflict"));
		}
		catch (Exception e) {
			e.printStackTrace();
			return true;
		}	 	
	}
	
	/**
	 * An absent File key returns null from getProperty; "" is returned only when reading fails.
	 */
	public String getOntologyFileName(String uri) {
		try {
			properties.clear();
			is = new FileInputStream ("contentCVS_local/" + getOntologyFolder(uri) + "/" + "ontology.properties");
			properties.load(is);
			is.close();
			return properties.getProperty("File");
		}
		catch (Exception e) {
			e.printStackTrace();
			return "";
		}	 	
	}
	
	public String getBaseOntologyFileName(String uri) {
		try {
			properties.clear();
			is = new FileInputStream ("contentCVS_local/" + getOntologyFolder(uri) + "/" + "ontology.properties");
			properties.load(is);
			is.close();
			return properties.getProperty("File_Base");
		}
		catch (Exception e) {
			e.printStackTrace();
			return "";
		}	 	
	}
	
	/**
	 * The relative path is resolved against the process's working directory by File.toURI, giving
	 * an absolute file URI.
	 */
	public URI getOntologyFileURI(String uri) {
		try {
			String uriStr = "contentCVS_local/" + getOntologyFolder(uri) + "/" + getOntologyFileName(uri);
			File file = new File(uriStr);
			return file.toURI();
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}	 			
	}
	
	public URI getBaseOntologyFilePath(String uri) {
		try {
			String uriStr = "contentCVS_local/" + getOntologyFolder(uri) + "/" + getBaseOntologyFileName(uri);
			File file = new File(uriStr);
			return file.toURI();
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}	 	
	}
}
