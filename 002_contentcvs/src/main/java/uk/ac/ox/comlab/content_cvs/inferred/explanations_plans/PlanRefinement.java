/*
 * Compares a list of alternative plans, each one a list whose element 0 is the set of axioms to
 * add and element 1 the set to delete. On construction it splits them into the axioms shared by
 * every plan and those found in some plans but not all, then prints those sizes and the average
 * plan sizes. createPlanOntologyAndInferences separately builds a fresh ontology from the base
 * axioms, the selected local and repository changes and one plan's axioms, and checks that a
 * reasoner can be set up over it.
 */
package uk.ac.ox.comlab.content_cvs.inferred.explanations_plans;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.AddAxiom;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyChange;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.semanticweb.owl.model.RemoveAxiom;

import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerAccess;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;

public class PlanRefinement {

	/**
	 * Each plan needs at least two elements: the methods below read get(0) and get(1), which throw
	 * IndexOutOfBoundsException on a shorter list.
	 */
	private List<List<Set<OWLAxiom>>> Plans;
	private OWLModelManager owlmanager;
	private OWLEditorKit owlEditorKit;
	/**
	 * These four sets stay null until extractCommonPlansData runs on a non-empty Plans.
	 */
	private Set<OWLAxiom> additionsIntersection;
	private Set<OWLAxiom> deletionsIntersection;
	private Set<OWLAxiom> additionsDiference;
	private Set<OWLAxiom> deletionsDiference;
	

	public PlanRefinement(List<List<Set<OWLAxiom>>> Plans, Set<OWLAxiom> commonAdd, Set<OWLAxiom> commonDel, 
			OWLModelManager owlmanager, OWLEditorKit owlEditorKit) {
		super();
		this.Plans = Plans;
		this.owlmanager = owlmanager;
		this.owlEditorKit = owlEditorKit;
		this.extractCommonPlansData();
		System.out.println("In common: "+additionsIntersection.size()+"  "+deletionsIntersection.size());
		System.out.println("In difference: "+additionsDiference.size()+"  "+deletionsDiference.size());
		System.out.println("Average Additions: "+this.getAverageAdittionsPlans());
		System.out.println("Average Deletions: "+this.getAverageDeletionsPlans());
	}
	
	/**
	 * Sums element 0 sizes and divides by the plan count: plans with 2, 3 and 4 additions give 9/3
	 * = 3.0, and an empty list gives 0.0/0, which is NaN.
	 */
	public double getAverageAdittionsPlans(){
		double average = 0.0;
		for(int i = 0;i<Plans.size();i++)
			average += Plans.get(i).get(0).size();
		return average/Plans.size();
	}
	
	public double getAverageDeletionsPlans(){
		double average = 0.0;
		for(int i = 0;i<Plans.size();i++)
			average += Plans.get(i).get(1).size();
		return average/Plans.size();
	}
	
	/**
	 * Example: additions {a,b} and {a,c} give additionsIntersection {a} and additionsDiference
	 * {b,c}. With a single plan the difference sets come out empty, and an empty Plans leaves all
	 * four fields untouched.
	 */
	public void extractCommonPlansData(){
		if(Plans.size()>0){
			additionsIntersection = new HashSet<OWLAxiom>(Plans.get(0).get(0));
			deletionsIntersection = new HashSet<OWLAxiom>(Plans.get(0).get(1));
			for(int i = 1;i<Plans.size();i++){
				additionsIntersection.retainAll(Plans.get(i).get(0));
				deletionsIntersection.retainAll(Plans.get(i).get(1));
			}
			additionsDiference = new HashSet<OWLAxiom>();
			deletionsDiference = new HashSet<OWLAxiom>();
			for(int i = 0;i<Plans.size();i++){
				HashSet<OWLAxiom> addAux = new HashSet<OWLAxiom>(Plans.get(i).get(0));
				HashSet<OWLAxiom> delAux = new HashSet<OWLAxiom>(Plans.get(i).get(1));
				addAux.removeAll(additionsIntersection);
				delAux.removeAll(deletionsIntersection);
				additionsDiference.addAll(addAux);
				deletionsDiference.addAll(delAux);
			}
		}
	}
	
	/**
	 * On failure it prints only a message, with no stack trace, and returns null, which
	 * createPlanOntologyAndInferences turns into an exception.
	 */
	public ReasonerAccess craeteReasonerAccess(OWLOntologyManager ontoManager, OWLOntology ontology){
		try {
			return new ReasonerAccess(owlmanager,
					ontoManager, ontology, owlEditorKit, "Plan Reconciled Ontology", 2);
		} catch (Exception e) {
			System.err.println("Error setting up the reasoner for the plan reconciled ontology.");
			return null;
		}
	}
	
	public void createPlanOntologyAndInferences(List<OWLAxiom> additions, List<OWLAxiom> deletions) throws Exception
	{
		
		OWLOntologyManager planReconciledOntManager = OWLManager.createOWLOntologyManager();
		// A fresh manager and ontology under the merged ontology's URI, so the merged ontology
		// itself is not changed.
		OWLOntology planReconciledOntology = planReconciledOntManager.createOntology(
				CVS_KnowledgeManager.getMergedOntology().getURI());
		
		List<OWLOntologyChange> changes = new ArrayList<OWLOntologyChange>();
		for(OWLAxiom ax : CVS_KnowledgeManager.getBaseOntologyAxioms())
			changes.add(new AddAxiom(planReconciledOntology, ax));
		// Type 1 becomes an addition and type 0 a removal; any other type is skipped.
		for(OWLAxiomSVNChange ax_change : CVS_KnowledgeManager.getSelectedLocalAxioms()){
			if(ax_change.getTypeChange()==1)
				changes.add(new AddAxiom(planReconciledOntology, ax_change.getAxiom()));
			if(ax_change.getTypeChange()==0)
				changes.add(new RemoveAxiom(planReconciledOntology, ax_change.getAxiom()));
		}
		for(OWLAxiomSVNChange ax_change : CVS_KnowledgeManager.getSelectedRepositoryAxioms()){
			if(ax_change.getTypeChange()==1)
				changes.add(new AddAxiom(planReconciledOntology, ax_change.getAxiom()));
			if(ax_change.getTypeChange()==0)
				changes.add(new RemoveAxiom(planReconciledOntology, ax_change.getAxiom()));
		}
		for(OWLAxiom ax_add : additions){
			changes.add(new AddAxiom(planReconciledOntology, ax_add));
		}
		for(OWLAxiom ax_del : deletions){  
			changes.add(new RemoveAxiom(planReconciledOntology, ax_del));
		}
		// Applied as one batch in list order, so later entries win: a plan deletion removes an
		// axiom even if the base or a selected change added it, and a repository change can undo a
		// local one.
		planReconciledOntManager.applyChanges(changes);	
		// The access itself is not kept; the caller learns only of failure, through the thrown
		// exception.
		if (craeteReasonerAccess(planReconciledOntManager,planReconciledOntology) == null)
			throw new Exception("Error setting up the reasoner for the plan reconciled ontology.");

	}
	
	
}
