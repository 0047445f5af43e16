/*
 * Swing panel that shows the Content CVS state of the active ontology and starts update, commit,
 * refresh and solve actions on it. The constructor builds three bordered sections: action buttons
 * on the west, revision details in the centre, and advice flags on the east. It then calls
 * setLocalRevisionFields, which looks up the active ontology's URI in the local CVS properties to
 * fill the URI, server and version fields and to enable or disable the buttons.
 * setExternalVersionChangeFlag and setConlictFlag switch the advice labels and, for conflicts,
 * flip which buttons are usable here and in other panels reached through CVS_PanelManager. The
 * button listeners read their inputs back through CVS_PanelManager.getCVSActionsPanel() rather
 * than through this instance.
 */
package uk.ac.ox.comlab.content_cvs.ui.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;

import uk.ac.ox.comlab.content_cvs.client.CVSCommitAction;
import uk.ac.ox.comlab.content_cvs.client.CVSSolveAction;
import uk.ac.ox.comlab.content_cvs.client.CVSUpdateAction;
import uk.ac.ox.comlab.content_cvs.client.LocalCVSPropertiesReader;
import uk.ac.ox.comlab.content_cvs.client.OntologyCVSClient;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_PanelManager;
import uk.ac.ox.comlab.content_cvs.utils.Icons;

/**
 * The Server and Port fields and the revision text fields are only filled by
 * setLocalRevisionFields. The two boolean flags are written but never read in this class.
 */
public class CVSActionsPanel extends JPanel {

	/**
	 * The five change-count fields and their labels are set up only by createLocalChangesPanel,
	 * which starts each count at "0" and makes it read-only.
	 */
	private JTextField localAddedAxiomsField = new JTextField();
	private JLabel localAddedAxiomsLabel = new JLabel();
	
	private JTextField localDeletedAxiomsField = new JTextField();
	private JLabel localDeletedAxiomsLabel = new JLabel();
	
	private JTextField localModifiedAxiomsField = new JTextField();
	private JLabel localModifiedAxiomsLabel = new JLabel();
	
	private JTextField localAddedEntitiesField = new JTextField();
	private JLabel localAddedEntitiesLabel = new JLabel();
	
	private JTextField localDeletedEntitiesField = new JTextField();
	private JLabel localDeletedEntitiesLabel = new JLabel();
	
	private JTextField localRevisionURIField = new JTextField();
	private JTextField localVersionField = new JTextField();
	private JTextField cvsServerField = new JTextField();
	
	//Current CVS Server connected to the ontology
	private String Server;
	/**
	 * Set to -1, and Server to "", when the active ontology has no entry in the local CVS
	 * properties.
	 */
	private int Port;
	
	//Flag for external changes (new versions) in the server
	private boolean newExtRevisionFlag = false;
	/**
	 * Each advice text pairs with the icon on the next line. setExternalVersionChangeFlag swaps
	 * between this pair and the no-change pair.
	 */
	private String newExtRevisionAdviseText = " An 'UPDATE' is necessary            ";
	private Icon newExtRevisionAdviseIcon = Icons.getExclamationAdviseIcon();
    
    private String noChangeRevisionAdviseText = " External Revision did not changed   ";
	private Icon noChangeRevisionAdviseIcon = Icons.getOkAdviseIcon();
	
    /**
     * A single label shows either the new-revision advice or the no-change advice. It starts in
     * the no-change state from createFlagsPanel.
     */
    private JLabel serverFlagLabel = new JLabel();    
  
    //Conflict status flag
    private boolean conflictFlag = false;
    private String conflictAdviseText = " Conflict Status to be Solved   ";
    private Icon conflictAdviseIcon = Icons.getStop2AdviseIcon();   
    
    private String noConflictAdviseText = " No Conflict Status             ";
    private Icon noConflictAdviseIcon = Icons.getOkAdviseIcon();
    /**
     * A single label shows either the conflict or the no-conflict advice, switched by
     * setConlictFlag.
     */
    private JLabel conflictFlagLabel = new JLabel(); 
    
    //Whether the active ontology is a local revision
    private boolean isLocalRevision = false;
    /**
     * Shown next to the version field only when setLocalRevisionFields does not find the active
     * ontology's URI.
     */
    private String isLocalRevisionText = " The active ontology is not a Content CVS revision.";
    private Icon isLocalRevisionIcon = Icons.getExclamationAdviseIcon();
    private JLabel iconLabelLocalRevision = new JLabel();
        
