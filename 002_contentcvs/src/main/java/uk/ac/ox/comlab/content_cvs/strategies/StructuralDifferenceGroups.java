/*
 * Compares a local and an external ontology axiom by axiom, using set membership and each axiom's
 * equals. Every axiom found on one side only becomes a change, filed under a section name.
 * performDifference must run first. It resets all state, then fills one bucket per kind: SWRL
 * rules, general class axioms, annotation axioms, and per-entity groups for classes, data
 * properties, object properties and individuals. It then merges the buckets into one map per side,
 * which the getters read along with the list of shared axioms. A section key present in both maps
 * marks that section as conflicting.
 */
package uk.ac.ox.comlab.content_cvs.strategies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.semanticweb.owl.model.OWLAnnotationAxiom;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLClassAxiom;
import org.semanticweb.owl.model.OWLDataProperty;
import org.semanticweb.owl.model.OWLDataPropertyAxiom;
import org.semanticweb.owl.model.OWLDescription;
import org.semanticweb.owl.model.OWLIndividual;
import org.semanticweb.owl.model.OWLIndividualAxiom;
import org.semanticweb.owl.model.OWLObjectProperty;
import org.semanticweb.owl.model.OWLObjectPropertyAxiom;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.SWRLRule;

import uk.ac.ox.comlab.content_cvs.client.change.OWLAxiomSVNChange;

/**
 * Results live in instance fields, and each performDifference call overwrites them.
 */
public class StructuralDifferenceGroups extends CVS_Strategy {

	/**
	 * o1 is the local ontology and o2 the external one, both set by performDifference before any
	 * pass reads them.
	 */
	private OWLOntology o1;
	private OWLOntology o2;

	/**
	 * Axioms found in both ontologies, in the order the passes reach them; nothing removes repeats
	 * across passes that do not share treatedAxiom.
	 */
	private List<OWLAxiom> intersection = new ArrayList<OWLAxiom>();

	/**
	 * Maps a section name to the changes found only in the local (1) or only in the external (2)
	 * ontology; keys are one of three fixed labels or an entity's toString.
	 */
	private Map<String, Set<OWLAxiomSVNChange>> mapDiffOnto1 = new HashMap<String, Set<OWLAxiomSVNChange>>();
	private Map<String, Set<OWLAxiomSVNChange>> mapDiffOnto2 = new HashMap<String, Set<OWLAxiomSVNChange>>();

	/**
	 * In each bucket pair, suffix 1 holds axioms present only in o1 and suffix 2 axioms present
	 * only in o2.
	 */
	private Set<OWLAxiomSVNChange> swrlDiff1 = new HashSet<OWLAxiomSVNChange>();
	private Set<OWLAxiomSVNChange> swrlDiff2 = new HashSet<OWLAxiomSVNChange>();

	private Set<OWLAxiomSVNChange> generalDiff1 = new HashSet<OWLAxiomSVNChange>();
	private Set<OWLAxiomSVNChange> generalDiff2 = new HashSet<OWLAxiomSVNChange>();

	private Map<String, Set<OWLAxiomSVNChange>> assertionsDiff1 = new HashMap<String, Set<OWLAxiomSVNChange>>();
	private Map<String, Set<OWLAxiomSVNChange>> assertionsDiff2 = new HashMap<String, Set<OWLAxiomSVNChange>>();

	private Set<OWLAxiomSVNChange> annDiff1 = new HashSet<OWLAxiomSVNChange>();
	private Set<OWLAxiomSVNChange> annDiff2 = new HashSet<OWLAxiomSVNChange>();

	private Map<String, Set<OWLAxiomSVNChange>> classDiff1 = new HashMap<String, Set<OWLAxiomSVNChange>>();
	private Map<String, Set<OWLAxiomSVNChange>> classDiff2 = new HashMap<String, Set<OWLAxiomSVNChange>>();

