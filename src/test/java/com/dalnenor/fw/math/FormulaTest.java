/*
 * Checks the equality judge of Formula on well-formed and malformed card rows, then runs the
 * formula generator's main and checks the list it prints.
 */
package com.dalnenor.fw.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnenor.fw.math.calc.Formula;
import com.dalnenor.fw.math.create.TestCreateFml;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The judge of a filled row and the formula generator's command line.
 */
public class FormulaTest {

	/**
	 * True only when the evaluated sides of the row agree; the same judge checks the hand-written
	 * rows and the generated ones.
	 */
	static boolean judge(String text) {
		return new Formula().calculate(text).judgeEquality();
	}

	@Test
	public void judgesCardSymbolsPrecedenceAndExactDivision() {
		assertTrue(judge("12+3=15"));
		assertTrue(judge("6+3=9"));
		assertTrue(judge("2+3*4=14"));
		assertFalse(judge("2+3*4=20"));
		assertTrue(judge("(2+3)$4=20"));
		assertTrue(judge("9<4=5"));
		assertTrue(judge("8#2=4"));
		assertTrue(judge("9;3=3"));
		assertTrue(judge("9%3=3"));
		assertTrue(judge("(-3)*2+7=1"));
		// Fractions stay exact, so thirds add up to 1, while 7/2 is not truncated to 3.
		assertTrue(judge("1/3+2/3=1"));
		assertFalse(judge("7/2=3"));
		assertTrue(judge("2=2=2"));
	}

	@Test
	public void malformedRowsAreWrongNotErrors() {
		// Each malformed row yields false instead of throwing, including division by zero,
		// unbalanced brackets and a leading zero.
		assertFalse(judge("3+=5"));
		assertFalse(judge("=39+6"));
		assertFalse(judge("1/0=0"));
		assertFalse(judge("12+3"));
		assertFalse(judge("(2+3=5"));
		assertFalse(judge("2+3)=5"));
		assertFalse(judge("5=2+3)"));
		assertFalse(judge("07=7"));
	}

	@Test
	public void generatorPrintsTwoThousandTrueFormulasSortedByDifficulty() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Captures the generator's standard output; the finally restores the real stream even when
		// main throws.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			TestCreateFml.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		File file = new File("C:\\Data\\workspace\\out.txt");
		assertTrue(file.exists());
		file.delete();

		// Each match is one printed entry: its score, the formula, its lock mask of '0' and '1',
		// and its running number.
		Matcher m = Pattern.compile("pnt=(\\d+)\\n\\s+\"(.+)\",\\n\\s+\"([01]+)\"\\}; // no\\.(\\d+)").matcher(buffer.toString("UTF-8"));
		int count = 0;
		int last = 0;
		while (m.find()) {
			int pnt = Integer.parseInt(m.group(1));
			// Scores must never fall from one entry to the next and must lie in 100..1000.
			assertTrue(pnt >= last && pnt >= 100 && pnt <= 1000);
			assertTrue(m.group(2), judge(m.group(2)));
			assertEquals(m.group(2).length(), m.group(3).length());
			last = pnt;
			count++;
		}
		assertEquals(2000, count);
	}
}
