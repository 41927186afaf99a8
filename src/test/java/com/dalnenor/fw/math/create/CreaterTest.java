/*
 * Asks Creater for five equations in each of two score ranges and checks that each is true, scores
 * inside its range and has a mask as long as its formula.
 */
package com.dalnenor.fw.math.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnenor.fw.math.calc.Formula;

import org.junit.Test;

/**
 * The generator keeps to the difficulty range it is asked for.
 */
public class CreaterTest {

	@Test
	public void equationsAreTrueAndScoreWithinTheRequestedRange() {
		Creater creater = new Creater();
		// The lowest and highest ranges the daily challenge asks for.
		int[][] ranges = { { 80, 140 }, { 300, 360 } };
		for (int[] r : ranges) {
			for (int n = 0; n < 5; n++) {
				OutSetter s = creater.Create(r[0], r[1]);
				assertFalse(s.fml, s.fml.startsWith("error : "));
				assertTrue(s.fml, new Formula().calculate(s.fml).judgeEquality());
				assertTrue(s.fml + " " + s.pnt, s.pnt >= r[0] && s.pnt <= r[1]);
				assertEquals(s.fml.length(), s.isOut.length());
			}
		}
	}
}