	private Map<String, Set<OWLAxiomSVNChange>> dPropDiff1 = new HashMap<String, Set<OWLAxiomSVNChange>>();
	private Map<String, Set<OWLAxiomSVNChange>> dPropDiff2 = new HashMap<String, Set<OWLAxiomSVNChange>>();

	private Map<String, Set<OWLAxiomSVNChange>> oPropDiff1 = new HashMap<String, Set<OWLAxiomSVNChange>>();
	private Map<String, Set<OWLAxiomSVNChange>> oPropDiff2 = new HashMap<String, Set<OWLAxiomSVNChange>>();

	/**
	 * Axioms already classified in the current run of passes; performDifference, the general pass
	 * and the data-property pass clear it, so the object-property and individual passes still see
	 * the data-property pass's marks.
	 */
	private HashSet<OWLAxiom> treatedAxiom = new HashSet<OWLAxiom>();

	@Override
	public void performDifference(OWLOntology localOnt, OWLOntology externalOnt) {

		this.o1 = localOnt;
		this.o2 = externalOnt;

		// Both URIs are printed to standard output on every call.
		System.out.println(this.o1.getURI());
		System.out.println(this.o2.getURI());

		// Every result is reset, so a second call on the same instance keeps nothing of the first.
		intersection.clear();
		mapDiffOnto1.clear();
		mapDiffOnto2.clear();
		assertionsDiff1.clear();
		assertionsDiff2.clear();
		classDiff1.clear();
		classDiff2.clear();
		dPropDiff1.clear();
		dPropDiff2.clear();
		oPropDiff1.clear();
		oPropDiff2.clear();
		treatedAxiom.clear();

		annDiff1.clear();
		annDiff2.clear();

		generalDiff1.clear();
		generalDiff2.clear();

		swrlDiff1.clear();
		swrlDiff2.clear();

		// SWRL Rules differences
		getSWRLDifferences();

		// GeneralClass Axioms differences
		getGeneralClassAxiomDifferences();

		// Annotation Axiom differences
		getAnnotationDifferences();

		// Class axiom differences for each class
		getClassAxiomsDifferences();

		// DataProperty axioms differences
		getDataPropertyAxiomsDifferences();

		// ObjectProperty axioms differences
		getObjectPropertyAxiomsDifferences();

		// Assertion axioms differences
		getAssertionAxiomsDifferences();

		// Fixed labels are added only when their set is non-empty, so an empty kind leaves no key
		// and cannot count as a conflicting section.
		if (this.swrlDiff1.size() > 0) {
			this.mapDiffOnto1.put("SWRL Rules", this.swrlDiff1);
		}

		if (this.annDiff1.size() > 0) {
			this.mapDiffOnto1.put("Annotations Axioms", this.annDiff1);
		}

		if (this.generalDiff1.size() > 0) {
			this.mapDiffOnto1.put("General Class Axioms", this.generalDiff1);
		}

		// A later group whose entity string equals an earlier key (a class and an individual of
		// the same name) joins that group.
		addGroups(this.mapDiffOnto1, this.classDiff1);
		addGroups(this.mapDiffOnto1, this.dPropDiff1);
		addGroups(this.mapDiffOnto1, this.oPropDiff1);
		addGroups(this.mapDiffOnto1, this.assertionsDiff1);

		// The external map is built in the same order from its own sets.
		if (this.swrlDiff2.size() > 0) {
			this.mapDiffOnto2.put("SWRL Rules", this.swrlDiff2);
		}

		if (this.annDiff2.size() > 0) {
			this.mapDiffOnto2.put("Annotations Axioms", this.annDiff2);
		}

		if (this.generalDiff2.size() > 0) {
			this.mapDiffOnto2.put("General Class Axioms", this.generalDiff2);
		}

		addGroups(this.mapDiffOnto2, classDiff2);
		addGroups(this.mapDiffOnto2, dPropDiff2);
		addGroups(this.mapDiffOnto2, oPropDiff2);
		addGroups(this.mapDiffOnto2, assertionsDiff2);
	}

