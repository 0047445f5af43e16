package uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_tree_table;

import java.util.Collections;
import java.util.Set;

import javax.swing.Icon;

import org.protege.editor.owl.ui.tree.OWLModelManagerTree;
import org.protege.editor.owl.ui.tree.OWLObjectTreeNode;
import org.semanticweb.owl.model.OWLAxiom;

import uk.ac.manchester.cs.bhig.jtreetable.AbstractTreeTableModel;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;

/**
 * A specific implementation for a tree table model for inferences. 
 * 
 */

public class InferenceMatrixTreeTableModel extends AbstractTreeTableModel<OWLAxiom> {
    private OWLModelManagerTree<OWLAxiom> tree;
    /**
     * Selects the decision set: 0 is local, 1 is repository and any other value is reconciliation.
     * It also sets the decision column's name and which CVS_KnowledgeManager set it reads and
     * writes.
     */
    private int origin;
    
    public InferenceMatrixTreeTableModel(OWLModelManagerTree<OWLAxiom> tree, int origin) {
        super(tree);
        this.origin = origin;
        this.tree = tree; 
        // Must run after origin is assigned, because the name of the decision column depends on
        // it.
        setCollumns();
    }
    
    /**
     * Set the new value to an inference in specific column. Only the decision column
     * ("Remove" or "Consider") stores a value: a boolean telling whether the inference is selected. 
     *
     * @param value Value to set.
     * @param inf_node Inference.
     * @param column Number of the column.
     */
    public void setValueAt(Object value, OWLAxiom inf_node, int column) {
        // Columns are found by their label rather than their position, so reordering columns does
        // not change this logic.
        Object colObj = getColumnObjectAtModelIndex(column);
        if (colObj.equals("Remove") || colObj.equals("Consider")) {
            // The value is unboxed, so a null value throws NullPointerException. Writes to any
            // column other than the decision column are ignored.
            if ((Boolean) value == true) {
                // A tick adds the inference to the set for this origin, and an untick removes it.
                // Origins other than 0 and 1 share one remove set.
                if (this.origin == 1){
                    CVS_KnowledgeManager.addRepositoryInference2add(inf_node);
                    System.out.println("In repo" + inf_node);
                }
                else if (this.origin == 0) {
                    CVS_KnowledgeManager.addLocalInference2add(inf_node);
                    System.out.println("In local" + inf_node);
                }
                else {
                    CVS_KnowledgeManager.addInference2Remove(inf_node);
                    System.out.println("In Reconci" + inf_node);
                }               
            }
            else {           
                if (this.origin == 1) {
                    CVS_KnowledgeManager.deleteRepositoryInference2add(inf_node);
                    System.out.println("Out Repo" + inf_node);
                }
                else if (this.origin == 0) {
                    CVS_KnowledgeManager.deleteLocalInference2add(inf_node);
                    System.out.println("Out local" + inf_node);
                }
                else {
                    CVS_KnowledgeManager.deleteInference2Remove(inf_node);
                    System.out.println("Out reconci" + inf_node);
                }
                
            }
        }
    }
    
    /**
     * Create the columns, one for the decision to take in the inference, other to explain the inference
     * 
     */
    public void setCollumns() {
        if (this.origin != 0 && this.origin != 1) {
            this.addColumn("Remove");
        }
        else {
            this.addColumn("Consider");
        }                
        this.addColumn("Justifications");
    }

    
    public String getTreeColumnLabel() {
        return "Entailments Dependency Tree";
    }

    /**
     * Return true if the value is suitable for the given column: a boolean for the
     * decision column ("Remove" or "Consider") and an icon for the justifications column.
     *
     * @param value The value to check.
     * @param row The row of the cell.
     * @param col The column of the cell.
     * @return <code>true</code> the value is suitable.
     */
    public boolean isSuitableCellValue(Object value, int row, int col) {
        Object colObj = getColumnObjectAtModelIndex(col);
        if (colObj.equals("Remove") || colObj.equals("Consider")) {
            return value instanceof Boolean;
        }
        else if (colObj.equals("Justifications")) {
            return value instanceof Icon;
        } 
        // A column whose label is not one of the three known names accepts no value.
        return false;
    }

    /**
     * Return true always. 
     * @param columnObject The column object.
     * @return <code>true</code> if the argument is a suitable column object.
     */
    public boolean isSuitableColumnObject(Object columnObject) {
        return true;
    }

    /**
     * Return the value of a cell: for the decision column, whether the inference is
     * selected for its origin; for any other column, the icon of the justification button.
     *
     * @param inf_node The inference of the row.
     * @param column The column index of the cell.
     * @return The value.
     */
    public Object getValueAt(OWLAxiom inf_node, int column) {

        Object colObj = getColumnObjectAtModelIndex(column);
        // The tick state is always read back from the shared knowledge-manager sets, so every view
        // of the same origin shows the same selection.
        if (colObj.equals("Remove") || colObj.equals("Consider")) {    
            if (this.origin == 1) {
                return CVS_KnowledgeManager.getRepositoryInferences2add().contains(inf_node);
            }
            else if (this.origin == 0) {
                return CVS_KnowledgeManager.getLocalInferences2add().contains(inf_node);
            }
            else {
                return CVS_KnowledgeManager.getInferences2Remove().contains(inf_node);
            }
        }
        else {
            // Every non-decision column shows the same information icon, whatever the row.
            return ShowInferenceButton.getPanelIconShowInference();
        }
    }
    
 
  
    public boolean isValueRestricted(OWLAxiom rowObject,Object columnObject) {    
        return false;
    }

    public Set getSuggestedFillers(OWLAxiom rowObject,Object columnObject,int threshold) {

        return Collections.EMPTY_SET;
        
    }
    
    /**
     * Return Boolean for the decision column, and Icon for the
     * justifications column (it is a button)
     * @param column index of the column
     * @return class for implementinf the cellrenderer
     */
    public Class getColumnClass(int column) {

        Object colObj = getColumnObjectAtModelIndex(column);
        if (colObj.equals("Remove") || colObj.equals("Consider")) {
            // Boolean makes the table draw a check box in this column.
            return Boolean.class;
        }
        else{
            // Icon.class is the type for which InferenceTreeTableComponent registers the button
            // editor and icon renderer.
            return Icon.class;

        }
    }

    
    /**
      * Gets the OWL object that is the user object of the node that corresponds to
      * a particular row.
      * @param row The row
      */
     public OWLAxiom getNodeForRow(int row) {
         // Maps a view row to its axiom through the tree path. This assumes every node is an
         // OWLObjectTreeNode holding an OWLAxiom. JTree returns a null path for a row outside the
         // visible range, which makes this call fail.
         return  (OWLAxiom) ((OWLObjectTreeNode) tree.getPathForRow(row).getLastPathComponent()).getOWLObject();
      }    

}
