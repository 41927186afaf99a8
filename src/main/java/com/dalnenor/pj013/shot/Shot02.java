/*
 * Renders one fixed scene of the card-equation puzzle: the equation "3+2=5", with its unlocked
 * cards placed in the wrong slots, judged incorrect. A single call builds the cards and slots from
 * a hard-coded string and lock mask, sizes and centers the slot row, and puts the three free cards
 * into the wrong slots. It then draws the background, dimmed hold buttons, the card row, a miss
 * banner and a bottom caption strip. Everything is created locally per call; outside state comes
 * only from Settings, the asset classes and Info.glGraphics.
 */
package com.dalnenor.pj013.shot;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.pj013.assets.AstBg;
import com.dalnenor.pj013.assets.AstCmn;
import com.dalnenor.pj013.assets.AstLang;
import com.dalnenor.pj013.card.Card;
import com.dalnenor.pj013.card.CardDrop;
import com.dalnenor.pj013.main.Settings;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Shot02 {

	public void present(Camera2D cam2d, SpriteBatcher spriteBatcher) {

		// カメラを設定して、ここよりグラフィック描画

		Button button_left = new Button(1.2f, 2.05f, 2.0f, 2.0f); // ボタン左
		Button button_right = new Button(12.4f, 2.05f, 2.0f, 2.0f); // ボタン右

		// "3+2=5" contains no '-', '/' or '*', so the replacements leave it as is and it gives
		// five cards.
		String quest_str = "3+2=5".replace('-', '<');
		quest_str = quest_str.replace('/', Settings.warizan);
		quest_str = quest_str.replace('*', Settings.kakezan);
 
		final int CARD_COUNT = quest_str.length();

		Card card[] = new Card[CARD_COUNT];
		CardDrop cardDrop[] = new CardDrop[CARD_COUNT];

		// 座標設定
		float y;
		float cw;
		float cm;

		// card-drop
		for (int i = 0; i < CARD_COUNT; i++) {
			card[i] = new Card(-1f, 3.365f, quest_str.substring(i, i + 1));
			cardDrop[i] = new CardDrop(null, 0f, 0f, 0f, 0f);
		}

		// ロック・カード、ドロップ
		ArrayList<Card> cardList = new ArrayList<Card>();

		for (int i = 0; i < CARD_COUNT; i++) {
			cardList.add(card[i]);
			// The mask "01010" locks index 1 ('+') and index 3 ('='), and each locked card sits in
			// its own slot from the start.
			if ("1".equals("01010".substring(i, i + 1))) {
				card[i].state = Card.State.Lock;
				card[i].state2 = Card.State2.Surface;
				cardDrop[i].cd = card[i];
			}
		}

		// カード幅等
		{
			int drop_count = 0;
			for (int i = 0; i < CARD_COUNT; i++) {
				// Two locked slots leave 3 full-width slots.
				drop_count += (cardDrop[i].cd == null) ? 1 : (cardDrop[i].cd.state == Card.State.Lock) ? 0 : 1;
			}

			float fa_width = 1.50f; // カード幅
			float margine = 0.20f; // マージン
			final float MAX_ROW_WIDTH = 12.6f; // 並びの最大幅

			// Here 1.5*0.6*2 + 1.5*3 + 0.2*4 = 7.1, which is not above 12.6, so the loop exits on
			// the first pass with cw 1.5 and cm 0.2.
			while (true) {
				float w = (fa_width * 0.6f * (CARD_COUNT - drop_count) + fa_width * drop_count + margine
						* (CARD_COUNT - 1));
				if (w > MAX_ROW_WIDTH) {
					fa_width *= 0.999;
					margine *= 0.999;
				} else {
					break;
				}
			}
			y = 6.465f; // カード高さ中心
			cw = fa_width; // カード幅
			cm = margine; // マージン
		}

		// カード幅合計と開始座標
		float x;
		{
			float card_total_width = 0f; // x幅合計

			{
				int drop_count = 0;
				for (int i = 0; i < CARD_COUNT; i++) {
					drop_count += (cardDrop[i].cd == null) ? 1 : (cardDrop[i].cd.state == Card.State.Lock) ? 0 : 1;
				}

				float m = cw * 0.6f;
				// The total repeats the fit formula, giving 7.1, so the row runs from WORLD_WIDTH
				// / 2 - 3.55 across to the right.
				card_total_width = cw * drop_count + m * (CARD_COUNT - drop_count) + cm * (CARD_COUNT - 1); // CARD幅＋マージン
			}

			// カード幅合計設定
			x = (Settings.WORLD_WIDTH / 2) - (card_total_width / 2);
		}

		// カード座標
		for (int i = 0; i < CARD_COUNT; i++) {
			final float m = cw * 0.6f;

			// Slots 1 and 3 are locked and step 0.9, the others step 1.5, and four 0.2 margins
			// separate them: 0.9*2 + 1.5*3 + 0.8 = 7.1.
			if (cardDrop[i].cd == null) {
				cardDrop[i].set(x + cw / 2f, y, cw, 2.07f);
				cardDrop[i].recalculation();
				x += cw + cm;
			} else {
				if (cardDrop[i].cd.state == Card.State.Lock) {
					cardDrop[i].set(x + m / 2f, y, cw, 2.07f);
					cardDrop[i].recalculation();
					x += m + cm;
				} else {
					cardDrop[i].set(x + cw / 2f, y, cw, 2.07f);
					cardDrop[i].recalculation();
					x += cw + cm;
				}
			}
		}

		// ※Drop
		{
			// The drops are deliberately misplaced: '3' goes into slot 2, '2' into slot 4 and '5'
			// into slot 0. Together with the locked '+' and '=', the row reads "5+3=2", which
			// pairs with the miss mark below.
			cardDrop[2].cd = card[0];
			card[0].state2 = Card.State2.Surface;
			card[0].state = Card.State.Drop;
		}
		{
			cardDrop[4].cd = card[2];
			card[2].state2 = Card.State2.Surface;
			card[2].state = Card.State.Drop;
		}
		{
			cardDrop[0].cd = card[4];
			card[4].state2 = Card.State2.Surface;
			card[4].state = Card.State.Drop;
		}

		// 背景
		cam2d.setViewportAndMatrices();
		spriteBatcher.beginBatch(AstBg.bg_Tx);
		spriteBatcher.drawSprite(Settings.WORLD_WIDTH / 2f, Settings.WORLD_HEIGHT / 2f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT, AstBg.bg2_Rg);
		spriteBatcher.endBatch();

		{
			// set alpha
			GL10 gl10 = Info.glGraphics.getGL();
			gl10.glEnable(GL10.GL_BLEND);
			// GL_ONE with GL_ONE_MINUS_SRC_ALPHA blends textures with premultiplied alpha.
			gl10.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}

		cam2d.setViewportAndMatrices();
		spriteBatcher.beginBatch(AstCmn.cmn_Tx);

		// left - right
		{
			// The hold buttons are dimmed to alpha 0.35 and color 0.9; the left one shows help_Rg
			// or close_Rg depending on Settings.jewelryCount, and its label reads "01 - 02".
			float alpha = 0.35f;

			// button_hold_left
			{
				float color_ma = 1f;

				// 枠
				spriteBatcher.drawSpriteObj(
						button_left,
						AstCmn.btn_waku_big, 
						color_ma, 
						color_ma - (0.02f + 0.08f), 
						color_ma - (0.02f + 0.08f),
						color_ma - (0.02f + 0.08f), 
						alpha);

				// Close or Help
				spriteBatcher.drawSpriteObj(
						button_left,
						(Settings.jewelryCount > 0) ? AstCmn.help_Rg : AstCmn.close_Rg, 
						0.75f, 
						color_ma - (0.02f + 0.08f), 
						color_ma - (0.02f + 0.08f),
						color_ma - (0.02f + 0.08f),
						alpha);

				// 文字
				AstCmn.font.drawTextL(
						spriteBatcher, 
						"01 - 02", // text
						2.4f, 
						1.6f, 
						0.32f * 0.8f,
						0.5f * 0.8f,
						color_ma - (0.02f + 0.08f),
						color_ma - (0.02f + 0.08f),
						color_ma - (0.02f + 0.08f),
						alpha);
			}

			// button_hold_right
			{
				float color_ma = 1;

				// 枠
				spriteBatcher.drawSpriteObj(
						button_right,
						AstCmn.btn_waku_big, 
						color_ma, 
						color_ma - (0.02f + 0.08f), 
						color_ma - (0.02f + 0.08f),
						color_ma - (0.02f + 0.08f), 
						alpha);

				// ハンド
				spriteBatcher.drawSpriteObj(
						button_right,
						AstCmn.hand_Rg,
						0.75f, 
						color_ma - (0.02f + 0.08f), 
						color_ma - (0.02f + 0.08f),
						color_ma - (0.02f + 0.08f),
						alpha);
			}
		}

		// カードを描画した後は不透明にする
		float alpha = 0.35f;

		// カード ：　ドロップ
		for (int i = 0; i < CARD_COUNT; i++) {
			// Each pass sets alpha to 1, and the card text below and the incorrect caption both
			// use that value.
			alpha = 1f;

			// All five slots are filled in this scene, so the faint empty-slot branch is not
			// reached.
			if (cardDrop[i].cd == null) {

				spriteBatcher.drawSprite(cardDrop[i].position.x, cardDrop[i].position.y, cardDrop[i].outWidth,
						cardDrop[i].outHeight, 1f, 1f, 1f, cardDrop[i].isTouch() ? 0.50f : 0.20f,
						AstCmn.card_surface_Rg);
			} else {
				// カード(表面)
				if (cardDrop[i].cd.state == Card.State.Drop) {
					spriteBatcher.drawSprite(cardDrop[i].position.x, cardDrop[i].position.y, cardDrop[i].outWidth,
							cardDrop[i].outHeight, 1f, 1f, 1f, 1f, AstCmn.card_surface_Rg);
				}

				// 文字
				float color_ma = (cardDrop[i].cd.state == Card.State.Drop) ? 0.10f : 0.85f;

				// Dropped cards get dark 0.10 text on a white face, while locked ones draw only
				// light grey 0.85 text.
				AstCmn.font.drawTextC(
						spriteBatcher, 
						cardDrop[i].cd.str, 
						cardDrop[i].position.x,
						cardDrop[i].position.y, 
						cardDrop[i].outWidth * 0.6f, 
						cardDrop[i].outHeight * 0.6f, 
						color_ma,
						color_ma, 
						color_ma, 
						alpha
						);
			} 
		}

		// カード ：　通常
		for (int i = 0; i < CARD_COUNT; i++) {
			alpha = 1f;
			Card cd = cardList.get(i);

			// カード表示
			if (cd.state != Card.State.Drop && cd.state != Card.State.Lock) {

				// まとめ
				{
					float shadowOffset = (cd.state == Card.State.Touch) ? 0.05f : 0.0f;
					
					// カード影
					spriteBatcher.drawSprite(
							cd.position.x + 0.05f + shadowOffset, // x y
							cd.position.y - 0.05f - shadowOffset,
							cd.outWidth, // 幅 高さ
							cd.outHeight,
							0f, 0f, 0f, // color
							0.40f, // 透明度
							AstCmn.card_surface_Rg);

					// カード本体
					spriteBatcher.drawSprite(
							cd.position.x, // x y
							cd.position.y, 
							cd.outWidth, // 幅 高さ
							cd.outHeight, 
							1f, 1f, 1f,
							1f, // 透明度
							(cd.state2 == Card.State2.Surface) ? AstCmn.card_surface_Rg : AstCmn.card_reverse_Rg);
				}
				
				// card str
				if (cd.state2 == Card.State2.Surface) {
					AstCmn.font.drawTextC(
							spriteBatcher, 
							cd.str, 
							cd.position.x, 
							cd.position.y, 
							cd.outWidth * 0.6f,
							cd.outHeight * 0.6f, 
							0.10f,
							0.10f, 
							0.10f,
							alpha);
				}
			}
		}

		{
			// The result band is the same as in the correct scene, but the row sits lower at y 4,
			// and the miss mark is picked by Settings.correctMark.
			spriteBatcher.drawSprite(Settings.WORLD_WIDTH / 2f, 4f, Settings.WORLD_WIDTH, 3.40f, 1.0f, 1.0f, 1.0f, 0.70f,
					AstCmn.mask_Rg);

			// 正解・不正解
			spriteBatcher.drawSprite(
					(Settings.WORLD_WIDTH / 2f) - ((AstLang.width_incorrect + 0.96f + 0.1f) / 2) + 0.48f,
					4f, 
					0.48f * 2f, 
					0.48f * 2f,
					1.0f, 1.0f, 1.0f,
					0.8f, 
					(Settings.correctMark == 0) ? AstCmn.judge_miss_Rg : AstCmn.judge2_miss_Rg
							);
		}

		spriteBatcher.endBatch();
		// 文字
		
		//　不正解
		{
			float max_width = AstLang.width_incorrect + 0.96f + 0.1f;
			// The caption is centered so that it is right-aligned inside a group of mark, 0.1 gap
			// and text that is centered on screen, with width_incorrect as the text width.
			float clear_center_x = (max_width / 2) + (Settings.WORLD_WIDTH / 2) - (AstLang.width_incorrect / 2);
			
			// The caption alpha is 0.9 * alpha, which is 0.9 because the card loops left alpha at
			// 1.
			AstLang.lang_incorrect_Ts.drawSprite(
					spriteBatcher, 
					clear_center_x,
					4f,
					11.6f,
					0.96f, 
					1.0f, 1.0f, 1.0f,
					0.90f * alpha,
					TextureString.Align.Center);
		}
		
		// 詳細追加
		cam2d.setViewportAndMatrices();
		spriteBatcher.beginBatch(AstCmn.cmn_Tx);

		// The bottom strip gets its own batch, and the feature caption is drawn over it after
		// endBatch.
		spriteBatcher.drawSpriteR(
				Settings.WORLD_WIDTH / 2f, 
				0.85f,
				16f,
				1.3f, 
				1.20f, 
				AstCmn.bg09_Rg);

		spriteBatcher.endBatch();
		
			AstLang.detail_features_03_Ts.drawSprite(
					spriteBatcher, 
					3.9f, 
					0.785f, 
					7.0f,
					0.6f, 
					1.2f, 1f, 1f, 1f, 1f,
					TextureString.Align.Center);

	}

}