	/**
	 * Example: mapDiff holds "A" → {x} and groups holds "A" → {y}; the loop makes groups' set {x,
	 * y} and putAll stores it, so mapDiff ends with "A" → {x, y}; the sets inside groups are
	 * changed in place.
	 */
	private void addGroups(Map<String, Set<OWLAxiomSVNChange>> mapDiff, Map<String, Set<OWLAxiomSVNChange>> groups) {
		// An earlier group under the same key is kept in the group that replaces it.
		for (String section : groups.keySet()) {
			if (mapDiff.containsKey(section)) {
				groups.get(section).addAll(mapDiff.get(section));
			}
		}
		mapDiff.putAll(groups);
	}

	/**
	 * Rules are copied into hash sets and scanned twice: o1 rules missing from o2 go to swrlDiff1,
	 * o2 rules missing from o1 go to swrlDiff2, and shared rules are recorded in intersection only
	 * by the first scan, so once each.
	 */
	private void getSWRLDifferences() {

		Set<SWRLRule> swrlAxioms1 = new HashSet<SWRLRule>(this.o1.getRules());
		Set<SWRLRule> swrlAxioms2 = new HashSet<SWRLRule>(this.o2.getRules());

		for (SWRLRule ax1 : swrlAxioms1) {

			if (!swrlAxioms2.contains(ax1)) {
				this.swrlDiff1.add(new OWLAxiomSVNChange(ax1, 1));
			} else {
				intersection.add(ax1);
			}
		}

		for (SWRLRule ax2 : swrlAxioms2) {

			if (!swrlAxioms1.contains(ax2)) {
				this.swrlDiff2.add(new OWLAxiomSVNChange(ax2, 1));
			}
		}
	}

	/**
	 * Follows the same two-scan scheme as the SWRL pass, over o1's and o2's general class axioms.
	 */
	private void getGeneralClassAxiomDifferences() {

		Set<OWLAxiom> generalAxioms1 = new HashSet<OWLAxiom>(this.o1
				.getGeneralClassAxioms());
		Set<OWLAxiom> generalAxioms2 = new HashSet<OWLAxiom>(this.o2
				.getGeneralClassAxioms());

		for (OWLAxiom ax1 : generalAxioms1) {

			if (!generalAxioms2.contains(ax1)) {
				this.generalDiff1.add(new OWLAxiomSVNChange(ax1, 1));
			} else {
				intersection.add(ax1);
			}
		}

		// This pass neither reads nor adds to treatedAxiom; the clear empties it before the class
		// pass begins.
		this.treatedAxiom.clear();

		for (OWLAxiom ax2 : generalAxioms2) {

			if (!generalAxioms1.contains(ax2)) {
				this.generalDiff2.add(new OWLAxiomSVNChange(ax2, 1));
			}
		}
	}

	/**
	 * Follows the same two-scan scheme for annotation axioms, recorded in annDiff1 and annDiff2.
	 */
	private void getAnnotationDifferences() {

		Set<OWLAnnotationAxiom> annAxioms1 = new HashSet<OWLAnnotationAxiom>(
				this.o1.getAnnotationAxioms());
		Set<OWLAnnotationAxiom> annAxioms2 = new HashSet<OWLAnnotationAxiom>(
				this.o2.getAnnotationAxioms());

		for (OWLAnnotationAxiom ax1 : annAxioms1) {

			if (!annAxioms2.contains(ax1)) {
				this.annDiff1.add(new OWLAxiomSVNChange(ax1, 1));
			} else {
				intersection.add(ax1);
			}
		}

		for (OWLAnnotationAxiom ax2 : annAxioms2) {

			if (!annAxioms1.contains(ax2)) {
				this.annDiff2.add(new OWLAxiomSVNChange(ax2, 1));
			}
		}
	}

