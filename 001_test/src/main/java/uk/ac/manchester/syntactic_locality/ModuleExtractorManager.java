package uk.ac.manchester.syntactic_locality;

import java.net.URI;
import java.util.Set;

import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLOntology;

/**
 * Extracts modules of one type from an ontology, each under the URI it is given. The type
 * "UPPER_MODULE" is the bottom locality-based module of ModuleExtractor, the only type known here.
 */
public class ModuleExtractorManager {

	private ModuleExtractor extractor;

	public ModuleExtractorManager(OWLOntology ontology, String typeOfModule) {
		if (!typeOfModule.equals("UPPER_MODULE"))
			throw new IllegalArgumentException("Unknown type of module: " + typeOfModule);
		extractor = new ModuleExtractor(ontology, false, false, false, false);
	}

	public OWLOntology extractModule(Set<OWLEntity> signature, String moduleURI) {
		return extractor.extractModule(signature, URI.create(moduleURI));
	}
}
