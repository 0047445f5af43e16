package uk.ac.ox.comlab.content_cvs.knowledge_manager;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.AddAxiom;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLObjectProperty;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyChange;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.semanticweb.owl.model.RemoveAxiom;
import org.semanticweb.owl.model.SetOntologyURI;

import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;

/**
 * This class manage knowledge flow through the plugin, stored as axiom sets.
 */
public class CVS_KnowledgeManager {

	/**
	 * All state in this class is static, so there is one knowledge manager per class loader,
	 * shared by every caller. None of the fields or methods are synchronized.
	 */
	private static OWLOntologyManager baseOntManager;
	private static OWLOntologyManager localOntManager;
	private static OWLOntologyManager repoOntManager;
	private static OWLOntologyManager mergedOntManager;
	private static OWLOntologyManager newReconciledOntManager;

	private static OWLOntology localOntology;
	private static OWLOntology repositoryOntology;
	private static OWLOntology mergedOntology;
	private static OWLOntology newReconciledOntology;
	private static OWLOntology baseOntology;
	private static List<OWLAxiom> baseOntologyAxioms;

	public static OWLOntologyManager getBaseOntManager() {
		return baseOntManager;
	}


	public static OWLOntologyManager getLocalOntManager() {
		return localOntManager;
	}


	public static OWLOntologyManager getRepoOntManager() {
		return repoOntManager;
	}


	public static OWLOntologyManager getMergedOntManager() {
		return mergedOntManager;
	}


	public static OWLOntologyManager getNewReconciledOntManager() {
		return newReconciledOntManager;
	}

	public static OWLOntology getRepositoryOntology(){
		return repositoryOntology;
	}

	public static OWLOntology getLocalOntology(){
		return localOntology;
	}

	public static OWLOntology getBaseOntology(){
		return baseOntology;
	}

	public static OWLOntology getMergedOntology(){
		return mergedOntology;
	}

	public static OWLOntology getNewReconciledOntology(){
		return newReconciledOntology;
	}

	public static List<OWLAxiom> getBaseOntologyAxioms(){
		return baseOntologyAxioms;
	}

	/**
	 * load the repository ontology in a new ontology manager and create the ontology
	 * @param  uri  ontology uri in string
	 * @return      repository OWLOntology
	 **/
	public static OWLOntology loadRepositoryOntology(String uri) throws Exception {
		// URI.create throws IllegalArgumentException for a string that is not a valid URI, before
		// any manager is created.
		return loadRepositoryOntology(URI.create(uri));
	}

	/** load the repository ontology in a new ontology manager and create the ontology
	 * @param  uri  ontology uri in URI
	 * @return      repository OWLOntology
	 **/
	public static OWLOntology loadRepositoryOntology(URI uri) throws Exception {
		// Each load creates a fresh manager and overwrites both the repository manager and
		// ontology. Ontologies loaded earlier stay only in the old manager.
		repoOntManager = OWLManager.createOWLOntologyManager();
		repositoryOntology = repoOntManager.loadOntology(uri);
		return repositoryOntology;	
	}

	/**
	 * load the base ontology in a new ontology manager and create the ontology
	 * @param  uri  ontology uri in URI
	 * @return base OWLOntology
	 **/
	public static OWLOntology loadBaseOntology(URI uri) throws Exception {
		// As with the repository, every call replaces the base manager and ontology.
		// baseOntologyAxioms is not filled from this ontology; it must be set separately through
		// setBaseOntologyAxioms.
		baseOntManager = OWLManager.createOWLOntologyManager();
		baseOntology = baseOntManager.loadOntology(uri);
		return baseOntology;	
	}

	/**
	 * load the base ontology in a new ontology manager and create the ontology
	 * @param  uri  ontology uri in string
	 * @return base OWLOntology
	 **/
	public static OWLOntology loadBaseOntology(String uri) throws Exception {
		return loadBaseOntology(URI.create(uri));	
	}

	/**
	 * store the list of base ontology axioms
	 * @param  axioms  list of axioms
	 **/
	public static void setBaseOntologyAxioms(List<OWLAxiom> axioms){
		// The list is stored by reference. Later changes the caller makes to it show up in the
		// next merged or reconciled ontology.
		baseOntologyAxioms = axioms;
	}

	/**
	 * load the local ontology in a new ontology manager and return OWLOntology variable with the local ontology
	 * @param  uri  uri of the local ontology
	 * @return The OWLOntology instance
	 **/
	public static OWLOntology setLocalOntology(String uri) throws Exception {
		// Replaces any local manager installed earlier, including one handed in by the overload
		// that takes a Protege manager.
		localOntManager = OWLManager.createOWLOntologyManager();
		localOntology = localOntManager.loadOntology(URI.create(uri));
		return localOntology;
	}

	/**
	 * Create local ontology in a new manager with a uri and a set of other ontologies, return created local ontology
	 * @param  uri  uri of the local ontology
	 * @param  local_ontos  set of ontologies
	 * @return The OWLOntology instance
	 **/
	public static OWLOntology setLocalOntology(URI uri, Set<OWLOntology> local_ontos) throws Exception {
		localOntManager = OWLManager.createOWLOntologyManager();
		// The new ontology is created with the given set of ontologies, inside a manager of its
		// own.
		localOntology = localOntManager.createOntology(uri, local_ontos);
		return localOntology;
	}

