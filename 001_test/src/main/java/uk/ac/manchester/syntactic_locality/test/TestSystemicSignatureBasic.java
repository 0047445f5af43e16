/*
 * Runs module-extraction experiments on one ontology loaded from a URI, writes tab-separated
 * statistics for each extracted module to a text file, and echoes sizes and timings to standard
 * output. Each constructor loads the ontology first, then creates a WriteFile and a
 * ModuleExtractorManager, and in two of the three modes a SignatureExtensionsManager. It then
 * writes header rows, runs one extraction loop and closes the writer. The modes are one module per
 * class plus scope-extended signatures, one module per class only, or a signature read from a file
 * and extended with every scope pair. The loops share the signature, module and moduleURIStr
 * fields, which each extraction overwrites.
 */
package uk.ac.manchester.syntactic_locality.test;

import java.net.URI;
import java.rmi.server.UID;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyManager;

import uk.ac.manchester.syntactic_locality.ModuleExtractorManager;
import uk.ac.manchester.syntactic_locality.signature_utils.SignatureExtensionsManager;
import uk.ac.manchester.syntactic_locality.utils.ReadFile;
import uk.ac.manchester.syntactic_locality.utils.WriteFile;

public class TestSystemicSignatureBasic {
	private OWLOntologyManager externalOntologyManager;
	private URI extOntoURI;
	private String nameOnto;
	private OWLOntology ontoToModularize;
	private Set<OWLEntity> ontologyEntities;
	private Set<OWLAxiom> ontologyAxioms;
	/**
	 * Reused by both per-class loops, which clear it and put exactly one class in it before each
	 * extraction.
	 */
	private HashSet<OWLEntity> signature = new HashSet<OWLEntity>();
	/**
	 * Filled only by getSignatureFromFile, so it stays empty unless the file-signature constructor
	 * ran.
	 */
	private Set<String> signatureNames = new HashSet<String>();
	private OWLOntology module;
	private ModuleExtractorManager moduleManager;
	private WriteFile writer;
	String moduleURIStr;
	SignatureExtensionsManager signatureManager;
	
	
	/**
	 * Builds modules for every referenced class, first from the class alone and then from
	 * scope-extended signatures, and writes them under the "_L1SystemicL1_" file name.
	 */
	public TestSystemicSignatureBasic(String ontoURIStr, String nameOnto, String TypeOfModules) {
		super();
		this.extOntoURI = URI.create(ontoURIStr.replace("\\", "//"));
		// This sets ontoToModularize, which the module and signature managers below are built
		// from, so it must run before them. On a load failure nothing more is done.
		if (!loadExternalOntology()) return;
		this.nameOnto = nameOnto;
		this.writer = new WriteFile(nameOnto + "_L1SystemicL1_" + TypeOfModules + "_Tests.txt");
		this.moduleManager = new ModuleExtractorManager(ontoToModularize, TypeOfModules);
		// If this fails, the writer is closed before any header is written, so the output file is
		// left empty.
		try {
			this.signatureManager = new SignatureExtensionsManager(externalOntologyManager, ontoToModularize);
		} catch (Exception e) { 
			System.err.println("An error occurred when trying to create the SignatureExtensionsManager.");
			e.printStackTrace();
			this.writer.closeBuffer();
			return;
		}
		printHeader();
		extracModulesSystemicSignaturePerClassWithExtensions();
		this.writer.closeBuffer();
	}
	
	/**
	 * The boolean serves only to pick this overload, which extracts one module per class with no
	 * signature extension, so no SignatureExtensionsManager is built.
	 */
	public TestSystemicSignatureBasic(String ontoURIStr, String nameOnto, String TypeOfModules, boolean onlyPerClass) {
		super();
		this.extOntoURI = URI.create(ontoURIStr.replace("\\", "//"));
		if (!loadExternalOntology()) return;
		this.nameOnto = nameOnto;
		this.writer = new WriteFile(nameOnto + "_L1SystemicL1_" + TypeOfModules + "_Tests.txt");
		this.moduleManager = new ModuleExtractorManager(ontoToModularize, TypeOfModules);
		printHeader2();
		extracModulesSystemicSignaturePerClass();
		this.writer.closeBuffer();
	}
	
