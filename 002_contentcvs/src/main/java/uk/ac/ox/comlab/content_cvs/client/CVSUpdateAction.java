/*
 * Runs a whole ontology update from the repository inside the constructor. After a confirmation,
 * it compares the panel's local version with the server's and lets the user pick a revision. It
 * then diffs the active ontology against its stored base copy, and diffs it again against the
 * fetched revision. The two results choose one of four outcomes: renumber only, renumber and
 * rewrite the base copy, apply the remote changes locally, or load the differences into the
 * conflict panels. Fields carry state between the private steps, so initValues must run first, and
 * localOntologyChanged must run before areEquivalentChanges, which reuses localOnt and
 * localOntBase.
 */
package uk.ac.ox.comlab.content_cvs.client;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.protege.editor.owl.OWLEditorKit;
import org.protege.editor.owl.model.OWLModelManager;
import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.io.RDFXMLOntologyFormat;
import org.semanticweb.owl.model.AddAxiom;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyChange;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.semanticweb.owl.model.RemoveAxiom;

import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;
import uk.ac.ox.comlab.content_cvs.inferred.ReasonerManager;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_KnowledgeManager;
import uk.ac.ox.comlab.content_cvs.knowledge_manager.CVS_PanelManager;
import uk.ac.ox.comlab.content_cvs.strategies.CVS_Strategy;
import uk.ac.ox.comlab.content_cvs.strategies.StrategyFactory;
import uk.ac.ox.comlab.content_cvs.ui.client_server.CVSUpdateDialog;
import uk.ac.ox.comlab.content_cvs.ui.conflict.axioms_frame.ConflictAxiomsComponent;
import uk.ac.ox.comlab.content_cvs.utils.Utilities;

public class CVSUpdateAction  {
	
	private LocalCVSPropertiesReader propReader;
	private LocalCVSPropertiesWriter propWriter;
	private int version;
	private int remoteVersion;
	private String uri;
	private String server;
	private int port;
	private OntologyCVSClient client;
	private OWLEditorKit owlEditorKit;
	private OWLModelManager owlmanager;
	private CVS_Strategy cvs_strategy;
	/**
	 * Conflictive axiom groups keyed by section name; a name present in both maps becomes a paired
	 * section in the two conflict components.
	 */
	private Map<String,Set<OWLAxiomSVNChange>> localDifferences;
	private Map<String,Set<OWLAxiomSVNChange>> externalDifferences;
	/**
	 * Set from the update dialog and sent with the update request, together with
	 * selectedRemoteVersion.
	 */
	private boolean lastVersion;
	private int selectedRemoteVersion;
	/**
	 * When true, groups found on only one side go straight into the knowledge manager's selected
	 * axioms instead of being shown; nothing in this class sets it to true.
	 */
	private boolean hideIndependentAxioms = false;
	private boolean useChangeHistory;
	/**
	 * Active ontology as registered in the knowledge manager; both diffs use it as the first
	 * argument.
	 */
	private OWLOntology localOnt;
	/**
	 * Loaded by a separate manager from the base file path, so it stays apart from the editor's
	 * ontologies.
	 */
	private OWLOntology localOntBase;
	private OWLOntology externalOnt;
	private boolean localChanged;
	private boolean areEquivalents;
	private ConflictAxiomsComponent localConflictAxiomsComponent; 
	private ConflictAxiomsComponent externalConflictAxiomsComponent;
	/**
	 * All three paths live under contentCVS_local/<folder>, where the folder comes from the
	 * properties file for uri; initValues fills them.
	 */
	private String file_name_aux_repo;
	private File fileAux;
	private String file_name_local;
	private File file_local;
	private String file_name_base_local;
	private File file_base;
	