	/**
	 * set local ontology for KnowledgeManager from Protege
	 * @param  protegemanager  local OWLOntologyManager
	 * @param  protegeontology  local OWLOntology
	 * @return The OWLOntology instance
	 **/
	public static OWLOntology setLocalOntology(OWLOntologyManager protegemanager, OWLOntology protegeontology) throws Exception {
		// Unlike the other overloads, this keeps the caller's manager and ontology objects.
		// Changes applied later through localOntManager, such as in unifyURIs, act directly on
		// that ontology.
		localOntManager = protegemanager;
		localOntology = protegeontology;
		return localOntology;
	}

	/**
	 * Unify the URIs of the local and repository ontologies
	 **/
	public static void unifyURIs() throws Exception {
		// Both the local and the repository ontology must be loaded first, or this dereferences
		// null. Only the local side is renamed; the repository URI always wins.
		if(!localOntology.getURI().equals(repositoryOntology.getURI())) {
            SetOntologyURI uriChangeLocal = new SetOntologyURI(localOntology, repositoryOntology.getURI());
            localOntManager.applyChange(uriChangeLocal);
		}
	}


	/**
	 * Create the merged ontology from the selected local and repository axioms
	 * and store it within the plugin; not saving in the repository
	 **/
	public static void createReconciledOntology() throws Exception {

		// Reads the live selection lists. Whatever was added or removed through the select methods
		// up to this call is what gets merged.
		createMergedOntologyOntology(getSelectedLocalAxioms(), getSelectedRepositoryAxioms());
	}


	/**
	 * Create merged ontology in this manager and store within the plugin; not saving in the repository
	 * @param  local_axioms  local axiom changes
	 * @param  repository_axioms  repository axiom changes
	 **/
	public static void createMergedOntologyOntology(List<OWLAxiomSVNChange> local_axioms, List<OWLAxiomSVNChange> repository_axioms) throws Exception {
		// A new manager is created on every call, so the previous merged ontology is dropped
		// rather than updated.
		mergedOntManager = OWLManager.createOWLOntologyManager();
		// The merged ontology takes the local ontology's URI, so localOntology must be set.
		// baseOntologyAxioms must also be set, since it starts as null and the loop below would
		// throw.
		mergedOntology = mergedOntManager.createOntology(localOntology.getURI());

		//prepare merged ontology changes
		List<OWLOntologyChange> changes = new ArrayList<OWLOntologyChange>();

		//add base axioms first
		for(OWLAxiom ax:baseOntologyAxioms) {
			changes.add(new AddAxiom(mergedOntology, ax));
		}

		//adding local axioms
		for(OWLAxiomSVNChange ax_change:local_axioms) {			
			changes.add(new AddAxiom(mergedOntology, ax_change.getAxiom()));			
		}

		//adding repository axioms
		for(OWLAxiomSVNChange ax_change:repository_axioms) {			
			changes.add(new AddAxiom(mergedOntology, ax_change.getAxiom()));			
		}

		// All additions go in one batch. An ontology holds each axiom once, so an axiom that
		// appears in the base list and in a selection only ends up once.
		mergedOntManager.applyChanges(changes);

	}


	/**
	 * Create reconciled ontology in this manager and store within the plugin; not saving in the repository
	 * @param  additions axiom list
	 * @param  deletions axiom list
	 **/
	public static void createNewReconciledOntology(List<OWLAxiom> additions, List<OWLAxiom> deletions) throws Exception {
		newReconciledOntManager = OWLManager.createOWLOntologyManager();
		// Takes its URI from mergedOntology, so createMergedOntologyOntology must have run first.
		// Otherwise mergedOntology is null and this throws.
		newReconciledOntology = newReconciledOntManager.createOntology(mergedOntology.getURI());

		//prepare reconciled ontology changes
		List<OWLOntologyChange> changes = new ArrayList<OWLOntologyChange>();

		//add base axioms first
		for(OWLAxiom ax:baseOntologyAxioms) {
			changes.add(new AddAxiom(newReconciledOntology, ax));
		}

		//adding local axioms
		for(OWLAxiomSVNChange ax_change:getSelectedLocalAxioms()) {			
			changes.add(new AddAxiom(newReconciledOntology, ax_change.getAxiom()));			
		}

		//adding repository axioms
		for(OWLAxiomSVNChange ax_change:getSelectedRepositoryAxioms()) {			
			changes.add(new AddAxiom(newReconciledOntology, ax_change.getAxiom()));			
		}

		//adding the given additions
		for(OWLAxiom ax_add:additions) {			
			changes.add(new AddAxiom(newReconciledOntology, ax_add));			
		}

		//removing the given deletions
		for(OWLAxiom ax_del:deletions) {
			// Removals are queued after every addition in the same list. An axiom that is both in
			// the base or selection lists and in deletions therefore ends up absent. For example,
			// base {A, B} with deletions {B} gives {A}.
			changes.add(new RemoveAxiom(newReconciledOntology, ax_del));			
		}

		// Changes are applied in list order. Moving the removal loop ahead of the additions would
		// let an addition bring a deleted axiom back.
		newReconciledOntManager.applyChanges(changes);

	}

