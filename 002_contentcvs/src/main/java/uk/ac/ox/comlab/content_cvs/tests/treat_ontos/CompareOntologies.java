package uk.ac.ox.comlab.content_cvs.tests.treat_ontos;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLDataProperty;
import org.semanticweb.owl.model.OWLObjectProperty;
import org.semanticweb.owl.model.OWLOntology;

public class CompareOntologies {

  Set<OWLClass> classes1;
  Set<OWLClass> classes2;
  Set<OWLObjectProperty> oproperties1;
  Set<OWLObjectProperty> oproperties2;
  
  Set<OWLDataProperty> dproperties1;
  Set<OWLDataProperty> dproperties2;
  
  Set<OWLAxiom> axioms1;
  Set<OWLAxiom> axioms2;
  
  
  
  
  public CompareOntologies(OWLOntology ontology1, OWLOntology ontology2) {
    try {
      classes1 = ontology1.getReferencedClasses();
      classes2 = ontology2.getReferencedClasses();
      oproperties1 = ontology1.getReferencedObjectProperties();
      oproperties2 = ontology2.getReferencedObjectProperties();
      
      dproperties1 = ontology1.getReferencedDataProperties();
      dproperties2 = ontology2.getReferencedDataProperties();
      
      axioms1 = ontology1.getAxioms();
      axioms2 = ontology2.getAxioms();
      
      ontology1.getAnnotationAxioms();
      
      compareAxioms();

      compareClasses();
      
      
      compareOProperties();
      
      compareDProperties();
      
      
      
      
    } catch (Exception e) {e.printStackTrace();}
  }


  private void compareOProperties() {
    Set<OWLObjectProperty> oProps1 = new HashSet<OWLObjectProperty>();
    Set<OWLObjectProperty> ointer = new HashSet<OWLObjectProperty>();
    
    // Make an object properties' set from onto2
    Set<OWLObjectProperty> oProps2 = new HashSet<OWLObjectProperty>(
        oproperties2);
    // Get ops from onto1 if they are NOT in onto2
    for (OWLObjectProperty prop : oproperties1) {
      if (!oProps2.contains(prop)) {
        oProps1.add(prop);
      } else {
        // They are at the intersection of both ontos
        ointer.add(prop);
        oProps2.remove(prop);
      }
    }
    
    // Print difference
    System.out.println("Object Props News in Onto1:\n " + oProps1.size() + " " 
        + oProps1);
    System.out.println("Object Props News in Onto2:\n " + oProps2.size() + " " 
        + oProps2);
    System.out.println("Object Props Intersection: " + ointer.size());
    
  }

  private void compareDProperties() {
    Set<OWLDataProperty> dProps1 = new HashSet<OWLDataProperty>();
    Set<OWLDataProperty> dinter = new HashSet<OWLDataProperty>();
    
    // Make a data properties' set from onto2
    Set<OWLDataProperty> dProps2 = new HashSet<OWLDataProperty>(
        dproperties2);
    // Get dps from onto1 if they are NOT in onto2
    for (OWLDataProperty prop : dproperties1) {
      if (!dProps2.contains(prop)) {
        dProps1.add(prop);
      } else {
        // They are at the intersection of both ontos
        dinter.add(prop);
        dProps2.remove(prop);
      }
    }
    
    // Print difference
    System.out.println("Data Props News in Onto1:\n " + dProps1.size() + " " 
        + dProps1);
    System.out.println("Data Props News in Onto2:\n " + dProps2.size() + " " 
        + dProps2);
    System.out.println("Data Props Intersection: " + dinter.size());
  
  }
  
  
  private void compareAxioms() {
    Set<OWLAxiom> axs1 = new HashSet<OWLAxiom>();
    Set<OWLAxiom> ainter = new HashSet<OWLAxiom>();
    
    // Make an axioms' set from onto2
    Set<OWLAxiom> axs2 = new HashSet<OWLAxiom>( axioms2);
    // Get axioms from onto1 if they are NOT in onto2
    for (OWLAxiom ax : axioms1) {
      if (!axs2.contains(ax)) {
        axs1.add(ax);
      } else {
        // They are at the intersection of both ontos
        ainter.add(ax);
        axs2.remove(ax);
      }
    }
    
    // Print difference
    System.out.println("Axioms New in onto1: " + axs1.size());
    System.out.println("Axioms New in onto2: " + axs2.size());
    System.out.println("Axioms Intersection: " + ainter.size());
  
  }
  
  private void compareClasses() {
    Set<OWLClass> class1 = new HashSet<OWLClass>();
    Set<OWLClass> cinter = new HashSet<OWLClass>();
    
    // Make a classes' set from onto2
    Set<OWLClass> class2 = new HashSet<OWLClass>(classes2);
    // Get classes from onto1 if they are NOT in onto2
    for (OWLClass cls1 : classes1) {
      if (!class2.contains(cls1)) {
        class1.add(cls1);
      } else {
        // They are at the intersection of both ontos
        cinter.add(cls1);
        class2.remove(cls1);
      }
    }
    
    List<OWLClass> class1List = new ArrayList<OWLClass>(class1);
    List<OWLClass> class2List = new ArrayList<OWLClass>(class2);
    Collections.sort(class1List);
    Collections.sort(class2List);
    // Print difference
    System.out.println("Classes News in Onto1:\n " + class1List.size() + " " 
        + class1List);
    System.out.println("Classes News in Onto2:\n " + class2List.size() + " " 
        + class2List);
    System.out.println("Classes Intersection: " + cinter.size());
    
 }
  
  
  
  public static void main(String[] args) {
    if (args.length != 2) {
      System.err.println("Bad argument number");
    } else {
      new CompareOntologies(OWLManager.createOWLOntologyManager().loadOntology(URI.create(args[0])),
          OWLManager.createOWLOntologyManager().loadOntology(URI.create(args[1])));
    }
  }

}
