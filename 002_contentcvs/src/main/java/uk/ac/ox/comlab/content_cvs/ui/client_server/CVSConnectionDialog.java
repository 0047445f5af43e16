/*
 * Shows a modal dialog, owned by the frame around the editor workspace, where the user picks a CVS
 * server host and port from two editable combo boxes. At construction the combos are filled from
 * history files in the working directory, with one default entry when a file is missing.
 * saveServers and savePorts write the current entries, plus any newly typed value, back to those
 * files. Connect and Cancel both hide the dialog and record in isOk which one was pressed, and
 * OkOPtionSelected reports that flag next to the selected host and port.
 */
package uk.ac.ox.comlab.content_cvs.ui.client_server;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.protege.editor.owl.OWLEditorKit;

import uk.ac.ox.comlab.content_cvs.tcp_ip_utils.ConstantsRequests;
import uk.ac.ox.comlab.content_cvs.utils.Icons;

public class CVSConnectionDialog extends JDialog{
	
	/**
	 * createInputComboBoxPanel creates both combos during construction, so they stay null until
	 * createFields has run.
	 */
	public JComboBox serversCombo;
	public JComboBox portsCombo;
	
	/**
	 * Root panel that createFields fills once; it becomes the dialog's only content.
	 */
	JPanel panel = new JPanel(new BorderLayout());
	
	/**
	 * Starts true, so it reads true until Cancel is pressed, and Connect sets it back to true.
	 */
	private boolean isOk =true;
	
	public CVSConnectionDialog(OWLEditorKit owleditorkit){
		   super(
				   (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, owleditorkit.getWorkspace()),
				   "CVS Server Connection",
				   true);

		   // The window's close control does nothing, so the dialog hides only through Connect or
		   // Cancel, and each of them sets isOk.
		   setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		   getContentPane().setLayout(new GridLayout(1, 1));
		   
	       getContentPane().add(createFields());
	       setResizable(false);
	       setAlwaysOnTop(true);
	       pack();
	       // Loading must come after createFields, because the combos it fills are created there.
	       loadServers();
	       loadPorts();
	}
	
	private JPanel createFields(){
		panel.add(new JLabel(" "), java.awt.BorderLayout.NORTH);
		panel.add(createDatabaseConnectionImage(), java.awt.BorderLayout.WEST);
		panel.add(createInputComboBoxPanel(), java.awt.BorderLayout.CENTER);
		panel.add(createButtonsPanel(), java.awt.BorderLayout.SOUTH);
		return panel;
	}
	
	/**
	 * Reads servers.contentCVS from the working directory line by line and skips lines starting
	 * with '#', such as the header that saveServers writes. Without the file, localhost is the
	 * only entry. On a read error the message goes to standard error, and lines already added stay
	 * in the combo.
	 */
	private void loadServers(){
		File fd=new File("servers.contentCVS");
    	String linea;
		if (fd.exists()){
			try{
				BufferedReader logReader= 
					new BufferedReader(new FileReader("servers.contentCVS"));
				for(linea=logReader.readLine();linea!=null;linea=logReader.readLine()){
					if (!linea.startsWith("#"))	serversCombo.addItem(linea);
				}
				logReader.close();
			}
			catch(Exception e){
				System.err.println("Error reading file 'servers.contentCVS':\n" + e);
			}
		}
		else
			serversCombo.addItem("localhost");
	}
	
	/**
	 * Returns the editable combo's current item, which can be text the user typed rather than a
	 * listed entry. With no item and nothing typed, getSelectedItem gives null.
	 */
	public String getSelectedServer(){
		return serversCombo.getSelectedItem().toString();
	}
	
	public String getSelectedPort(){
		return portsCombo.getSelectedItem().toString();
	}
	
	public boolean OkOPtionSelected(){
		return isOk;
		
	}
	
	/**
	 * Rewrites servers.contentCVS as a header line, every listed entry in order, then the selected
	 * value if it equals none of them. Example: entries localhost and hostA with hostB typed give
	 * four lines: header, localhost, hostA, hostB. Selecting hostA instead gives three lines.
	 */
	public void saveServers(){
		boolean itemAtList=false;
		try{
			BufferedWriter logWriter=
				new BufferedWriter(new FileWriter("servers.contentCVS"));
			logWriter.write("# History Servers\n");
			int i=0;
			for (i=0;i<serversCombo.getItemCount();i++){
				logWriter.write(serversCombo.getItemAt(i)+"\n");
				if (serversCombo.getSelectedItem().equals(serversCombo.getItemAt(i)))
					itemAtList=true;
			}
			if (!itemAtList)
				logWriter.write(serversCombo.getSelectedItem()+"\n");
			logWriter.close();
		}
		catch (IOException e) {
			System.err.println("Error creating file 'servers.contentCVS':\n" + e);
		}
	}
	