    /**
     * The three layouts are built once in the constructor and shared by many sub-panels. They must
     * exist before any create*Panel method runs, or those panels would get a null layout.
     */
    private FlowLayout flowLayout_center;
    private FlowLayout flowLayout_left;
    private FlowLayout flowLayout_center_vgap;
    
    private JButton updateButton;
    private JButton commitButton;
    private JButton checkRevisionsButton;
    private JButton solvedFlagButton;
    private OWLModelManager owlmanager;
    private OWLEditorKit owlEditorKit;
    
    /**
     * Only stored and returned here. Nothing in this class reads it for its own logic.
     */
    private int remoteVersionOfUpdate;
    
    /**
     * Created once with the panel, so every call to setLocalRevisionFields queries this same
     * reader.
     */
    private LocalCVSPropertiesReader propertiesReader = new LocalCVSPropertiesReader();

	/**
	 * Order matters here. The create*Panel calls build the buttons and labels that
	 * setLocalRevisionFields enables or disables. Calling it earlier would dereference null
	 * buttons.
	 */
	public CVSActionsPanel(OWLEditorKit owlEditorKit) {
        super();
        
        owlmanager = owlEditorKit.getModelManager();
        this.owlEditorKit = owlEditorKit;
        
        flowLayout_center = new FlowLayout();
        flowLayout_center.setAlignment(FlowLayout.CENTER);
        flowLayout_center_vgap = new FlowLayout();
        flowLayout_center_vgap.setAlignment(FlowLayout.CENTER);
        flowLayout_center_vgap.setVgap(12);        
        flowLayout_left = new FlowLayout();
        flowLayout_left.setAlignment(FlowLayout.LEFT);
        
        // BorderLayout places the buttons, the revision details and the flags in the WEST, CENTER
        // and EAST regions.
        setLayout(new BorderLayout());

        //Update and Commit buttons panel
        add(createButtonsPanel(),BorderLayout.WEST);
        //Local revision information panel
        add(createRevisionPanel(),BorderLayout.CENTER);
        //Flags panel
        add(createFlagsPanel(),BorderLayout.EAST);
        
        setLocalRevisionFields();
    }

	/**
	 * Builds two rows, server flag and conflict flag. Each row has a label on the left and its
	 * button on the right. Both single-column grids are filled in the same row order, so the
	 * Refresh button lines up with the server flag and the Solved button with the conflict flag.
	 */
	private JPanel createFlagsPanel() {
    	JPanel flagsPanel = new JPanel();
    	flagsPanel.setLayout(new BorderLayout());
		    	
    	JPanel labelsPanel = new JPanel();
    	labelsPanel.setLayout(new GridLayout(0,1));    
    	
    	JPanel buttonsPanel = new JPanel();
    	buttonsPanel.setLayout(new GridLayout(0,1));    
    	    	
    	JPanel serverButtonPanel = new JPanel(flowLayout_center);
    	JPanel conflictButtonPanel = new JPanel(flowLayout_center);
    	
    	
    	JPanel serverLabelPanel = new JPanel(flowLayout_left);
    	JPanel conflictLabelPanel = new JPanel(flowLayout_left);
    	       
    	serverFlagLabel.setText(noChangeRevisionAdviseText);
    	serverFlagLabel.setIcon(noChangeRevisionAdviseIcon);
    	serverFlagLabel.setVerticalAlignment(SwingConstants.CENTER);
    	// The two-space label is only a left margin in front of the flag label.
    	serverLabelPanel.add(new JLabel("  "));
    	serverLabelPanel.add(serverFlagLabel);
    	
    	
    	conflictFlagLabel.setText(noConflictAdviseText);
    	conflictFlagLabel.setIcon(noConflictAdviseIcon);
    	conflictFlagLabel.setVerticalAlignment(SwingConstants.CENTER); 
    	conflictLabelPanel.add(new JLabel("  "));
    	conflictLabelPanel.add(conflictFlagLabel);
    	
    	labelsPanel.add(serverLabelPanel);
    	labelsPanel.add(conflictLabelPanel);
    	
    	checkRevisionsButton = new JButton();
    	// Both flag buttons share a preferred size of 100x22, so the button column has an even
    	// width.
    	checkRevisionsButton.setPreferredSize(new Dimension(100,22));
    	checkRevisionsButton.setText(" Refresh");
    	checkRevisionsButton.setToolTipText("Checks if there are new versions");
    	checkRevisionsButton.setIcon(Icons.getExternalRevisionCheckingIcon());
    	checkRevisionsButton.addActionListener(new checkButtonListener());
    	serverButtonPanel.add(checkRevisionsButton); 
    	
    	solvedFlagButton = new JButton();
    	solvedFlagButton.setPreferredSize(new Dimension(100,22));
    	solvedFlagButton.setText(" Solved");
    	solvedFlagButton.setToolTipText("Performs local merging/update and sets the conflict status as solved");
    	solvedFlagButton.setIcon(Icons.getConflictSolvedIcon());
    	solvedFlagButton.addActionListener(new solveButtonListener());    	
    	conflictButtonPanel.add(solvedFlagButton); 
    	
    	
    	buttonsPanel.add(serverButtonPanel);
    	buttonsPanel.add(conflictButtonPanel);
    	    	
    	flagsPanel.add(labelsPanel,BorderLayout.CENTER);
    	flagsPanel.add(buttonsPanel,BorderLayout.EAST);
    	
    	flagsPanel.setBorder(BorderFactory.createTitledBorder("Content CVS Advices"));
    	return flagsPanel;
    }
	
