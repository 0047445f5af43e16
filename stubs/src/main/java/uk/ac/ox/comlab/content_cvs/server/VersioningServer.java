/*
 * Stands in for the versioning server the client (client/OntologyCVSClient) talks to. It serves
 * requests 0-5 of ConstantsRequests as the client writes and reads them, one connection per
 * request: codes, URIs, flags, versions and replies as objects, files with ByteStream framing on
 * the plain socket stream. Every version is kept under contentCVS_server/ of the working
 * directory, so the state survives a restart. It listens on localhost, port 1111 or the one given:
 *   java uk.ac.ox.comlab.content_cvs.server.VersioningServer [port]
 */
package uk.ac.ox.comlab.content_cvs.server;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Properties;

import uk.ac.ox.comlab.content_cvs.tcp_ip_utils.ByteStream;
import uk.ac.ox.comlab.content_cvs.tcp_ip_utils.ConstantsRequests;

public class VersioningServer implements Runnable {
	private static final File root = new File(ConstantsRequests.CONTENT_CVS_FOLDER_SERVER);
	// URI -> folder of the ontology under root
	private static final File index = new File(root, ConstantsRequests.CONTENT_CVS_PROPERTIES);
	private Socket socket;

	public VersioningServer(Socket socket) {
		this.socket = socket;
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args.length > 0 ? args[0] : ConstantsRequests.DEFAULT_PORT);
		root.mkdirs();
		ServerSocket listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("Versioning server listening on localhost:" + port + " ...");
		while (true) {
			new Thread(new VersioningServer(listener.accept())).start();
		}
	}

	public void run() {
		try {
			// Files go raw on these streams; the object streams wrap them (the client sends its header first)
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			ObjectOutputStream outObject = new ObjectOutputStream(out);
			ObjectInputStream inObject = new ObjectInputStream(in);
			int request = (Integer) inObject.readObject();
			if (request == ConstantsRequests.AVAILABLE_ONTOLOGIES_REQUEST) {
				outObject.writeObject(availableOntologies());
				return;
			}
			String uri = (String) inObject.readObject();
			switch (request) {
			case ConstantsRequests.CHECK_OUT_REQUEST:
			case ConstantsRequests.UPDATE_REQUEST:
				boolean latestVersion = (Boolean) inObject.readObject();
				File file = versionFile(uri, latestVersion ? null : (String) inObject.readObject());
				// Unknown URI or version: nothing is sent and the client's read fails
				if (file != null)
					ByteStream.toStream(out, file);
				break;
			case ConstantsRequests.COMMIT_REQUEST:
				outObject.writeObject(addVersion(uri, null, receive(in)));
				break;
			case ConstantsRequests.EXPORT_REQUEST:
				boolean exists = lastVersion(uri) >= 0;
				outObject.writeObject(exists);
				if (!exists)
					addVersion(uri, (String) inObject.readObject(), receive(in));
				break;
			case ConstantsRequests.VERSION_NUMBER_REQUEST:
				outObject.writeObject(lastVersion(uri));
				break;
			}
		} catch (EOFException | StreamCorruptedException e) {
			// The client left without a (whole) request
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private static synchronized HashMap<String,Integer> availableOntologies() {
		HashMap<String,Integer> ontologies = new HashMap<String,Integer>();
		for (String uri : load(index).stringPropertyNames())
			ontologies.put(uri, lastVersion(uri));
		return ontologies;
	}

	private static File folder(String uri) {
		String folderName = load(index).getProperty(uri);
		return folderName == null ? null : new File(root, folderName);
	}

	// -1 for an unknown URI
	private static synchronized int lastVersion(String uri) {
		File folder = folder(uri);
		if (folder == null)
			return -1;
		return Integer.parseInt(load(new File(folder, ConstantsRequests.ONTOLOGY_PROPERTIES)).getProperty(ConstantsRequests.LASTVERSION));
	}

	// The file of the given version (null: the last one), or null if there is none
	private static synchronized File versionFile(String uri, String version) {
		File folder = folder(uri);
		if (folder == null)
			return null;
		Properties ontology = load(new File(folder, ConstantsRequests.ONTOLOGY_PROPERTIES));
		String versionFolder = version == null ? ontology.getProperty(ConstantsRequests.LASTVERSIONFOLDER)
				: ConstantsRequests.VERSIONFOLDER + Integer.parseInt(version);
		File file = new File(new File(folder, versionFolder), ontology.getProperty(ConstantsRequests.FILE));
		return file.isFile() ? file : null;
	}

	private static File receive(InputStream in) throws IOException {
		File received = File.createTempFile("received", ".owl", root);
		try {
			ByteStream.toFile(in, received);
		} catch (IOException e) {
			received.delete();
			throw e;
		}
		return received;
	}

	// Stores the received file as version 0 of a new ontology (export: its folder name is given)
	// or as last version + 1 of a known one (commit). False for an export of a known URI or a
	// commit of an unknown one.
	private static synchronized boolean addVersion(String uri, String folderName, File received) throws IOException {
		Properties ontologies = load(index);
		if ((folderName == null) == (ontologies.getProperty(uri) == null)) {
			received.delete();
			return false;
		}
		Properties ontology;
		int version;
		if (folderName == null) {
			folderName = ontologies.getProperty(uri);
			ontology = load(new File(new File(root, folderName), ConstantsRequests.ONTOLOGY_PROPERTIES));
			version = Integer.parseInt(ontology.getProperty(ConstantsRequests.LASTVERSION)) + 1;
		} else {
			ontology = new Properties();
			ontology.setProperty(ConstantsRequests.FILE, uri.substring(uri.lastIndexOf("/") + 1));
			version = 0;
		}
		File folder = new File(root, folderName);
		File versionFolder = new File(folder, ConstantsRequests.VERSIONFOLDER + version);
		versionFolder.mkdirs();
		Files.move(received.toPath(), new File(versionFolder, ontology.getProperty(ConstantsRequests.FILE)).toPath());
		Properties versionProperties = new Properties();
		versionProperties.setProperty(ConstantsRequests.VERSION, String.valueOf(version));
		store(versionProperties, new File(versionFolder, ConstantsRequests.VERSION_PROPERTIES));
		ontology.setProperty(ConstantsRequests.LASTVERSION, String.valueOf(version));
		ontology.setProperty(ConstantsRequests.LASTVERSIONFOLDER, ConstantsRequests.VERSIONFOLDER + version);
		store(ontology, new File(folder, ConstantsRequests.ONTOLOGY_PROPERTIES));
		ontologies.setProperty(uri, folderName);
		store(ontologies, index);
		return true;
	}

	private static Properties load(File file) {
		Properties properties = new Properties();
		try (InputStream is = new FileInputStream(file)) {
			properties.load(is);
		} catch (IOException e) {
			// Not there yet: empty
		}
		return properties;
	}

	private static void store(Properties properties, File file) throws IOException {
		try (OutputStream os = new FileOutputStream(file)) {
			properties.store(os, "");
		}
	}
}
