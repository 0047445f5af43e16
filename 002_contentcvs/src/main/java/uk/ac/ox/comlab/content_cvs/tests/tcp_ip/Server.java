package uk.ac.ox.comlab.content_cvs.tests.tcp_ip;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import uk.ac.ox.comlab.content_cvs.tcp_ip_utils.ByteStream;

public class Server implements Runnable {
  private static final int port = 4712;
  private Socket socket;

  public static void main(String[] args) {
    try {
      ServerSocket listener = new ServerSocket(port);
      System.out.println("Server listening on port " + port + "...");
      while (true) {
        Server file_rec = new Server();
        file_rec.socket = listener.accept();
        new Thread(file_rec).start();
      }
    }
    catch (Exception ex) { ex.printStackTrace(System.out); }
  }


  public void run() {
    try {
      // Get input stream
      InputStream in = socket.getInputStream();
      // Get the number of files
      int nof_files = ByteStream.toInt(in);
      for (int cur_file = 0; cur_file < nof_files; cur_file++) {
          // Read the filename from the stream (not used for saving)
          String file_name = ByteStream.toString(in);
          // Set the receiver folder
          String path = "C:\\TCP_IP_onto_tests\\server\\";
          // Make sure folder exist; otherwise create it
          File file_folder = new File(path);
          if (!file_folder.exists()) { file_folder.mkdir(); }
          // Open the file
          String fn = path+"JIA_Server_Onto.owl";
          File file = new File(fn);
          
          // Transfer the stream to the HD file
          ByteStream.toFile(in, file);
          System.out.println("File " + fn + " saved");
      }
    }
    catch (Exception ex) { ex.printStackTrace(System.out); }
    finally {
      // The connection is closed whether the transfer succeeded or not
      try { socket.close(); }
      catch (Exception ex) { ex.printStackTrace(System.out); }
    }
  }


}
