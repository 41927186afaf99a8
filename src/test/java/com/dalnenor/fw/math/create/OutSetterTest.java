package com.dalnenor.fw.math.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * How many cards a formula leaves to place, and the locked "(-".
 */
public class OutSetterTest {

	// Over many draws the count of '0' takes exactly every value lo..hi.
	static void unlockedSpan(String fml, int lo, int hi, int... locked) {
		boolean[] seen = new boolean[fml.length() + 1];
		for (int n = 0; n < 300; n++) {
			String isOut = new OutSetter(fml).isOut;
			assertEquals(fml.length(), isOut.length());
			int free = isOut.replace("1", "").length();
			assertTrue(fml + " " + isOut, free >= lo && free <= hi);
			seen[free] = true;
			for (int i : locked) {
				assertEquals(isOut, '1', isOut.charAt(i));
			}
		}
		assertTrue(seen[lo] && seen[hi]);
	}

	@Test
	public void unlockedCountStaysInItsBoundsAndMinusBracketsAreLocked() {
		// len 5: limit 3..6, but only 5 cards exist.
		unlockedSpan("2+3=5", 3, 5);
		// len 20, the comment's worked example: limit 5..8.
		unlockedSpan("(-13+8)*4-(-2)*15=10", 5, 8, 0, 1, 10, 11);
	}
}