	/**
	 * Placeholders, currently empty
	 */
	public static void loadLocalDeletions(){

	}
	public static void loadLocalAdditions(){

	}
	public static void loadLocalModifications(){

	}
	public static void loadRepositoryDeletions(){

	}
	public static void loadRepositoryAdditions(){

	}
	public static void loadRepositoryModifications(){

	}



	//local ontology, i.e., the one locally installed, differences from the repository version and 
	//its signature. 

	private static List<OWLAxiomSVNChange> localDifferences = new ArrayList<OWLAxiomSVNChange>();
	private static List<OWLAxiomSVNChange> repositoryDifferences = new ArrayList<OWLAxiomSVNChange>();
	private static Set<OWLAxiom> localDifferencesSet = new HashSet<OWLAxiom>(); //local differences converted from OWLAxiomSVNChange
	private static Set<OWLAxiom> repositoryDifferencesSet = new HashSet<OWLAxiom>(); //repository differences converted from OWLAxiomSVNChange
	/**
	 * Holds classes only; setSignatureDifference filters on isOWLClass, although the element type
	 * is OWLEntity.
	 */
	private static Set<OWLEntity> localDifferenceConcepts = new HashSet();
	private static Set<OWLEntity> repositoryDifferenceConcepts = new HashSet();
	private static Set<OWLEntity> DifferenceConcepts = new HashSet();
	private static Set<OWLObjectProperty> localDifferenceProperties = new HashSet();
	private static Set<OWLObjectProperty> repositoryDifferenceProperties = new HashSet();
	private static Set<OWLObjectProperty> DifferenceProperties = new HashSet(); 
	
	
	public static Set<OWLEntity> getLocalDifferenceConcepts(){
		return localDifferenceConcepts;
	}
	
	public static Set<OWLEntity> getRepositoryDifferenceConcepts(){
		return repositoryDifferenceConcepts;
	}
	
	public static Set<OWLEntity> getDifferenceConcepts(){
		return DifferenceConcepts;
	}
	
	public static Set<OWLObjectProperty> getLocalDifferenceProperties(){
		return localDifferenceProperties;
	}
	
	public static Set<OWLObjectProperty> getRepositoryDifferenceProperties(){
		return repositoryDifferenceProperties;
	}
	
	public static Set<OWLObjectProperty> getDifferenceProperties(){
		return DifferenceProperties;
	}
	
	
	/**
	 * Reads localDifferencesSet and repositoryDifferencesSet, which only setODelta rebuilds. Call
	 * setODelta after changing the difference lists, or this works from stale sets.
	 */
	public static void setSignatureDifference(){
		// first, all the concepts and roles from the local changes
		localDifferenceConcepts.clear();
		localDifferenceProperties.clear();
		// Only classes and object properties are collected. Every other kind of entity in an
		// axiom's signature is ignored.
		for(OWLAxiom ax:localDifferencesSet){
			for(OWLEntity ent:ax.getSignature()){
				if(ent.isOWLClass()){
					localDifferenceConcepts.add(ent);
				}else if(ent.isOWLObjectProperty()){
					localDifferenceProperties.add(ent.asOWLObjectProperty());
				}
			}
		}
		
		// second all the concepts and roles from the repository changes
		repositoryDifferenceConcepts.clear();
		repositoryDifferenceProperties.clear();
		for(OWLAxiom ax:repositoryDifferencesSet){
			for(OWLEntity ent:ax.getSignature()){
				if(ent.isOWLClass()){
					repositoryDifferenceConcepts.add(ent);
				}else if(ent.isOWLObjectProperty()){
					repositoryDifferenceProperties.add(ent.asOWLObjectProperty());
				}
			}			
		}
		
		// finally the ontology_differences = concepts_local U concepts_repository
		DifferenceConcepts.clear();
		// The combined sets are the union of both sides. For example, local {A, B} and repository
		// {B, C} give {A, B, C}. The sets are cleared and refilled rather than replaced, so
		// references handed out by the getters stay current.
		DifferenceConcepts.addAll(localDifferenceConcepts);
		DifferenceConcepts.addAll(repositoryDifferenceConcepts);
		DifferenceProperties.clear();
		DifferenceProperties.addAll(localDifferenceProperties);
		DifferenceProperties.addAll(repositoryDifferenceProperties);

	}

	public static void setODelta(){
		// Rebuilt from scratch from the change lists, keeping only the axioms. Several changes
		// that carry the same axiom collapse into one entry.
		repositoryDifferencesSet.clear();
		localDifferencesSet.clear();
		for(OWLAxiomSVNChange ax_change:repositoryDifferences)
			repositoryDifferencesSet.add(ax_change.getAxiom());
		for(OWLAxiomSVNChange ax_change:localDifferences)
			localDifferencesSet.add(ax_change.getAxiom());
	}

