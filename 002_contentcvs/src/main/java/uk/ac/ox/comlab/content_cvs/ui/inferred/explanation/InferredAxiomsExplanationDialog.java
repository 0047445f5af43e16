/*
 * Collects justifications for one axiom as they are reported through its progress monitor and
 * shows them in an explanation frame in a scrollable, non-modal window. The monitor from
 * getProgressMonitor is the entry point: each foundExplanation call goes to
 * handleFoundExplanation. That method drops repeated justifications, stores new ones both in a set
 * and in an arrival-ordered list, and recomputes the axioms they all share. It then schedules a
 * redraw on the Swing event thread. After 15 distinct justifications the monitor answers
 * isCancelled with true, so a search that polls it can stop.
 */
package uk.ac.ox.comlab.content_cvs.ui.inferred.explanation;

import com.clarkparsia.explanation.util.ExplanationProgressMonitor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.protege.editor.owl.OWLEditorKit;
import org.semanticweb.owl.model.OWLAxiom;

import uk.ac.ox.comlab.content_cvs.utils.Icons;

public class InferredAxiomsExplanationDialog extends JDialog {

	private  OWLEditorKit owlEditorKit;
    /**
     * Set of justifications, used to spot repeats; two justifications with the same axioms compare
     * equal, so the second is ignored.
     */
    private  Set<Set<OWLAxiom>> explanations;
    /**
     * The same justifications as lists, in arrival order; updateIntersection walks this list
     * starting from its first entry.
     */
    private  List<List<OWLAxiom>> explanationList;
    private OWLAxiom axiom;
	private String subClassAxiomSymbol = "subClassOf";
	private String equivalentClassesAxiomSymbol = "equivalentTo";
	private String disjointClassesAxiomSymbol = "disjointWith";
	/**
	 * Cap on distinct justifications; handleFoundExplanation checks it with >=, so the 15th new
	 * one triggers cancellation.
	 */
	private int maxExplanantionsNumber = 15;
	private  Set<OWLAxiom> intersectionJustifications; 

    /**
     * Read by the monitor's isCancelled and set to true once the cap is hit; nothing shown resets
     * it, so one dialog serves one search.
     */
    private boolean cancelled;
    private JButton closeButton  = new JButton();
    /**
     * Only route by which found justifications reach this dialog; foundAllExplanations does
     * nothing here.
     */
    private ExplanationProgressMonitor progressMonitor = new ExplanationProgressMonitor() {
        public boolean isCancelled() {
            return cancelled;
        }
        public void foundExplanation(Set<OWLAxiom> set) {
            handleFoundExplanation(set);
        }
        public void foundAllExplanations() {
        }
    };
    private ExplanationFrameList       frameList;
    private ExplanationFrame       explanationFrame;


    public InferredAxiomsExplanationDialog(OWLAxiom axiom, OWLEditorKit editorKit) {

    			 // The owner is the JFrame that contains the editor workspace, and false makes the
    			 // dialog non-modal, so the editor stays usable while justifications arrive.
    			 super((JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, editorKit.getWorkspace()), "Justifications of Entailments", false);
    			 owlEditorKit = editorKit;
                 this.axiom  = axiom;
    			 intersectionJustifications = new HashSet<OWLAxiom>();
                 frameList = new ExplanationFrameList( owlEditorKit);
                 explanationFrame = frameList.getFrame();

                 explanationFrame.setRootObject(null);
                 frameList.setWrap(false);
                 setLayout(new BorderLayout(7, 7));
                 JScrollPane sp = new JScrollPane(frameList);

                 sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
                 sp.setPreferredSize(new Dimension(850, 475));
                                  
                 add(sp, BorderLayout.CENTER);
                 add(createButtonsPanel(), BorderLayout.SOUTH);              
                 // Both collections start empty; the monitor must not report before the
                 // constructor finishes or handleFoundExplanation would hit null collections.
                 explanations   = new HashSet<Set<OWLAxiom>>();
                 explanationList   = new ArrayList<List<OWLAxiom>>();

                 frameList.setHighlightUnsatifiableClasses(true);
                 explanationFrame.setObfuscateNames(false);

                 explanationFrame.setSubClassAxiomSymbol(subClassAxiomSymbol);
                 explanationFrame.setEquivalentClassesAxiomSymbol(equivalentClassesAxiomSymbol);
                 explanationFrame.setDisjointClassesAxiomSymbol(disjointClassesAxiomSymbol);
                 explanationFrame.setUseOrdering(true);

    }
    
   
    /****************************************
     * BUTTONS PANEL
     ***************************************/
    public JPanel createButtonsPanel()
    {
    	JPanel ButtonPanel = new JPanel();
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.CENTER);
        ButtonPanel.setLayout (flowLayout);

        closeButton.setText("Close");
        closeButton.addActionListener (new closeButtonListener());
        
                
        closeButton.setIcon(Icons.getCloseIcon());
        closeButton.setPreferredSize(new java.awt.Dimension(125, 25));
        
        ButtonPanel.add(closeButton);
        return ButtonPanel;
    }   
   
    /**
     * Releases the frame list, its frame and the window. The close button hides the dialog first
     * and then calls this.
     */
    public void dispose() {
        frameList.dispose();
        explanationFrame.dispose();
        super.dispose();
    }
    // Computes the common axioms within the justifications
    public void updateIntersection() {
        // Starts from a copy of the first justification so that retainAll never changes the stored
        // list; e.g. {A,B,C}, {B,C,D} and {C,E} leave {C}. It needs at least one entry, which
        // holds because handleFoundExplanation adds one first.
        this.intersectionJustifications = new HashSet<OWLAxiom>(explanationList.get(0));
        for(int i=1; i<explanationList.size(); i++){
        	intersectionJustifications.retainAll(explanationList.get(i));
        }
    }

    // Records a new justification and stops the search once the limit is reached
    private void handleFoundExplanation(Set<OWLAxiom> set) {
        // A repeated justification changes nothing: no list entry, no new intersection and no
        // redraw.
        if (!explanations.contains(set)) {
            explanations.add(set);
            explanationList.add(new ArrayList<OWLAxiom>(set));
            updateIntersection();
            refill();

            // The cap is checked only when a new justification arrives, so a search that keeps
            // reporting after cancellation still has its new justifications recorded.
            if (explanations.size() >= maxExplanantionsNumber) {
                cancelled = true;
                getProgressMonitor().foundAllExplanations();
            }
        }
    }
    // Shows the current justifications in the frame
    private void refill() {
        // The frame is updated on the Swing event thread, since the search may report from another
        // thread. The task shows the state of this report: a copy of the justifications, which the
        // search goes on adding to, and their intersection, which the next report replaces.
        final Set<Set<OWLAxiom>> shownExplanations = new HashSet<Set<OWLAxiom>>(explanations);
        final Set<OWLAxiom> shownIntersection = intersectionJustifications;
        Runnable r = new Runnable() {
            public void run() {
                explanationFrame.setExplanation(axiom, shownExplanations, shownIntersection);
            }
        };
        SwingUtilities.invokeLater(r);
    }

    public ExplanationProgressMonitor getProgressMonitor() {
        return progressMonitor;
    }

    /***************************
     * CLOSE BUTTON FOR BUTTONS PANEL
     ******************************/
    private class closeButtonListener implements ActionListener{
    	public void actionPerformed(ActionEvent e){
    	  try{
    		  // Hides before disposing; the overridden dispose also releases the frame list and
    		  // its frame.
    		  setVisible(false);
    		  dispose();
    	  }
    	  catch(Exception err){err.printStackTrace();}
    	}
     }


}
