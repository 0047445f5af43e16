package uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_tree_table;

import org.protege.editor.owl.model.OWLModelManager;
import org.protege.editor.owl.ui.tree.OWLModelManagerTree;
import org.semanticweb.owl.model.OWLObject;

import uk.ac.manchester.cs.bhig.jtreetable.JTreeTable;
import uk.ac.manchester.cs.bhig.jtreetable.TreeTableModel;

/**
 * A tree table whose tree shows OWL objects: the tree's rows on the left, the model's columns
 * for each of them on the right.
 */
public class MatrixTreeTable<R extends OWLObject> extends JTreeTable<R> {

	public MatrixTreeTable(OWLModelManagerTree<R> tree, TreeTableModel<R> model, OWLModelManager owlModelManager) {
		super(tree, model);
	}

	@Override
	@SuppressWarnings("unchecked")
	public OWLModelManagerTree<R> getTree() {
		return (OWLModelManagerTree<R>) super.getTree();
	}
}
