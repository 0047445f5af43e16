/*
 * Runs TestClass's constructor and then its main while TestOntologies.printed captures their
 * output, and checks that the constructor prints EQ: false and the subclass axiom between two
 * universal restrictions on P, and that main's output ends with a map of A and B, each holding
 * three values.
 */
package uk.ac.ox.comlab.content_cvs.tests;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import uk.ac.ox.comlab.content_cvs.TestOntologies;

public class TestClassTest {

	@Test
	public void restrictionAxiomsOverDifferentPropertiesDifferAndPutAllReplaces() throws Exception {
		String printed = TestOntologies.printed(() -> new TestClass());
		assertTrue(printed, printed.contains("EQ: false"));
		assertTrue(printed, printed.contains("AX1: SubClassOf(ObjectAllValuesFrom(P ObjectIntersectionOf(A B C)) ObjectAllValuesFrom(P ObjectUnionOf(B C D)))"));

		printed = TestOntologies.printed(() -> TestClass.main(new String[0]));
		assertTrue(printed, printed.trim().endsWith("{A=[x, y, z], B=[a, b, c]}"));
	}
}
