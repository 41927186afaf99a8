/*
 * Draws one frame of a card equation puzzle with a yes/no hint dialog on top, using fixed sample
 * data. It first builds one Card and one CardDrop slot for each character of the equation and
 * locks some cards into their slots. It then sizes and centres the slot row and places the loose
 * cards. Drawing goes in layers: background, help and hand buttons, slots, loose cards, a dimming
 * band, then the dialog. Player.hintStr is written before the dialog layout measures it.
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
import com.dalnenor.pj013.main.Player;
import com.dalnenor.pj013.main.Settings;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Shot03
{
	public void present(Camera2D camera2D, SpriteBatcher batcher)
	{
		Button btnHelp = new Button(1.2f, 2.05f, 2.0f, 2.0f);
		Button btnHand = new Button(12.4f, 2.05f, 2.0f, 2.0f);

		// The equation is fixed; '-' becomes '<', and '/' and '*' become glyphs from Settings, so
		// the row reads "11<4=7" and each character becomes one card.
		String inputText = "11-4=7";
		inputText = inputText.replace('-', '<');
		inputText = inputText.replace('/', Settings.warizan);
		inputText = inputText.replace('*', Settings.kakezan);

		int cardCount = inputText.length();

		Card cd_array[] = new Card[cardCount];
		CardDrop dp_array[] = new CardDrop[cardCount];

		ArrayList<Card> cardList = new ArrayList<Card>();

		// Each character gets one card and one empty slot; lockMask must be at least cardCount
		// long or substring throws.
		for (int i = 0; i < cardCount; i++)
		{
			cd_array[i] = new Card(-1.0f, 3.365f, inputText.substring(i, i + 1));
			dp_array[i] = new CardDrop(null, 0.0f, 0.0f, 0.0f, 0.0f);

			cardList.add(cd_array[i]);

			// Cards marked "1" are locked face up in their slots
			String lockMask = "011010";
			// With mask "011010" the cards at indices 1, 2 and 4 ('1', '<', '=') are locked face
			// up in their own slots, and cards 0, 3 and 5 stay loose.
			if ("1".equals(lockMask.substring(i, i + 1)))
			{
				cd_array[i].state = Card.State.Lock;
				cd_array[i].state2 = Card.State2.Surface;

				dp_array[i].cd = cd_array[i];
			}
		}		

		float cardDropYoko = 1.5f;
		float cardDropTate = 2.07f;

		// Counts the slots still left for the player to fill, here 3 of 6.
		int cardCalcCount = 0;
		for (int i = 0; i < cardCount; i++)
		{
			if (dp_array[i].cd != null && dp_array[i].cd.state == Card.State.Lock)
			{
				continue;
			}

			cardCalcCount++;
		}

		float paddingW = 0.2f;

		// Shrink the slots and gaps until the whole row fits
		while (true)
		{
			// Free slots take the full width, locked ones 0.6 of it, with padding between slots.
			// Trace: 1.5*3 + 0.9*3 + 0.2*5 = 8.2, which is not over 12.6, so the loop exits at
			// once; each extra pass shrinks both widths by 0.1%.
			float allW = cardDropYoko * cardCalcCount + cardDropYoko * 0.6f * (cardCount - cardCalcCount) + paddingW * (cardCount - 1);

			if (allW > 12.6f)
			{
				cardDropYoko *= 0.999;
				paddingW *= 0.999;
				continue;
			}

			break;
		}

		// Centres the row on x = 6.8: 6.8 - 8.2/2 = 2.7 is the left edge.
		float slotX = 6.8f - (cardDropYoko * cardCalcCount + cardDropYoko * 0.6f * (cardCount - cardCalcCount) + paddingW * (cardCount - 1)) / 2.0f;

		// Each slot is centred half its own width past the running edge, then the edge moves on by
		// that width plus padding: slot 0 sits at 3.45, the edge moves to 4.4, and locked slot 1
		// sits at 4.85.
		for (int i = 0; i < cardCount; i++)
		{
			float cw = cardDropYoko;
			if (dp_array[i].cd != null && dp_array[i].cd.state == Card.State.Lock)
			{
				cw = cardDropYoko * 0.6f;
			}

			float x = slotX + cw / 2.0f;
			float y = 6.465f;

			dp_array[i].set(x, y, cardDropYoko, cardDropTate);
			dp_array[i].recalculation();

			slotX += cw + paddingW;
		}

		// The loose cards 0, 3 and 5 are turned face up and scattered above the row.
		cd_array[0].state2 = Card.State2.Surface;
		cd_array[0].position.x = 9.1f;
		cd_array[0].position.y = 2.7f;

		cd_array[3].state2 = Card.State2.Surface;
		cd_array[3].position.x = 5.3f;
		cd_array[3].position.y = 3.2f;

		// Later the hint card is drawn at full alpha and the other loose cards at 0.25; it sits on
		// the help button's spot.
		Card hintCard = cd_array[5];

		cd_array[5].state2 = Card.State2.Surface;
		cd_array[5].position.x = 1.2f;
		cd_array[5].position.y = 2.05f;

		///////////////背景///////////////
		camera2D.setViewportAndMatrices();

		batcher.beginBatch(AstBg.bg_Tx);
		batcher.drawSprite(6.8f, 4.0f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT, AstBg.bg2_Rg);
		batcher.endBatch();

		// GL_ONE with ONE_MINUS_SRC_ALPHA expects premultiplied colour; every sprite after this
		// point is blended.
		GL10 gl10 = Info.glGraphics.getGL();
		gl10.glEnable(GL10.GL_BLEND);
		gl10.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		camera2D.setViewportAndMatrices();

		batcher.beginBatch(AstCmn.cmn_Tx);

		float btnColor = 0.9f;

		{
			batcher.drawSpriteObj(btnHelp, AstCmn.btn_waku_big, 1.0f, btnColor, btnColor, btnColor, 0.35f);

			///////////Jewelry//////////
			if (Settings.jewelryCount > 0)
			{
				batcher.drawSpriteObj(btnHelp, AstCmn.help_Rg, 0.75f, btnColor, btnColor, btnColor, 0.35f);

			}
			else
			{
				batcher.drawSpriteObj(btnHelp, AstCmn.close_Rg, 0.75f, btnColor, btnColor, btnColor, 0.35f);
			}
		}

		{
			/////////////01-08/////////////
			AstCmn.font.drawTextL(batcher, "01 - 08", 2.4f, 1.6f, 0.256f, 0.4f, btnColor, btnColor, btnColor, 0.35f);

			///////////手・親指///////////
			batcher.drawSpriteObj(btnHand, AstCmn.btn_waku_big, 1.0f, btnColor, btnColor, btnColor, 0.35f);

			batcher.drawSpriteObj(btnHand, AstCmn.hand_Rg, 0.75f, btnColor, btnColor, btnColor, 0.35f);
		}

		// An empty slot is a faint card face that gets brighter when touched. A filled slot draws
		// a face only in Drop state, so a locked card shows just its character in light grey.
		for (int i = 0; i < cardCount; i++)
		{
			if (dp_array[i].cd == null)
			{
				batcher.drawSprite(dp_array[i].position.x, dp_array[i].position.y, dp_array[i].outWidth, dp_array[i].outHeight, 1.0f, 1.0f, 1.0f,
						dp_array[i].isTouch() ? 0.5f : 0.2f, AstCmn.card_surface_Rg);

			}
			else
			{

				if (dp_array[i].cd.state == Card.State.Drop)
				{
					batcher.drawSprite(dp_array[i].position.x, dp_array[i].position.y, dp_array[i].outWidth, dp_array[i].outHeight, 1.0f, 1.0f, 1.0f, 1.0f,
							AstCmn.card_surface_Rg);
				}

				float color = (dp_array[i].cd.state == Card.State.Drop) ? 0.1f : 0.85f;

				AstCmn.font.drawTextC(batcher, dp_array[i].cd.str, dp_array[i].position.x, dp_array[i].position.y, dp_array[i].outWidth * 0.6f,
						dp_array[i].outHeight * 0.6f, color, color, color, 1.0f);

			}

		}

		// Dropped and locked cards were already drawn in the slot loop, so they are skipped here;
		// a touched card's shadow moves a further 0.05 away.
		for (int i = 0; i < cardCount; i++)
		{

			Card cdNow = cardList.get(i);

			float alpha = (hintCard == cdNow) ? 1.0f : 0.25f;

			if (cdNow.state == Card.State.Drop || cdNow.state == Card.State.Lock)
			{
			}
			else
			{

				float shadowOffset = (cdNow.state == Card.State.Touch) ? 0.05f : 0.0f;

				// Shadow
				batcher.drawSprite(cdNow.position.x + 0.05f + shadowOffset, cdNow.position.y - 0.05f - shadowOffset, cdNow.outWidth, cdNow.outHeight,
						0.0f, 0.0f, 0.0f, alpha * 0.4f, AstCmn.card_surface_Rg);

				batcher.drawSprite(cdNow.position.x, cdNow.position.y, cdNow.outWidth, cdNow.outHeight, 1.0f, 1.0f, 1.0f, alpha,
						(cdNow.state2 == Card.State2.Surface) ? AstCmn.card_surface_Rg : AstCmn.card_reverse_Rg);

				if (cdNow.state2 == Card.State2.Surface)
				{
					AstCmn.font.drawTextC(batcher, cdNow.str, cdNow.position.x, cdNow.position.y, cdNow.outWidth * 0.6f, cdNow.outHeight * 0.6f,
							0.1f, 0.1f, 0.1f, alpha);
				}

			}

		}

		///////////仕切り///////////
		{
			// A translucent band across the middle dims everything drawn so far, under the dialog.
			batcher.drawSprite(6.8f, 4.0f, Settings.WORLD_WIDTH, 3.4f, 1.0f, 1.0f, 1.0f, 0.7f, AstCmn.mask_Rg);
		}

		///////////ヒント///////////
		{
			// Player.hintStr is shared static state; it is set to "*14 > 13" here and measured by
			// both width computations below.
			int jewelsAfter = 13;
			int jewelsBefore = 14;
			Player.hintStr = "*" + String.valueOf(jewelsBefore) + " > " + String.valueOf(jewelsAfter);
		}

		Button yesBt;
		Button noBt;

		//////////ボタン/////////////
		{
			///////////はい///////////
			yesBt = new Button(4.6f, 3.3f, 4.25f, 1.0f);
			batcher.drawSpriteObj(yesBt, AstCmn.btn_menu, 1.0f, 1.0f, 1.0f, 1.0f, 0.9f);
			////////チェック////////
			batcher.drawSprite(yesBt.position.x - 1.5f, yesBt.position.y, 0.75f, 0.75f, 1.0f, 1.0f, 1.0f, 0.9f, AstCmn.check_Rg);

			////////いいえ//////////
			noBt = new Button(9.0f, 3.3f, 4.25f, 1.0f);
			batcher.drawSpriteObj(noBt, AstCmn.btn_menu, 1.0f, 1.0f, 1.0f, 1.0f, 0.9f);
			batcher.drawSprite(noBt.position.x - 1.5f, noBt.position.y, 0.75f, 0.75f, 1.0f, 1.0f, 1.0f, 0.9f, AstCmn.close_Rg);

			///////////ヒント///////////
			{
				// Width is the tips label, a 0.5 gap, the 0.95 jewel icon and an estimate for the
				// text: for the 8-character string, (8 - 0.795 - 2 + 0.8) * 0.22 ≈ 1.32. sx then
				// centres the whole group on 6.8.
				float wWidth = AstLang.width_get_tips + 0.5f + 0.95f + (Player.hintStr.length() - 0.795f - 2.0f + 0.8f) * 0.22f;
				float sx = 6.8f;
				sx -= wWidth / 2.0f;

				float ww = 0.95f;
				float hh = 0.95f;

				float ex = sx + AstLang.width_get_tips + 0.5f;
				float ey = 4.825f;

				{
					batcher.drawSprite(ex + ww / 2.0f, ey, ww, hh, AstCmn.jewelry_Rg);
				}

				float btnNumb_Yoko = 0.22f;
				float btnNumb_Tate = 0.35f;

				// The hint text starts right after the jewel icon.
				float xx = sx + AstLang.width_get_tips + 0.5f + ww;
				float yy = 4.575f;

				AstCmn.font.drawTextL(batcher, Player.hintStr, xx - 1.0f / 2.0f * btnNumb_Tate, yy, btnNumb_Yoko, btnNumb_Tate, 1.0f, 1.0f, 1.0f, 0.9f);
			}

		}

		// The common-texture batch is closed before the TextureString labels are drawn.
		batcher.endBatch();

		{
			// Uses the same formula as the dialog block so the label lines up with the icon and
			// text; change both together.
			float wWidth = AstLang.width_get_tips + 0.5f + 0.95f + (Player.hintStr.length() - 0.795f - 2.0f + 0.8f) * 0.22f;
			float sx = 6.8f;
			sx -= wWidth / 2.0f;

			AstLang.lang_get_tips_Ts.drawSprite(batcher, sx + AstLang.width_get_tips / 2.0f, 4.825f, 9.6f, 0.75f, 1.0f, 1.0f, 1.0f, 0.9f,
					TextureString.Align.Center);
		}

		AstLang.lang_yes_Ts.drawSprite(batcher, yesBt.position.x + 0.375f, yesBt.position.y, 3.0f, 0.4f, 1.0f, 1.0f, 1.0f, 0.9f,
				TextureString.Align.Center);
		AstLang.lang_no_Ts.drawSprite(batcher, noBt.position.x + 0.375f, noBt.position.y, 3.0f, 0.4f, 1.0f, 1.0f, 1.0f, 0.9f,
				TextureString.Align.Center);

		///////////ダミー///////////
		{
			// The bottom band gets its own batch, and the caption is drawn over it afterwards.
			camera2D.setViewportAndMatrices();
			batcher.beginBatch(AstCmn.cmn_Tx);

			batcher.drawSpriteR(6.8f, 0.85f, 16.0f, 1.3f, 1.2f, AstCmn.bg09_Rg);

			batcher.endBatch();
		}

		AstLang.detail_features_11_Ts.drawSprite(batcher, 3.9f, 0.785f, 7.0f, 0.6f, 1.2f, 1.0f, 1.0f, 1.0f, 1.0f,
				TextureString.Align.Center);
	}
}