	public static boolean isAxiomInODelta(OWLAxiom ax){
		if(repositoryDifferencesSet.contains(ax) || localDifferencesSet.contains(ax))
			return true;
		else
			return false;
	}


	/**
	 * Stored by reference, not copied. The sets used for lookups only reflect this list after
	 * setODelta runs.
	 */
	public static void setLocalDifferences(List<OWLAxiomSVNChange> differences){
		localDifferences = differences;
	}

	public static void setRepositoryDifferences(List<OWLAxiomSVNChange> differences){
		repositoryDifferences = differences;
	}

	public static List<OWLAxiomSVNChange> getLocalDifferenceChanges(){
		return localDifferences;
	}

	public static Set<OWLAxiom> getLocalDifferencesSet(){
		return localDifferencesSet;
	}

	public static List<OWLAxiomSVNChange> getRepositoryDifferenceChanges(){
		return repositoryDifferences;
	}

	public static Set<OWLAxiom> getRepositoryDifferencesSet(){
		return repositoryDifferencesSet;
	}

	public static boolean isAxiomInLocalDifferences(OWLAxiom ax){
		return localDifferencesSet.contains(ax);
	}

	public static boolean isAxiomInRepositoryDifferences(OWLAxiom ax){
		return repositoryDifferencesSet.contains(ax);
	}


	// local-to-base signature differences
	private static Set<OWLEntity> local2BaseDifferenceConcepts;
	private static Set<OWLObjectProperty> local2BaseDifferenceProperties;

	// base-to-local signature differences
	private static Set<OWLEntity> base2LocalDifferenceConcepts;
	private static Set<OWLObjectProperty> base2LocalDifferenceProperties;


	/**
	 * get local differences compared to base ontology concepts from knowledge manager
	 **/	
	public static Set<OWLEntity> getLocal2BaseDifferenceConcepts(){
		return local2BaseDifferenceConcepts;
	}

	/**
	 * get local differences compared to base ontology properties from knowledge manager
	 **/	
	public static Set<OWLObjectProperty> getLocal2BaseDifferenceProperties(){
		return local2BaseDifferenceProperties;
	}

	/**
	 * get base2local differences compared to base ontology concepts from knowledge manager
	 **/	
	public static Set<OWLEntity> getBase2LocalDifferenceConcepts(){
		return base2LocalDifferenceConcepts;
	}

	/**
	 * get base2local differences compared to base ontology properties from knowledge manager
	 **/	
	public static Set<OWLObjectProperty> getBase2LocalDifferenceProperties(){
		return base2LocalDifferenceProperties;
	}

	/**
	 * Set local differences to base ontology concepts in knowledge manager
	 **/	
	public static void setLocal2BaseDifferenceConcepts(Set<OWLEntity> local2BaseDifferenceClasses) {
		// Copied on entry, so later changes to the caller's set do not affect the stored one.
		// Until a setter runs, these fields are null and their getters return null.
		local2BaseDifferenceConcepts = new HashSet<OWLEntity>(local2BaseDifferenceClasses);
	}

	/**
	 * Set local differences to base ontology properties in knowledge manager
	 **/	
	public static void setLocal2BaseDifferenceProperties(Set<OWLObjectProperty> local2BaseDifferenceRoles) {
		local2BaseDifferenceProperties = new HashSet<OWLObjectProperty>(local2BaseDifferenceRoles);
	}

	/**
	 * Set base2local differences to base ontology concepts in knowledge manager
	 **/	
	public static void setBase2LocalDifferenceConcepts(Set<OWLEntity> base2LocalDifferenceClasses) {
		base2LocalDifferenceConcepts = new HashSet<OWLEntity>(base2LocalDifferenceClasses);
	}

	/**
	 * Set base2local differences to base ontology properties in knowledge manager
	 **/	
	public static void setBase2LocalDifferenceProperties(Set<OWLObjectProperty> base2LocalDifferenceRoles) {
		base2LocalDifferenceProperties = new HashSet<OWLObjectProperty>(base2LocalDifferenceRoles);
	}

	// selected local axioms
	private static List<OWLAxiomSVNChange> localSelectedAxioms = new ArrayList<OWLAxiomSVNChange>();

	/**
	 * Add a local axiom into the locallSelectedAxiom space in knowledge manager 
	 **/	
	public static void addSelectedLocalAxiom(OWLAxiomSVNChange ax_change){
		// The selection is a list: a change already in it is not added twice.
		if (!localSelectedAxioms.contains(ax_change))
			localSelectedAxioms.add(ax_change);
	}

	/**
	 * Delete a local axiom from the locallSelectedAxiom space in knowledge manager 
	 **/	
	public static void deleteSelectedLocalAxiom(OWLAxiomSVNChange ax_change){
		// remove drops only the first equal entry. A change added twice stays selected once.
		localSelectedAxioms.remove(ax_change);
	}

