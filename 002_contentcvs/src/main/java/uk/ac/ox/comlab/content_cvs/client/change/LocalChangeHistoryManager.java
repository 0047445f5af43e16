package uk.ac.ox.comlab.content_cvs.client.change;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.protege.editor.owl.model.OWLModelManager;
import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.AddAxiom;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLDeclarationAxiom;
import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyChange;
import org.semanticweb.owl.model.OWLOntologyChangeListener;
import org.semanticweb.owl.model.RemoveAxiom;

import uk.ac.ox.comlab.content_cvs.client.LocalCVSPropertiesReader;

/**
 * The local changes not yet in the repository: the active ontology against the revision it is
 * based on (its base file), compared again whenever the active ontology or the base file changes
 * (export, commit, update, solve), and kept up with the changes heard from the model manager in
 * between. For an ontology that is no revision, the changes since it became active.
 * Adding an axiom that was deleted cancels the deletion, and the reverse.
 */
public class LocalChangeHistoryManager implements OWLOntologyChangeListener {

	private OWLModelManager owlmanager;

	private Set<OWLAxiom> addedAxioms = new HashSet<OWLAxiom>();
	private Set<OWLAxiom> deletedAxioms = new HashSet<OWLAxiom>();
	// an ontology change adds or removes an axiom, so nothing is counted as modified
	private Set<OWLAxiom> modifiedAxioms = new HashSet<OWLAxiom>();
	private Set<OWLEntity> addedEntities = new HashSet<OWLEntity>();
	private Set<OWLEntity> deletedEntities = new HashSet<OWLEntity>();
	private LocalCVSPropertiesReader propReader = new LocalCVSPropertiesReader();
	// the active ontology's URI and when its base file was written, as last compared
	private String revision;

	public LocalChangeHistoryManager(OWLModelManager owlmanager) {
		this.owlmanager = owlmanager;
		owlmanager.addOntologyChangeListener(this);
		compareWithBase();
	}

	private void compareWithBase() {
		OWLOntology active = owlmanager.getActiveOntology();
		String uri = active.getURI().toString();
		boolean isRevision = propReader.containsURI(uri);
		File baseFile = isRevision ? new File(propReader.getBaseOntologyFilePath(uri)) : null;
		String revision = isRevision ? uri + " " + baseFile.lastModified() : uri;
		if (revision.equals(this.revision))
			return;
		this.revision = revision;
		addedAxioms.clear();
		deletedAxioms.clear();
		addedEntities.clear();
		deletedEntities.clear();
		if (!isRevision)
			return;
		OWLOntology base = OWLManager.createOWLOntologyManager().loadOntologyFromPhysicalURI(baseFile.toURI());
		for (OWLAxiom ax : active.getAxioms())
			if (!base.containsAxiom(ax))
				record(ax, addedAxioms, deletedAxioms, addedEntities, deletedEntities);
		// saving declares every entity the active ontology uses, as the base file does (an update
		// brings a new entity's axioms, not its declaration): no deletion
		Set<OWLEntity> used = active.getReferencedEntities();
		for (OWLAxiom ax : base.getAxioms())
			if (!active.containsAxiom(ax) && !(ax instanceof OWLDeclarationAxiom && used.contains(((OWLDeclarationAxiom) ax).getEntity())))
				record(ax, deletedAxioms, addedAxioms, deletedEntities, addedEntities);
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
		compareWithBase();
		return addedAxioms;
	}

	public Set<OWLAxiom> getDeletedAxioms() {
		compareWithBase();
		return deletedAxioms;
	}

	public Set<OWLAxiom> getModifiedAxioms() {
		return modifiedAxioms;
	}

	public Set<OWLEntity> getAddedEntities() {
		compareWithBase();
		return addedEntities;
	}

	public Set<OWLEntity> getDeletedEntities() {
		compareWithBase();
		return deletedEntities;
	}

	/**
	 * The entities the added and deleted axioms mention.
	 */
	public Set<OWLEntity> getActiveSignature() {
		compareWithBase();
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