	/**
	 * The boolean serves only to pick this overload, which reads entity names from fileSignature
	 * and writes its rows to a "_Real_" file.
	 */
	public TestSystemicSignatureBasic(String ontoURIStr, String nameOnto, String TypeOfModules, String fileSignature, boolean extensions) {
		super();
		this.extOntoURI = URI.create(ontoURIStr.replace("\\", "//"));
		if (!loadExternalOntology()) return;
		this.nameOnto = nameOnto;
		this.writer = new WriteFile(nameOnto + "_Real_" + TypeOfModules + "_Tests.txt");
		this.moduleManager = new ModuleExtractorManager(ontoToModularize, TypeOfModules);
		try {
			this.signatureManager = new SignatureExtensionsManager(externalOntologyManager, ontoToModularize);
		} catch (Exception e) { 
			System.err.println("An error occurred when trying to create the SignatureExtensionsManager.");
			e.printStackTrace();
			this.writer.closeBuffer();
			return;
		}
		// Must run before extracModulesRealSignature, which extends signatureNames with each scope
		// pair.
		getSignatureFromFile(fileSignature);
		printHeader();
		extracModulesRealSignature();
		this.writer.closeBuffer();
	}
	
	/**
	 * Returns false on any exception; on success it also caches the ontology's axioms and
	 * referenced entities.
	 */
	private boolean loadExternalOntology() {
		externalOntologyManager = OWLManager.createOWLOntologyManager();
		try {
			ontoToModularize = externalOntologyManager.loadOntology(extOntoURI);
			ontologyAxioms = ontoToModularize.getAxioms();
			ontologyEntities = ontoToModularize.getReferencedEntities();
			return true;
		} catch (Exception e) {
			System.err.println("Error loading ontology from URI: " + extOntoURI.toString());
			ontoToModularize = null;
			return false;
		}
	}
	
	/**
	 * Lines starting with "#" are skipped and every other line is kept verbatim as a name. On a
	 * read error the names already read are kept and the error is only printed.
	 */
	private void getSignatureFromFile(String fileSignature) {
		try {
		      ReadFile reader = new ReadFile(fileSignature);
		      String line = reader.readLine();
		      while (line != null) {
		    	 if (!line.startsWith("#"))
		    		 signatureNames.add(line);
		         // read next line
		    	 line = reader.readLine();
		      }
		      reader.closeBuffer();
		 } catch (Exception e) {
		    	System.out.println("Error reading file: "+ fileSignature + "\n" + e.getLocalizedMessage());
		 }
	}
	
	
	
	/**
	 * Covers every pair with 0 <= subC <= supC <= 3, which is 4+3+2+1 = 10 modules, each numbered
	 * from 1 in the order produced.
	 */
	private void extracModulesRealSignature() {
		int subC,supC, signatureSize, numModules = 1;
		long init, fin, time;

		init = Calendar.getInstance().getTimeInMillis(); 
		for(subC = 0; subC < 4; subC++) {
			for(supC = subC; supC < 4; supC++) {
				init = Calendar.getInstance().getTimeInMillis(); 
				// The extended signature is stored inside signatureManager and read back through
				// getExtendedSignature, so that call must follow this one.
				signatureManager.extendNamedSignatureWithScope(signatureNames ,subC, supC);
				signatureSize = signatureManager.getExtendedSignature().size();
				System.out.println("\nSignature tam (real signature): " + (signatureSize));
				// A fresh UID gives each module its own ontology URI, so repeated extractions in
				// one run do not share an ontology URI.
				moduleURIStr = "http://modules.example/Links/ontologies/module" + new UID() + ".owl";
				module = moduleManager.extractModule(signatureManager.getExtendedSignature(), moduleURIStr);
				// The row label records the size of the named signature before extension, while
				// signatureSize is the size after extension.
				printLineModule(module,"Real Sig of " + this.signatureNames.size(), subC, supC, signatureSize, numModules++);	
				fin = Calendar.getInstance().getTimeInMillis() ;
				time = (fin - init);
				System.out.println("Size module " + module.getAxioms().size() + "  -  " + module.getReferencedClasses().size() + " - " + (module.getReferencedDataProperties().size() + module.getReferencedObjectProperties().size()));
				System.out.println("Total Time TKBG-OX-MAN (s): " + (time/(double)1000));
			}
		}
	}	
	
