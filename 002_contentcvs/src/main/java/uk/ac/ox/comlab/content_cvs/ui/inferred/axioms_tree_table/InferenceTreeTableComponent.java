package uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_tree_table;

import java.awt.BorderLayout;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.table.TableCellRenderer;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.protege.editor.owl.model.hierarchy.OWLObjectHierarchyProvider;
import org.protege.editor.owl.ui.tree.OWLModelManagerTree;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.inferred.ReasonerAccess;

/**
 * An implementation of tree table for show inferences axioms of the ontologies
 * which beniffit of the characteristic of a tree table, so it easy to follow the
 * dependencies of the inferences. It show the tree table by a jtree table componet
 * so depend a specific Tree and a  tree table model specifics  per Inferences, the are the 
 * InferenceMatrixTreeTableModel and InferencetHierarchyProvider (this last does it for 
 * inference which has dependencies). And the  ShowInferenceButton is specific to show justification 
 * o explanations of the ontologies. 
 *
 * @see MatrixTreeTable
 * 
 * */
public class InferenceTreeTableComponent extends JPanel {

	private MatrixTreeTable<OWLAxiom> treeTable;
	private ShowInferenceCellRenderer showInfoInferenceRenderer;
	private OWLEditorKit editorKit;   
	private Set<OWLAxiom> roots;
	private Map<OWLAxiom , Set<OWLAxiom>> dependencies;
	private int origin; 
	private int locationDivider;
	private OWLModelManagerTree<OWLAxiom> tree;
	private InferenceMatrixTreeTableModel model;
	InferencetHierarchyProvider hierarchy;

	/**
	 * Stores the editor kit and builds a hierarchy provider from the given
	 * root inferences and their dependencies. 
	 * 
	 * @param editorKit editor kit for selection of Inferences
	 * @param roots the first Axiom of the inferences
	 * @param dependencies  Set of Axioms which are depending of the inferences
	 * @param origin origin of the inferences
	 * @param locationDivider pasition of the divider
	 * @throws Exception
	 */
	public InferenceTreeTableComponent(OWLEditorKit editorKit, Set<OWLAxiom> roots, Map<OWLAxiom , Set<OWLAxiom>> dependencies, int origin, int locationDivider) throws Exception {

		this.editorKit=editorKit;
		this.dependencies = dependencies;
		this.roots = roots;
		this.origin = origin;
		this.locationDivider = locationDivider;
		// The hierarchy treats each map key as the parent of the axioms in its value set.
		this.hierarchy = new InferencetHierarchyProvider(roots, dependencies);
		// Must run last, because building the view reads hierarchy, origin and locationDivider.
		initialiseOWLView();
	}


	/**
	 * Stores the editor kit and uses the given hierarchy provider
	 *
	 * @param editorKit The editor kit. Not <code>null</code>.
	 */
	public InferenceTreeTableComponent(OWLEditorKit editorKit, InferencetHierarchyProvider hierarchyProvider, int origin, int locationDivider) throws Exception {

		// This form leaves the roots and dependencies fields null. Only the provider holds the
		// hierarchy.
		this.editorKit=editorKit;
		this.origin = origin;
		this.locationDivider = locationDivider;
		this.hierarchy = hierarchyProvider;
		initialiseOWLView();
	}

	/**
	 * A Tree table for inferences with the default hierarchy provider.
	 * 
	 * @param editorKit editor kit for selection of Inferences
	 * @param origin origin of the inferences
	 * @param locationDivider pasition of the divider
	 * @throws Exception
	 */
	public InferenceTreeTableComponent(OWLEditorKit editorKit, int origin, int locationDivider) throws Exception {

		this.editorKit=editorKit;
		this.origin = origin;
		this.locationDivider = locationDivider;
		// The no-argument provider is filled with sample axioms by its own constructor.
		this.hierarchy = new InferencetHierarchyProvider();
		initialiseOWLView();
	}


	/**
	 * Provides easy access to the editor kit
	 *
	 * @return the editor kit. Not <code>null</code>.
	 */
	public OWLEditorKit getOWLEditorKit() {
		return editorKit;
	}

	
	/**
	 * Get a reference to the OWL model manager of the OWL editor kit.
	 *
	 * @return The OWL model manager. Not <code>null</code>.
	 */
	public OWLModelManager getOWLModelManager() {
		return editorKit.getModelManager();
	}


