/*
 * Mutable axis-aligned rectangle: the corner vector object is fixed, but its coordinates and the
 * size can change.
 */
package com.dalnenor.fw.math;

/**
 * 軸に平行な矩形。lowerLeft は左下の角。
 */
public class Rectangle {

	public final Vector2 lowerLeft;
	public float width, height;

	public Rectangle(float x, float y, float width, float height) {
		this.lowerLeft = new Vector2(x, y);
		this.width = width;
		this.height = height;
	}
}
