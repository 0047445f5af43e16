package uk.ac.ox.comlab.content_cvs.ui.inferred.axioms_tree_table;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

import org.protege.editor.owl.OWLEditorKit;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLOntology;

import uk.ac.ox.comlab.content_cvs.inferred.ReasonerAccess;
import uk.ac.ox.comlab.content_cvs.inferred.explanations_plans.InferredAxiomsExplanationHandler;
import uk.ac.ox.comlab.content_cvs.utils.Icons;

/**
 *  it shows the button and explines for the origin of the inferences 
 *
 */
public class ShowInferenceButton {

	/**
	 * All state is static, so there is one handler and one button per origin, shared by every tree
	 * table. Origin 0 is local, 1 is repository and any other value is reconciliated.
	 */
	private static InferredAxiomsExplanationHandler explanationHandlerLocal; // expecific for local inferences
	private static InferredAxiomsExplanationHandler explanationHandlerRepo; // expecific for repository inferences
	private static InferredAxiomsExplanationHandler explanationHandlerReconciliada; // expecific for reconciliated inferences

	/**
	 * One slot shared by all three buttons. The cell editor sets it when editing starts, and the
	 * button's listener reads it when the button is clicked.
	 */
	private static OWLAxiom current_inference; // Inference whose justification is shown when a button is pressed
	private static JButton buttonLocal; 
	private static JButton buttonRepository;
	private static JButton buttonReconciliada;

	/*
	 * It stores a explainHandler, to obtained the OWLReasoner, the Ontology
	 * which contain the inferences, and to do the explanations of one of the
	 * Inferences
	 *
	 * @param editorKit editor kit
	 * @param reasonerAcces  interface to the OWLAx reasoner
	 * @param ontology  onotology of inferences
	 * @param origin origin of the inferences
	 */
	public static void setExplanantionHandler(OWLEditorKit editorKit,ReasonerAccess reasonerAcces, OWLOntology ontology, int origin) {
		// Calling again replaces the handler for that origin. Every origin other than 0 and 1 uses
		// the reconciliated handler.
		if (origin == 0 )
			explanationHandlerLocal = new InferredAxiomsExplanationHandler(editorKit, reasonerAcces,ontology, origin, true);
		else if (origin == 1)
			explanationHandlerRepo = new InferredAxiomsExplanationHandler(editorKit, reasonerAcces,ontology, origin, true);
		else 
			explanationHandlerReconciliada = new InferredAxiomsExplanationHandler(editorKit, reasonerAcces,ontology, origin, true);
	}
	
 
	/**
	 * Store the inference when we select a column of value of one of tree,
	 * when we press of the button in the explanation column its shows the justification of this inference
	 * 
	 * @param inference AxiomInference which is used for generate the explanation.
	 */
	public static void setCurrentInference(OWLAxiom inference) {

		current_inference = inference;
	}

	/**
	 * Button Panel which show the explanation. 
	 * @param origin origin of the inferences
	 * @return Component of the button of the inference origin
	 */
	public static Component getPanelButtonShowInference(int origin) {
		// Returns null until createButton has been called for this origin.
		if (origin == 0)
			return buttonLocal;
		else if (origin == 1)
			return buttonRepository;
		else
			return buttonReconciliada;
	}
	
	/**
	 * Button icon which show the explanation. 
	 * @return Icon of the i button explanation
	 */
	public static Icon getPanelIconShowInference() {
		return Icons.getInformationIcon(); // get an i icon
	}
	

	/**
	 * Create the button to view an explanation of the inference for the given origin
	 * @param origin origin of the inferences
	 */
	public static void createButton(int origin) {

		// Each call replaces the origin's button with a new instance and listener. A cell editor
		// then receives the new button when its next edit starts.
		if (origin == 0) {
			buttonLocal = new JButton();
			ActionListener action = new ActionListener() {

				public void actionPerformed(ActionEvent e) {	
					
					System.out.println("Action Local: "+ current_inference);
					// explanationHandlerLocal is null until setExplanantionHandler has been called
					// with origin 0, so a click before that throws NullPointerException.
					explanationHandlerLocal.handleExplain(current_inference);
				}
			};
			buttonLocal.addActionListener(action);
			buttonLocal.setToolTipText("Show Justification for Local Inference");
			buttonLocal.setBackground(Color.WHITE);
			buttonLocal.setBorderPainted(false);
			buttonLocal.setIcon(Icons.getInformationIcon());

		} 
		else if (origin == 1) {
			buttonRepository = new JButton();
			ActionListener action = new ActionListener() {

				public void actionPerformed(ActionEvent e) {	
					
					System.out.println("Action Repository: "+ current_inference);
					// Needs setExplanantionHandler called with origin 1 first.
					explanationHandlerRepo.handleExplain(current_inference);
				}
			};

			buttonRepository.addActionListener(action);
			buttonRepository.setToolTipText("Show Justification for Repository Inference");
			buttonRepository.setBackground(Color.WHITE);
			buttonRepository.setBorderPainted(false);
			buttonRepository.setIcon(Icons.getInformationIcon());
		}
		else {
			buttonReconciliada = new JButton();
			ActionListener action = new ActionListener() {

				public void actionPerformed(ActionEvent e) {	

					System.out.println("Action Reconciled: "+ current_inference);
					// Needs setExplanantionHandler called with an origin other than 0 and 1 first.
					explanationHandlerReconciliada.handleExplain(current_inference);
				}
			};

			buttonReconciliada.addActionListener(action);
			buttonReconciliada.setToolTipText("Show Justification for Reconciled Inference");
			buttonReconciliada.setBackground(Color.WHITE);
			buttonReconciliada.setBorderPainted(false);
			buttonReconciliada.setIcon(Icons.getInformationIcon());
		}

	}

}
