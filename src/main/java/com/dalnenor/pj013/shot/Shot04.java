/*
 * Draws one frame of the title menu with fixed sample counts. It clears the screen and draws the
 * opaque background with blending still off. It then enables blending and draws, in one
 * common-texture batch, the header and footer bands, icon, logo, help and settings icons, three
 * menu buttons, two play tiles with flag counts, and a jewel count. After that batch closes, it
 * draws the localized labels and finally a bottom band with a caption. Every button is built
 * inside the call, and its isTouch result decides its shading.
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

public class Shot04
{
	public void present(Camera2D camera2D, SpriteBatcher batcher)
	{
		StaticObject iconOb = new StaticObject(0.6f, 7.4f, 0.9f, 0.9f);

		Button logoBt = new Button(6.8f, 1.92f, 3.0f, 1.0f);

		Button startBt = new Button(7.25f, 4.6f, 3.6f, 2.8f);
		Button challengeBt = new Button(11.1f, 4.6f, 3.6f, 2.8f);

		Button helpBt_ = new Button(12.05f, 7.53f, 1.0f, 1.5f);
		helpBt_.outHeight = 1.0f;

		Button settingBt_ = new Button(13.1f, 7.53f, 1.0f, 1.5f);
		settingBt_.outHeight = 1.0f;

		Button leaderboards_Bt = new Button(2.375f, 5.8f, 4.25f, 1.0f);
		Button achievements_Bt = new Button(2.375f, 4.55f, 4.25f, 1.0f);
		Button hiza_app_Bt = new Button(2.375f, 3.3f, 4.25f, 1.0f);

		{
			GL10 gl10 = Info.glGraphics.getGL();
			// Clears the colour buffer, then draws the background with texturing enabled.
			gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);

			{
				///////////////背景///////////////
				camera2D.setViewportAndMatrices();

				gl10.glEnable(GL10.GL_TEXTURE_2D);
				batcher.beginBatch(AstBg.bg_Tx);
				batcher.drawSprite(6.8f, 4.0f, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT, AstBg.bg2_Rg);
				batcher.endBatch();

				// Blending is turned on only after the background, so the background is drawn
				// unblended and everything after it is blended.
				gl10.glEnable(GL10.GL_BLEND);
				gl10.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

				batcher.beginBatch(AstCmn.cmn_Tx);

				// Half-alpha bands sit behind the header row and the footer.
				batcher.drawSprite(6.8f, 7.4f, Settings.WORLD_WIDTH, 1.2f, 1.0f, 1.0f, 1.0f, 0.5f, AstCmn.mask_Rg);
				batcher.drawSprite(6.8f, 0.65f, Settings.WORLD_WIDTH, 1.3f, 1.0f, 1.0f, 1.0f, 0.5f, AstCmn.mask_Rg);

				batcher.drawSpriteObj(iconOb, AstCmn.icon_Rg);
				batcher.drawSpriteObj(logoBt, AstCmn.logo_Rg);

				{
					{
						// A touched icon drops to 0.05, nearly black.
						float color = (!helpBt_.isTouch()) ? 1.0f : 0.05f;

						batcher.drawSpriteObj(helpBt_, AstCmn.help_Rg, 0.75f, color, color, color, 1.0f);
					}

					{
						float color = (!settingBt_.isTouch()) ? 1.0f : 0.05f;

						batcher.drawSpriteObj(settingBt_, AstCmn.options_Rg, 0.75f, color, color, color, 1.0f);
					}

					{
						// Menu text and icons are shaded 0.2 normally and 0.175 when touched, and
						// a gold-tinted highlight is drawn under a touched button first.
						float color = (!leaderboards_Bt.isTouch()) ? 0.2f : 0.175f;

						if (leaderboards_Bt.isTouch())
						{
							batcher.drawSpriteObj(leaderboards_Bt, AstCmn.bg01_Rg, 1.0f, 0.92f, 0.79f, 0.29f, 0.3f);
						}

						batcher.drawSpriteObj(leaderboards_Bt, AstCmn.btn_menu, 1.0f, color * 1.0f, color * 1.0f, color * 1.0f, 1.0f);

						/////////////ゴーグル・ランキング/////////////
						batcher.drawSprite(0.875f, leaderboards_Bt.position.y, 0.75f, 0.75f, color * 1.0f, color * 1.0f, color * 1.0f, 1.0f, AstCmn.googleRanking_Rg);
					}

				}

				{
					{
						float color = (!achievements_Bt.isTouch()) ? 0.2f : 0.175f;

						if (achievements_Bt.isTouch())
						{
							batcher.drawSpriteObj(achievements_Bt, AstCmn.bg01_Rg, 1.0f, 0.92f, 0.79f, 0.29f, 0.3f);
						}

						batcher.drawSpriteObj(achievements_Bt, AstCmn.btn_menu, 1.0f, color * 1.0f, color * 1.0f, color * 1.0f, 1.0f);

						/////////////ゴーグル・メダル/////////////
						batcher.drawSprite(0.875f, achievements_Bt.position.y, 0.75f, 0.75f, color * 1.0f, color * 1.0f, color * 1.0f, 1.0f, AstCmn.googleMedal_Rg);
					}
				}

				{
					{
						float color = (!hiza_app_Bt.isTouch()) ? 0.2f : 0.175f;

						if (hiza_app_Bt.isTouch())
						{
							batcher.drawSpriteObj(hiza_app_Bt, AstCmn.bg01_Rg, 1.0f, 0.92f, 0.79f, 0.29f, 0.3f);
						}

						batcher.drawSpriteObj(hiza_app_Bt, AstCmn.btn_menu, 1.0f, color * 1.0f, color * 1.0f, color * 1.0f, 1.0f);

						/////////////ヒザ・マーク/////////////
						batcher.drawSprite(0.875f, hiza_app_Bt.position.y, 0.75f, 0.75f, color * 1.0f, color * 1.0f, color * 1.0f, 1.0f, AstCmn.hizagames_Rg);

					}
				}

				{
					{
						batcher.drawSpriteObj(startBt, AstCmn.bg01_Rg, 1.0f, 0.93f, 0.38f, 0.5f, 0.6f);

						batcher.drawSprite(startBt.position.x, startBt.position.y + 0.26f, 1.8f, 1.8f, 1.0f, 1.0f, 1.0f, 0.9f, AstCmn.play01_Rg);
					}

					{
						batcher.drawSpriteObj(challengeBt, AstCmn.bg01_Rg, 1.0f, 0.68f, 0.3f, 0.81f, 0.6f);

						batcher.drawSprite(challengeBt.position.x, challengeBt.position.y + 0.26f, 1.8f, 1.8f, 1.0f, 1.0f, 1.0f, 0.9f,
								AstCmn.play02_Rg);
					}
				}

				// Flag and count under the play button
				{
					// sx = 3.125 - 0.66 = 2.465, so the flag sits at 7.25 - 1.8 + 0.2 + 2.465 =
					// 8.115 and the count starts 0.275 further right at 8.39, both 1.675 below the
					// tile centre (y = 2.925).
					float sx = 3.125f - 3 * 0.22f;

					batcher.drawSprite(startBt.position.x - 1.8f + 0.2f + sx,
							startBt.position.y - 1.4f - 0.275f, 0.55f, 0.55f, 1.0f, 1.0f, 1.0f, 0.85f, AstCmn.flag_Rg);

					AstCmn.font.drawTextL(batcher, "151", startBt.position.x - 1.8f + 0.475f + sx, startBt.position.y - 1.4f - 0.275f, 0.22f, 0.35f,
							1.0f, 1.0f, 1.0f, 1.0f);
				}

				// Flag and count under the challenge button
				{
					// The challenge tile uses the same offsets from its centre at 11.1, which puts
					// its flag at 11.965.
					float sx = 3.125f - 3 * 0.22f;

					batcher.drawSprite(challengeBt.position.x - 1.8f + 0.2f + sx,
							challengeBt.position.y - 1.4f - 0.275f, 0.55f, 0.55f, 1.0f, 1.0f, 1.0f, 0.85f, AstCmn.flag_Rg);

					AstCmn.font.drawTextL(batcher, "235", challengeBt.position.x - 1.8f + 0.475f + sx, challengeBt.position.y - 1.4f - 0.275f, 0.22f, 0.35f,
							1.0f, 1.0f, 1.0f, 1.0f);
				}

				{
					// The jewel count goes in the bottom-left corner, with the fixed text "*18".
					batcher.drawSprite(0.6f, 0.65f, 0.95f, 0.95f, AstCmn.jewelry_Rg);

					AstCmn.font.drawTextL(batcher, "*18", 0.9f, 0.4f, 0.22f, 0.35f, 1.0f, 1.0f, 1.0f, 1.0f);
				}

				// The common batch ends before the TextureString labels are drawn.
				batcher.endBatch();

				AstLang.app_name_Ts.drawSprite(batcher, 6.3f, 7.4f, 10.2f, 0.6f, 1.0f, 1.0f, 1.0f, 1.0f, TextureString.Align.Left);

				{
					// The label shades repeat the touch tests used for the icons above; keep both
					// sets in step, or text and icon colours will differ.
					float result = (!helpBt_.isTouch()) ? 1.0f : 0.05f;
					AstLang.lang_help_Ts.drawSprite(batcher, helpBt_, false, result, result, result, 1.0f, TextureString.Align.Center);

					result = (!settingBt_.isTouch()) ? 1.0f : 0.05f;
					AstLang.lang_settings_Ts.drawSprite(batcher, settingBt_, false, result, result, result, 1.0f, TextureString.Align.Center);

					result = (!leaderboards_Bt.isTouch()) ? 0.2f : 0.175f;
					AstLang.lang_leaderboards_Ts.drawSprite(batcher, 2.75f, leaderboards_Bt.position.y, 3.0f, 0.4f, result * 1.0f, result * 1.0f,
							result * 1.0f, 1.0f, TextureString.Align.Center);

					result = (!achievements_Bt.isTouch()) ? 0.2f : 0.175f;
					AstLang.lang_achievements_Ts.drawSprite(batcher, 2.75f, achievements_Bt.position.y, 3.0f, 0.4f, result * 1.0f, result * 1.0f,
							result * 1.0f, 1.0f, TextureString.Align.Center);

					result = (!hiza_app_Bt.isTouch()) ? 0.2f : 0.175f;
					AstLang.lang_hiza_games_Ts.drawSprite(batcher, 2.75f, hiza_app_Bt.position.y, 3.0f, 0.4f, result * 1.0f, result * 1.0f, result * 1.0f,
							1.0f, TextureString.Align.Center);
				}

				{
					// The Play and Challenge labels sit 1.0 below the tile centres, under the
					// icons, which are raised 0.26.
					AstLang.lang_play_Ts.drawSprite(batcher, startBt.position.x, startBt.position.y - 1.0f, 3.0f, 0.6f, 1.0f, 1.0f, 1.0f, 0.8f,
							TextureString.Align.Center);
					AstLang.lang_challenge_Ts.drawSprite(batcher, challengeBt.position.x, challengeBt.position.y - 1.0f, 3.0f, 0.6f, 1.0f, 1.0f, 1.0f, 0.8f,
							TextureString.Align.Center);

				}

				///////////ダミー///////////
				{
					// The bottom band is redrawn in a new batch and the caption is drawn on top,
					// in the same way as the puzzle frame.
					camera2D.setViewportAndMatrices();
					batcher.beginBatch(AstCmn.cmn_Tx);

					batcher.drawSpriteR(6.8f, 0.85f, 16.0f, 1.3f, 1.2f, AstCmn.bg09_Rg);

					batcher.endBatch();
				}

				AstLang.simple_004_Ts.drawSprite(batcher, 3.9f, 0.785f, 7.0f, 0.6f, 1.2f, 1.0f, 1.0f, 1.0f, 1.0f, TextureString.Align.Center);

			}

		}
	}
}
