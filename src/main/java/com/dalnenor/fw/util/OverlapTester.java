/*
 * Static point-in-rectangle test with inclusive edges; for corner (0, 0) and size 2 x 1, the point
 * (2, 1) counts as inside.
 */
package com.dalnenor.fw.util;

import com.dalnenor.fw.math.Rectangle;
import com.dalnenor.fw.math.Vector2;

/**
 * 当たり判定
 */
public class OverlapTester {

	/**
	 * 点が矩形の中（辺を含む）にあれば true
	 */
	public static boolean pointInRectangle(Rectangle r, Vector2 p) {
		return r.lowerLeft.x <= p.x && r.lowerLeft.x + r.width >= p.x
				&& r.lowerLeft.y <= p.y && r.lowerLeft.y + r.height >= p.y;
	}
}
