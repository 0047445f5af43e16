/*
 * Two small checks run from here. The constructor builds two universal-restriction subclass axioms
 * through the OWL API data factory, then prints whether they are equal along with both axioms.
 * main fills two Hashtables with the same keys and prints them before and after putAll, to show
 * how existing entries are replaced.
 */
package uk.ac.ox.comlab.content_cvs.tests;

import java.net.URI;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLDescription;
import org.semanticweb.owl.model.OWLObjectProperty;
import org.semanticweb.owl.model.OWLSubClassAxiom;

public class TestClass {
	
	/**
	 * A and _A (and likewise B, C and D) come from identical URI strings. The two axioms therefore
	 * differ only in their property: prop1 names P under onto, prop2 names P under onto1.
	 */
	public TestClass(){
		OWLDataFactory factory= OWLManager.createOWLOntologyManager().getOWLDataFactory();
		URI class1 = URI.create("http://onto.example/onto1#A");
		URI class2 = URI.create("http://onto.example/onto1#B");
		URI class3 = URI.create("http://onto.example/onto1#C");
		URI class4 = URI.create("http://onto.example/onto1#D");
		URI classA = URI.create("http://onto.example/onto1#A");
		URI classB = URI.create("http://onto.example/onto1#B");
		URI classC = URI.create("http://onto.example/onto1#C");
		URI classD = URI.create("http://onto.example/onto1#D");
		URI prop1 = URI.create("http://onto.example/onto#P");
		URI prop2 = URI.create("http://onto.example/onto1#P");
		OWLClass A = factory.getOWLClass(class1);
		OWLClass B = factory.getOWLClass(class2);
		OWLClass C = factory.getOWLClass(class3);
		OWLClass D = factory.getOWLClass(class4);
		OWLClass _A = factory.getOWLClass(classA);
		OWLClass _B = factory.getOWLClass(classB);
		OWLClass _C = factory.getOWLClass(classC);
		OWLClass _D = factory.getOWLClass(classD);
		OWLObjectProperty P1 = factory.getOWLObjectProperty(prop1);
		OWLObjectProperty P2 = factory.getOWLObjectProperty(prop2);
		
		Set<OWLClass> set1 = new HashSet<OWLClass>();
		Set<OWLClass> set2 = new HashSet<OWLClass>();
		Set<OWLClass> set3 = new HashSet<OWLClass>();
		Set<OWLClass> set4 = new HashSet<OWLClass>();
		
		set1.add(A);
		set1.add(B);
		set1.add(C);
		
		set2.add(_B);
		set2.add(_C);
		set2.add(_D);
		
		// set3 holds the same classes as set1, added in another order; a HashSet keeps no order,
		// so this alone does not separate the axioms.
		set3.add(C);
		set3.add(A);
		set3.add(B);
		
		set4.add(_C);
		set4.add(_B);
		set4.add(_D);
		
		OWLDescription Desc1 = factory.getOWLObjectAllRestriction(P1,
				factory.getOWLObjectIntersectionOf(set1));

		OWLDescription Desc3= factory.getOWLObjectAllRestriction(P1,
				factory.getOWLObjectUnionOf(set2));
		
		
		OWLDescription Desc2 = factory.getOWLObjectAllRestriction(P2,
				factory.getOWLObjectIntersectionOf(set3));
		
		OWLDescription Desc4= factory.getOWLObjectAllRestriction(P2,
				factory.getOWLObjectUnionOf(set4));
		
		OWLSubClassAxiom ax1=factory.getOWLSubClassAxiom(Desc1, Desc3);
		OWLSubClassAxiom ax2=factory.getOWLSubClassAxiom(Desc2, Desc4);
		
		// OWL API axioms compare by structure, so this result rests on whether P1 and P2 are the
		// same property.
		System.out.println("EQ: "+ax1.equals(ax2));
		System.out.println("AX1: "+ax1);
		System.out.println("AX2: "+ax2);
		

	}
	
	public static void main(String[] args) {
		
		Hashtable<String, Set<String>> loc = new Hashtable<String, Set<String>>();
		Hashtable<String, Set<String>> repo = new Hashtable<String, Set<String>>();
		Set<String> l1 = new HashSet<String>();
		Set<String> l2 = new HashSet<String>();
		l1.add("a");
		l1.add("b");
		l1.add("c");
		l2.add("z");
		l2.add("x");
		l2.add("y");
		loc.put("A",l1);
		repo.put("A",l2);
		loc.put("B",l2);
		repo.put("B",l1);
		System.out.println(loc);
		System.out.println(repo);
		// putAll overwrites every key already in loc, so loc ends as A→{x,y,z}, B→{a,b,c}, equal
		// to repo; the tables hold l1 and l2 by reference.
		loc.putAll(repo);
		System.out.println(loc);
		

	}

}
