package uk.ac.ox.comlab.content_cvs.client.change;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.protege.editor.owl.model.OWLModelManager;
import org.semanticweb.owl.model.AddAxiom;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLDeclarationAxiom;
import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLOntologyChange;
import org.semanticweb.owl.model.OWLOntologyChangeListener;
import org.semanticweb.owl.model.RemoveAxiom;

/**
 * The local changes made to the active ontology since it was loaded, heard from the model
 * manager. Adding an axiom that was deleted cancels the deletion, and the reverse.
 */
public class LocalChangeHistoryManager implements OWLOntologyChangeListener {

	private OWLModelManager owlmanager;

	private Set<OWLAxiom> addedAxioms = new HashSet<OWLAxiom>();
	private Set<OWLAxiom> deletedAxioms = new HashSet<OWLAxiom>();
	// an ontology change adds or removes an axiom, so nothing is counted as modified
	private Set<OWLAxiom> modifiedAxioms = new HashSet<OWLAxiom>();
	private Set<OWLEntity> addedEntities = new HashSet<OWLEntity>();
	private Set<OWLEntity> deletedEntities = new HashSet<OWLEntity>();

	public LocalChangeHistoryManager(OWLModelManager owlmanager) {
		this.owlmanager = owlmanager;
		owlmanager.addOntologyChangeListener(this);
	}

	public void ontologiesChanged(List<? extends OWLOntologyChange> changes) {
		for (OWLOntologyChange change : changes) {
			if (!change.getOntology().equals(owlmanager.getActiveOntology()))
				continue;
			if (change instanceof AddAxiom)
				record(((AddAxiom) change).getAxiom(), addedAxioms, deletedAxioms, addedEntities, deletedEntities);
			else if (change instanceof RemoveAxiom)
				record(((RemoveAxiom) change).getAxiom(), deletedAxioms, addedAxioms, deletedEntities, addedEntities);
		}
	}

	private void record(OWLAxiom ax, Set<OWLAxiom> to, Set<OWLAxiom> undone, Set<OWLEntity> toEntities, Set<OWLEntity> undoneEntities) {
		if (!undone.remove(ax))
			to.add(ax);
		if (ax instanceof OWLDeclarationAxiom) {
			OWLEntity entity = ((OWLDeclarationAxiom) ax).getEntity();
			if (!undoneEntities.remove(entity))
				toEntities.add(entity);
		}
	}

	public Set<OWLAxiom> getAddedAxioms() {
		return addedAxioms;
	}

	public Set<OWLAxiom> getDeletedAxioms() {
		return deletedAxioms;
	}

	public Set<OWLAxiom> getModifiedAxioms() {
		return modifiedAxioms;
	}

	public Set<OWLEntity> getAddedEntities() {
		return addedEntities;
	}

	public Set<OWLEntity> getDeletedEntities() {
		return deletedEntities;
	}

	/**
	 * The entities the added and deleted axioms mention.
	 */
	public Set<OWLEntity> getActiveSignature() {
		Set<OWLEntity> signature = new HashSet<OWLEntity>();
		for (OWLAxiom ax : addedAxioms)
			signature.addAll(ax.getSignature());
		for (OWLAxiom ax : deletedAxioms)
			signature.addAll(ax.getSignature());
		return signature;
	}

	public void dispose() {
		owlmanager.removeOntologyChangeListener(this);
	}
}