	/**
	 * For each class this yields one unextended module, logged with scope 0,0, and then subC 1..3
	 * with supC from subC-1 to 3, which is 4+3+2 = 9 extended modules, so 10 rows per class.
	 * numModules keeps counting across classes.
	 */
	private void extracModulesSystemicSignaturePerClassWithExtensions() {
		int subC,supC, signatureSize, numModules = 1;
		long init, fin, time;

		for (OWLClass c : this.ontoToModularize.getReferencedClasses()) {
			// The class whose string form is "Thing" is skipped, so no module is built for it.
			if (c.toString().equals("Thing")) {
				continue;
			}
			init = Calendar.getInstance().getTimeInMillis(); 
			// The signature is cleared so that only the current class is in it; the set is shared
			// by every iteration.
			signature.clear();
			signature.add(c);
			signatureSize = signature.size();
			System.out.println("\nSignature tam (" + c.toString() + "): " + (signatureSize));
			moduleURIStr = "http://modules.example/Links/ontologies/module" + new UID() + ".owl";
			module = moduleManager.extractModule(signature, moduleURIStr);
			printLineModule(module,c.toString(), 0, 0, signatureSize, numModules++);	
			fin = Calendar.getInstance().getTimeInMillis() ;
			time = (fin - init);
			System.out.println("Size module " + module.getAxioms().size() + "  -  " + module.getReferencedClasses().size());
			System.out.println("Total Time TKBG-OX-MAN (s): " + (time/(double)1000));

			for(subC = 1; subC < 4; subC++) {
				for(supC = subC - 1; supC < 4; supC++) {
					init = Calendar.getInstance().getTimeInMillis(); 
					// Each extension starts again from the one-class signature, because signature
					// is not changed by the call; the result is read back on the next line.
					signatureManager.extendSignatureWithScope(signature ,subC, supC);
					signatureSize = signatureManager.getExtendedSignature().size();
					System.out.println("\nSignature tam (" + c.toString() + "): " + (signatureSize));
					moduleURIStr = "http://modules.example/Links/ontologies/module" + new UID() + ".owl";
					module = moduleManager.extractModule(signatureManager.getExtendedSignature(), moduleURIStr);
					printLineModule(module,c.toString(), subC, supC, signatureSize, numModules++);	
					fin = Calendar.getInstance().getTimeInMillis() ;
					time = (fin - init);
					System.out.println("Size module " + module.getAxioms().size() + "  -  " + module.getReferencedClasses().size());
					System.out.println("Total Time TKBG-OX-MAN (s): " + (time/(double)1000));
				}
			}
		}
	}	
	
	/**
	 * Measures only the signature setup and extraction: time is taken before the row is written
	 * and passed on in seconds, so 1500 ms is written as 1.5.
	 */
	private void extracModulesSystemicSignaturePerClass() {
		int signatureSize, numModules = 1;
		long init, fin, time;

		for (OWLClass c : this.ontoToModularize.getReferencedClasses()) {
			if (c.toString().equals("Thing")) {
				continue;
			}
			init = Calendar.getInstance().getTimeInMillis(); 
			signature.clear();
			signature.add(c);
			signatureSize = signature.size();
			System.out.println("\nSignature tam (" + c.toString() + "): " + (signatureSize));
			moduleURIStr = "http://modules.example/Links/ontologies/module" + new UID() + ".owl";
			module = moduleManager.extractModule(signature, moduleURIStr);
			fin = Calendar.getInstance().getTimeInMillis() ;
			time = (fin - init);
			printLineModule2(module,c.toString(), (time/(double)1000));	
			System.out.println("Size module " + module.getAxioms().size() + "  -  " + module.getReferencedClasses().size());
			System.out.println("Total Time TKBG-OX-MAN (s): " + (time/(double)1000));

		}
	}	
	
