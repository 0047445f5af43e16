package uk.ac.ox.comlab.content_cvs.client;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import org.protege.editor.core.ProtegeManager;
import org.protege.editor.core.editorkit.EditorKitFactoryPlugin;
import org.protege.editor.owl.OWLEditorKit;
import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.io.RDFXMLOntologyFormat;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyFormat;
import org.semanticweb.owl.model.OWLOntologyManager;

import uk.ac.ox.comlab.content_cvs.tcp_ip_utils.ByteStream;
import uk.ac.ox.comlab.content_cvs.tcp_ip_utils.ConstantsRequests;
import uk.ac.ox.comlab.content_cvs.utils.Icons;
import uk.ac.ox.comlab.content_cvs.utils.Utilities;

public class OntologyCVSClient implements CVSClient {
	// The socket which manages the connection to the server.
	private Socket socket;
	// The stream used to write across the socket connection.
	private OutputStream os;
	// The stream used to read accross the socket connection.
	private InputStream is;
	// The stream used to write objects across the socket connection.
	private ObjectOutputStream outObject;
	// The stream used to read objects accross the socket connection.
	private ObjectInputStream inObject;

	private static final int defaultPort = 1111;
	private static final String defaultHost = "localhost";

	private int usedPort;
	private String usedHost;
	// This class manage the local CVS properties file
	private LocalCVSPropertiesReader propertiesReader;

	private LocalCVSPropertiesWriter propertiesWriter;

	public OntologyCVSClient() {
		propertiesReader = new LocalCVSPropertiesReader();
		propertiesWriter = new LocalCVSPropertiesWriter();
	}

	public void connectToServer() throws UnknownHostException, IOException {
		this.usedPort = defaultPort;
		this.usedHost = defaultHost;
		this.connectToServer(this.defaultHost, this.defaultPort);
	}

	public void connectToServer(String server, int port)
	throws UnknownHostException, IOException {
		this.usedPort = port;
		this.usedHost = server;
		socket = new Socket(server, port);
	}

	public void openInStreamConnection() throws IOException {
		is = socket.getInputStream();
		inObject = new ObjectInputStream(is);
	}

	public void openOutStreamConnection() throws IOException {
		os = socket.getOutputStream();
		outObject = new ObjectOutputStream(os);
	}

	public void closeInStreamConnection() throws IOException {
		is.close();
		inObject.close();
	}

	public void closeOutStreamConnection() throws IOException {
		os.close();
		outObject.close();
	}

	public void closeSocketConnection() throws IOException {
		socket.close();
	}