	/**
	 * Constructing the object performs the update; there is no separate run method.
	 */
	public CVSUpdateAction(OWLEditorKit owlEditorKit) {
		propReader = new LocalCVSPropertiesReader();
		propWriter = new LocalCVSPropertiesWriter();
		this.owlEditorKit = owlEditorKit;
		owlmanager = owlEditorKit.getModelManager();
		client = new OntologyCVSClient();
		localConflictAxiomsComponent = CVS_PanelManager.getLocalConflictAxiomsComponent();
		externalConflictAxiomsComponent = CVS_PanelManager.getExternalConflictAxiomsComponent();
		// Clears sections, selections and reasoners left over from any earlier action, so only
		// this run's differences are shown.
		CVS_PanelManager.getLocalConflictAxiomsComponent().resetFrameSections();
		CVS_PanelManager.getExternalConflictAxiomsComponent().resetFrameSections();
		CVS_KnowledgeManager.clearSelectedLocalAxioms();
		CVS_KnowledgeManager.clearSelectedRepositoryAxioms();
		ReasonerManager.reInitReasoners();
		try {
			// Cancel leaves everything as reset above and makes no server call.
			if (JOptionPane.showConfirmDialog(owlEditorKit.getWorkspace(),"This action will update the local copy if there is a new remote version.\n" +
									                          "A conflict will be reported if both ontology revisions changed.",
									                          "Content CVS Update",JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {	
				// The file paths depend on uri, which initValues also reads, so this must precede
				// every step below.
				initValues();
				// Step 1: Check if external version changed
				if (repositoryVersionChanged()) {
					//  Step 2: Ask user to specify if he wants the last version.
					CVSUpdateDialog updateDialog = new CVSUpdateDialog(owlEditorKit,remoteVersion,version);
					updateDialog.pack();
					// Closing the window does nothing, so the user has to finish through the
					// dialog's own controls before its choices are read.
					updateDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
					updateDialog.setVisible(true);
					System.out.println(updateDialog.getRevisionNumber() + " " + updateDialog.isLatestRevisionRequired());
					lastVersion = updateDialog.isLatestRevisionRequired();
					selectedRemoteVersion = updateDialog.getRevisionNumber();
					useChangeHistory = updateDialog.useChangeHistory();
					updateDialog.dispose();
					// Set true for now; the renumbering branches recompute it as
					// selectedRemoteVersion != remoteVersion, e.g. chosen 5 with remote 7 keeps it
					// true, while chosen 7 clears it.
					CVS_PanelManager.getCVSActionsPanel().setExternalVersionChangeFlag(true);
					//  Step 3: Check if local ontology changed
					localChanged = localOntologyChanged();
					//  Step 4 : Determine if changes are equivalent
					areEquivalents = areEquivalentChanges();
					//  Step 5 : Perform action
					if (localChanged) {
						// The local copy differs from its base but has no differences from the
						// chosen revision, so only the version is recorded and the active ontology
						// becomes the new base copy.
						if (areEquivalents) {
						    // Local ontology suffered a change but external did not. Update version numbers
				    		System.out.println("Local Change but not remote change");
							propWriter.updateOntologyVersion(uri,String.valueOf(selectedRemoteVersion));
							CVS_PanelManager.getCVSActionsPanel().setVersionLocalOntology(selectedRemoteVersion);
							CVS_PanelManager.getCVSActionsPanel().setExternalVersionChangeFlag(selectedRemoteVersion != remoteVersion);
							Utilities.deleteFile(fileAux);
							saveLocalBackend();
							JOptionPane.showMessageDialog(owlEditorKit.getWorkspace(),"The update has been performed. The update only incremented version number" +
																	"since local and repository ontologies where structurally equivalents.",
																	"Content CVS Update",JOptionPane.INFORMATION_MESSAGE); 
						}
						else {
							// Local ontology and external ontology version suffered a change -> Need to show Conflict
							System.out.println("Conflict: Local Change and remote change");
							// The version number is not written here; the chosen revision is
							// shown, the conflict flag is raised, and the axiom sets are handed to
							// the panels for manual resolution.
							CVS_PanelManager.getCVSActionsPanel().setRemoteVersion(selectedRemoteVersion);
							CVS_PanelManager.getCVSActionsPanel().setConlictFlag(true);
							setDifference2KnowledgerManager();
							representInDifferenceComponenets();
							JOptionPane.showMessageDialog(owlEditorKit.getWorkspace(),"A conflict has been found. Both local and repository versions suffered a change." +
	                                                            "The conflict should be solved manually.",
	                                                            "Content CVS Update",JOptionPane.WARNING_MESSAGE);
						}
					}
					
					else {
						// The local copy equals its base and also the chosen revision, so the base
						// file is left as is and only the version changes.
						if (areEquivalents) {
							System.out.println("No local Change and not remote change");
							//Local ontology not changed and external ontology changed but actually are structurally equivalentes
							propWriter.updateOntologyVersion(uri,String.valueOf(selectedRemoteVersion));
							CVS_PanelManager.getCVSActionsPanel().setVersionLocalOntology(selectedRemoteVersion);
							CVS_PanelManager.getCVSActionsPanel().setExternalVersionChangeFlag(selectedRemoteVersion != remoteVersion);
							Utilities.deleteFile(fileAux);
							JOptionPane.showMessageDialog(owlEditorKit.getWorkspace(),"The update has been performed. The update only incremented version number" +
									                                                  "since local and repository ontologies where structurally equivalents.",
									                                                  "Content CVS Update",JOptionPane.INFORMATION_MESSAGE);
						}
						else {
							//No local change but remote change: the remote changes should be applied to the local copy.
							System.out.println("No local change but remote change");
							// The downloaded revision replaces the base file before the auxiliary
							// copy is deleted.
							Utilities.copyFile2File(fileAux,file_base);
							Utilities.deleteFile(fileAux);
							propWriter.updateOntologyVersion(uri,String.valueOf(selectedRemoteVersion));
							CVS_PanelManager.getCVSActionsPanel().setVersionLocalOntology(selectedRemoteVersion);
							CVS_PanelManager.getCVSActionsPanel().setExternalVersionChangeFlag(selectedRemoteVersion != remoteVersion);
							//Add the new external changes to the local ontology object.
						
							OWLOntologyManager man = owlEditorKit.getModelManager().getOWLOntologyManager();
							// External-only axioms are added to localOnt. The local copy did not
							// change, so axioms present only locally were deleted remotely.
							List<OWLOntologyChange> changes = new ArrayList<OWLOntologyChange>();
							// cvs_strategy here is the one set by areEquivalentChanges, comparing
							// localOnt with the fetched revision.
							for (OWLAxiomSVNChange ax : cvs_strategy.getExternalDifferenceList()) {
								changes.add(new AddAxiom(localOnt, ax.getAxiom()));
							}
							for (OWLAxiomSVNChange ax : cvs_strategy.getLocalDifferenceList()) {
								changes.add(new RemoveAxiom(localOnt, ax.getAxiom()));
							}
							 // All additions and removals go in one applyChanges call; the editor
							 // then saves, and saveLocalBackend rewrites the base file from the
							 // updated active ontology.
							 man.applyChanges(changes);
							 owlEditorKit.handleSave();
							 saveLocalBackend();
							JOptionPane.showMessageDialog(owlEditorKit.getWorkspace(),"The update has been performed properly.", "Content CVS Update",JOptionPane.INFORMATION_MESSAGE);
							
						}
					}	
				}
				else {
					// Reached only when the server's version number equals the local one.
					JOptionPane.showMessageDialog(owlEditorKit.getWorkspace(),"The external copy did not change so an update is not necessary.",
							                                                      "Content CVS Update",
							                                                      JOptionPane.INFORMATION_MESSAGE);
				}
			}			
		}
		catch (IOException err) {
			// Raised by the server calls and by any step that declares IOException.
			JOptionPane.showMessageDialog(owlEditorKit.getWorkspace(),
                                                  "An 'IOError' was produced. Perhaps the communication with the server\nwas not establised properly or a CVS property file could not be read.",
                                                  "Content CVS Update",
                                                  JOptionPane.ERROR_MESSAGE);
			System.err.println("IOError\n" + err.getMessage());
			err.printStackTrace();
		}
		catch (ClassNotFoundException err) {
			// Raised by the client when data received from the server cannot be resolved to a
			// known class.
			JOptionPane.showMessageDialog(owlEditorKit.getWorkspace(),
                    "An 'ClassNotFoundException' was produced. Unknown received data from server." +
                    "See console for details.",
                    "Content CVS Update",
                    JOptionPane.ERROR_MESSAGE);
			System.err.println("ClassNotFoundException\n" + err.getMessage());
			err.printStackTrace();
		}
		catch (Exception err) {
			// Catches everything else, including failures while loading, diffing or saving
			// ontologies.
			JOptionPane.showMessageDialog(owlEditorKit.getWorkspace(),
                     "Error saving ontology in local CVS space. See console for details.",
                     "Content CVS Update",
                     JOptionPane.WARNING_MESSAGE);
			System.err.println("Unknown Error\n" + err.getMessage());
			err.printStackTrace();
		}
	}

	
	
	
	/**
	 * Writes the editor's active ontology as RDF/XML to the base file, using a fresh manager; the
	 * path is rebuilt from the properties rather than taken from the file_base field.
	 */
	private void saveLocalBackend() throws Exception {
		// We store a backend copy of the Protege ontology in an external file
		String file_name_base_local = "contentCVS_local/" + propReader.getOntologyFolder(uri) 
		                                                        + "/" + 
				                                                propReader.getBaseOntologyFileName(uri);
		File fileBase = new File(file_name_base_local);
		OWLOntologyManager ontManagerVersion0 = OWLManager.createOWLOntologyManager();
		ontManagerVersion0.saveOntology(owlmanager.getActiveOntology(),new RDFXMLOntologyFormat(),fileBase.toURI());
	}
	
	
	
	
	/**
	 * With folder "onto1" the auxiliary path is "contentCVS_local/onto1/repository.version.owl";
	 * an unknown uri gives folder "" and "contentCVS_local//repository.version.owl".
	 */
	private void initValues() {
		port = CVS_PanelManager.getCVSActionsPanel().getCVSPort4Ontology();
		server = CVS_PanelManager.getCVSActionsPanel().getCVSServer4Ontology();
		uri = CVS_PanelManager.getCVSActionsPanel().getURILocalOntology();
		file_name_aux_repo = "contentCVS_local/" + propReader.getOntologyFolder(uri) 
        + "/" + 
        "repository.version.owl";
		fileAux = new File(file_name_aux_repo);
		file_name_local = "contentCVS_local/" + propReader.getOntologyFolder(uri) 
                + "/" + 
                propReader.getOntologyFileName(uri);
		file_local = new File(file_name_local);
		file_name_base_local = "contentCVS_local/" + propReader.getOntologyFolder(uri) 
                + "/" + 
                propReader.getBaseOntologyFileName(uri);
		file_base = new File(file_name_base_local);
	}
	
	/**
	 * Any difference counts as a change, including a server number lower than the local one;
	 * remoteVersion is kept for the dialog and the later flag checks.
	 */
	private boolean repositoryVersionChanged() throws IOException,ClassNotFoundException {
		version = Integer.valueOf(CVS_PanelManager.getCVSActionsPanel().getVersionLocalOntology());
		remoteVersion = client.getCurrentVersionNumber(server,String.valueOf(port),uri);
		if (remoteVersion != version) 
			return true;
		return false;
	}
	
	/**
	 * Diffs the active ontology against the base copy with strategy 1; a non-empty list on either
	 * side means the user edited since the last update. It also sets localOnt, localOntBase and
	 * cvs_strategy for later steps.
	 */
	private boolean localOntologyChanged() throws Exception {
		OWLOntologyManager localBaseOntologyManager  = OWLManager.createOWLOntologyManager();	
		localOntBase = localBaseOntologyManager.loadOntologyFromPhysicalURI(propReader.getBaseOntologyFilePath(uri));
		localOnt = CVS_KnowledgeManager.setLocalOntology(owlmanager.getOWLOntologyManager(),
														 owlmanager.getActiveOntology());
		cvs_strategy = StrategyFactory.getSVN_Strategy(1);
		cvs_strategy.performDifference(localOnt,localOntBase);
		if ((cvs_strategy.getLocalDifferenceList().size() > 0)||
			(cvs_strategy.getExternalDifferenceList().size() > 0))
			return true;
		return false;
	}
	
	/**
	 * Order matters: request the revision, load the auxiliary file, unify URIs, then diff.
	 * Strategy 4 adds the base copy as a third input when change history was chosen, otherwise
	 * strategy 1 compares the two ontologies directly. Returns true only when both difference
	 * lists are empty, and leaves cvs_strategy holding this result.
	 */
	private boolean areEquivalentChanges() throws IOException,ClassNotFoundException,Exception {
		client.updateRequest(server,port,uri,lastVersion,
                             String.valueOf(selectedRemoteVersion));
		externalOnt = CVS_KnowledgeManager.loadRepositoryOntology(fileAux.toURI());
		CVS_KnowledgeManager.unifyURIs();

		if (useChangeHistory) {	
			cvs_strategy = StrategyFactory.getSVN_Strategy(4);
			cvs_strategy.performDifference(localOnt,externalOnt,localOntBase);
		}
		else {
			cvs_strategy = StrategyFactory.getSVN_Strategy(1);
			cvs_strategy.performDifference(localOnt,externalOnt);
		}
		localDifferences = cvs_strategy.getLocalConflictiveAxiomGroups();
		externalDifferences = cvs_strategy.getExternalConflictiveAxiomGroups();
		System.out.println("Difference Groups: "+localDifferences.size()+" "+externalDifferences.size());
		System.out.println("Difference: "+cvs_strategy.getLocalDifferenceList().size()+" "+cvs_strategy.getExternalDifferenceList().size());		
		if ((cvs_strategy.getLocalDifferenceList().size() == 0)&&
			(cvs_strategy.getExternalDifferenceList().size() == 0))
			return true;
		return false;
	}
	
	private void setDifference2KnowledgerManager() {
		// The intersection is stored as the base axioms; setODelta and setSignatureDifference run
		// last, after all three sets are in place.
		CVS_KnowledgeManager.setBaseOntologyAxioms(cvs_strategy.getIntersectionList());
		// Setup the other axiom division sets in the knowledge manager
		CVS_KnowledgeManager.setLocalDifferences(cvs_strategy.getLocalDifferenceList());
		CVS_KnowledgeManager.setRepositoryDifferences(cvs_strategy.getExternalDifferenceList());
		CVS_KnowledgeManager.setODelta();			
		CVS_KnowledgeManager.setSignatureDifference();
	}
	
	/**
	 * Groups are matched by name. With local keys {A,B} and external keys {B,C}, B becomes a
	 * paired section in both components, A appears only locally, and C appears only in the
	 * external component.
	 */
	private void representInDifferenceComponenets() {
		System.out.println("Representation!!");
		Set<String> intersection = new HashSet<String>(localDifferences.keySet());
		intersection.retainAll(externalDifferences.keySet());
		Set<String> localIndependentAxioms = new HashSet<String>(localDifferences.keySet());
		localIndependentAxioms.removeAll(intersection);
		Set<String> externalIndependentAxioms = new HashSet<String>(externalDifferences.keySet());
		externalIndependentAxioms.removeAll(intersection);
		// Go over intersection and add each shared group to both components, cycling through colours 1..21.
		int color_id = 1;
		for (String section_name : intersection) {
			localConflictAxiomsComponent.addFrameSection(section_name,localDifferences.get(section_name),
					                                     externalDifferences.get(section_name),
					                                     color_id,0,
					                                     0);
			externalConflictAxiomsComponent.addFrameSection(section_name,externalDifferences.get(section_name),
					                                        localDifferences.get(section_name),
                                                            color_id,0,
                                                            1);
			if (++color_id > 21)
				color_id -= 21;
		}
		// Independent groups use colour 22 and a flag of 1, versus 0 for paired ones; the last
		// argument is 0 for the local component and 1 for the external one.
		if (!hideIndependentAxioms) {
			for (String section_name : localIndependentAxioms) {
				localConflictAxiomsComponent.addFrameSection(section_name,localDifferences.get(section_name),
						                                     null,
						                                     22,1,
						                                     0);
			}
			for (String section_name : externalIndependentAxioms) {
				externalConflictAxiomsComponent.addFrameSection(section_name,externalDifferences.get(section_name),
                                                                null,
                                                                22,1,
                                                                1);
			}
		}
		else {
			for (String section_name : localIndependentAxioms) {				
				CVS_KnowledgeManager.addSetLocalAxiom(localDifferences.get(section_name));
			}
			for (String section_name : externalIndependentAxioms) {
				CVS_KnowledgeManager.addSetRepositoryAxiom(externalDifferences.get(section_name));
			}
		}
	}
}
