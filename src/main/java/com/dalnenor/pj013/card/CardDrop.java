package com.dalnenor.pj013.card;

import com.dalnenor.fw.math.Rectangle;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.obj.ButtonList;

/**
 * A slot of the equation row, holding at most one card. As a button of its list it lights up while
 * a dragged card is over it.
 */
public class CardDrop extends Button {

	/** The card in the slot, or null. */
	public Card cd;
	/** Counts down to 0 (the glow after a drop). */
	public float stateTime;
	/** bounds (inherited) plus a margin: for picking a card out of the slot. */
	public final Rectangle boundsBig;

	public CardDrop(ButtonList list, float x, float y, float w, float h) {
		super(list, x, y, w, h);
		boundsBig = new Rectangle(0, 0, 0, 0);
		recalculation();
	}

	/**
	 * Places the slot and sets its drawn size; recalculation() then fits the bounds.
	 */
	public void set(float x, float y, float w, float h) {
		position.set(x, y);
		outWidth = w;
		outHeight = h;
	}

	/**
	 * Fits bounds and boundsBig to the position and drawn size.
	 */
	public void recalculation() {
		bounds.lowerLeft.set(position.x - outWidth / 2, position.y - outHeight / 2);
		bounds.width = outWidth;
		bounds.height = outHeight;

		boundsBig.lowerLeft.set(bounds.lowerLeft.x - Card.BIG_MARGIN, bounds.lowerLeft.y - Card.BIG_MARGIN);
		boundsBig.width = outWidth + Card.BIG_MARGIN * 2;
		boundsBig.height = outHeight + Card.BIG_MARGIN * 2;
	}

	public void update(float deltaTime) {
		stateTime = (stateTime - deltaTime < 0) ? 0 : stateTime - deltaTime;
	}
}
