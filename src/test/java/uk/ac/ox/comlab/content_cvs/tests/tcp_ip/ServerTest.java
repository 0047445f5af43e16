package uk.ac.ox.comlab.content_cvs.tests.tcp_ip;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Test;

import uk.ac.ox.comlab.content_cvs.tcp_ip_utils.ByteStream;

/**
 * The test receiver saves a file sent to it with ByteStream framing (count, then name and file).
 */
public class ServerTest {

	@Test
	public void receiverSavesTheFileSent() throws Exception {
		File sent = new File("receiver_sent.owl");
		Files.write(sent.toPath(), "<rdf:RDF/>\n".getBytes("UTF-8"));
		// Its Windows folder is a plain file name in the working directory under Linux
		File saved = new File("C:\\TCP_IP_onto_tests\\server\\JIA_Server_Onto.owl");
		saved.delete();
		Server receiver = new Server();
		Field socket = Server.class.getDeclaredField("socket");
		socket.setAccessible(true);
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket sender = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort())) {
			socket.set(receiver, listener.accept());
			OutputStream out = sender.getOutputStream();
			ByteStream.toStream(out, 1);
			byte[] name = sent.getName().getBytes("UTF-8");
			ByteStream.toStream(out, name.length);
			out.write(name);
			ByteStream.toStream(out, sent);
			receiver.run();
		}
		assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(saved.toPath()));
	}
}
