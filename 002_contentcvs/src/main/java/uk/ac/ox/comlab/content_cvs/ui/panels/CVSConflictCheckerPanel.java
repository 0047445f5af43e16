/*
 * Shows the local and repository conflict axioms side by side, each above a pair of Select All /
 * Deselect All buttons, in a panel split into two equal columns. The constructor builds two
 * ConflictAxiomsComponent views from the same editor kit and links each to the other's list
 * component. The four buttons start disabled and are switched on or off together through
 * enableButtons. The button listeners change the selected-axiom sets held statically in
 * CVS_KnowledgeManager, then refresh the matching component returned by CVS_PanelManager. dispose
 * releases the ontology views of both components.
 */
package uk.ac.ox.comlab.content_cvs.ui.panels;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.protege.editor.owl.OWLEditorKit;

import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_PanelManager;
import uk.ac.ox.comlab.content_cvs.ui.conflict.axioms_frame.ConflictAxiomsComponent;
import uk.ac.ox.comlab.content_cvs.utils.Icons;

public class CVSConflictCheckerPanel extends JPanel {

	private ConflictAxiomsComponent localConflictAxioms;
	private ConflictAxiomsComponent externalConflictAxioms;
	
	private JButton selectAllLocalAxiomsButton;
	private JButton deselectAllLocalAxiomsButton;
	
	private JButton selectAllRepositoryAxiomsButton;
	private JButton deselectAllRepositoryAxiomsButton;
	
	/**
	 * Set to true only at the end of the constructor, once both conflict components exist and are
	 * linked; nothing shown resets it.
	 */
	private boolean differenceFramesUp=false;

	public CVSConflictCheckerPanel(OWLEditorKit editorKit) throws Exception {
		
		// One FlowLayout instance is shared by both button panels, so they centre their buttons
		// the same way.
		FlowLayout layout=new FlowLayout();
        layout.setAlignment(FlowLayout.CENTER);
		JPanel localButtonsPanel = new JPanel(layout);
        JPanel repositoryButtonsPanel = new JPanel(layout);

		selectAllLocalAxiomsButton=new JButton("Select All");
		selectAllLocalAxiomsButton.setIcon(Icons.getSelectAllIcon());
		selectAllLocalAxiomsButton.addActionListener(new selectAllLocalButtonListener());

		deselectAllLocalAxiomsButton=new JButton("Deselect All");
		deselectAllLocalAxiomsButton.setIcon(Icons.getDeselectAllIcon());
		deselectAllLocalAxiomsButton.addActionListener(new deselectAllLocalButtonListener());
		
		selectAllRepositoryAxiomsButton=new JButton("Select All");
		selectAllRepositoryAxiomsButton.setIcon(Icons.getSelectAllIcon());
		selectAllRepositoryAxiomsButton.addActionListener(new selectAllRepositoryButtonListener());

		deselectAllRepositoryAxiomsButton=new JButton("Deselect All");
		deselectAllRepositoryAxiomsButton.setIcon(Icons.getDeselectAllIcon());
		deselectAllRepositoryAxiomsButton.addActionListener(new deselectAllRepositoryButtonListener());
		
        localButtonsPanel.add(selectAllLocalAxiomsButton);
        // A two-space label acts as a fixed gap between the two buttons.
        localButtonsPanel.add(new JLabel("  "));
        localButtonsPanel.add(deselectAllLocalAxiomsButton);
        
        repositoryButtonsPanel.add(selectAllRepositoryAxiomsButton);
        repositoryButtonsPanel.add(new JLabel("  "));
        repositoryButtonsPanel.add(deselectAllRepositoryAxiomsButton);
        
        // The buttons stay disabled until a caller invokes enableButtons(true).
        enableButtons(false);
        
        localConflictAxioms = new ConflictAxiomsComponent(editorKit);
        externalConflictAxioms = new ConflictAxiomsComponent(editorKit);
    	
		// The cross-linking needs both components to exist first, which is why it follows both
		// constructions rather than being done inside them.
		localConflictAxioms.setBrotherListComponent(externalConflictAxioms.getListComponent());
		externalConflictAxioms.setBrotherListComponent(localConflictAxioms.getListComponent());
		
		differenceFramesUp=true;	
		
		JPanel localPanel = new JPanel(new BorderLayout());
		JPanel repositoryPanel = new JPanel(new BorderLayout());
		
		localPanel.add(localButtonsPanel, BorderLayout.NORTH);
		localPanel.add(localConflictAxioms, BorderLayout.CENTER);
		localPanel.setBorder(BorderFactory.createTitledBorder("Local Axioms"));
		
		repositoryPanel.add(repositoryButtonsPanel, BorderLayout.NORTH);
		repositoryPanel.add(externalConflictAxioms, BorderLayout.CENTER);
		repositoryPanel.setBorder(BorderFactory.createTitledBorder("Repository Axioms"));
		
        // GridLayout(1,0) means one row with as many columns as children, so the local and
        // repository panels each get half the width.
        setLayout(new GridLayout(1,0));
        this.add(localPanel);
        this.add(repositoryPanel);
	}
	
