/*
 * Couples a center position with hit bounds built once from it; for example, center (5, 3) and
 * size 2 x 1 give a lower-left corner of (4, 2.5).
 */
package com.dalnenor.fw.obj;

import com.dalnenor.fw.math.Rectangle;
import com.dalnenor.fw.math.Vector2;

/**
 * 位置（中心）と当たり判定の矩形を持つ物体。out* と a は描画用（SpriteBatcher.drawSpriteObj が読む）で、
 * 当たり判定には影響しない。
 */
public class StaticObject {

	public final Vector2 position;
	public final Rectangle bounds;

	// 描画サイズ（負の幅は左右反転）、拡大率、アルファ
	public float outWidth;
	public float outHeight;
	public float outZoom = 1;
	public float a = 1;

	public StaticObject(float x, float y, float width, float height) {
		this.position = new Vector2(x, y);
		// position and bounds are separate vectors, so moving position does not move the hit
		// rectangle.
		this.bounds = new Rectangle(x - width / 2, y - height / 2, width, height);
		this.outWidth = width;
		this.outHeight = height;
	}
}