	/**
	 * Follows the same scheme as loadServers for ports.contentCVS; when the file is missing, the
	 * single entry is ConstantsRequests.DEFAULT_PORT.
	 */
	private void loadPorts(){
		File fd=new File("ports.contentCVS");
    	String linea;
		if (fd.exists()){
			try{
				BufferedReader logReader= 
					new BufferedReader(new FileReader("ports.contentCVS"));
				for(linea=logReader.readLine();linea!=null;linea=logReader.readLine()){
					if (!linea.startsWith("#"))	 portsCombo.addItem(linea);
				}
				logReader.close();
			}
			catch(Exception e){
				System.err.println("Error reading file 'ports.contentCVS':\n" + e);
			}
		}
		else
			portsCombo.addItem(ConstantsRequests.DEFAULT_PORT);
	}
	
	/**
	 * Follows the same layout as saveServers with its own header line. Entries are written as
	 * plain text, so a typed port is saved whether or not it is numeric.
	 */
	public void savePorts(){
		boolean itemAtList=false;
		try{
			BufferedWriter logWriter=
				new BufferedWriter(new FileWriter("ports.contentCVS"));
			logWriter.write("# History Ports\n");
			int i = 0;
			for (i=0;i<portsCombo.getItemCount();i++){
				logWriter.write(portsCombo.getItemAt(i)+"\n");
				if (portsCombo.getSelectedItem().equals(portsCombo.getItemAt(i)))
					itemAtList=true;
			}
			if (!itemAtList)
				logWriter.write(portsCombo.getSelectedItem()+"\n");
			logWriter.close();
		}
		catch (IOException e) {
			System.err.println("Error creating file 'ports.contentCVS':\n" + e);
		}
	}

   /**
    * The 2x2 grid puts the two labels on the first row and the combos under them. Only the server
    * combo gets a fixed preferred width of 200 pixels.
    */
   private JPanel createInputComboBoxPanel() {
	   JPanel comboPanel=new JPanel(new GridLayout(2, 2) );
	   serversCombo=new JComboBox();
	   serversCombo.setEditable(true);
	   serversCombo.setPreferredSize(new Dimension(200, 20));

	   portsCombo=new JComboBox();
	   portsCombo.setEditable(true);
	   
	    JLabel labelServer = new JLabel("CVS Server Host                    ");
	    JLabel labelPort = new JLabel("CVS Server Port                    ");
	   comboPanel.add(labelServer);
	   comboPanel.add(labelPort);
	   comboPanel.add(serversCombo);
	   comboPanel.add(portsCombo);
	   
	   FlowLayout layout = new FlowLayout();
	   layout.setAlignment(FlowLayout.CENTER);
	   JPanel inputPanel=new JPanel(layout);
	   inputPanel.add(comboPanel);
	   inputPanel.add(new JLabel("   "));
	   
	   return inputPanel;
   }
   
   private JPanel createButtonsPanel(){
	   
	   FlowLayout layout = new FlowLayout();
	   layout.setAlignment(FlowLayout.CENTER);
	   JPanel buttonPanel = new JPanel(layout);
	   buttonPanel.add(connectButton());
	   buttonPanel.add(closeButton());
	   
	   return buttonPanel;
   }

   /**
    * Connect and Cancel differ only in the isOk value they leave behind; neither of them writes
    * the history files.
    */
   private JButton connectButton(){
	  JButton button=new JButton("Connect", Icons.getConnectIcon());
	  button.addActionListener(new ActionListener() {
				  public void actionPerformed(ActionEvent ae) {
					  setVisible(false);
					  isOk=true;
					  return;
				  }
			  });
	  
	  return button;
   }
	 
   private JButton closeButton(){
	  JButton button=new JButton("Cancel", Icons.getCloseIcon());
	  button.addActionListener(new ActionListener() {
				  public void actionPerformed(ActionEvent ae) {
					  setVisible(false);
					  isOk=false;
					  return;
				  }
			  });
		
	  return button;
	}
   
   private JPanel createDatabaseConnectionImage() {
	   FlowLayout layout = new FlowLayout();
	   layout.setAlignment(FlowLayout.CENTER);
	   JPanel iconPanel = new JPanel(layout);
	   JLabel iconLabel = new JLabel();
	   iconLabel.setIcon(Icons.getDatabaseConnectIcon48());
	   iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
	   iconLabel.setVerticalAlignment(SwingConstants.CENTER);
	   iconPanel.add(new JLabel("   "));
	   iconPanel.add(iconLabel);
	   iconPanel.add(new JLabel("  "));
	   
	   return iconPanel;
   }
}
