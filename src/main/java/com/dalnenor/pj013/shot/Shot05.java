/*
 * Draws one fixed frame of a level-selection screen for level 05 through the shared sprite
 * batcher. The stacked layers are the background, translucent header and footer bands, three
 * header buttons, two side arrows, a 32-button level grid, a jewel count and localized labels. The
 * buttons and the fruit are rebuilt on every call and serve only as positions and sizes for
 * drawing. Nothing is stored between calls.
 */
package com.dalnenor.pj013.shot;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.obj.StaticObject;
import com.dalnenor.pj013.assets.AstBg;
import com.dalnenor.pj013.assets.AstCmn;
import com.dalnenor.pj013.assets.AstLang;
import com.dalnenor.pj013.main.Settings;

import javax.microedition.khronos.opengles.GL10;

public class Shot05 {
	public void present(Camera2D cam, SpriteBatcher batcher) {
		StaticObject fruit = new StaticObject(0.6f, 7.4f, 0.9f, 0.9f);
		
		final float py = 7.53f;
		final float width = 1.0f, height = 1.5f;
		final Button close_b = new Button(13.1f, py, width, height);
		close_b.outHeight = 1.0f;
		final Button share_b = new Button(12.05f, py, width, height);
		share_b.outHeight = 1.0f;
		final Button rate_b = new Button(11.0f, py, width, height);
		rate_b.outHeight = 1.0f;
		
		final Button left_back_b = new Button(0.5f, 4.05f, 1.0f, 2.0f);
		// Only the left arrow gets a negated outWidth, even though both arrows are drawn from
		// backB_Rg.
		left_back_b.outWidth = -left_back_b.outWidth;
		final Button right_back_b = new Button(13.1f, 4.05f, 1.0f, 2.0f);
		
		final int MAX = 32;
		final Button[] levs = new Button[MAX];
		int ry = 0, rx = 0;
		final float x0 = 1.9f, y0 = 6f;
		final float colPitch = 1.4f, rowPitch = 1.3f;
		// level grid: 8 buttons per row
		for (int i = 0; i < MAX; i++) {
			levs[i] = new Button(x0 + rx * colPitch, y0 - ry * rowPitch,
					1.15f, 1.15f);
			rx++;
			// Once rx passes 7 the row advances and rx resets to 0. For example, i=7 sits at
			// x=11.7, y=6, and i=8 wraps to x=1.9, y=4.7. The last row, ry=3, lands at y=2.1.
			if (rx > 7) {
				ry++;
			}
			if (rx > 7) {
				rx = 0;
			}
		}
		
		final GL10 gl = Info.glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		cam.setViewportAndMatrices();
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// The background gets its own batch because it uses a different texture, and it is drawn
		// before blending is enabled.
		batcher.beginBatch(AstBg.bg_Tx);
		batcher.drawSprite(6.8f, 4.0f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT, AstBg.bg2_Rg);
		batcher.endBatch();
		
		gl.glEnable(GL10.GL_BLEND);
		// ONE with ONE_MINUS_SRC_ALPHA is the premultiplied-alpha blend, which every later layer
		// uses.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		batcher.beginBatch(AstCmn.cmn_Tx);
		float alpha = 0.3f;
		// These draw white mask strips at 30% alpha behind the header at y 7.4 and the footer at y
		// 0.65.
		batcher.drawSprite(6.8f, 7.4f, Settings.WORLD_WIDTH, 1.2f, 1.0f, 1.0f, 1.0f, alpha, AstCmn.mask_Rg);
		batcher.drawSprite(6.8f, 0.65f, Settings.WORLD_WIDTH, 1.3f, 1.0f, 1.0f, 1.0f, alpha, AstCmn.mask_Rg);
		batcher.drawSpriteObj(fruit, AstCmn.fruits_Rg[4]);
		// The level number is formatted as 05 and placed just right of the level label's width.
		AstCmn.font.drawTextL(batcher, String.format("%02d", 5), AstLang.width_level + 1.2f + 0.15f, 7.4f,
				0.640f / 2.5f,
				1.0f / 2.5f);
		
		batcher.drawSpriteObj(close_b, AstCmn.close_Rg,
				0.75f,
				1, 1, 1, 1);
		batcher.drawSpriteObj(rate_b, AstCmn.rate_Rg,
				0.75f,
				1, 1, 1, 1);
		batcher.drawSpriteObj(share_b, AstCmn.share_Rg,
				0.75f,
				1, 1, 1, 1);
		
		batcher.drawSpriteObj(left_back_b, AstCmn.backB_Rg);
		batcher.drawSpriteObj(right_back_b, AstCmn.backB_Rg);
		
		for (int i = 0; i < MAX; i++) {
			batcher.drawSpriteObj(levs[i],
					AstCmn.btn_level,
					1.0f, 0.9f, 0.9f, 0.855f, 1.0f);
			
			// Levels 1–14 show their number, and levels 1–11 also get a mark chosen by
			// Settings.correctMark. Levels 15–32 show a key instead.
			if (i < 14) {
				if (i < 11) {
					batcher.drawSprite(levs[i].position.x, levs[i].position.y,
							0.7f, 0.7f,
							0.9f, 0.9f, 0.855f, 0.8f,
							Settings.correctMark == 0 ? AstCmn.judge_ok_Rg : AstCmn.judge2_ok_Rg);
				}
				
				AstCmn.font.drawTextC(batcher, String.valueOf(i + 1), levs[i].position.x, levs[i].position.y,
						0.3f,
						0.4725f, 0.9f, 0.9f, 0.855f, 1.0f);
			} else {
				batcher.drawSprite(levs[i].position.x, levs[i].position.y,
						0.6f, 0.6f,
						0.9f, 0.9f, 0.855f, 1.0f, AstCmn.key_Rg);
			}
		}
		
		// jewelry count
		batcher.drawSprite(0.6f, 0.65f, 0.95f, 0.95f, AstCmn.jewelry_Rg);
		AstCmn.font.drawTextL(batcher, "*18", 0.9f, 0.4f,
				0.22f,
				0.35f, 1, 1, 1, 1);
		// This batch is ended before the TextureString labels, which are drawn with the batcher
		// passed to them.
		batcher.endBatch();
		
		AstLang.lang_level_Ts
				.drawSprite(batcher, 4.7f, 7.4f, 7.0f, 0.6f, 1, 1, 1, 1, TextureString.Align.Left);
		AstLang.lang_close_Ts.drawSprite(batcher, close_b, false, 1, 1, 1, 1, TextureString.Align.Center);
		AstLang.lang_review_Ts.drawSprite(batcher, rate_b, false, 1, 1, 1, 1, TextureString.Align.Center);
		AstLang.lang_share_Ts.drawSprite(batcher, share_b, false, 1, 1, 1, 1, TextureString.Align.Center);
		
		cam.setViewportAndMatrices();
		batcher.beginBatch(AstCmn.cmn_Tx);
		batcher.drawSpriteR(6.8f, 0.85f, 16.0f, 1.3f, 1.2f, AstCmn.bg09_Rg);
		batcher.endBatch();
		AstLang.detail_features_12_Ts.drawSprite(batcher, 3.9f,
				0.785f, 7.0f, 0.6f, 1.2f, 1, 1, 1, 1,
				TextureString.Align.Center);
	}
}