	/**
	 * Add several local axioms into the locallSelectedAxiom space in knowledge manager 
	 **/	
	public static void addSetLocalAxiom(Set<OWLAxiomSVNChange> ax_changes){
		// Set elements are appended without checking what is already selected.
		// deleteSetLocalAxiom, by contrast, removes every equal entry.
		localSelectedAxioms.addAll(ax_changes);
	}

	/**
	 * Delete several local axioms from the locallSelectedAxiom space in knowledge manager 
	 **/	
	public static void deleteSetLocalAxiom(Set<OWLAxiomSVNChange> ax_changes){
		localSelectedAxioms.removeAll(ax_changes);
	}

	/**
	 * Get all the selected local axioms
	 **/	
	public static List<OWLAxiomSVNChange> getSelectedLocalAxioms(){
		return localSelectedAxioms;
	}

	/**
	 * Clear the selected local axioms in knowledge manager 
	 **/	
	public static void clearSelectedLocalAxioms(){
		localSelectedAxioms.clear();
	}

	/**
	 * Check if a local axiom is in selected local axiom space in knowledge manager 
	 **/	
	public static boolean isAxiomInSelectedLocal(OWLAxiom ax){
		// Matches on the wrapped axiom, not on the change object. Two different changes carrying
		// the same axiom both count as this axiom being selected.
		for(OWLAxiomSVNChange ax_change:localSelectedAxioms){
			if(ax_change.getAxiom().equals(ax))
				return true;
		}
		return false;
	}

	// repository selected axiom 

	private static List<OWLAxiomSVNChange> repositorySelectedAxioms = new ArrayList<OWLAxiomSVNChange>();

	/**
	 * Add a repository axiom into the repositorySelectedAxiom space in knowledge manager
	 **/	
	public static void addSelectedRepositoryAxiom(OWLAxiomSVNChange ax_change){
		if (!repositorySelectedAxioms.contains(ax_change))
			repositorySelectedAxioms.add(ax_change);
	}

	/**
	 * Delete a repository axiom from the repositorySelectedAxiom space in knowledge manager
	 **/	
	public static void deleteSelectedRepositoryAxiom(OWLAxiomSVNChange ax_change){
		repositorySelectedAxioms.remove(ax_change);
	}

	/**
	 * Add several repository axioms into the repositorySelectedAxiom space in knowledge manager
	 **/	
	public static void addSetRepositoryAxiom(Set<OWLAxiomSVNChange> ax_changes){
		repositorySelectedAxioms.addAll(ax_changes);
	}

	/**
	 * Delete several repository axioms from the repositorySelectedAxiom space in knowledge manager
	 **/	
	public static void deleteSetRepositoryAxiom(Set<OWLAxiomSVNChange> ax_changes){
		repositorySelectedAxioms.removeAll(ax_changes);
	}

	/**
	 * Get all selected repository axioms from knowledge manager
	 **/	
	public static List<OWLAxiomSVNChange> getSelectedRepositoryAxioms(){
		return repositorySelectedAxioms;
	}

	/**
	 * clear all selected repository axioms from knowledge manager
	 **/	
	public static void clearSelectedRepositoryAxioms(){
		repositorySelectedAxioms.clear();
	}

	/**
	 * check if an axiom is in selected repository axioms from knowledge manager
	 **/	
	public static boolean isAxiomInSelectedRepository(OWLAxiom ax){
		for(OWLAxiomSVNChange ax_change:repositorySelectedAxioms){
			if(ax_change.getAxiom().equals(ax))
				return true;
		}
		return false;
	}

	// new inferences in the merged ontology

	private static List<OWLAxiom> newInferences = new ArrayList<OWLAxiom>();

	/**
	 * Add several new inferences to knowledge manager
	 **/	
	public static void addSetNewInferences(Set<OWLAxiom> inf_axs){
		// Appends without removing duplicates, so results from a repeated computation pile up
		// unless clearNewInferences runs first.
		newInferences.addAll(inf_axs);
	}

	/**
	 * Get all new inferences from knowledge manager
	 **/	
	public static List<OWLAxiom> getNewInferences(){
		return newInferences;
	}

	/**
	 * Clear all new inferences from knowledge manager
	 **/	
	public static void clearNewInferences(){
		newInferences.clear();
	}

	// inferences to delete in the merged ontology

	private static List<OWLAxiom> inferences2remove = new ArrayList<OWLAxiom>(); 

	/**
	 * Add new inferences to removal from knowledge manager
	 **/	
	public static void addInference2Remove(OWLAxiom inf_ax){
		inferences2remove.add(inf_ax);
	}

	/**
	 * delete new inferences from knowledge manager
	 **/	
	public static void deleteInference2Remove(OWLAxiom inf_ax){
		// As with the other lists here, only the first equal entry is removed.
		inferences2remove.remove(inf_ax);
	}

	/**
	 * Add several new inferences to removal from knowledge manager
	 **/	
	public static void addSetInferences2Remove(Set<OWLAxiom> inf_axs){
		inferences2remove.addAll(inf_axs);
	}

	/**
	 * Delete several new inferences from knowledge manager
	 **/	
	public static void deleteSetInferences2Remove(Set<OWLAxiom> inf_axs){
		inferences2remove.removeAll(inf_axs);
	}

