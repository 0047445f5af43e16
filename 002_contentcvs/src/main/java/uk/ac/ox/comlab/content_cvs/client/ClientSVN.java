package uk.ac.ox.comlab.content_cvs.client;

import java.util.Set;

import org.semanticweb.owl.model.OWLAxiom;

/**
 * Operations a versioning client offers for one ontology: its URI, version string and strategy
 * number, plus update, commit and version requests, and the local additions, deletions and
 * modifications.
 */
public interface ClientSVN {

	// 0. Client specific methods
	public void setSVNStrategy(int strategy);
	
	public int getSVNStrategy();
	
	public void setOntologyURI(String uri);

	public String getOntologyURI();

	public void setOntologyVersion(String version);

	public String getOntologyVersion();	
	
	// 1. Update Request: get most recent version from server.
	public void updateRequest();
	
	// 2. Local addition: get the axioms from the local difference.
	public Set<OWLAxiom> getCurrentLocalAddition();
		
	// 3. Local deletions: get the local lost axioms.
	public Set<OWLAxiom> getCurrentLocalDeletions();
	
	// 4. Local modifications: get the conflicted axioms.
	public Set<OWLAxiom> getCurrentLocalModifications();
	
	// 5. Commit Request: update remote version based on a new local version
	public void commitRequest();
	
	// 6. Version Request: get a specific version of the ontology.
	public void versionOntologyRequest(String version);	
}
