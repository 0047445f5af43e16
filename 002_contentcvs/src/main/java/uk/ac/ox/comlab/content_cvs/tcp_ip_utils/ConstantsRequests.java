/*
 * Holds shared constants: integer codes that name each kind of request, plus the string keys, file
 * names, folder names and default server and port used with them. Every member is static and
 * final, so values are read straight from the class.
 */
package uk.ac.ox.comlab.content_cvs.tcp_ip_utils;

public class ConstantsRequests {
	
	/**
	 * The request codes are distinct consecutive integers from 0 to 6, so a new kind needs a value
	 * that no other code uses.
	 */
	public static final int AVAILABLE_ONTOLOGIES_REQUEST = 0;
	public static final int CHECK_OUT_REQUEST = 1;
	public static final int UPDATE_REQUEST = 2;
	public static final int COMMIT_REQUEST = 3;
	public static final int EXPORT_REQUEST = 4;
	public static final int VERSION_NUMBER_REQUEST = 5;
	public static final int VERSIONS_REQUEST = 6;
	
	public final static String VERSION = "Version";
	public final static String LASTVERSION = "Last_Version";
	public final static String CONFLICT = "Conflict";
	public final static String FILE = "File";
	public final static String FILEBASE = "File_Base";
	public final static String LASTVERSIONFOLDER = "Last_Version_Folder";
	public final static String SERVER = "Server";
	public final static String PORT = "Port";
	public final static String VERSIONFOLDER = "version_";
	public final static String CURRENT_REPOSITORY_FILE = "repository.version.owl";
	public final static String CONTENT_CVS_FOLDER = "contentCVS_local";
	public final static String CONTENT_CVS_FOLDER_SERVER = "contentCVS_server";
	public final static String CONTENT_CVS_PROPERTIES = "contentCVS.properties";
	public final static String ONTOLOGY_PROPERTIES = "ontology.properties";
	public final static String VERSION_PROPERTIES = "version.properties";
	public final static String SERVERS_FILE = "servers.contentCVS";
	public final static String PORTS_FILE = "ports.contentCVS";
	/**
	 * Both defaults are kept as text, like the other string values here; the port is the string
	 * "1111", not an int.
	 */
	public final static String DEFAULT_SERVER = "localhost";
	public final static String DEFAULT_PORT = "1111";
	 

}