	/**
	 * get all new inferences to remove from knowledge manager
	 **/	
	public static List<OWLAxiom> getInferences2Remove(){
		return inferences2remove;
	}

	/**
	 * Clear all new inferences to remove from knowledge manager
	 **/	
	public static void clearInferences2Delete(){
		inferences2remove.clear();
	}

	// local inferences to add

	private static List<OWLAxiom> localInference2add = new ArrayList<OWLAxiom>();

	/**
	 * add local inferences to add from knowledge manager
	 **/	
	public static void addLocalInference2add(OWLAxiom inf_ax){
		localInference2add.add(inf_ax);
	}

	/**
	 * delete local inferences to add from knowledge manager
	 **/	
	public static void deleteLocalInference2add(OWLAxiom inf_ax){
		localInference2add.remove(inf_ax);
	}

	/**
	 * add several local inferences to add from knowledge manager
	 **/	
	public static void addSetLocalInferences2add(Set<OWLAxiom> inf_axs){
		localInference2add.addAll(inf_axs);
	}

	/**
	 * delete several local inferences to add from knowledge manager
	 **/	
	public static void deleteSetLocalInferences2add(Set<OWLAxiom> inf_axs){
		localInference2add.removeAll(inf_axs);
	}

	/**
	 * get local inferences to add from knowledge manager
	 **/	
	public static List<OWLAxiom> getLocalInferences2add(){
		return localInference2add;
	}

	/**
	 * clear local inferences to add from knowledge manager
	 **/	
	public static void clearLocalInferences2add(){
		localInference2add.clear();
	}

	// repository inferences to add

	private static List<OWLAxiom> repositoryInference2add = new ArrayList<OWLAxiom>();

	/**
	 * add repository inferences to add from knowledge manager
	 **/	
	public static void addRepositoryInference2add(OWLAxiom inf_ax){
		repositoryInference2add.add(inf_ax);
	}

	/**
	 * delete repository inferences to add from knowledge manager
	 **/	
	public static void deleteRepositoryInference2add(OWLAxiom inf_ax){
		repositoryInference2add.remove(inf_ax);
	}

	/**
	 * add several repository inferences to add from knowledge manager
	 **/	
	public static void addSetRepositoryInferences2add(Set<OWLAxiom> inf_axs){
		repositoryInference2add.addAll(inf_axs);
	}

	/**
	 * delete several repository inferences to add from knowledge manager
	 **/	
	public static void deleteSetRepositoryInferences2add(Set<OWLAxiom> inf_axs){
		repositoryInference2add.removeAll(inf_axs);
	}

	/**
	 * get repository inferences to add from knowledge manager
	 **/	
	public static List<OWLAxiom> getRepositoryInferences2add(){
		return repositoryInference2add;
	}

	/**
	 * clear repository inferences to add from knowledge manager
	 **/	
	public static void clearRepositoryInferences2add(){
		repositoryInference2add.clear();
	}

	// local-to-base entailments to delete

	private static List<OWLAxiom> local2baseEntailments2delete = new ArrayList<OWLAxiom>();

	/**
	 * add local entailments to delete from knowledge manager
	 **/	
	public static void addLocal2baseEntailment2delete(OWLAxiom inf_ax){
		local2baseEntailments2delete.add(inf_ax);
	}

	/**
	 * delete local entailments to delete from knowledge manager
	 **/	
	public static void deleteLocal2baseEntailment2delete(OWLAxiom inf_ax){
		local2baseEntailments2delete.remove(inf_ax);
	}

	/**
	 * add several local entailments to delete from knowledge manager
	 **/	
	public static void addSetLocal2baseEntailments2delete(Set<OWLAxiom> inf_axs){
		local2baseEntailments2delete.addAll(inf_axs);
	}

	/**
	 * delete several  local entailments to delete from knowledge manager
	 **/	
	public static void deleteSetLocal2baseEntailments2delete(Set<OWLAxiom> inf_axs){
		local2baseEntailments2delete.removeAll(inf_axs);
	}

	/**
	 * get local entailments to delete from knowledge manager
	 **/	
	public static List<OWLAxiom> getLocal2baseEntailments2delete(){
		return local2baseEntailments2delete;
	}

	/**
	 * clear local entailments to delete from knowledge manager
	 **/	
	public static void clearLocal2baseEntailments2delete(){
		local2baseEntailments2delete.clear();
	}

	// base-to-local entailments to recover

	private static List<OWLAxiom> base2localEntailments2recover = new ArrayList<OWLAxiom>();

	/**
	 * add base entailments to recover from knowledge manager
	 **/	
	public static void addBase2localEntailment2recover(OWLAxiom inf_ax){
		base2localEntailments2recover.add(inf_ax);
	}

	/**
	 * delete base entailments to recover from knowledge manager
	 **/	
	public static void deleteBase2localEntailment2recover(OWLAxiom inf_ax){
		base2localEntailments2recover.remove(inf_ax);
	}