	/**
	 * For each class referenced in o1, compares the axioms o1 and o2 return for it, then repeats
	 * from o2's side. Diff is a reused buffer: it is copied into a new set before being stored and
	 * then cleared, so later classes do not alter a stored group.
	 */
	private void getClassAxiomsDifferences() {

		Set<OWLAxiomSVNChange> Diff = new HashSet<OWLAxiomSVNChange>();

		for (OWLClass cls : this.o1.getReferencedClasses()) {

			Set<OWLClassAxiom> classAxioms1 = this.o1.getAxioms(cls);
			Set<OWLClassAxiom> classAxioms2 = this.o2.getAxioms(cls);

			for (OWLAxiom ax1 : classAxioms1) {

				// An axiom already filed under an earlier class is skipped, so an axiom returned
				// for two classes lands in only one group, the one for the class reached first.
				if (this.treatedAxiom.contains(ax1)) {
					continue;
				} else {
					this.treatedAxiom.add(ax1);
				}

				if (!classAxioms2.contains(ax1)) {
					Diff.add(new OWLAxiomSVNChange(ax1, 1));
				} else {
					intersection.add(ax1);
				}
			}

			// A class with no one-sided axioms gets no key in classDiff1.
			if (Diff.size() > 0) {
				this.classDiff1.put(cls.toString(), new HashSet<OWLAxiomSVNChange>(
						Diff));
				Diff.clear();
			}
		}

		// treatedAxiom still holds every axiom seen in the first scan, and those are axioms of o1,
		// so this scan only classifies axioms not yet met.
		for (OWLClass cls : this.o2.getReferencedClasses()) {

			Set<OWLClassAxiom> classAxioms1 = this.o1.getAxioms(cls);
			Set<OWLClassAxiom> classAxioms2 = this.o2.getAxioms(cls);

			for (OWLAxiom ax2 : classAxioms2) {

				if (this.treatedAxiom.contains(ax2)) {
					continue;
				} else {
					this.treatedAxiom.add(ax2);
				}

				// Shared axioms are added to intersection only by the first scan, not here.
				if (!classAxioms1.contains(ax2)) {
					Diff.add(new OWLAxiomSVNChange(ax2, 1));
				}
			}

			if (Diff.size() > 0) {
				this.classDiff2.put(cls.toString(), new HashSet<OWLAxiomSVNChange>(
						Diff));
				Diff.clear();
			}
		}
	}

	/**
	 * Uses the same two-scan scheme as the class pass, keyed by the data property's string.
	 */
	private void getDataPropertyAxiomsDifferences() {

		Set<OWLAxiomSVNChange> Diff = new HashSet<OWLAxiomSVNChange>();

		// Clearing here keeps the class pass's marks from hiding property axioms; the passes after
		// this one do not clear it again.
		this.treatedAxiom.clear();

		for (OWLDataProperty dProp : this.o1.getReferencedDataProperties()) {

			Set<OWLDataPropertyAxiom> dPropAxioms1 = this.o1.getAxioms(dProp);
			Set<OWLDataPropertyAxiom> dPropAxioms2 = this.o2.getAxioms(dProp);

			for (OWLAxiom ax1 : dPropAxioms1) {

				if (this.treatedAxiom.contains(ax1)) {
					continue;
				} else {
					this.treatedAxiom.add(ax1);
				}

				if (!dPropAxioms2.contains(ax1)) {
					Diff.add(new OWLAxiomSVNChange(ax1, 1));
				} else {
					intersection.add(ax1);
				}
			}

			if (Diff.size() > 0) {
				this.dPropDiff1.put(dProp.toString(),
						new HashSet<OWLAxiomSVNChange>(Diff));
				Diff.clear();
			}
		}

		for (OWLDataProperty dProp : this.o2.getReferencedDataProperties()) {

			Set<OWLDataPropertyAxiom> dPropAxioms1 = this.o1.getAxioms(dProp);
			Set<OWLDataPropertyAxiom> dPropAxioms2 = this.o2.getAxioms(dProp);

			for (OWLAxiom ax2 : dPropAxioms2) {

				if (this.treatedAxiom.contains(ax2)) {
					continue;
				} else {
					this.treatedAxiom.add(ax2);
				}

				if (!dPropAxioms1.contains(ax2)) {
					Diff.add(new OWLAxiomSVNChange(ax2, 1));
				}
			}

			if (Diff.size() > 0) {
				this.dPropDiff2.put(dProp.toString(),
						new HashSet<OWLAxiomSVNChange>(Diff));
				Diff.clear();
			}
		}
	}

