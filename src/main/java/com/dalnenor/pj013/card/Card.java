package com.dalnenor.pj013.card;

import com.dalnenor.fw.math.Rectangle;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.pj013.main.Settings;

/**
 * One card showing one character of the equation. It is dealt face down, slides, flips, is dragged
 * by one finger, and slides freely with friction inside the play area.
 */
public class Card {

	public enum State {
		/** Free on the table (sliding or at rest); only these can be picked up. */
		Normal,
		/** Fixed in its slot. */
		Lock,
		/** Put in a slot by the player. */
		Drop,
		/** Held by a finger. */
		Touch,
		/** Travelling to a target (setMove). */
		Move,
		/** Waiting for or doing a flip (turnOver). */
		Turn
	}

	public enum State2 { Surface, Reverse }

	/** The card (and slot) size. */
	public static final float WIDTH = 1.5f;
	public static final float HEIGHT = 2.07f;
	/** How much larger boundsBig is on each side. */
	static final float BIG_MARGIN = 0.4f;

	// 動き（画面の端で跳ね返る）
	static final float BOUNCE = 0.6f;
	/** Friction: the speed falls by FRICTION_RATE per second of itself plus FRICTION_CONST. */
	static final float FRICTION_RATE = 2.5f;
	static final float FRICTION_CONST = 0.5f;
	/** While held, the flick velocity fades at this rate unless the finger moves. */
	static final float HOLD_DAMPING = 10f;
	static final float TURN_TIME = 0.2f;

	public State state;
	public State2 state2;
	public String str;

	public final Vector2 position;
	public final Vector2 velocity;
	public float outWidth;
	public float outHeight;
	public final Rectangle bounds;
	public final Rectangle boundsBig;

	/** The pointer holding the card (state Touch). */
	public int pntId;
	/** Set when the card is thrown out; while true it does not fall into a slot. Clears at rest. */
	public boolean isNotDrop;

	final Vector2 target = new Vector2();
	final Vector2 grab = new Vector2();
	float turnDelay;
	float turnTime;
	boolean turned;

	public Card(float x, float y, String str) {
		this.str = str;
		state = State.Normal;
		state2 = State2.Reverse;

		position = new Vector2(x, y);
		velocity = new Vector2();
		outWidth = WIDTH;
		outHeight = HEIGHT;
		bounds = new Rectangle(0, 0, WIDTH, HEIGHT);
		boundsBig = new Rectangle(0, 0, WIDTH + BIG_MARGIN * 2, HEIGHT + BIG_MARGIN * 2);
		fitBounds();
	}

	/**
	 * Sends the card to (toX, toY) at speed vx, vy on each axis (the signs follow the target).
	 * It is Normal again once it has arrived.
	 */
	public void setMove(float toX, float toY, float vx, float vy) {
		state = State.Move;
		target.set(toX, toY);
		velocity.set((toX < position.x) ? -Math.abs(vx) : Math.abs(vx), (toY < position.y) ? -Math.abs(vy) : Math.abs(vy));
	}

	/**
	 * Flips the card face up after the delay. It stays in state Turn until the flip ends.
	 */
	public void turnOver(float delay) {
		state = State.Turn;
		turnDelay = delay;
		turnTime = 0;
		turned = false;
	}

	/**
	 * Called at the middle of the flip, when the face shows.
	 */
	public void turnOverEvent() {
	}

	public void touchDown(int pointer, Vector2 point) {
		state = State.Touch;
		pntId = pointer;
		grab.set(position.x - point.x, position.y - point.y);
		velocity.set(0, 0);
		isNotDrop = false;
	}

	/**
	 * Follows the finger; the velocity of this move is kept for a flick.
	 */
	public void touchDragged(Vector2 point, float deltaTime) {
		float x = point.x + grab.x;
		float y = point.y + grab.y;
		if (deltaTime > 0) {
			velocity.set((x - position.x) / deltaTime, (y - position.y) / deltaTime);
		}
		position.set(x, y);
		fitBounds();
	}

