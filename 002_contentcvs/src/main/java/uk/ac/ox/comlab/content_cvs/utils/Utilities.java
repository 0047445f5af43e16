package uk.ac.ox.comlab.content_cvs.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLClass;

public class Utilities {

	private static OWLClass owlNothing;

	/**
	 * Copies the source file over the target one.
	 */
	public static void copyFile2File(String source, String target) throws IOException {
		copyFile2File(new File(source), new File(target));
	}

	public static void copyFile2File(File source, File target) throws IOException {
		Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * A missing file is left as it is.
	 */
	public static void deleteFile(File file) {
		file.delete();
	}

	public static OWLClass getOWLNothing() {
		if (owlNothing == null)
			owlNothing = OWLManager.createOWLOntologyManager().getOWLDataFactory().getOWLNothing();
		return owlNothing;
	}

	/**
	 * True when the two sets have no axiom in common; neither set is changed.
	 */
	public static boolean isEmpyIntersectionSets(Set<OWLAxiom> set1, Set<OWLAxiom> set2) {
		for (OWLAxiom ax : set1) {
			if (set2.contains(ax))
				return false;
		}
		return true;
	}
}