	/**
	 * add several base entailments to recover from knowledge manager
	 **/	
	public static void addSetBase2localEntailments2recover(Set<OWLAxiom> inf_axs){
		base2localEntailments2recover.addAll(inf_axs);
	}

	/**
	 * delete several base entailments to recover from knowledge manager
	 **/	
	public static void deleteSetBase2localEntailments2recover(Set<OWLAxiom> inf_axs){
		base2localEntailments2recover.removeAll(inf_axs);
	}

	/**
	 * get all base entailments to recover from knowledge manager
	 **/	
	public static List<OWLAxiom> getBase2localEntailments2recover(){
		return base2localEntailments2recover;
	}

	/**
	 * clear all base entailments to recover from knowledge manager
	 **/	
	public static void clearBase2localEntailments2recover(){
		base2localEntailments2recover.clear();
	}

	// all local-to-base new entailments

	private static List<OWLAxiom> local2baseAllNewEntailments = new ArrayList<OWLAxiom>();

	/**
	 * add all local-to-base new entailments to knowledge manager
	 **/	
	public static void addSetLocal2baseAllNewEntailments(Set<OWLAxiom> inf_axs){
		local2baseAllNewEntailments.addAll(inf_axs);
	}

	/**
	 * get all local-to-base new entailments from knowledge manager
	 **/	
	public static List<OWLAxiom> getLocal2baseAllNewEntailments(){
		return local2baseAllNewEntailments;
	}

	/**
	 * clear all local-to-base new entailments in knowledge manager
	 **/	
	public static void clearLocal2baseAllNewEntailments(){
		local2baseAllNewEntailments.clear();
	}

	// local-to-base difference entailments
	private static List<OWLAxiom> local2baseDifferenceEntailments = new ArrayList<OWLAxiom>();

	/**
	 * add all local-to-base difference entailments to knowledge manager
	 **/	
	public static void addSetLocal2baseDifferenceEntailments(Set<OWLAxiom> inf_axs){
		local2baseDifferenceEntailments.addAll(inf_axs);
	}

	/**
	 * get all local-to-base difference entailments from knowledge manager
	 **/	
	public static List<OWLAxiom> getLocal2baseDifferenceEntailments(){
		return local2baseDifferenceEntailments;
	}

	/**
	 * clear all local-to-base difference entailments in knowledge manager
	 **/	
	public static void clearLocal2baseDifferenceEntailments(){
		local2baseDifferenceEntailments.clear();
	}	

	private static Set<OWLAxiom> currentAddions = new HashSet<OWLAxiom>();
	private static Set<OWLAxiom> currentDeletions = new HashSet<OWLAxiom>();

	/**
	 * set current addition plan in knowledge manager
	 **/	
	public static void setCurrentPlanAddition(Set<OWLAxiom> additions){
		// Stores the caller's set itself, not a copy. Both isAxiomInAdditions and
		// clearCurrentPlanData act on that same object.
		currentAddions = additions;
	}

	/**
	 * set current deletion plan in knowledge manager
	 **/	
	public static void setCurrentPlanDeletions(Set<OWLAxiom> deletions){
		currentDeletions = deletions;
	}
	/**
	 * clear all current plan
	 **/	
	public static void clearCurrentPlanData(){
		// Because the setters keep references, this also empties the sets the caller last passed
		// in.
		currentAddions.clear();
		currentDeletions.clear();
	}

	/**
	 * get current addition plan from knowledge manager
	 **/	
	public static Set<OWLAxiom> getCurrentPlanAddition(){
		return currentAddions;
	}

	/**
	 * get current deletion plan from knowledge manager
	 **/	
	public static Set<OWLAxiom> getCurrentPlanDeletions(){
		return currentDeletions;
	}

	/**
	 * check if an axiom is in current addition plan 
	 **/	
	public static boolean isAxiomInAdditions(OWLAxiom ax){
		return currentAddions.contains(ax);
	}

	/**
	 * check if an axiom is in current deletion plan 
	 **/	
	public static boolean isAxiomInDeletions(OWLAxiom ax){
		return currentDeletions.contains(ax);
	}

	private static Map<OWLAxiom,List<List<OWLAxiom>>> repositoryInferences2Justifications  = new HashMap<OWLAxiom,List<List<OWLAxiom>>>();

	/**
	 * set repository justifications for inferences in knowledge manager
	 **/	
	public static void setAllRepositoryInferences2Justifications(Map<OWLAxiom,List<List<OWLAxiom>>> mapJustifications){
		// Copies only the map. The inner lists of justifications, each a list of axioms, are still
		// shared with the caller.
		repositoryInferences2Justifications = new HashMap<OWLAxiom,List<List<OWLAxiom>>>(mapJustifications);
	}

	/**
	 * get repository justifications for inferences in knowledge manager
	 **/	
	public static Map<OWLAxiom,List<List<OWLAxiom>>> getAllRepositoryInferences2Justifications(){
		return repositoryInferences2Justifications;
	}

	private static Map<OWLAxiom,List<List<OWLAxiom>>> localInferences2Justifications  = new HashMap<OWLAxiom,List<List<OWLAxiom>>>();

