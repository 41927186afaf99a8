/*
 * Renders one fixed scene of the card-equation puzzle, with the equation "4+7=11" fully filled in
 * and judged correct. A single call does everything in order: it builds the cards and their drop
 * slots from a hard-coded string and lock mask, sizes and centers the slot row, and drops every
 * unlocked card into its own slot. It then draws the background, blending setup, dimmed hold
 * buttons, the card row, the result banner with quit and next buttons, and a bottom caption strip.
 * All objects are created locally on each call, so the only outside state read is Settings, the
 * asset classes and Info.glGraphics.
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

public class Shot01 {

	public void present(Camera2D cam2d, SpriteBatcher spriteBatcher) {

		// カメラを設定して、ここよりグラフィック描画

		Button button_left = new Button(1.2f, 2.05f, 2.0f, 2.0f); // ボタン左
		Button button_right = new Button(12.4f, 2.05f, 2.0f, 2.0f); // ボタン右

		// The '-', '/' and '*' swaps only touch characters the string contains, and "4+7=11" has
		// none of them, so the text is unchanged and gives six cards, one per character, including
		// both digits of "11".
		String quest_str = "4+7=11".replace('-', '<');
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
			// Every slot starts empty (cd null) with zero position and size; the layout loop below
			// gives each one its place through set().
			card[i] = new Card(-1f, 3.365f, quest_str.substring(i, i + 1));
			cardDrop[i] = new CardDrop(null, 0f, 0f, 0f, 0f);
		}

		// ロック・カード、ドロップ
		ArrayList<Card> cardList = new ArrayList<Card>();

		for (int i = 0; i < CARD_COUNT; i++) {
			cardList.add(card[i]);
			// The mask is read one character per card, so it must be at least CARD_COUNT long or
			// substring throws; "010000" locks only index 1, the '+', which goes straight into its
			// own slot.
			if ("1".equals("010000".substring(i, i + 1))) {
				card[i].state = Card.State.Lock;
				card[i].state2 = Card.State2.Surface;
				cardDrop[i].cd = card[i];
			}
		}

		// カード幅等
		{
			int drop_count = 0;
			for (int i = 0; i < CARD_COUNT; i++) {
				// A slot counts as full-width when it is empty or holds an unlocked card, and as
				// narrow when its card is locked; here 5 of the 6 slots are full-width.
				drop_count += (cardDrop[i].cd == null) ? 1 : (cardDrop[i].cd.state == Card.State.Lock) ? 0 : 1;
			}

			float fa_width = 1.50f; // カード幅
			float margine = 0.20f; // マージン
			final float MAX_ROW_WIDTH = 12.6f; // 並びの最大幅

			// The loop shrinks card width and margin together by 0.1% per pass until the row fits
			// MAX_ROW_WIDTH. Here 1.5*0.6*1 + 1.5*5 + 0.2*5 = 9.4, which is not above 12.6, so the
			// loop exits on the first pass with cw 1.5 and cm 0.2.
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
				// This uses the same formula as the fit check, so the total equals the final w
				// (9.4 here), and x becomes the left edge of a row centered on WORLD_WIDTH / 2.
				card_total_width = cw * drop_count + m * (CARD_COUNT - drop_count) + cm * (CARD_COUNT - 1); // CARD幅＋マージン
			}

			// カード幅合計設定
			x = (Settings.WORLD_WIDTH / 2) - (card_total_width / 2);
		}

		// カード座標
		for (int i = 0; i < CARD_COUNT; i++) {
			final float m = cw * 0.6f;

			// Each slot is centered half its step to the right of x, and x then advances by that
			// step plus the margin. Locked slots step by m = 0.6 * cw (0.9 here) instead of cw
			// (1.5), although set() still receives cw as their width.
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
			// Each remaining card goes into its own slot in Drop state, so all six slots end up
			// filled in the right order. The indices 0 and 2 to 5 are hard-coded and need at least
			// six cards.
			cardDrop[0].cd = card[0];
			card[0].state2 = Card.State2.Surface;
			card[0].state = Card.State.Drop;
		}
		{
			cardDrop[2].cd = card[2];
			card[2].state2 = Card.State2.Surface;
			card[2].state = Card.State.Drop;
		}
		{
			cardDrop[3].cd = card[3];
			card[3].state2 = Card.State2.Surface;
			card[3].state = Card.State.Drop;
		}
		{
			cardDrop[4].cd = card[4];
			card[4].state2 = Card.State2.Surface;
			card[4].state = Card.State.Drop;
		}
		{
			cardDrop[5].cd = card[5];
			card[5].state2 = Card.State2.Surface;
			card[5].state = Card.State.Drop;
		}

		// 背景
		cam2d.setViewportAndMatrices();
		// beginBatch takes one texture, so the background from AstBg.bg_Tx gets its own batch
		// before everything that uses AstCmn.cmn_Tx.
		spriteBatcher.beginBatch(AstBg.bg_Tx);
		spriteBatcher.drawSprite(Settings.WORLD_WIDTH / 2f, Settings.WORLD_HEIGHT / 2f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT, AstBg.bg2_Rg);
		spriteBatcher.endBatch();

		{
			// set alpha
			GL10 gl10 = Info.glGraphics.getGL();
			gl10.glEnable(GL10.GL_BLEND);
			// GL_ONE with GL_ONE_MINUS_SRC_ALPHA adds the source color unscaled, which is blending
			// for premultiplied-alpha textures.
			gl10.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}

		cam2d.setViewportAndMatrices();
		spriteBatcher.beginBatch(AstCmn.cmn_Tx);

		// left - right
		{
			// Both hold buttons are drawn at alpha 0.35 with color 1 - 0.1 = 0.9, so they appear
			// dimmed and inactive.
			float alpha = 0.35f; 

			// button_hold_left
			{
				// The left button's icon is help_Rg when Settings.jewelryCount is above zero and
				// close_Rg otherwise, and its label "01 - 16" sits to the right of the button at x
				// 2.4.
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
						"01 - 16", // text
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
				float color_ma = 1f;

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
			// Every pass sets alpha to 1, so once there is at least one card the quit and next
			// buttons below draw opaque; the 0.35 start value would survive only with zero cards.
			alpha = 1f;

			// An empty slot shows as a faint card face at alpha 0.20, raised to 0.50 while
			// isTouch() is true.
			if (cardDrop[i].cd == null) {
				spriteBatcher.drawSprite(cardDrop[i].position.x, cardDrop[i].position.y, cardDrop[i].outWidth,
						cardDrop[i].outHeight, 1f, 1f, 1f, cardDrop[i].isTouch() ? 0.50f : 0.20f,
						AstCmn.card_surface_Rg);
			} else {
				// カードセット(表面)
				if (cardDrop[i].cd.state == Card.State.Drop) {
					spriteBatcher.drawSprite(cardDrop[i].position.x, cardDrop[i].position.y, cardDrop[i].outWidth,
							cardDrop[i].outHeight, 1f, 1f, 1f, 1f, AstCmn.card_surface_Rg);
				}

				// 文字
				float color_ma = (cardDrop[i].cd.state == Card.State.Drop) ? 0.10f : 0.85f;
				// Only dropped cards get a white face, with dark 0.10 text; a locked card draws no
				// face, just its character in light grey 0.85.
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
						1f);
			}
		}

		// カード ：　通常
		for (int i = 0; i < CARD_COUNT; i++) {
			alpha = 1f;
			// A free card gets a black shadow at 0.4 alpha offset 0.05 down and to the right,
			// pushed a further 0.05 while touched, then its face or reverse and, on the face only,
			// its character. After the Drop assignments every card here is Drop or Lock, so this
			// loop draws nothing in this scene.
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
							1f);
				}
			}
		}

		{
			// A translucent band, 3.4 tall and centered at y 4, sits behind the result row. The
			// judge mark, chosen by Settings.correctMark, is centered at the group's left edge
			// plus 0.48, half its 0.96 size.
			spriteBatcher.drawSprite(Settings.WORLD_WIDTH / 2f, 4f, Settings.WORLD_WIDTH, 3.40f, 1.0f, 1.0f, 1.0f, 0.70f,
					AstCmn.mask_Rg);

			// 正解・不正解
			spriteBatcher.drawSprite(
					(Settings.WORLD_WIDTH / 2f) - ((AstLang.width_correct + 0.96f + 0.1f) / 2) + 0.48f,
					4.75f, 
					0.48f * 2f, 
					0.48f * 2f,
					1.0f, 1.0f, 1.0f,
					0.8f, 
					(Settings.correctMark == 0) ? AstCmn.judge_ok_Rg : AstCmn.judge2_ok_Rg
							);

			// A large 8 by 8 kurukuru_Rg sprite is drawn very faintly, at alpha 0.10, centered on
			// the result row.
			spriteBatcher.drawSpriteR(
					Settings.WORLD_WIDTH * 0.5f, 
					4.75f,
					8.0f, 
					8.0f, 
					1200f, 
					1f, 1f, 1f,
					0.10f, 
					AstCmn.kurukuru_Rg);
		}

		// Both buttons are built anew on every call of present.
		Button quitButton = new Button(4.6f, 3.3f, 4.25f, 1f); // クイットボタン
		Button nextButton = new Button(9f, 3.3f, 4.25f, 1f); // 次へ

		// ボタン左
		{
			float color_ma = 1f;

			// A touched button draws its frame and icon at 0.6, and the same check is repeated for
			// its label below, because the labels are drawn after this batch ends.
			if (quitButton.isTouch()) {
				color_ma = 0.6f;
			}

			spriteBatcher.drawSpriteObj(quitButton, AstCmn.btn_menu, 1f, color_ma, color_ma, color_ma, alpha);

			// The icon sits 1.5 left of the button center, and the label is shifted right by half
			// the 0.75 icon width so the two share the button.
			spriteBatcher.drawSprite(quitButton.position.x - 1.5f, quitButton.position.y, 0.75f, 0.75f, color_ma,
					color_ma, color_ma, alpha, AstCmn.exit_Rg);
		}

		// ボタン右
		{
			float color_ma = 1f;

			if (nextButton.isTouch()) {
				color_ma = 0.6f;
			}

			spriteBatcher.drawSpriteObj(nextButton, AstCmn.btn_menu, 1f, color_ma, color_ma, color_ma, alpha);

			spriteBatcher.drawSprite(nextButton.position.x - 1.5f, nextButton.position.y, 0.75f, 0.75f, color_ma,
					color_ma, color_ma, alpha, AstCmn.next_Rg);
		}

		spriteBatcher.endBatch();
		// 文字
		
		//　正解しました。
		{
			float max_width = AstLang.width_correct + 0.96f + 0.1f;
			// The mark, a 0.1 gap and the caption form one group that is max_width wide and
			// centered on screen, and the caption is right-aligned in that group. For example,
			// with width_correct 4 the group spans W/2 - 2.53 to W/2 + 2.53, and the caption
			// center is W/2 + 0.53.
			float clear_center_x = (max_width / 2) + (Settings.WORLD_WIDTH / 2) - (AstLang.width_correct / 2);
			
			AstLang.lang_correct_Ts.drawSprite(
					spriteBatcher, 
					clear_center_x,
					4.75f, 
					11.6f,
					0.96f, 
					1.0f, 1.0f, 1.0f,
					0.90f,
					TextureString.Align.Center);
		}
		
		// 左　クイット
		{
			float color_ma = 1f;

			if (quitButton.isTouch()) {
				color_ma = 0.6f;
			}

			// クイット文字
			AstLang.lang_quit_Ts.drawSprite(
					spriteBatcher, 
					quitButton.position.x + 0.75f / 2f, 
					quitButton.position.y, 
					3.0f,
					0.4f, 
					color_ma, color_ma, color_ma, 
					alpha,
					TextureString.Align.Center); 
		}

		// 右　次へ
		{
			float color_ma = 1f;

			if (nextButton.isTouch()) {
				color_ma = 0.6f;
			}

			// 次へ文字
			AstLang.lang_next_Ts.drawSprite(
					spriteBatcher, 
					nextButton.position.x + 0.75f / 2f, // 左ボタンと同じぐらいの余裕地
					nextButton.position.y, 
					3.0f, 
					0.4f,
					color_ma, color_ma, color_ma, 
					alpha,
					TextureString.Align.Center);
		}

		// 詳細追加
		cam2d.setViewportAndMatrices();
		spriteBatcher.beginBatch(AstCmn.cmn_Tx);

		// The bottom strip, 16 wide and 1.3 tall at y 0.85, gets its own batch after the captions,
		// and the feature caption is drawn over it once that batch ends.
		spriteBatcher.drawSpriteR(
				Settings.WORLD_WIDTH / 2f, 
				0.85f,
				16f,
				1.3f, 
				1.20f, 
				AstCmn.bg09_Rg);

		spriteBatcher.endBatch();
		
			// The caption is placed at x 3.9, left of the center of the strip it sits on.
			AstLang.detail_features_05_Ts.drawSprite(
					spriteBatcher, 
					3.9f, 
					0.785f, 
					7.0f,
					0.6f, 
					1.2f, 1f, 1f, 1f, 1f,
					TextureString.Align.Center);

	}

}