	public void exportOntologyRequest(String server, String port, OWLEditorKit owleditorkit) throws IOException,
	ClassNotFoundException, Exception {
		// Retore the ontology manager and the ontology to be exported
		OWLOntologyManager man = owleditorkit.getModelManager().getOWLOntologyManager();
		OWLOntology ont = owleditorkit.getModelManager().getActiveOntology();
		OWLOntologyFormat format = new RDFXMLOntologyFormat();
		// Check that an ontology with the same URI not exists in the local repository
		if (propertiesReader.containsURI(ont.getURI().toString())){
			JOptionPane.showMessageDialog(owleditorkit.getWorkspace(),
					"An ontology with the same URI was already exported", "Content CVS Export", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Create a new connection with the server server:port
		System.out.println("Connection to server...");
		connectToServer(server, Integer.valueOf(port));
		// Open connections with server to start the export
		openOutStreamConnection();
		// First send the type of service required
		System.out.println("Sending request type...");
		outObject.writeObject(ConstantsRequests.EXPORT_REQUEST);
		// Second the URI to export
		outObject.writeObject(ont.getURI().toString());
		// Open connections with server to check if the ontology already exists in the repository
		openInStreamConnection();			
		boolean existsInRepository = (Boolean) inObject.readObject();
		if (existsInRepository){
			JOptionPane.showMessageDialog(owleditorkit.getWorkspace(),
					"An ontology with the same URI already exists ion repository.", 
					"Content CVS Export", JOptionPane.WARNING_MESSAGE);
			closeOutStreamConnection();
			closeInStreamConnection();
			closeSocketConnection();
			return;
		}
		//Save the created ontology as required, once the server takes it
		int index = ont.getURI().toString().lastIndexOf("/");
		String ontoName = ont.getURI().toString().substring(index+1,ont.getURI().toString().length());
		String ontoFolderName = ontoName;
		ontoFolderName = ontoFolderName.replace(".owl","");
		String ontoFolderPath = "contentCVS_local/" + ontoFolderName;
		File file_folder = new File(ontoFolderPath);
		if (!file_folder.exists()){
			file_folder.mkdirs();
		}
		String ontoPath = ontoFolderPath+"/"+ontoName;
		File file = new File(ontoPath);
		man.setOntologyFormat(ont, format);
		man.setPhysicalURIForOntology(ont, file.toURI());
		owleditorkit.getModelManager().setDirty(ont);
		owleditorkit.handleSave();
		owleditorkit.getWorkspace().initialise();
		// Save a base copy to store diffs
		String ontoBaseName = "backup_"+ontoName;
		String ontoBasePath = ontoFolderPath+"/"+ontoBaseName;
		File fileBase = new File(ontoBasePath);
		OWLOntologyManager ontManagerVersion0 = OWLManager.createOWLOntologyManager();
		ontManagerVersion0.saveOntology(ont, new RDFXMLOntologyFormat(), fileBase.toURI());
		// Update the local CVS properties file		
		propertiesWriter.addOntology(ont.getURI().toString(),ontoFolderName);
		propertiesWriter.createOntoloPropertiesFile(ont.getURI().toString(), "0", "false", ontoName, ontoBaseName, this.usedHost, String.valueOf(this.usedPort));
		// If ontology doesn't exist send the ontology name to export
		outObject.writeObject(ontoFolderName);
		// Begin sending the ontology
		File file2send = new File(ontoPath);
		ByteStream.toStream(os, file2send);
		// Close connections
		closeInStreamConnection();			
		closeOutStreamConnection();
		closeSocketConnection();
	}

	public Map<String,Integer> availableOntologiesRequest(String server, String port) throws IOException, 
	ClassNotFoundException {
		// Create a new connection with the server server:port
		System.out.println("Connection to server...");
		connectToServer(server, Integer.valueOf(port));
		// First open a connection to send that it is an availableOntologiesRequest;
		openOutStreamConnection();		
		// First send the type of service required
		System.out.println("Sending request type...");
		outObject.writeObject(ConstantsRequests.AVAILABLE_ONTOLOGIES_REQUEST);
		// Second open a connection to receive the ontologies in the CVS
		openInStreamConnection();			
		// Wait to receive the ontologies in the CVS
		Map<String,Integer> cvs_ontologies = (Map<String,Integer>)inObject.readObject();
		closeOutStreamConnection();
		closeInStreamConnection();
		closeSocketConnection();
		return cvs_ontologies;
	}

	public void checkOutRequest(String server, String port, OWLEditorKit owleditorkit, String uri, int version, boolean latestVersion)
	throws IOException, ClassNotFoundException, Exception {
		// Verify that there is no an ontology in the local repository with the same URI
		if (propertiesReader.containsURI(uri)){
			JOptionPane.showMessageDialog(owleditorkit.getWorkspace(),
					"An ontology with the same URI was already checked out or exported", "Content CVS Check Out", JOptionPane.WARNING_MESSAGE);
			return;
		}
		//Save the checked out ontology as required
		int index = uri.lastIndexOf("/");
		String ontoName = uri.substring(index+1,uri.length());
		String ontoFolderName = ontoName;
		ontoFolderName = ontoFolderName.replace(".owl","");
		String ontoFolderPath = "contentCVS_local/" + ontoFolderName;
		File file_folder = new File(ontoFolderPath);
		if (!file_folder.exists()){
			System.out.println("Creating folder");
			file_folder.mkdirs();
		}
		String file_name_path = ontoFolderPath+"/"+ontoName;
		// Create a new connection with the server server:port
		System.out.println("Connection to server...");
		connectToServer(server, Integer.valueOf(port));
		// Now open a connection to send the URI;
		openOutStreamConnection();		
		// First send the type of service required
		System.out.println("Sending request type...");
		outObject.writeObject(ConstantsRequests.CHECK_OUT_REQUEST);
		// Second send the URI
		System.out.println("Sending URI...");
		outObject.writeObject(uri);
		// Then send the required version and latestVersion
		outObject.writeObject(latestVersion);
		if (!latestVersion)
			outObject.writeObject(String.valueOf(version));
		// open an input stream connection to receive the ontology
		openInStreamConnection();			
		// Start writting ontology in local storage
		//Here I don't know the format so I will save it as its original format
		//Then if it is required save the local copy in other format. 
		File file = new File(file_name_path);
		ByteStream.toFile(is, file);
		System.out.println("File "+file_name_path+" saved");
		// Update the local CVS properties file
		propertiesWriter.addOntology(uri,ontoFolderName);
		// Save a base copy to store diffs
		String ontoBaseName = "backup_"+ontoName;
		String ontoBasePath = ontoFolderPath+"/"+ontoBaseName;
		Utilities.copyFile2File(file_name_path, ontoBasePath);
		File inputFile = new File(file_name_path);
		// Update the ontology properties file
		propertiesWriter.createOntoloPropertiesFile(uri, String.valueOf(version), "false", ontoName, ontoBaseName, this.usedHost, String.valueOf(this.usedPort));
		// Close conenctions
		closeOutStreamConnection();
		closeInStreamConnection();
		closeSocketConnection();
		for (EditorKitFactoryPlugin plugin : ProtegeManager.getInstance()
				.getEditorKitFactoryPlugins()) {
			if (plugin.getId().equals(owleditorkit.getEditorKitFactory().getId())) {
				ProtegeManager.getInstance().loadAndSetupEditorKitFromURI(plugin,inputFile.toURI());
				break;
			}
		}		
	}
	public void loadLocalRevision(OWLEditorKit owleditorkit) throws Exception {
		Set<String> localRevisions;
		localRevisions = propertiesReader.getAvailableLocalOntologyURIs();
		if (localRevisions.size() <1){
			JOptionPane.showMessageDialog(owleditorkit.getWorkspace(),
					"There are non local CVS revisions to load. First you should perform an export or a check out.",
					"Content CVS Loading", JOptionPane.WARNING_MESSAGE);
			return;
		}
		Object[] urielements = localRevisions.toArray();
		Object selection = JOptionPane.showInputDialog(owleditorkit.getWorkspace(), "Select a local CVS " + "revision to be loaded locally",
				"Content CVS Loading", JOptionPane.ERROR_MESSAGE,
				Icons.getLoadLocalRevisionIcon(), urielements, urielements[0]);
		if (selection == null){
			return;
		}
		String ontoPath = "contentCVS_local/" + propertiesReader.getOntologyFolder(selection.toString())+"/"+propertiesReader.getOntologyFileName(selection.toString());
		File fileOnto = new File(ontoPath);
		for (EditorKitFactoryPlugin plugin : ProtegeManager.getInstance()
				.getEditorKitFactoryPlugins()) {
			if (plugin.getId().equals(owleditorkit.getEditorKitFactory().getId())) {
				ProtegeManager.getInstance().loadAndSetupEditorKitFromURI(plugin,fileOnto.toURI());
				break;
			}
		}	
	}
	// Asks the server for the current version number of the ontology with the given URI.
	public int getCurrentVersionNumber(String server, String port, String uri) throws IOException, ClassNotFoundException {
		// Create a new connection with the server server:port
		System.out.println("Connection to server...");
		connectToServer(server, Integer.valueOf(port));
		// First open a connection to send the request
		openOutStreamConnection();		
		// First send the type of service required
		System.out.println("Sending request type...");
		outObject.writeObject(ConstantsRequests.VERSION_NUMBER_REQUEST);
		// Second send the URI
		System.out.println("Sending URI...");
		outObject.writeObject(uri);
		// Second open a connection to receive the version number
		openInStreamConnection();			
		System.out.println("Waiting response...");
		// Wait to receive the version number
		int versionNumber = (Integer)inObject.readObject();
		System.out.println("Version: "+versionNumber);
		closeOutStreamConnection();
		closeInStreamConnection();
		closeSocketConnection();
		return versionNumber;
	}	

	public void updateRequest(String server, int port, String uri, boolean latestVersion, String version) throws IOException {
		// Create a new connection with the server server:port
		System.out.println("Connection to server...");
		connectToServer(server, Integer.valueOf(port));
		// Now open a connection to send the URI;
		openOutStreamConnection();		
		// First send the type of service required
		System.out.println("Sending request type...");
		outObject.writeObject(ConstantsRequests.UPDATE_REQUEST);
		// Second send the URI
		System.out.println("Sending URI...");
		outObject.writeObject(uri);
		// Then send the required version and latestVersion
		outObject.writeObject(latestVersion);
		if (!latestVersion)
			outObject.writeObject(version);
		String file_name_aux_repo = "contentCVS_local/" + propertiesReader.getOntologyFolder(uri)+"/"+"repository.version.owl";
		// open an input stream connection to receive the ontology
		openInStreamConnection();
		File file = new File(file_name_aux_repo);
		ByteStream.toFile(is, file);
		closeOutStreamConnection();
		closeInStreamConnection();
		closeSocketConnection();
	}

	public boolean commitRequest(String server, int port, String uri) throws IOException, ClassNotFoundException {
		// Create a new connection with the server server:port
		System.out.println("Connection to server...");
		connectToServer(server, Integer.valueOf(port));
		// First open a connection to send the request
		openOutStreamConnection();		
		// First send the type of service required
		System.out.println("Sending request type...");
		outObject.writeObject(ConstantsRequests.COMMIT_REQUEST);
		// Second send the URI
		System.out.println("Sending URI...");
		outObject.writeObject(uri);
		String ontoPath = "contentCVS_local/"+propertiesReader.getOntologyFolder(uri)+"/"+propertiesReader.getOntologyFileName(uri);
		// Begin sending the ontology
		File file2send = new File(ontoPath);
		ByteStream.toStream(os, file2send);
		openInStreamConnection();
		// Wait for the server's confirmation
		boolean committed = ((Boolean)inObject.readObject()).booleanValue();
		closeOutStreamConnection();
		closeInStreamConnection();
		closeSocketConnection();
		return committed;
	}

	public static void main(String[] args) {
	}

}
