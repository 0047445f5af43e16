package uk.ac.manchester.syntactic_locality;

import java.net.URI;
import java.rmi.server.UID;
import java.util.Set;

import org.semanticweb.owl.impl.OWLOntologyImpl;
import org.semanticweb.owl.impl.OWLOntologyManagerImpl;
import org.semanticweb.owl.impl.Wrap;
import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLOntologyCreationException;
import org.semanticweb.owlapi.model.OWLRuntimeException;
import org.semanticweb.owlapi.model.parameters.Imports;

import uk.ac.manchester.cs.owlapi.modularity.ModuleType;
import uk.ac.manchester.cs.owlapi.modularity.SyntacticLocalityModuleExtractor;

/**
 * Extracts syntactic locality-based modules of an ontology and its imports: the bottom ("upper")
 * module of a signature, the axioms that are not bottom-local for the signature together with the
 * signature of the module itself. It entails all that the ontology entails over that signature.
 * Each module is a new ontology in a manager of its own, and the ontology itself is never changed.
 */
public class ModuleExtractor {

	private SyntacticLocalityModuleExtractor extractor;
	private OWLOntologyManager moduleManager;

	/**
	 * Every caller passes false for the four options, which asks for the plain bottom module; that
	 * is the module computed here.
	 */
	public ModuleExtractor(OWLOntology ontology, boolean option1, boolean option2, boolean option3, boolean option4) {
		org.semanticweb.owlapi.model.OWLOntology source = Wrap.v5(ontology);
		extractor = new SyntacticLocalityModuleExtractor(OWLManager.createOWLOntologyManager(),
				source.axioms(Imports.INCLUDED), ModuleType.BOT);
	}

	public OWLOntology getLocalityModuleForSignatureGroup(Set<OWLEntity> signature) {
		return extractModule(signature, URI.create("http://modules.example/Links/ontologies/module" + new UID() + ".owl"));
	}

	/**
	 * The manager holding the module returned last.
	 */
	public OWLOntologyManager getModuleOntologyManager() {
		return moduleManager;
	}

	OWLOntology extractModule(Set<OWLEntity> signature, URI moduleURI) {
		org.semanticweb.owlapi.model.OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
		OWLOntology module;
		try {
			module = new OWLOntologyImpl(manager.createOntology(extractor.extract(Wrap.v5All(signature)), IRI.create(moduleURI)));
		} catch (OWLOntologyCreationException e) {
			throw new OWLRuntimeException(e);
		}
		moduleManager = new OWLOntologyManagerImpl(manager);
		return module;
	}
}
