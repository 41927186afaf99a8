package com.dalnenor.fw.math.create;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Which brackets the generator's simplifier drops, on the cases its comments give.
 */
public class DelBracketsTest {

	static String del(String fml) {
		return new DelBrackets(fml).fml;
	}

	@Test
	public void dropsOnlyBracketsThatChangeNothing() {
		assertEquals("-3*4+1", del("((-3*4)+1)"));
		assertEquals("(-3+4)*2", del("((-3+4)*2)"));
		assertEquals("-3*4+1", del("(-3*4)+1"));
		assertEquals("2-3*4", del("2+(-3*4)"));
		assertEquals("2+3-4+5", del("2-(-3+4-5)"));
		assertEquals("2+3*4", del("2+(3*4)"));
		assertEquals("2+3-4+1", del("2+(3-4)+1"));
		assertEquals("9-3+4-5", del("9-(3-4+5)"));
		assertEquals("2+8/4", del("2+(8/4)"));
		assertEquals("8/(2+2)", del("8/(2+2)"));
		// Twelve kept brackets: "@12" must not be restored as "@1" followed by '2'.
		String deep = "1+1";
		for (int i = 0; i < 12; i++) {
			deep = "(" + deep + ")*2+1";
		}
		assertEquals(deep, del(deep));
		assertEquals("error : (2+3", del("(2+3"));
	}
}