	/**
	 * Stacks Update above Commit in a one-column grid. Each sits in a FlowLayout with a vertical
	 * gap of 12 and is padded by spacer labels on both sides.
	 */
	private JPanel createButtonsPanel() {
		JPanel updateButtonPanel = new JPanel(flowLayout_center_vgap);
		JPanel commitButtonPanel = new JPanel(flowLayout_center_vgap);
    	
    	updateButton = new JButton();
    	updateButton.setText("Update");
    	updateButton.setIcon(Icons.getUpdateIcon());
    	updateButton.addActionListener(new updateButtonListener());
    	updateButton.setPreferredSize(new Dimension(125,25));
    	updateButtonPanel.add(new JLabel("  "));
    	updateButtonPanel.add(updateButton); 
    	updateButtonPanel.add(new JLabel("  "));
    	
    	commitButton = new JButton();
    	commitButton.setText("Commit");
    	commitButton.setIcon(Icons.getCommitIcon());
    	commitButton.addActionListener(new commitButtonListener());
    	commitButton.setPreferredSize(new Dimension(125,25));
    	commitButtonPanel.add(new JLabel("  "));
    	commitButtonPanel.add(commitButton);
    	commitButtonPanel.add(new JLabel("  "));
    	JPanel buttonsPanel = new JPanel();
    	buttonsPanel.setLayout(new GridLayout(0,1));
    	buttonsPanel.add(updateButtonPanel);
    	buttonsPanel.add(commitButtonPanel);
    	
    	buttonsPanel.setBorder(BorderFactory.createTitledBorder("Content CVS Actions"));
    	return buttonsPanel;
    }
	
	
	/**
	 * Builds the URI, server and version rows as read-only fields. The not-a-revision warning sits
	 * beside the version field.
	 */
	private JPanel createRevisionPanel() {
    	JPanel revisionsPanel = new JPanel();
    	revisionsPanel.setLayout(new BorderLayout());
    		
    	
    	JPanel labelsPanel = new JPanel();
    	labelsPanel.setLayout(new GridLayout(0,1));    
    	
    	JPanel fieldsPanel = new JPanel();
    	fieldsPanel.setLayout(new GridLayout(0,1));  
    	
    	JPanel uriPanel = new JPanel(flowLayout_left);
    	JPanel versionPanel = new JPanel(flowLayout_left);
    	
    	JPanel serverDataPanel = new JPanel(flowLayout_left);
    	 
    	JPanel uriLabelPanel = new JPanel(flowLayout_left);
    	JPanel versionLabelPanel = new JPanel(flowLayout_left);
    	JPanel serverDataLabelPanel = new JPanel(flowLayout_left);
        
    	iconLabelLocalRevision.setIcon(isLocalRevisionIcon);
    	iconLabelLocalRevision.setText(isLocalRevisionText);
    	// Hidden at build time. setLocalRevisionFields, which runs right after construction,
    	// decides whether it appears.
    	iconLabelLocalRevision.setVisible(false);
    	
    	localRevisionURIField.setText("");
    	localRevisionURIField.setEditable(false);
    	localRevisionURIField.setPreferredSize(new Dimension(350,18));    	
    	uriPanel.add(localRevisionURIField);
    	    	
    	localVersionField.setEditable(false);
    	localVersionField.setPreferredSize(new Dimension(50,18));   
    	versionPanel.add(localVersionField);
    	versionPanel.add(new JLabel("  "));
    	versionPanel.add(iconLabelLocalRevision);    	
    	    	
    	cvsServerField.setEditable(false);
    	cvsServerField.setPreferredSize(new Dimension(350,18));           	
    	serverDataPanel.add(cvsServerField);
    	    	
    	JLabel uriLabel = new JLabel("   URI:  ");
    	uriLabel.setVerticalAlignment(SwingConstants.CENTER);    	
    	uriLabelPanel.add(uriLabel);
    	labelsPanel.add(uriLabelPanel);
    	
    	JLabel serverLabel = new JLabel("   CVS Server:  ");
    	serverLabel.setVerticalAlignment(SwingConstants.CENTER);
    	serverDataLabelPanel.add(serverLabel);
    	labelsPanel.add(serverDataLabelPanel);
    	    	
    	JLabel versionLabel = new JLabel("   Version:  ");
    	versionLabel.setVerticalAlignment(SwingConstants.CENTER);        
    	versionLabelPanel.add(versionLabel);
    	labelsPanel.add(versionLabelPanel);      
    	      	   	
    	// The label and field columns pair up by GridLayout row order, so both lists must be added
    	// in the same sequence: URI, server, version.
    	fieldsPanel.add(uriPanel);
    	fieldsPanel.add(serverDataPanel);
    	fieldsPanel.add(versionPanel);
    	
    	revisionsPanel.add(labelsPanel,BorderLayout.WEST);
    	revisionsPanel.add(fieldsPanel,BorderLayout.CENTER);    	
    	
    	revisionsPanel.setBorder(BorderFactory.createTitledBorder("Local Revision Information"));    	
    	return revisionsPanel;
    }

    
    /**
     * Returns "" when the active ontology is not a known revision, because setLocalRevisionFields
     * clears the field in that case.
     */
    public String getURILocalOntology() {
    	return localRevisionURIField.getText();
    }
    
    
    /**
     * Returns the displayed text, which is a number only after the active ontology was found in
     * the properties or setVersionLocalOntology was called.
     */
    public String getVersionLocalOntology() {
    	return localVersionField.getText();
    }
    
    
    /**
     * Changes only the displayed version. checkButtonListener parses this text as the local
     * version, so it affects the next Refresh comparison.
     */
    public void setVersionLocalOntology(int newversion) {
    	localVersionField.setText(String.valueOf(newversion));
    }
    
    
    /**
     * Returns the value cached by setLocalRevisionFields, or "" when the ontology was not found.
     */
    public String getCVSServer4Ontology() {
    	return Server;
    }
    
    
    public int getCVSPort4Ontology() {
    	return Port;
    }
    
    
    public void setRemoteVersion(int remoteVersion) {
    	remoteVersionOfUpdate = remoteVersion;
    }
    
    
    public int getRemoteVersion() {
    	return remoteVersionOfUpdate;
    }
    
    
    /**
     * Sets the server flag label and the flag field together, so both always reflect the same
     * state.
     */
    public void setExternalVersionChangeFlag(boolean changed) {
    	if (changed) {
    		serverFlagLabel.setText(newExtRevisionAdviseText);
        	serverFlagLabel.setIcon(newExtRevisionAdviseIcon);        	
    		newExtRevisionFlag = true;    		
    	}
    	else {
    		serverFlagLabel.setText(noChangeRevisionAdviseText);
        	serverFlagLabel.setIcon(noChangeRevisionAdviseIcon);
        	newExtRevisionFlag = false;
    	}
    }
    
    
    /**
     * Switches the panel between conflict mode and normal mode. In conflict mode only Solved is
     * enabled, so Update and Commit cannot run until the conflict is marked solved. Leaving
     * conflict mode also clears both conflict-axiom frame components. Both branches end by
     * enabling the conflict checker panel's buttons.
     */
    public void setConlictFlag(boolean conflict){
    	if (conflict){
    		conflictFlagLabel.setText(conflictAdviseText);
        	conflictFlagLabel.setIcon(conflictAdviseIcon);
    		conflictFlag = true;    		
    		solvedFlagButton.setEnabled(true);
    		updateButton.setEnabled(false);    		
    		commitButton.setEnabled(false);
    		
    		CVS_PanelManager.getCVSPreviewsPanel().enableButtons(true);   		
    	}
    	else {
    		conflictFlagLabel.setText(noConflictAdviseText);
        	conflictFlagLabel.setIcon(noConflictAdviseIcon);
        	conflictFlag = false;
        	solvedFlagButton.setEnabled(false);
        	updateButton.setEnabled(true);
        	commitButton.setEnabled(true); 
        	
        	CVS_PanelManager.getCVSPreviewsPanel().enableButtons(false);
        	CVS_PanelManager.getLocalConflictAxiomsComponent().resetFrameSections();
        	CVS_PanelManager.getExternalConflictAxiomsComponent().resetFrameSections();
    	}
    	CVS_PanelManager.getCVSConflictCheckerPanel().enableButtons(true);
    }
    
    
    public void setLocalRevisionFields() {
    	// The active ontology's URI, as a string, is the key for every properties lookup below.
    	String activeURI = owlmanager.getActiveOntology().getURI().toString();
    	if (propertiesReader.containsURI(activeURI) ) {
    		iconLabelLocalRevision.setVisible(false);    		    		    		
    		localRevisionURIField.setText(activeURI);    		
    		
    		localVersionField.setText( String.valueOf(propertiesReader.getOntologyVersion(activeURI)));

    		Server = propertiesReader.getOntologyServer(activeURI);
    		Port = propertiesReader.getOntologyPort(activeURI);   
    		
    		// For example, a server of "localhost" and a port of 8080 display as "localhost:8080".
    		cvsServerField.setText(Server+":"+String.valueOf(Port));
    		
    		isLocalRevision = true;
    		checkRevisionsButton.setEnabled(true);
    		updateButton.setEnabled(true);
    		commitButton.setEnabled(true);
    		serverFlagLabel.setEnabled(true);
    		conflictFlagLabel.setEnabled(true);
    	}
    	else {
    		// Not a known revision: the warning shows, the fields are cleared, and Refresh, Update
    		// and Commit are disabled. The listeners would otherwise run with an empty URI and a
    		// port of -1.
    		iconLabelLocalRevision.setVisible(true);

    		localRevisionURIField.setText("");    		         	
        	
        	localVersionField.setText("");
        	cvsServerField.setText("");
        	
        	isLocalRevision = false; 
        	Server = "";
        	Port = -1;
        	
        	checkRevisionsButton.setEnabled(false);
        	updateButton.setEnabled(false);
        	commitButton.setEnabled(false);
        	serverFlagLabel.setEnabled(false);
        	conflictFlagLabel.setEnabled(false);
    	}
    	// Reached in both branches, so reloading the revision fields always leaves Solved disabled
    	// until setConlictFlag(true) is called.
    	solvedFlagButton.setEnabled(false);
    } 
    
    
    /**
     * Lays out the five counts in one centred row of label and field pairs, separated by one-space
     * labels.
     */
    private JPanel createLocalChangesPanel() {
    	localAddedAxiomsField.setPreferredSize(new Dimension(50,18)); 
    	localAddedAxiomsField.setEditable(false);
    	localAddedAxiomsField.setText("0");
    	localAddedAxiomsLabel.setText("Added Axioms");
    	
    	localDeletedAxiomsField.setPreferredSize(new Dimension(50,18)); 
    	localDeletedAxiomsField.setEditable(false);
    	localDeletedAxiomsField.setText("0");
    	localDeletedAxiomsLabel.setText("Deleted Axioms");    	
    	
    	localModifiedAxiomsField.setPreferredSize(new Dimension(50,18)); 
    	localModifiedAxiomsField.setEditable(false);
    	localModifiedAxiomsField.setText("0");
    	localModifiedAxiomsLabel.setText("Modified Axioms");    	
    	
    	localAddedEntitiesField.setPreferredSize(new Dimension(50,18)); 
    	localAddedEntitiesField.setEditable(false);
    	localAddedEntitiesField.setText("0");
    	localAddedEntitiesLabel.setText("Added Entities");    	
    	
    	localDeletedEntitiesField.setPreferredSize(new Dimension(50,18)); 
    	localDeletedEntitiesField.setEditable(false);
    	localDeletedEntitiesField.setText("0");
    	localDeletedEntitiesLabel.setText("Deleted Entities");
    	
    	JPanel changesLocalRevisionsPanel = new JPanel(flowLayout_center);
    	changesLocalRevisionsPanel.add(localAddedAxiomsLabel);
    	changesLocalRevisionsPanel.add(localAddedAxiomsField);
    	changesLocalRevisionsPanel.add(new JLabel(" "));
    	changesLocalRevisionsPanel.add(localDeletedAxiomsLabel);
    	changesLocalRevisionsPanel.add(localDeletedAxiomsField);
    	changesLocalRevisionsPanel.add(new JLabel(" "));
    	changesLocalRevisionsPanel.add(localModifiedAxiomsLabel);
    	changesLocalRevisionsPanel.add(localModifiedAxiomsField);
    	changesLocalRevisionsPanel.add(new JLabel(" "));
    	changesLocalRevisionsPanel.add(localAddedEntitiesLabel);
    	changesLocalRevisionsPanel.add(localAddedEntitiesField);
    	changesLocalRevisionsPanel.add(new JLabel(" "));
    	changesLocalRevisionsPanel.add(localDeletedEntitiesLabel);
    	changesLocalRevisionsPanel.add(localDeletedEntitiesField);    	
    	return changesLocalRevisionsPanel;
    }
    
    
    /**
     * Asks the server for the current version of this ontology's URI and compares it with the
     * local version field. Any difference, higher or lower, raises the update advice. For example,
     * a local version of 3 with a remote version of 5 sets the flag, and a remote version of 3
     * clears it.
     */
    private class checkButtonListener implements ActionListener {
    	public void actionPerformed(ActionEvent e) {
    		OntologyCVSClient client = new OntologyCVSClient();    	    	
    		
    		// Integer.valueOf needs a numeric version text. That holds while the button is
    		// enabled, because setLocalRevisionFields enables Refresh only after filling the field
    		// from the properties.
    		int version = Integer.valueOf(CVS_PanelManager.getCVSActionsPanel().getVersionLocalOntology());
    		int port = CVS_PanelManager.getCVSActionsPanel().getCVSPort4Ontology();
    		String server = CVS_PanelManager.getCVSActionsPanel().getCVSServer4Ontology();
    		String  uri = CVS_PanelManager.getCVSActionsPanel().getURILocalOntology();
    		try {
    			// The port is sent as its decimal string, for example 8080 becomes "8080".
    			int remoteVersion = client.getCurrentVersionNumber(server, String.valueOf(port), uri);
				if (remoteVersion != version){
					CVS_PanelManager.getCVSActionsPanel().setExternalVersionChangeFlag(true);	
				}
				else {
					CVS_PanelManager.getCVSActionsPanel().setExternalVersionChangeFlag(false);
				}		    				
    		} 
    		catch (IOException err) {
				
    			// The workspace is the dialog's parent. After the dialog, the error also goes to
    			// standard error with its stack trace. The flag label is left as it was.
    			JOptionPane.showMessageDialog(owlEditorKit.getWorkspace(), 
    					"An 'IOError' was produced. Perhaps the communication with the server\n" +
    					"was not establised properly or a CVS property file could not be read."
    					, "Content CVS Update", JOptionPane.ERROR_MESSAGE);    			
			   System.err.println("IOError\n" + err.getMessage());
			   err.printStackTrace();
			}
			catch (ClassNotFoundException err) {
				// Raised when the server's reply cannot be turned into a known class. It is
				// reported the same way as the I/O error, and the flag is again left unchanged.
				JOptionPane.showMessageDialog(owlEditorKit.getWorkspace(), 
						"An 'ClassNotFoundException' was produced. Unknown received data from server." +
						"See console for details."
						, "Content CVS Update", JOptionPane.ERROR_MESSAGE);
    			System.err.println("ClassNotFoundException\n" + err.getMessage());
    			err.printStackTrace();
			} 
    	}	
    }
    
    
    private class updateButtonListener implements ActionListener {
    	public void actionPerformed(ActionEvent e) {      
    		// Constructing the action runs it. The instance is not kept; the local change counts
    		// are read again once it is done.
    		new CVSUpdateAction(owlEditorKit);
    		CVS_PanelManager.getSVNOptionsPanel().setNewLocalChanges();
    	}	
    }
    
    
    /**
     * Follows the same pattern as the Update listener, refreshing the local change counts once the
     * commit action has been built.
     */
    private class commitButtonListener implements ActionListener {
    	public void actionPerformed(ActionEvent e) { 
    		new CVSCommitAction(owlEditorKit);   		
    		CVS_PanelManager.getSVNOptionsPanel().setNewLocalChanges();
    	}	
    }
    
    
    /**
     * Builds the solve action, then refreshes the local change counts in the same way as Update
     * and Commit.
     */
    private class solveButtonListener implements ActionListener {
    	public void actionPerformed(ActionEvent e) { 
    		new CVSSolveAction(owlEditorKit);       			
    		CVS_PanelManager.getSVNOptionsPanel().setNewLocalChanges();
    	}	
    }
}
