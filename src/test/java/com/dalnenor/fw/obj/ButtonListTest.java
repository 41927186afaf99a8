package com.dalnenor.fw.obj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnenor.fw.math.Vector2;

import org.junit.Test;

/**
 * Pressed state and hold repeat: what the arrows and the hint button rest on.
 */
public class ButtonListTest {

	int steps;

	@Test
	public void holdRepeatsOnlyWhileEnabledTapsAndReleaseStop() {
		ButtonList list = new ButtonList();
		Button arrow = new Button(list, 1, 1, 1, 1) {
			@Override
			protected void dragging() {
				steps++;
			}
		};
		// Three taps of two frames each: 0.6 s in all, but a release restarts the hold.
		for (int tap = 0; tap < 3; tap++) {
			list.putPointer(0, new Vector2(1, 1));
			list.update_After(0.1f);
			list.update_After(0.1f);
			list.removePointer(0);
			list.update_After(0.1f);
		}
		assertEquals(0, steps);
		list.putPointer(0, new Vector2(1, 1));
		for (int i = 0; i < 10; i++) {
			list.update_After(0.1f);
		}
		// First at 0.5 s, then every 0.15 s: four steps in one second.
		assertEquals(4, steps);
		arrow.setEnabled(false);
		list.update_After(0.5f);
		assertEquals(4, steps);
		assertFalse(arrow.isTouch());
		list.removePointer(0);
		arrow.setEnabled(true);
		list.update_After(0.1f);
		assertFalse(arrow.isTouch());
	}

	@Test
	public void sharedButtonIsRaisedButNotClearedByTheOtherList() {
		ButtonList own = new ButtonList();
		ButtonList cards = new ButtonList();
		Button hint = new Button(1, 1, 2, 2);
		own.addButton(hint);
		cards.addButton(hint);
		cards.addExclusion(hint);

		cards.putPointer(3, new Vector2(1, 1));
		own.update_After(0.1f);
		cards.update_After(0.1f);
		assertTrue(hint.isTouch());

		cards.removePointer(3);
		own.putPointer(0, new Vector2(1.5f, 1.5f));
		own.update_After(0.1f);
		cards.update_After(0.1f);
		assertTrue(hint.isTouch());
		own.pointerClear();
		own.update_After(0.1f);
		cards.update_After(0.1f);
		assertFalse(hint.isTouch());
	}
}
