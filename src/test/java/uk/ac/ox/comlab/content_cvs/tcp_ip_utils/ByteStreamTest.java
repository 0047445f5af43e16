/*
 * Checks ByteStream's file framing end to end over a loopback socket pair. 20000 bytes from a
 * Random seeded with 1 are written to a file, sent with toStream, rebuilt with toFile and
 * compared. A byte 7 written after the frame must be the next byte the receiver reads, so toFile
 * has to stop exactly at the frame's end and leave the socket open.
 */
package uk.ac.ox.comlab.content_cvs.tcp_ip_utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;

public class ByteStreamTest {

	@Test
	public void fileSurvivesFramingAndSocketStaysOpen() throws Exception {
		byte[] data = new byte[20000];
		new Random(1).nextBytes(data);
		File sent = new File("bytestream_sent.bin");
		File received = new File("bytestream_received.bin");
		Files.write(sent.toPath(), data);
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket sender = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
				Socket receiver = listener.accept()) {
			ByteStream.toStream(sender.getOutputStream(), sent);
			// Written before toFile runs, so data is already waiting beyond the frame; reading
			// past the frame would swallow this byte and fail the next assertion.
			sender.getOutputStream().write(7);
			ByteStream.toFile(receiver.getInputStream(), received);
			assertEquals(7, receiver.getInputStream().read());
		}
		assertArrayEquals(data, Files.readAllBytes(received.toPath()));
	}
}
