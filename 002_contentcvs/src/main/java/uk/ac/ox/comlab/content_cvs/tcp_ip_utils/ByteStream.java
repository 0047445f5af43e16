package uk.ac.ox.comlab.content_cvs.tcp_ip_utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Raw data framed by its length on a plain (socket) stream: an int of 4 bytes, big-endian, then
 * that many bytes. The streams given are never closed: the socket goes on being used after them.
 */
public class ByteStream {

	public static void toStream(OutputStream out, int n) throws IOException {
		new DataOutputStream(out).writeInt(n);
		out.flush();
	}

	public static void toStream(OutputStream out, File file) throws IOException {
		toStream(out, (int) file.length());
		Files.copy(file.toPath(), out);
		out.flush();
	}

	public static int toInt(InputStream in) throws IOException {
		return new DataInputStream(in).readInt();
	}

	public static String toString(InputStream in) throws IOException {
		byte[] bytes = new byte[toInt(in)];
		new DataInputStream(in).readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	// Reads the length first, then copies exactly that many bytes over the file
	public static void toFile(InputStream in, File file) throws IOException {
		int n = toInt(in);
		byte[] buffer = new byte[8192];
		try (OutputStream fos = new FileOutputStream(file)) {
			while (n > 0) {
				int read = in.read(buffer, 0, Math.min(n, buffer.length));
				if (read < 0)
					throw new EOFException("Stream ended " + n + " bytes before the end of " + file);
				fos.write(buffer, 0, read);
				n -= read;
			}
		}
	}
}