	/** Put in a slot. */
	public void touchUp_Drop() {
		state = State.Drop;
		velocity.set(0, 0);
		fitBounds();
	}

	/** Put on the hint button, where it waits. */
	public void touchUp_HintDrop() {
		state = State.Normal;
		velocity.set(0, 0);
		fitBounds();
	}

	/** Let go: it slides on with the flick. */
	public void touchUp_Free() {
		state = State.Normal;
		fitBounds();
	}

	public void update(float deltaTime) {
		if (state == State.Move) {
			updateMove(deltaTime);
		} else if (state == State.Turn) {
			updateTurn(deltaTime);
		} else if (state == State.Normal) {
			updateFree(deltaTime);
		} else if (state == State.Touch) {
			// 指が止まっていればフリックの速度も消える
			velocity.mul((float) Math.exp(-HOLD_DAMPING * deltaTime));
		}
		fitBounds();
	}

	private void updateMove(float deltaTime) {
		float x = position.x + velocity.x * deltaTime;
		float y = position.y + velocity.y * deltaTime;
		// 目標を越えたら止める
		if (velocity.x == 0 || (target.x - x) * velocity.x <= 0) {
			x = target.x;
			velocity.x = 0;
		}
		if (velocity.y == 0 || (target.y - y) * velocity.y <= 0) {
			y = target.y;
			velocity.y = 0;
		}
		position.set(x, y);

		if (velocity.x == 0 && velocity.y == 0) {
			state = State.Normal;
		}
	}

	private void updateTurn(float deltaTime) {
		if (turnDelay > 0) {
			turnDelay -= deltaTime;
			return;
		}
		turnTime += deltaTime;

		if (!turned && turnTime >= TURN_TIME / 2) {
			turned = true;
			state2 = State2.Surface;
			turnOverEvent();
		}

		if (turnTime >= TURN_TIME) {
			outWidth = WIDTH;
			state = State.Normal;
		} else {
			// 幅を 1 → 0 → 1 に
			outWidth = WIDTH * Math.abs(1 - turnTime * 2 / TURN_TIME);
		}
	}

	private void updateFree(float deltaTime) {
		float speed = (float) Math.sqrt(velocity.x * velocity.x + velocity.y * velocity.y);
		if (speed == 0) {
			isNotDrop = false;
			return;
		}

		position.add(velocity.x * deltaTime, velocity.y * deltaTime);

		// 壁で跳ね返る
		float minX = WIDTH / 2, maxX = Settings.WORLD_WIDTH - WIDTH / 2;
		float minY = HEIGHT / 2, maxY = Settings.WORLD_HEIGHT - HEIGHT / 2;
		if (position.x < minX) {
			position.x = minX;
			velocity.x = Math.abs(velocity.x) * BOUNCE;
		} else if (position.x > maxX) {
			position.x = maxX;
			velocity.x = -Math.abs(velocity.x) * BOUNCE;
		}
		if (position.y < minY) {
			position.y = minY;
			velocity.y = Math.abs(velocity.y) * BOUNCE;
		} else if (position.y > maxY) {
			position.y = maxY;
			velocity.y = -Math.abs(velocity.y) * BOUNCE;
		}

		// 摩擦
		speed = (float) Math.sqrt(velocity.x * velocity.x + velocity.y * velocity.y);
		float slowed = speed * (float) Math.exp(-FRICTION_RATE * deltaTime) - FRICTION_CONST * deltaTime;
		if (slowed <= 0) {
			velocity.set(0, 0);
			isNotDrop = false;
		} else {
			velocity.mul(slowed / speed);
		}
	}

	private void fitBounds() {
		bounds.lowerLeft.set(position.x - WIDTH / 2, position.y - HEIGHT / 2);
		boundsBig.lowerLeft.set(position.x - WIDTH / 2 - BIG_MARGIN, position.y - HEIGHT / 2 - BIG_MARGIN);
	}
}
