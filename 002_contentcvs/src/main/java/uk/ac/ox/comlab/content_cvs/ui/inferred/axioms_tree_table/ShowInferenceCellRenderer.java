/*
 * Draws each justifications cell as a centred label that shows the cell value as its icon, reusing
 * one label for every cell of the column.
 */
package uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_tree_table;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import org.semanticweb.owl.model.OWLAxiom;

import uk.ac.manchester.cs.bhig.jtreetable.TreeTableModel;

/*
 * An implementation which makes an specific icon to show at the view the justification of an inference. 
 *
 */

    public class ShowInferenceCellRenderer extends JLabel implements TableCellRenderer {
        TreeTableModel<OWLAxiom> model;

        public ShowInferenceCellRenderer(TreeTableModel<OWLAxiom> model) {
           
        	this.model = model;
            
            setHorizontalAlignment(SwingConstants.CENTER);
      
      		
      		
        }

        
        public Component getTableCellRendererComponent(
            JTable table,
            Object icon,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {

            // The cast expects an Icon, which the model's getValueAt returns for the
            // justifications column; any other value type throws ClassCastException.
            setIcon((Icon) icon);
            // Every cell gets this same label, so its icon is reset on each call before painting.
            return this;
        }
    }
