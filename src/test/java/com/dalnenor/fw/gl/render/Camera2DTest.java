package com.dalnenor.fw.gl.render;

import static org.junit.Assert.assertEquals;

import com.dalnenor.fw.math.Vector2;

import org.junit.Test;

/**
 * Touch pixels to world units, y up, over the surface size.
 */
public class Camera2DTest {

	@Test
	public void touchMapsViewPixelsToWorldWithYUp() {
		GLGraphics g = new GLGraphics(null);
		g.setSize(1080, 720);
		Camera2D camera = new Camera2D(g, 13.6f, 8f);
		float[][] cases = { { 0, 0, 0, 8 }, { 1080, 720, 13.6f, 0 }, { 540, 360, 6.8f, 4 }, { 270, 540, 3.4f, 2 } };
		for (float[] c : cases) {
			Vector2 v = new Vector2(c[0], c[1]);
			camera.touchToWorld(v);
			assertEquals(c[2], v.x, 1e-4f);
			assertEquals(c[3], v.y, 1e-4f);
		}
	}
}
