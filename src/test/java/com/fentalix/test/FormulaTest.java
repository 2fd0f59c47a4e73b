/*
 * Feeds PostFixCompute token lists and compares its string results. For example, 3 4.5 * gives
 * 13.5, then 2 / gives 6.75, then 6.75 + gives 13.5.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;

import com.fentalix.util.PostFixCompute;

import org.junit.Test;

import java.util.Arrays;

/** util/PostFixCompute evaluates the postfix formulas GetControlsA sends. */
public class FormulaTest {

	@Test
	public void computesArithmeticAndComparisons() {
		PostFixCompute formula = new PostFixCompute();
		assertEquals("13.5", formula.compute(Arrays.asList("3", "4.5", "*", "2", "/", "6.75", "+")));
		assertEquals("true", formula.compute(Arrays.asList("10", "3", ">=")));
		assertEquals("false", formula.compute(Arrays.asList("10", "12", ">=")));
		// "4" and "4.0" compare as equal numbers, so != yields false.
		assertEquals("false", formula.compute(Arrays.asList("4", "4.0", "!=")));
		// A non-numeric operand makes the result "".
		assertEquals("", formula.compute(Arrays.asList("4", "x", "+")));
	}
}