	/**
	 * The columns follow the third header row of printHeader: module number, label, signature
	 * size, sub and sup scope, axioms, classes, object plus data properties, and individuals.
	 */
	private void printLineModule(OWLOntology module, String centerClass, int subCNum, int supCNum, int signatureSize, int numModule) {
		this.writer.writeLine("Module" + numModule + "\t" + centerClass + "\t" + signatureSize + "\t" + subCNum + "\t" + supCNum + "\t" + module.getAxioms().size() +
				"\t" + module.getReferencedClasses().size() + "\t" + (module.getReferencedObjectProperties().size() + module.getReferencedDataProperties().size()) +
				"\t" + module.getReferencedIndividuals().size());
	}
	
	/**
	 * The columns follow the last header row of printHeader2, with the elapsed time in seconds at
	 * the end.
	 */
	private void printLineModule2(OWLOntology module, String centerClass, double time) {
		this.writer.writeLine(centerClass + "\t" + module.getAxioms().size() +
				"\t" + module.getReferencedClasses().size() + "\t" + (module.getReferencedObjectProperties().size() + module.getReferencedDataProperties().size()) +
				"\t" + module.getReferencedIndividuals().size() + "\t" + time);
	}
	
	/**
	 * Writes a summary header, a summary row for the whole ontology with properties counted as
	 * object plus data properties, and then the column header for the module rows.
	 */
	private void printHeader() {
		this.writer.writeLine("Name" + "\t" + "Axioms" + "\t" + "Class" + "\t" + "Prop" + "\t" + "Indiv");
		this.writer.writeLine(this.nameOnto + "\t" + this.ontoToModularize.getAxioms().size() + "\t" + this.ontoToModularize.getReferencedClasses().size() + 
				"\t" + (this.ontoToModularize.getReferencedObjectProperties().size() + this.ontoToModularize.getReferencedDataProperties().size()) + 
				"\t" + this.ontoToModularize.getReferencedIndividuals().size());
		this.writer.writeLine("Module" + "\t" + "Entity" + "\t" + "Signature" + "\t" + "Sub" + "\t" + "Sup" + "\t" + "Axioms" + "\t" + "Classes" + "\t" + "Prop" + "\t" + "Indiv");
	}
	
	/**
	 * Same summary as printHeader, but its column header fits the shorter per-class rows of
	 * printLineModule2.
	 */
	private void printHeader2() {
		this.writer.writeLine("Name" + "\t" + "Axioms" + "\t" + "Class" + "\t" + "Prop" + "\t" + "Indiv");
		this.writer.writeLine(this.nameOnto + "\t" + this.ontoToModularize.getAxioms().size() + "\t" + this.ontoToModularize.getReferencedClasses().size() + 
				"\t" + (this.ontoToModularize.getReferencedObjectProperties().size() + this.ontoToModularize.getReferencedDataProperties().size()) + 
				"\t" + this.ontoToModularize.getReferencedIndividuals().size());
		this.writer.writeLine("Entity" + "\t" + "Axioms" + "\t" + "Classes" + "\t" + "Prop" + "\t" + "Indiv" + "\t" + "Time");
	}

	
	/**
	 * Later assignments replace earlier ones, so only the last name and URI are used, and they run
	 * the per-class mode without extensions.
	 */
	public static void main(String[] args) {
		String nameOnto = "galenLittle";
		String ontoURIStr = "file:/C:\\OntologySegmentationTests\\galenprotege.owl";
		String file = "C:\\OntologySegmentationTests\\signatures\\galen\\sig_galen_little";
		file = "C:\\OntologySegmentationTests\\signatures\\cardio\\realSigCardio_galen.txt";
		nameOnto = "sample10";
		ontoURIStr = "file:/C:/OntologySegmentationTests/SampleProcessed/10sample_new.owl";
		nameOnto = "NCI_03.10j";
		ontoURIStr = "file:/C:/OntologySegmentationTests/NCI_Sequences/Thesaurus_03.10j_new.owl";
		new TestSystemicSignatureBasic(ontoURIStr, nameOnto, "UPPER_MODULE", true);
	}

}
