/*
 * Draws a static mock-up of the card-formula puzzle screen. It first builds cards for "3+6=9" and
 * locks some of them through a mask. It then lays out one drop slot per card, shrinking the widths
 * until the row fits, and places a few cards by hand. Finally it draws the background, buttons,
 * level label, slots, loose cards and a message banner. Everything is rebuilt on every call, so
 * present keeps no state between frames. It relies on the language assets and the Settings
 * operator characters that the caller has already loaded.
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
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Shot00 {

	public void present(Camera2D camera, SpriteBatcher batcher) {

		Button hlpButton = new Button(1.2f, 2.05f, 2f, 2f);
		Button hndButton = new Button(12.4f, 2.05f,2f, 2f);
		Button sortButton1 = new Button(4.6f, 3.3f, 4.25f, 1.00f);
		Button sortButton2 = new Button(4.6f + 4.4f, 3.3f, 4.25f, 1.00f);
		
		// The replacements map ASCII operators to display glyphs, with '-' shown as '<'. "3+6=9"
		// contains none of them, so it stays unchanged here.
		String formula = "3+6=9";	
		formula = formula.replace('-', '<');
		formula = formula.replace('/', Settings.warizan);
		formula = formula.replace('*', Settings.kakezan);
		
		Card cardList[] = new Card[formula.length()];
		CardDrop cardDrop[] = new CardDrop[cardList.length];
		
		List<Card> list = new ArrayList<Card>();
		float w, h;
		
		//-----------------
		//テストデータ
		//-----------------
		// 1=ロック
		String lockMask = "01010";	

		// lockMask must be at least as long as formula, or substring throws. Here cards 1 and 3, '+'
		// and '=', are locked.
		for (int x=0;x < cardList.length;x++) {
			cardList[x] = new Card(-1.0f, 3.365f, formula.substring(x, x+1));
			cardDrop[x] = new CardDrop(null,0.0f,0.0f,0.0f,0.0f);
			
			list.add(cardList[x]);
			
			if ("1".equals(lockMask.substring(x, x + 1))) {
				cardList[x].state = Card.State.Lock;
				cardList[x].state2 = Card.State2.Surface;
				
				cardDrop[x].cd = cardList[x];
			}
		}
		
		// endx counts unlocked slots, since locked ones add 0. Mask "01010" gives endx = 3 of 5
		// cards.
		int endx = 0;
		for (int i=0;i<cardDrop.length;i++) {
			if (cardDrop[i].cd != null && cardDrop[i].cd.state == Card.State.Lock) {
				endx += 0;
			} else {
				endx++;
			}
		}
		
		w = 1.5f;
		h = 2.07f;
		float wp = 0.2f;
		float lockW;
		float len;
		
		// 全体の幅が収まるまでカード幅と間隔を縮める
		while (true) {
			lockW = w*0.60f;
			len = endx*w + (cardList.length-endx)*lockW + (cardList.length-1)*wp;
			if (!(len > 12.6f)) {
				break;
			}
			w *= 0.999d;
			wp *= 0.999d;
		}
		
		//ドロー位置を設定
		float cX = 6.8f - len/2f;
		float cY = 6.465f;
		for (int i=0;i<cardDrop.length;i++) {
			float wout;
			if (cardDrop[i].cd != null && cardDrop[i].cd.state == Card.State.Lock) {
				wout = lockW;
			} else {
				wout = w;
			}
			cardDrop[i].set(cX + wout/2f, cY, w, h);
			cardDrop[i].recalculation();
			cX += wout + wp;
								
		}

		//デバッグで良いポジション変更
		cardDrop[0].cd = cardList[0];
		cardList[0].state2 = Card.State2.Surface;
		cardList[0].state = Card.State.Drop;
			
		cardList[2].state2 = Card.State2.Surface;
		cardList[2].position.x = 8.1f;
		cardList[2].position.y = +4.1f;
		
		cardList[4].state2 = Card.State2.Surface;
		cardList[4].position.x = 5.8f;
		cardList[4].position.y = +3.6f;
		
		camera.setViewportAndMatrices();		
		// The background gets its own batch, since the buttons and cards use a different texture.
		batcher.beginBatch(AstBg.bg_Tx);
		batcher.drawSprite(6.8f, 4.0f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT, AstBg.bg2_Rg);
		batcher.endBatch();
		
		GL10 gl = Info.glGraphics.getGL();
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);		
		
		camera.setViewportAndMatrices();		
		batcher.beginBatch(AstCmn.cmn_Tx);
		batcher.drawSpriteObj(hlpButton, AstCmn.btn_waku_big,  1.0f, 0.9f, 0.9f, 0.9f, 0.35f);
		// The help icon is shown when jewelryCount > 0; otherwise the close icon is shown.
		batcher.drawSpriteObj(hlpButton, Settings.jewelryCount > 0 ? AstCmn.help_Rg : AstCmn.close_Rg,  0.75f, 0.9f, 0.9f, 0.9f, 0.35f);
		
		String levelStr = "01 - 03";
		AstCmn.font.drawTextL(batcher, levelStr, 2.4f, 1.6f, 0.256f, 0.4f, 0.9f, 0.9f, 0.9f, 0.35f);
		
		batcher.drawSpriteObj(hndButton, AstCmn.btn_waku_big, 1.0f, 0.9f, 0.9f, 0.9f, 0.35f);
		batcher.drawSpriteObj(hndButton, AstCmn.hand_Rg, 0.75f, 0.9f, 0.9f, 0.9f, 0.35f);
		
		//全カードを描画
		for (int i=0;i<cardDrop.length;i++) {
			// Empty slots are a faint card shape at alpha 0.2, or 0.5 when touched. Dropped cards
			// get a white card with dark text, while locked cards get light text only.
			if (cardDrop[i].cd == null) {
				batcher.drawSprite(cardDrop[i].position.x, cardDrop[i].position.y, cardDrop[i].outWidth, cardDrop[i].outHeight, 1.00f, 1.0f, 1.0f, cardDrop[i].isTouch() ? 0.5f : 0.2f , AstCmn.card_surface_Rg);								
			} else {
				if (cardDrop[i].cd.state == Card.State.Drop) {
					batcher.drawSprite(cardDrop[i].position.x, cardDrop[i].position.y, cardDrop[i].outWidth, cardDrop[i].outHeight, 1.0f, 1.0f, 1.0f, 1.0f, AstCmn.card_surface_Rg);																				
				}							
				float st;
				if (cardDrop[i].cd.state == Card.State.Drop) {
					st = 0.1f;
				} else {
					st = 0.85f;
				}
				AstCmn.font.drawTextC(batcher, cardDrop[i].cd.str, cardDrop[i].position.x, cardDrop[i].position.y, cardDrop[i].outWidth * 0.6f, cardDrop[i].outHeight * 0.6f,
						st, st, st, 1.0f);
			}
		}	
		
		//全カードを描画
		for (int i=0;i<list.size();i++) {
			Card cd = list.get(i);
			if (cd.state == Card.State.Drop || cd.state == Card.State.Lock) {
				continue;
			}
			float pt = 0.0f;
			if (cd.state == Card.State.Touch) {
				pt = 0.05f;
			}
			batcher.drawSprite(cd.position.x + 0.05f + pt, cd.position.y-0.05f-pt, cd.outWidth, cd.outHeight, 0.0f, 0.0f, 0.0f, 0.4f ,AstCmn.card_surface_Rg);		
			batcher.drawSprite(cd.position.x, cd.position.y, cd.outWidth, cd.outHeight, 1.0f, 1.0f, 1.0f, 1.0f ,cd.state2 == Card.State2.Surface ? AstCmn.card_surface_Rg : AstCmn.card_reverse_Rg);		
			if (cd.state2 == Card.State2.Surface) {
				AstCmn.font.drawTextC(batcher, cd.str, cd.position.x, cd.position.y, cd.outWidth * 0.6f, cd.outHeight * 0.6f, 0.1f, 0.1f, 0.1f ,1.0f);		
			}
		}		
		
		//------------------
		//tips描画
		//------------------
		batcher.endBatch();	
		//メッセージ部
		float top = 0.85f;
		camera.setViewportAndMatrices();		
		batcher.beginBatch(AstCmn.cmn_Tx);
		batcher.drawSpriteR(6.8f, top, 16.0f, 1.3f, 1.2f, AstCmn.bg09_Rg);
		batcher.endBatch();	
		
		// The localised message is drawn after the banner batch ends, so it is drawn over it.
		AstLang.simple_007_Ts.drawSprite(batcher, 3.9f, 0.785f, 7.0f, 0.6f, 1.2f, 1.0f, 1.0f, 1.0f, 1.0f, TextureString.Align.Center);
	}
	


}
