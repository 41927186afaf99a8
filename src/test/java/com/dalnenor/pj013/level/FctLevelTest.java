/*
 * Builds the stage for each of the 32 levels and each of its 32 sublevels. It checks that the
 * first string is an equation that evaluates true, that a mask of the same length marks the cards
 * to place, and that a second create gives the same strings.
 */
package com.dalnenor.pj013.level;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnenor.fw.math.calc.Formula;

import org.junit.Test;

/**
 * Every stage is a true row with a fitting mask, and asking again gives the same stage.
 */
public class FctLevelTest {

	static void assertStage(String[] t) {
		assertEquals(2, t.length);
		assertTrue(t[0], new Formula().calculate(t[0]).judgeEquality());
		assertEquals(t[0], t[0].length(), t[1].length());
		// The mask may hold only 0 and 1 and needs at least three 0s, so a mask like 11011, with a
		// single 0, fails here.
		assertTrue(t[0] + " " + t[1], t[1].matches("[01]*") && t[1].replace("1", "").length() >= 3);
	}

	@Test
	public void storyStagesAreTrueRowsWithAtLeastThreeCardsToPlace() {
		for (int level = 0; level < 32; level++) {
			for (int sub = 0; sub < 32; sub++) {
				String[] t = FctLevel.create(level).getTarget(sub);
				assertStage(t);
				assertArrayEquals(t, FctLevel.create(level).getTarget(sub));
			}
		}
	}
}
