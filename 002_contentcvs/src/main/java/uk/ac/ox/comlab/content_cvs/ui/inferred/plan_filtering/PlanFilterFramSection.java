/*
 * Frame section listing a fixed set of plan axioms as rows, with one select/deselect-all button
 * for the whole section. The isInAddtionPlans flag decides whether that button uses
 * ConsiderAllPlanAxiomsAction or DeleteAllPlanAxiomAction, and it is also passed to every row. On
 * refill, each axiom becomes a row marked by whether it comes from the repository differences or
 * the local ones, and whether it was already selected there. The rows are then handed to the
 * all-button action. The section only offers selection: it has no add option and no editor, and
 * createAxiom returns its input.
 */
package uk.ac.ox.comlab.content_cvs.ui.inferred.plan_filtering;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.protege.editor.core.ui.list.MListButton;
import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.ui.frame.AbstractOWLFrameSection;
import org.protege.editor.owl.ui.frame.OWLFrame;
import org.protege.editor.owl.ui.frame.OWLFrameSectionRow;
import org.protege.editor.owl.ui.frame.OWLFrameSectionRowObjectEditor;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.ui.conflict.row_buttons.ConsiderAxiomMListButton;
import uk.ac.ox.comlab.content_cvs.ui.inferred.row_buttons.ConsiderAllPlanAxiomsAction;
import uk.ac.ox.comlab.content_cvs.ui.inferred.row_buttons.DeleteAllPlanAxiomAction;

public class PlanFilterFramSection  extends AbstractOWLFrameSection<OWLAxiom, OWLAxiom, OWLAxiom> {

	private List<OWLAxiom> axioms;
	private List<MListButton> additionalButtons;
	private String name;
	private boolean isInAddtionPlans;

	//members for the consider al button
	private ConsiderAllPlanAxiomsAction buttonConsiderAllAction;
	private DeleteAllPlanAxiomAction buttonDeleteAllAction;
	private ConsiderAxiomMListButton buttonConsiderAll;
	
	
	public PlanFilterFramSection(OWLEditorKit editorKit, String sectionName, Set<OWLAxiom> axioms, boolean isInAddtionPlans, OWLFrame<? extends OWLAxiom > owlFrame) {
		super(editorKit,sectionName,owlFrame);
		this.name = sectionName;
		// Copied into a list when the section is built, so rows always show the axioms given here,
		// in the iteration order of the given set.
		this.axioms = new ArrayList<OWLAxiom>(axioms);
		this.additionalButtons = new ArrayList<MListButton>();
		this.isInAddtionPlans = isInAddtionPlans;
		//inizializing considerAll button
		if(isInAddtionPlans) {
			// Only one of the two action fields is ever set, chosen by the flag; refill uses the
			// same flag to pick the non-null one.
			buttonConsiderAllAction = new ConsiderAllPlanAxiomsAction(editorKit,false);
			buttonConsiderAll = new ConsiderAxiomMListButton(buttonConsiderAllAction,
					"Select/Deselect all Section Axioms", Color.GRAY ,Color.LIGHT_GRAY);
		}
		else {
			buttonDeleteAllAction = new  DeleteAllPlanAxiomAction(editorKit,false);
			buttonConsiderAll = new ConsiderAxiomMListButton(buttonDeleteAllAction,
					"Select/Deselect all Section Axioms", Color.GRAY ,Color.LIGHT_GRAY);
		}
		
		
		additionalButtons.add(buttonConsiderAll);

	}
	
	@Override
	protected void clear() {
		
		
	}

	@Override
	public boolean canAdd() {
		return false;
	}

	@Override
	protected OWLAxiom createAxiom(OWLAxiom object) {
		return object;
	}

	@Override
	public OWLFrameSectionRowObjectEditor<OWLAxiom> getObjectEditor() {
		return null;
	}
	@Override
	public List<MListButton> getAdditionalButtons() {
		return additionalButtons;
	}

	
	@Override
	public void updateView() {
        reset();
	}
	
	@Override
	protected void refill(OWLOntology ontology) {
		
		boolean isFromRepository = false, wasSelected = false;
		
		System.out.println("Axiom onto Plans: "+ontology.getAxioms().size());
		
        for(OWLAxiom ax: axioms){
        	// Flags are reset for each axiom, so an axiom in neither difference set gets a row
        	// marked local and not selected.
        	isFromRepository = false;
        	wasSelected = false;
        	
        	// The repository is checked first, so an axiom listed in both repository and local
        	// differences is treated as a repository axiom.
        	if(CVS_KnowledgeManager.isAxiomInRepositoryDifferences(ax)) {
        		isFromRepository = true;
        		if(CVS_KnowledgeManager.isAxiomInSelectedRepository(ax)) wasSelected = true;
        	}
        	else if(CVS_KnowledgeManager.isAxiomInLocalDifferences(ax)){
        		isFromRepository = false;
        		if(CVS_KnowledgeManager.isAxiomInSelectedLocal(ax)) wasSelected = true;
        	}
            addRow(new PlanFilterFramSectionRow(getOWLEditorKit(), this,ontology,
                            getRootObject(), ax,isFromRepository,wasSelected,isInAddtionPlans));
		}
        // Runs after every row is added, so the select/deselect-all action covers the whole
        // section as just rebuilt.
        if(isInAddtionPlans)  buttonConsiderAllAction.setRows(this.getRows());       
        else  buttonDeleteAllAction.setRows(this.getRows());       

	}

	@Override
	public Comparator<OWLFrameSectionRow<OWLAxiom, OWLAxiom, OWLAxiom>> getRowComparator() {
		return null;
	}

	
}
