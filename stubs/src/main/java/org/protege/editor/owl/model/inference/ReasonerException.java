// Stand-in for the Protégé 4.0 host (no registry serves it): a failure of the reasoner. Unchecked, as
// the code catches it around calls that declare nothing.
package org.protege.editor.owl.model.inference;

public class ReasonerException extends RuntimeException {

	public ReasonerException(String message) {
		super(message);
	}

	public ReasonerException(Throwable cause) {
		super(cause);
	}
}
