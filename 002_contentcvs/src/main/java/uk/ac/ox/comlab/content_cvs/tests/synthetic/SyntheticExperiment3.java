/*
 * Declares an empty class with no fields or methods here.
 */
package uk.ac.ox.comlab.content_cvs.tests.synthetic;

public class SyntheticExperiment3 {
}