	/**
	 * set local justifications for inferences in knowledge manager
	 **/	
	public static void setAllLocalInferences2Justifications(Map<OWLAxiom,List<List<OWLAxiom>>> mapJustifications){
		localInferences2Justifications = new HashMap<OWLAxiom,List<List<OWLAxiom>>>(mapJustifications);
	}

	/**
	 * get local justifications for inferences in knowledge manager
	 **/	
	public static Map<OWLAxiom,List<List<OWLAxiom>>> getAllLocalInferences2Justifications(){
		return localInferences2Justifications;
	}

	private static Map<OWLAxiom,List<List<OWLAxiom>>> reconciledInferences2Justifications  = new HashMap<OWLAxiom,List<List<OWLAxiom>>>();

	/**
	 * set all reconciled justifications for inferences in knowledge manager
	 **/	
	public static void setAllReconciledInferences2Justifications(Map<OWLAxiom,List<List<OWLAxiom>>> mapJustifications){
		reconciledInferences2Justifications = new HashMap<OWLAxiom,List<List<OWLAxiom>>>(mapJustifications);
	}

	/**
	 * get all reconciled justifications for inferences in knowledge manager
	 **/	
	public static Map<OWLAxiom,List<List<OWLAxiom>>> getAllReconciledInferences2Justifications(){
		return reconciledInferences2Justifications;
	}

	// reconciled inferences to remove, with their justifications
	private static Map<OWLAxiom,List<List<OWLAxiom>>> reconciledInferences2Remove  = new HashMap<OWLAxiom,List<List<OWLAxiom>>>();

	/**
	 * set all reconciled deletions in knowledge manager
	 **/	
	public static void setAllReconciledInferences2Remove(Map<OWLAxiom,List<List<OWLAxiom>>> mapJustifications){
		reconciledInferences2Remove = new HashMap<OWLAxiom,List<List<OWLAxiom>>>(mapJustifications);
	}

	/**
	 * get all reconciled deletions in knowledge manager
	 **/	
	public static Map<OWLAxiom,List<List<OWLAxiom>>> getAllReconciledInferences2Remove(){
		return reconciledInferences2Remove;
	}

	// auxiliary knowledge to refine add plans

	private static Set<OWLAxiom> axiomsRefineAddPlan = new HashSet<OWLAxiom>();

	/**
	 * put initial axioms to refine add plans in knowledge manager
	 **/	
	public static void setInitAxioms2RefineAddPlans(Set<OWLAxiom> axioms){
		// Cleared before copying, so the same set object stays in place. Passing in the set
		// returned by getAxioms2RefineAddPlans leaves it empty, because it is cleared before it is
		// read.
		axiomsRefineAddPlan.clear();
		axiomsRefineAddPlan.addAll(axioms);
	}

	/**
	 * quit one axiom to refine add plans in knowledge manager
	 **/	
	public static void quitAxiom2RefineAddPlans(OWLAxiom ax){
		axiomsRefineAddPlan.remove(ax);
	}

	/**
	 * add one axiom to refine add plans in knowledge manager
	 **/	
	public static void addAxiom2RefineAddPlans(OWLAxiom ax){
		axiomsRefineAddPlan.add(ax);
	}

	/**
	 * get all axiom to refine add plans in knowledge manager
	 **/	
	public static Set<OWLAxiom> getAxioms2RefineAddPlans(){
		return axiomsRefineAddPlan;
	}

	/**
	 * clear all axioms to refine add plans in knowledge manager
	 **/	
	public static void clearAxioms2RefineAddPlans(){
		axiomsRefineAddPlan.clear();
	}

	// auxiliary knowledge to refine delete plans

	private static Set<OWLAxiom> axiomsRefineDelPlan = new HashSet<OWLAxiom>();

	/**
	 * put initial axioms to refine delete plans in knowledge manager
	 **/	
	public static void setInitAxioms2RefineDelPlans(Set<OWLAxiom> axioms){
		// Same rule as for the add plans: the set keeps its identity. Passing in the set returned
		// by getAxioms2RefineDelPlans leaves it empty.
		axiomsRefineDelPlan.clear();
		axiomsRefineDelPlan.addAll(axioms);
	}

	/**
	 * quit one axiom to refine delete plans in knowledge manager
	 **/	
	public static void quitAxiom2RefineDelPlans(OWLAxiom ax){
		axiomsRefineDelPlan.remove(ax);
	}

	/**
	 * add one axiom to refine delete plans in knowledge manager
	 **/	
	public static void addAxiom2RefineDelPlans(OWLAxiom ax){
		axiomsRefineDelPlan.add(ax);
	}

	/**
	 * get all axiom to refine delete plans in knowledge manager
	 **/	
	public static Set<OWLAxiom> getAxioms2RefineDelPlans(){
		return axiomsRefineDelPlan;
	}

	/**
	 * clear all axioms to refine delete plans in knowledge manager
	 **/	
	public static void clearAxioms2RefineDelPlans(){
		axiomsRefineDelPlan.clear();
	}


}
