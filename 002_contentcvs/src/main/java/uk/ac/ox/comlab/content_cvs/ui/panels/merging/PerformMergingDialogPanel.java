/*
 * Builds the dialog content for choosing where the merged ontology is saved. The constructor
 * derives a default file name from the ontology's URI and pre-fills an editable path field with
 * it; the Explorer button replaces the field's text with a chosen folder plus that name. Callers
 * show getMainPanel in a dialog and read the result from getPhysicalModuleURI.
 */
package uk.ac.ox.comlab.content_cvs.ui.panels.merging;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.protege.editor.core.ui.util.UIUtil;

import uk.ac.ox.comlab.content_cvs.utils.Icons;

/**
 * Panel shown during the creation of the merged ontology.
 */
public class PerformMergingDialogPanel extends JPanel{

  /**
   * Callers pass this panel to the dialog, and it is also the parent of the folder chooser.
   */
  private JPanel mainPanel;

	private JTextField physicalPathReconciledField;
	
	private JButton choosePathButton;

	/**
	 * Computed once when the fields are built, so every folder choice reuses the same timestamped
	 * name.
	 */
	private String defaultName;
	private String reconciledURI;
	
	public PerformMergingDialogPanel(String reconciledURI){
		this.reconciledURI = reconciledURI;
	
		this.mainPanel = new JPanel(new BorderLayout());
		
		mainPanel.add(createImportOptionsRadioButtons(),BorderLayout.NORTH);
		
		add(mainPanel);
	}
	
	public JPanel getMainPanel() {
		return mainPanel;
	}
	
	public String getPhysicalModuleURI(){
		return physicalPathReconciledField.getText();
	}
	
	/**
	 * This method creates the panel holding the physical URI fields of the
	 * reconciled ontology.
	 */
  public JPanel createImportOptionsRadioButtons() {

    JPanel ImportOptionspanel = new JPanel(new BorderLayout());
    ImportOptionspanel.add(createURIFields(),BorderLayout.CENTER);

    return ImportOptionspanel ;
  }
  
  private JPanel createURIFields(){
    JPanel reconciledURIPanel = new JPanel(new BorderLayout());
    JPanel ChooseFilePanel = new JPanel(new FlowLayout());
    JPanel FieldsPanel = new JPanel(new GridLayout(0,1));
    
    int index = reconciledURI.lastIndexOf("/");
    if (index > 0)
    	defaultName = reconciledURI.substring(index+1,reconciledURI.length());
    else
    	defaultName = reconciledURI;
    
    //Add date time stamp to physical URI
    Date date = new Date();
    // Drops a final ".owl" and appends a millisecond timestamp.
    // Example: "pizza.owl" becomes "pizza_merged_<millis>.owl".
    defaultName = defaultName.replaceFirst("\\.owl$", "") 
            + "_merged"
            + "_"
            + date.getTime() 
            + ".owl";

    physicalPathReconciledField = new JTextField();
    physicalPathReconciledField.setPreferredSize(new Dimension(400,22));
    physicalPathReconciledField.setText(defaultName);
    physicalPathReconciledField.setEditable(false);
    physicalPathReconciledField.setEditable(true);
   
    
    choosePathButton = new JButton();
    choosePathButton.setPreferredSize(new Dimension(100, 22));
    choosePathButton.setIcon(Icons.getExplorerIcon());
    choosePathButton.setText(" Explorer");
    choosePathButton.setToolTipText("Select Destination Folder");
    
    choosePathButton.addActionListener(new ChooseFileButtonsListener());
    
    ChooseFilePanel.add(choosePathButton);
    ChooseFilePanel.add(physicalPathReconciledField);
    
    FieldsPanel.add(ChooseFilePanel);
    
    reconciledURIPanel.add(FieldsPanel);
    
    Border lineBorder =  BorderFactory.createTitledBorder("Select the physical URI (local destination folder) for the reconciled/merged ontology");
    reconciledURIPanel.setBorder(BorderFactory.createCompoundBorder(lineBorder, BorderFactory.createEmptyBorder()));
    
    return reconciledURIPanel;
  }
  
  private class ChooseFileButtonsListener implements ActionListener{
    public void actionPerformed(ActionEvent e) {
    	
        File f;
        String filePath;
        
        try{
            // Show the file chooser.
          f = UIUtil.chooseFolder(
              mainPanel, 
              "Please select a destination folder for the reconciled ontology");
          // Example: folder /home/out gives /home/out/pizza_merged_<millis>.owl. Any exception
          // here skips setText, leaving the field's text as it was.
          filePath = f.getAbsolutePath() + File.separator + defaultName;
        physicalPathReconciledField.setText(filePath.replace("\\", "//"));

        } catch (Exception e1) {
            // Ignore: probably cancelled.
        }

    }
    
  }

}
