/*
 * Finds which classes and object properties occur in axioms that differ between the editor's
 * active ontology and its stored base copy, all inside the constructor. It loads the base copy,
 * registers the active ontology with the knowledge manager, and runs a two-way diff with strategy
 * 1. The signatures of each side's differing axioms are then stored as four entity sets in the
 * knowledge manager.
 */
package uk.ac.ox.comlab.content_cvs.client;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLObjectProperty;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_PanelManager;
import uk.ac.ox.comlab.content_cvs.strategies.CVS_Strategy;
import uk.ac.ox.comlab.content_cvs.strategies.StrategyFactory;

public class CompareLocalwithBase {
	
	private LocalCVSPropertiesReader propReader = new LocalCVSPropertiesReader();
	private OWLOntology localOnt;
	private OWLOntology localOntBase;	
	private String uri;
	private OWLEditorKit owlEditorKit;
	private OWLModelManager owlmanager;	
	private CVS_Strategy cvs_strategy;
	
	
	/**
	 * The uri comes from the actions panel and must match a key in the properties file, or the
	 * base path resolves inside contentCVS_local/ with an empty folder.
	 */
	public CompareLocalwithBase(OWLEditorKit owlEditorKit) throws Exception {
		uri = CVS_PanelManager.getCVSActionsPanel().getURILocalOntology();		
		this.owlEditorKit = owlEditorKit;
		owlmanager = owlEditorKit.getModelManager();
		
		localOntBase = CVS_KnowledgeManager.loadBaseOntology(propReader.getBaseOntologyFilePath(uri));
		localOnt = CVS_KnowledgeManager.setLocalOntology(owlmanager.getOWLOntologyManager(),owlmanager.getActiveOntology());
		cvs_strategy = StrategyFactory.getSVN_Strategy(1);
		cvs_strategy.performDifference(localOnt,localOntBase);				
		extractDifferenceEntities(cvs_strategy.getLocalDifferenceList(),cvs_strategy.getExternalDifferenceList());
	}
	
	
	/**
	 * local_diff holds axioms found only in the active ontology and base_diff holds those found
	 * only in the base copy. Entities other than classes and object properties, such as data
	 * properties or individuals, are skipped.
	 */
	private void extractDifferenceEntities(List<OWLAxiomSVNChange> local_diff,
			                               List<OWLAxiomSVNChange> base_diff) {
		Set<OWLEntity> localDifferenceConcepts = new HashSet<OWLEntity>();
		Set<OWLObjectProperty> localDifferenceProperties = new HashSet<OWLObjectProperty>();
		for (OWLAxiomSVNChange ax : local_diff) {
			for (OWLEntity ent : ax.getAxiom().getSignature()) {
				// The else-if puts each entity in at most one set; the sets remove duplicates
				// shared by several axioms.
				if (ent.isOWLClass())				
					localDifferenceConcepts.add(ent);
				else if (ent.isOWLObjectProperty())
					localDifferenceProperties.add(ent.asOWLObjectProperty());
			}
		}
		CVS_KnowledgeManager.setLocal2BaseDifferenceConcepts(localDifferenceConcepts);
		CVS_KnowledgeManager.setLocal2BaseDifferenceProperties(localDifferenceProperties);
		Set<OWLEntity> baseDifferenceConcepts = new HashSet<OWLEntity>();
		Set<OWLObjectProperty> baseDifferenceProperties = new HashSet<OWLObjectProperty>();
		for (OWLAxiomSVNChange ax : base_diff) {
			for (OWLEntity ent : ax.getAxiom().getSignature()) {
				if (ent.isOWLClass())
					baseDifferenceConcepts.add(ent);
				else if (ent.isOWLObjectProperty())
					baseDifferenceProperties.add(ent.asOWLObjectProperty());
			}
		}
		
		CVS_KnowledgeManager.setBase2LocalDifferenceConcepts(baseDifferenceConcepts);
		CVS_KnowledgeManager.setBase2LocalDifferenceProperties(baseDifferenceProperties);
	}
}