	/**
	 * Applies the same state to all four buttons; the local and repository pairs are never enabled
	 * separately here.
	 */
	public void enableButtons(boolean bool)
	{
		selectAllLocalAxiomsButton.setEnabled(bool);
		deselectAllLocalAxiomsButton.setEnabled(bool);
		
		selectAllRepositoryAxiomsButton.setEnabled(bool);
		deselectAllRepositoryAxiomsButton.setEnabled(bool);
	}
	
	/**
	 * Returns false only if queried before the constructor finished linking the two components.
	 */
	public boolean areDifferenceFramesUp()
	{
		return differenceFramesUp;
	}

	public ConflictAxiomsComponent getLocalConflictAxiomsComponent(){
		return localConflictAxioms;
	}
	
	public ConflictAxiomsComponent getExternalConflictAxiomsComponent(){
		return externalConflictAxioms;
	}
	
	/**
	 * Must be called when the panel is discarded so both components release their ontology views.
	 */
	public void dispose(){
		localConflictAxioms.disposeOntologyView();
		externalConflictAxioms.disposeOntologyView();
	}
	
	private class selectAllLocalButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Clearing first makes the selection equal exactly the local difference set rather
			// than a union with earlier picks; the set is copied into a new HashSet before it is
			// handed over.
			CVS_KnowledgeManager.clearSelectedLocalAxioms();
			CVS_KnowledgeManager.addSetLocalAxiom(new HashSet<>(CVS_KnowledgeManager.getLocalDifferenceChanges()));
			// The view refreshed is the one registered with CVS_PanelManager, not read from this
			// panel's field.
			CVS_PanelManager.getLocalConflictAxiomsComponent().updateView();
		}
	}
	
	private class selectAllRepositoryButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			CVS_KnowledgeManager.clearSelectedRepositoryAxioms();
			// Same clear-then-add order as the local listener, applied to the repository
			// difference changes.
			CVS_KnowledgeManager.addSetRepositoryAxiom(new HashSet<>(CVS_KnowledgeManager.getRepositoryDifferenceChanges()));
			CVS_PanelManager.getExternalConflictAxiomsComponent().updateView();
		}
	}
	
	private class deselectAllLocalButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Deselecting only empties the selection set and refreshes the view; the difference
			// changes themselves are untouched.
			CVS_KnowledgeManager.clearSelectedLocalAxioms();
			CVS_PanelManager.getLocalConflictAxiomsComponent().updateView();
		}
	}
	
	private class deselectAllRepositoryButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			CVS_KnowledgeManager.clearSelectedRepositoryAxioms();
			CVS_PanelManager.getExternalConflictAxiomsComponent().updateView();
		}
	}
}
