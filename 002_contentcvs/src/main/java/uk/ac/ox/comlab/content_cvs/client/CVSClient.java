package uk.ac.ox.comlab.content_cvs.client;

/**
 * A client of the versioning server. Callers use OntologyCVSClient directly.
 */
public interface CVSClient {
}
