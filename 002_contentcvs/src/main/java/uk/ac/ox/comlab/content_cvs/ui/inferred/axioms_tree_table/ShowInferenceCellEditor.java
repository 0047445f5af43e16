package uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_tree_table;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.semanticweb.owl.model.OWLAxiom;

import uk.ac.manchester.cs.bhig.jtreetable.TreeTableModel;
import uk.ac.ox.comlab.content_cvs.utils.Icons;

/**
 * It creates an specific editor for the button (to show the justification by 
 * InferenceMatrixTreeTable)). It set the buttton which show the explanation of the 
 * etiquetas of inferences, however you have the possibilty to set whether it is for one of
 * the origins (local, repository, reconciliated ). 
 *
 */
    
    public class ShowInferenceCellEditor extends AbstractCellEditor implements TableCellEditor {

    	 TreeTableModel<OWLAxiom> model;
         int origin;
          /**
     	 * Stores the tree table model, which is unique for the inferences and 
     	 * sets the origin of the model, if it is local repository or a reconciled ontology 
     	 * 
     	 * @param origin origin of the inferences
     	 * @param model inference model
     	 */
         public ShowInferenceCellEditor(TreeTableModel<OWLAxiom> model, int origin) {
        	 
        	 // The model is only used to map an edited row to its axiom.
        	 this.model = model;
        	 this.origin = origin;
         
         }

         /**
          * The editor value is always the information icon of the explanation column.
          */
         public Object getCellEditorValue() {
             // Ending an edit writes this icon back through the model. The model's setValueAt
             // ignores it for this column.
             return Icons.getInformationIcon();
         }

         /**
          * The jButton for the cell editor. 
          */
         public Component getTableCellEditorComponent(JTable table,
                                                      Object value,
                                                      boolean isSelected,
                                                      int row,
                                                      int column) {
        	 // Records the row's axiom before the button is shown, so a click explains the row
        	 // being edited. The row is a view row, resolved through the tree path.
        	 ShowInferenceButton.setCurrentInference(model.getNodeForRow(row));
             // Every row of one origin gets the same button instance.
             return ShowInferenceButton.getPanelButtonShowInference(origin);
         }
         
         
	}