	/**
	 * Starts with treatedAxiom as the data-property pass left it, so any axiom classified there is
	 * skipped here.
	 */
	private void getObjectPropertyAxiomsDifferences() {

		Set<OWLAxiomSVNChange> Diff = new HashSet<OWLAxiomSVNChange>();

		for (OWLObjectProperty oProp : this.o1.getReferencedObjectProperties()) {

			Set<OWLObjectPropertyAxiom> oPropAxioms1 = this.o1.getAxioms(oProp);
			Set<OWLObjectPropertyAxiom> oPropAxioms2 = this.o2.getAxioms(oProp);

			for (OWLAxiom ax1 : oPropAxioms1) {

				if (this.treatedAxiom.contains(ax1)) {
					continue;
				} else {
					this.treatedAxiom.add(ax1);
				}

				if (!oPropAxioms2.contains(ax1)) {
					Diff.add(new OWLAxiomSVNChange(ax1, 1));
				} else {
					intersection.add(ax1);
				}
			}

			if (Diff.size() > 0) {
				this.oPropDiff1.put(oProp.toString(),
						new HashSet<OWLAxiomSVNChange>(Diff));
				Diff.clear();
			}
		}

		for (OWLObjectProperty oProp : this.o2.getReferencedObjectProperties()) {

			Set<OWLObjectPropertyAxiom> oPropAxioms1 = this.o1.getAxioms(oProp);
			Set<OWLObjectPropertyAxiom> oPropAxioms2 = this.o2.getAxioms(oProp);

			for (OWLAxiom ax2 : oPropAxioms2) {

				if (this.treatedAxiom.contains(ax2)) {
					continue;
				} else {
					this.treatedAxiom.add(ax2);
				}

				if (!oPropAxioms1.contains(ax2)) {
					Diff.add(new OWLAxiomSVNChange(ax2, 1));
				}
			}

			if (Diff.size() > 0) {
				this.oPropDiff2.put(oProp.toString(),
						new HashSet<OWLAxiomSVNChange>(Diff));
				Diff.clear();
			}
		}
	}

	/**
	 * Inherits the marks of both property passes, so an axiom already filed under a property is
	 * not filed again under an individual.
	 */
	private void getAssertionAxiomsDifferences() {

		Set<OWLAxiomSVNChange> Diff = new HashSet<OWLAxiomSVNChange>();

		for (OWLIndividual indiv : this.o1.getReferencedIndividuals()) {

			Set<OWLIndividualAxiom> AssertionsAxioms1 = this.o1.getAxioms(indiv);
			Set<OWLIndividualAxiom> AssertionsAxioms2 = this.o2.getAxioms(indiv);

			for (OWLAxiom ax1 : AssertionsAxioms1) {

				if (this.treatedAxiom.contains(ax1)) {
					continue;
				} else {
					this.treatedAxiom.add(ax1);
				}

				if (!AssertionsAxioms2.contains(ax1)) {
					Diff.add(new OWLAxiomSVNChange(ax1, 1));
				} else {
					intersection.add(ax1);
				}
			}

			if (Diff.size() > 0) {
				this.assertionsDiff1.put(indiv.toString(),
						new HashSet<OWLAxiomSVNChange>(Diff));
				Diff.clear();
			}
		}

		for (OWLIndividual indiv : this.o2.getReferencedIndividuals()) {

			Set<OWLIndividualAxiom> AssertionsAxioms1 = this.o1.getAxioms(indiv);
			Set<OWLIndividualAxiom> AssertionsAxioms2 = this.o2.getAxioms(indiv);

			for (OWLAxiom ax2 : AssertionsAxioms2) {

				if (this.treatedAxiom.contains(ax2)) {
					continue;
				} else {
					this.treatedAxiom.add(ax2);
				}

				if (!AssertionsAxioms1.contains(ax2)) {
					Diff.add(new OWLAxiomSVNChange(ax2, 1));
				}
			}

			if (Diff.size() > 0) {
				this.assertionsDiff2.put(indiv.toString(),
						new HashSet<OWLAxiomSVNChange>(Diff));
				Diff.clear();
			}
		}
	}

