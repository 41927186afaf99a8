package com.dalnenor.pj013.item;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.math.Math2;
import com.dalnenor.fw.math.Vector2;

/**
 * A spinning star that flies out from a point and fades (pooled: init starts it again).
 */
public class Star {

	public enum State { Moving, Nothing }

	/** Seconds a star lives. */
	static final float LIFE_TIME = 0.75f;

	public State state;
	public final Vector2 position;
	public final Vector2 velocity;
	/** Turns (1 = 360 degrees). */
	public float rotationTime;
	public float stateTime;

	public Star() {
		state = State.Nothing;
		position = new Vector2();
		velocity = new Vector2();
	}

	/**
	 * Starts the star at (x, y) in a random direction.
	 */
	public void init(float x, float y) {
		position.set(x, y);
		// 速さは 2〜4
		velocity.set(Math2.getCircleVector(Info.rand.nextInt(360)).mul(2 + Info.rand.nextInt(3)));
		rotationTime = 0;
		stateTime = 0;
		state = State.Moving;
	}

	public void update(float deltaTime) {
		position.add(velocity.x * deltaTime, velocity.y * deltaTime);
		rotationTime += deltaTime;
		stateTime += deltaTime;

		if (stateTime > LIFE_TIME) {
			state = State.Nothing;
		}
	}
}