	/**
	 * Initialise the view.
	 * The OWLModelManagerTree for view the Inferences in view all the combinations of column context, Inference, dependencies
	 * and columnobjects, which return a button with a justification of the inferences of the ontologies.
	 *
	 */
	public final void initialiseOWLView() throws Exception {

		//create panel
		setLayout(new BorderLayout(6,6));     

		//create tree
		tree = new OWLModelManagerTree<OWLAxiom>(getOWLEditorKit(), hierarchy);

		//create model
		model = new InferenceMatrixTreeTableModel(tree,origin);

		//create Treetable
		treeTable =new MatrixTreeTable<OWLAxiom>(tree,model,getOWLModelManager());
		// Called after the tree table is built, because the splitter belongs to it.
		treeTable.setSplitterDividerLocation(locationDivider);

		//set the tab buttons info and renderer
		ShowInferenceButton.createButton(origin);
		// The button for this origin is created just above. The editor hands out that shared
		// static button when editing starts, so it must exist first. A later component with the
		// same origin replaces it for every view.
		treeTable.getTable().setDefaultEditor(Icon.class, new ShowInferenceCellEditor(model,origin));
		treeTable.getTable().setDefaultRenderer(Icon.class,new ShowInferenceCellRenderer(model));
		System.out.println(treeTable.getTable().getColumnModel().getColumnCount());
		// Indexes 0 and 1 are the decision and Justifications columns. getColumn throws if the
		// column model holds fewer than two columns.
		treeTable.getTable().getColumnModel().getColumn(0).setPreferredWidth(75);
		treeTable.getTable().getColumnModel().getColumn(1).setPreferredWidth(75);



		//Comportament of the tree
		tree.setHighlightKeywords(true);
		tree.setRowHeight(30);
		tree.setDragEnabled(false);
		tree.setScrollsOnExpand(true);
		add(treeTable, BorderLayout.CENTER);
	}

	/**
	 * It set the OWLReasoner and the Ontology to generate the justifications.
	 * @param reasonerAcces OWLReasoner specific for generate the justifications
	 * @param ontology ontology of the inferences
	 * @param origin origin of the inferences
	 */
	public void setReasonerAndOntology(ReasonerAccess reasonerAcces, OWLOntology ontology, int origin) {
		// The handler is stored statically per origin and shared by every component. The origin
		// passed here is used instead of this component's own origin.
		ShowInferenceButton.setExplanantionHandler(editorKit, reasonerAcces, ontology,origin);
	}

	/**
	 * Disposes of this view by disposing of the tree and the tree table
	 */
	public void disposeOWLView() {
		// The tree is disposed before the tree table that contains it.
		treeTable.getTree().dispose();
		treeTable.dispose();
	}


	/**
	 * create an a InferencetHierarchyProvider( an extention AbstractOWLObjectHierarchyProvider for inferences)
	 * @return InferencetHierarchyProvider
	 */
	protected OWLObjectHierarchyProvider<OWLAxiom> getHierarchyProvider() {
		return new InferencetHierarchyProvider();
	}



	/**
	 * Run the set hierarchy of :HierarchyProvider
	 */
	public void setUpHierachyProvider() {

		// Adds the sample axioms into the provider's current roots and map. If those came from a
		// caller, the caller's collections are changed too.
		hierarchy.setHierarchy();
		tree = new OWLModelManagerTree<OWLAxiom>(getOWLEditorKit(), hierarchy);
		tree.updateUI();
		treeTable.updateView();
		treeTable.updateUI();
		System.out.println(hierarchy.getRoots().size());
		System.out.println(model.getRowCount() +"  "+ model.getColumnCount());
		
	}

	/**
	 * Gets the cell renderer for a specific column object
	 * 
	 * @param columnObject column object
         * @return cell renderer
	 */
	protected TableCellRenderer getCellRendererForColumn(Object columnObject) {
		// Returns the stored renderer for every column object.
		return showInfoInferenceRenderer;
	}
	
	/**
	 * Gets the {@link MatrixTreeTable} that this view uses to
	 * display the OWL objects
	 * 
	 * @return table
	 */
	protected final MatrixTreeTable getTreeTable() {
		return treeTable;
	}
}