	/**
	 * Returns the field itself, so the caller sees the same list that the next performDifference
	 * call clears.
	 */
	@Override
	public List<OWLAxiom> getIntersectionList() {
		return this.intersection;
	}

	/**
	 * Determines if two axioms are structurally identical
	 * 
	 * @param ax1
	 *            first axiom
	 * @param ax2
	 *            second axiom
	 */
	public boolean performStructuralDifference(OWLAxiom ax1, OWLAxiom ax2) {
		// Uses the axiom's own equals, the same test that the set lookups in the passes rely on;
		// ax1 must not be null.
		return ax1.equals(ax2);
	}

	/**
	 * Determines if the given descriptions are structurally identical
	 * 
	 * @param desc1
	 *            first desc
	 * @param desc2
	 *            second desc
	 */
	public boolean performStructuralDifference(OWLDescription desc1,
			OWLDescription desc2) {
		return desc1.equals(desc2);
	}

	@Override
	public String getStrategyType() {
		// This fixed label names the strategy.
		return "Structural Difference";
	}

	@Override
	public Map<String, Set<OWLAxiomSVNChange>> getLocalConflictiveAxiomGroups() {
		// Returns the live map, whose contents are replaced by the next performDifference call.
		return this.mapDiffOnto1;
	}

	@Override
	public Map<String, Set<OWLAxiomSVNChange>> getExternalConflictiveAxiomGroups() {
		return this.mapDiffOnto2;
	}

	/**
	 * Conflicting sections are the keys in both maps. Example: local keys {"A", "SWRL Rules"} and
	 * external keys {"A", "B"} leave {"A"}, so only the local changes for "A" are returned, in
	 * hash-set order.
	 */
	@Override
	public List<OWLAxiomSVNChange> getConflictiveLocalDifferenceList() {

		Set<String> intersection = new HashSet<String>(this.mapDiffOnto1
				.keySet());
		intersection.retainAll(this.mapDiffOnto2.keySet());

		List<OWLAxiomSVNChange> list = new ArrayList<OWLAxiomSVNChange>();

		for (String sect : intersection) {

			list.addAll(this.mapDiffOnto1.get(sect));
		}

		return list;
	}

	/**
	 * Mirrors the local version: the same shared keys, but the external side's changes are
	 * returned.
	 */
	@Override
	public List<OWLAxiomSVNChange> getConflictiveExternalDifferenceList() {

		Set<String> intersection = new HashSet<String>(this.mapDiffOnto2
				.keySet());
		intersection.retainAll(this.mapDiffOnto1.keySet());

		List<OWLAxiomSVNChange> list = new ArrayList<OWLAxiomSVNChange>();

		for (String sect : intersection) {

			list.addAll(this.mapDiffOnto2.get(sect));
		}

		return list;
	}

	/**
	 * Flattens every local group into one list; its order follows the map's iteration, not the
	 * order of the passes.
	 */
	@Override
	public List<OWLAxiomSVNChange> getLocalDifferenceList() {

		List<OWLAxiomSVNChange> list = new ArrayList<OWLAxiomSVNChange>();

		for (String sect : this.mapDiffOnto1.keySet()) {

			list.addAll(this.mapDiffOnto1.get(sect));
		}

		return list;
	}

	@Override
	public List<OWLAxiomSVNChange> getExternalDifferenceList() {

		// Mirrors the local version for the external map.
		List<OWLAxiomSVNChange> list = new ArrayList<OWLAxiomSVNChange>();

		for (String sect : this.mapDiffOnto2.keySet()) {

			list.addAll(this.mapDiffOnto2.get(sect));
		}

		return list;
	}
}
