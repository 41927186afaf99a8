/*
 * Mutable 2D vector whose mutators return this so that calls chain; for example, v.set(1,
 * 2).mul(3) leaves (3, 6).
 */
package com.dalnenor.fw.math;

/**
 * 2 次元ベクトル。set / add / sub / mul は自身を変更して自身を返す。
 */
public class Vector2 {

	public float x, y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	/**
	 * Copies the coordinates, so later changes to other do not affect this vector.
	 */
	public Vector2 set(Vector2 other) {
		this.x = other.x;
		this.y = other.y;
		return this;
	}

	public Vector2 add(float x, float y) {
		this.x += x;
		this.y += y;
		return this;
	}

	public Vector2 mul(float scalar) {
		this.x *= scalar;
		this.y *= scalar;
		return this;
	}
}
