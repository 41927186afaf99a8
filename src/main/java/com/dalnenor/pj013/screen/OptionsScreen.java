/*
 * Shows and edits the app options kept in static Settings fields: music and sound toggles, a reset
 * action, an agree button, and several format choices. Each format choice cycles through a fixed
 * array. init maps the current Settings values to an index in each array. update reads this
 * frame's touch and key events and advances the indices and Settings together. present draws each
 * button from those same indices. Closing, by the close button or the back key, fades out to a new
 * MainMenuScreen.
 */
package com.dalnenor.pj013.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.pj013.assets.AstAudio;
import com.dalnenor.pj013.assets.AstBg;
import com.dalnenor.pj013.assets.AstCmn;
import com.dalnenor.pj013.assets.AstLang;
import com.dalnenor.pj013.main.R;
import com.dalnenor.pj013.main.Settings;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Options画面
 */
public class OptionsScreen extends AbstractScreen {

	/**
	 * Accumulates frame time and wraps to 0 once it reaches 2 seconds, so it stays in the range
	 * [0, 2).
	 */
	float stateTime;

	// 初期化
	String[] shosuStr = { "999,9", "999.9" };
	/**
	 * Each array lists the selectable values for one option, and the matching *Cnt field is the
	 * index of the current choice. Settings.yyyymmdd stores the entry as written, and present
	 * swaps the literal "2016" for Settings.yyyy only when drawing.
	 */
	String[] yyyymmddStr = { "31-12-2016", "31/12/2016", "31.12.2016", "2016-12-31", "2016/12/31", "2016.12.31", "2016.12.31.", "12-31-2016", "12/31/2016", "12.31.2016" };
	String[] hhmmStr = { "23:59", "23.59" };
	/**
	 * Only charAt(0) of these entries is compared with or stored into the char fields
	 * Settings.kakezan and Settings.warizan.
	 */
	String[] kakezanStr = { "*", "$" };
	String[] warizanStr = { "#", ";", "%" };
	/**
	 * The raw int values stored in Settings.correctMark; present chooses its mark images by
	 * whether that value is 0.
	 */
	int[] correctMark = { 0, 1 };
	/**
	 * The indices start at 0. init leaves an index unchanged when no entry matches, so an
	 * unmatched value keeps the previous selection.
	 */
	int shosuCnt = 0;
	int yyyymmddCnt = 0;
	int hhmmCnt = 0;
	int kakezanCnt = 0;
	int warizanCnt = 0;
	int correctMarkCnt = 0;

	Button closeButton;
	Button bgmButton;
	Button seButton;
	Button agreeButton;
	Button settingClearButton;
	Button shosuButton;
	Button yyyymmddButton;
	Button hhmmButton;
	Button kakezanButton;
	Button warizanButton;
	Button correctMarkButton;

	String version;

	// タッチポイント
	Vector2 touchPoint;

	/**
	 * 画面処理の為の資源初期化
	 */
	public OptionsScreen() {
		// コンストラクタ

		guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);

		// Every button is placed in the Settings.WORLD_WIDTH by WORLD_HEIGHT camera space, and
		// each one is built with btnList, the list that update feeds pointer positions to.
		closeButton = new Button(btnList, 13.1f, 7.53f, 1.0f, 1.5f);
		closeButton.outHeight = 1.0f;

		bgmButton = new Button(btnList, 9.05f, 5.61f, 1.5f, 1.5f);
		seButton = new Button(btnList, 10.7f, 5.61f, 1.5f, 1.5f);
		agreeButton = new Button(btnList, 12.35f, 5.61f, 1.5f, 1.5f);
		settingClearButton = new Button(btnList, 12.35f, 2.81f, 1.5f, 1.5f);

		shosuButton = new Button(btnList, 1.5f, 5.34f, 2.0f, 1.0f);
		yyyymmddButton = new Button(btnList, 4.0f, 5.34f, 2.8f, 1.0f);
		hhmmButton = new Button(btnList, 6.5f, 5.34f, 2.0f, 1.0f);
		kakezanButton = new Button(btnList, 1.9f, 4.2f, 2.8f, 1.0f);
		warizanButton = new Button(btnList, 4.8f, 4.2f, 2.8f, 1.0f);
		correctMarkButton = new Button(btnList, 1.5f, 2.96f, 2.0f, 1.0f);

		// Drawn at the lower-left corner by present.
		version = "v" + Info.getVersionName();

		// The array fields are already initialized when the constructor body runs, so init can
		// match them against the saved Settings before the first frame.
		init();

		// パラメータ用
		touchPoint = new Vector2();

		// ２Dパラメータ用
		batcher = new SpriteBatcher(Info.glGraphics, 100);
	}

	/**
	 * Scans each array linearly and takes the first match: strings are compared with equals,
	 * operator chars through charAt(0), and correctMark with ==. For example, Settings.hhmm equal
	 * to "23.59" gives hhmmCnt 1. Called from the constructor and again after a confirmed reset.
	 */
	public void init() {
		// 初期化処理

		for (int i = 0; i < shosuStr.length; ++i) {
			if (shosuStr[i].equals(Settings.shosu)) {
				shosuCnt = i;
				break;
			}
		}
		for (int i = 0; i < yyyymmddStr.length; ++i) {
			if (yyyymmddStr[i].equals(Settings.yyyymmdd)) {
				yyyymmddCnt = i;
				break;
			}
		}
		for (int i = 0; i < hhmmStr.length; ++i) {
			if (hhmmStr[i].equals(Settings.hhmm)) {
				hhmmCnt = i;
				break;
			}
		}
		for (int i = 0; i < kakezanStr.length; ++i) {
			if (kakezanStr[i].charAt(0) == Settings.kakezan) {
				kakezanCnt = i;
				break;
			}
		}
		for (int i = 0; i < warizanStr.length; ++i) {
			if (warizanStr[i].charAt(0) == Settings.warizan) {
				warizanCnt = i;
				break;
			}
		}
		for (int i = 0; i < correctMark.length; ++i) {
			if (correctMark[i] == Settings.correctMark) {
				correctMarkCnt = i;
				break;
			}
		}
	}

	@Override
	public void update(float deltaTime) {

		stateTime += deltaTime;
		// 点滅タイマー（2秒で0に戻す）
		if (stateTime >= 2.0f) {
			stateTime = 0;
		}

		List<Input.TouchEvent> touchEvents = Info.activity.getInput().getTouchEvents();
		List<Input.KeyEvent> keyEvents = Info.activity.getInput().getKeyEvents();

		// メインメニューへ戻るか
		boolean isClose = false;

		int len = touchEvents.size();
		for (int i = 0; i < len; ++i) {

			Input.TouchEvent event = touchEvents.get(i);

			touchPoint.set(event.x, event.y);
			guiCam.touchToWorld(touchPoint);

			// Drag events only update the pointer position in btnList. Button actions below run
			// only for touch up, after the pointer is released from btnList; all other types
			// are skipped.
			if (event.type == Input.TouchEvent.TOUCH_DRAGGED) {
				btnList.putPointer(event.pointer, touchPoint);
				continue;
			}

			if (event.type == Input.TouchEvent.TOUCH_UP) {
				btnList.removePointer(event.pointer);
			} else {
				continue;
			}

			// Hit tests run in priority order: close, then BGM, then SE, then the remaining
			// buttons in the else block. A close hit breaks the loop, so later touch events in the
			// same frame are ignored.
			if (OverlapTester.pointInRectangle(closeButton.bounds, touchPoint)) {
				AstAudio.playSound(AstAudio.clickSound);
				closeButton.setUp();
				isClose = true;
				break;
			}

			// Options menu.

			// BGMボタン押下
			else if (OverlapTester.pointInRectangle(bgmButton.bounds, touchPoint)) {
				AstAudio.playSound(AstAudio.clickSound);
				bgmButton.setUp();
				// Toggling the flag also starts or pauses AstAudio.music at once, so the change is
				// heard without leaving the screen.
				Settings.bgmEnabled = !Settings.bgmEnabled;
				if (Settings.bgmEnabled) {
					AstAudio.music.play();
				} else {
					AstAudio.music.pause();
				}
			}
			// SEボタン押下
			else if (OverlapTester.pointInRectangle(seButton.bounds, touchPoint)) {
				AstAudio.playSound(AstAudio.clickSound);
				seButton.setUp();
				Settings.seEnabled = !Settings.seEnabled;
			} else {

				// Agreeボタン押下
				if (Info.ad.isEnabledAgreeButton) {
					if (OverlapTester.pointInRectangle(agreeButton.bounds, touchPoint)) {
						AstAudio.playSound(AstAudio.clickSound);
						agreeButton.setUp();
						Info.ad.checkGDPR(true);
					}
				}

				// 設定等リセットボタン押下
				if (OverlapTester.pointInRectangle(settingClearButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					settingClearButton.setUp();
					// The confirmation dialog is built inside a Runnable posted to Info.handler
					// rather than directly in this update call; its listener runs later, when the
					// user answers.
					Info.handler.post(new Runnable() {
						@Override
						public void run() {

							// On yes, the listener clears scores and settings, then calls init so
							// the displayed indices follow the reset values. It then restarts
							// music at volume 1.
							DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									AstAudio.playSound(AstAudio.clickSound);
									Settings.clearScore();
									Settings.clearSetting(false);
									init();
									AstAudio.music.setVolume(1);
									AstAudio.music.play();
								}
							};
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Info.activity);
							alertDialogBuilder.setPositiveButton(Info.resources.getString(R.string.msg_yes), positiveListener);
							alertDialogBuilder.setNegativeButton(Info.resources.getString(R.string.msg_no), null);
							alertDialogBuilder.setMessage(Info.resources.getString(R.string.msg_reset));
							alertDialogBuilder.show();
						}
					});
					// Returning here drops the rest of this frame's touch and key events and skips
					// btnList.update_After for this frame.
					return;
				}

				// 小数点数タイプボタン押下
				if (OverlapTester.pointInRectangle(shosuButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					shosuButton.setUp();
					// Each press advances the index and wraps to 0 past the last entry, then
					// writes the newly selected value to Settings. For example, yyyymmddCnt 9 goes
					// to 0, and warizanCnt 2 goes to 0.
					shosuCnt = (shosuCnt + 1 > shosuStr.length - 1) ? 0 : shosuCnt + 1;
					Settings.shosu = shosuStr[shosuCnt];
				} else if (OverlapTester.pointInRectangle(yyyymmddButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					yyyymmddButton.setUp();
					yyyymmddCnt = (yyyymmddCnt + 1 > yyyymmddStr.length - 1) ? 0 : yyyymmddCnt + 1;
					Settings.yyyymmdd = yyyymmddStr[yyyymmddCnt];
				} else if (OverlapTester.pointInRectangle(hhmmButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					hhmmButton.setUp();
					hhmmCnt = (hhmmCnt + 1 > hhmmStr.length - 1) ? 0 : hhmmCnt + 1;
					Settings.hhmm = hhmmStr[hhmmCnt];
				} else if (OverlapTester.pointInRectangle(kakezanButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					kakezanButton.setUp();
					kakezanCnt = (kakezanCnt + 1 > kakezanStr.length - 1) ? 0 : kakezanCnt + 1;
					// The operator settings hold a single char, so only the first character of the
					// chosen entry is stored.
					Settings.kakezan = kakezanStr[kakezanCnt].charAt(0);
				} else if (OverlapTester.pointInRectangle(warizanButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					warizanButton.setUp();
					warizanCnt = (warizanCnt + 1 > warizanStr.length - 1) ? 0 : warizanCnt + 1;
					Settings.warizan = warizanStr[warizanCnt].charAt(0);
				} else if (OverlapTester.pointInRectangle(correctMarkButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					correctMarkButton.setUp();
					correctMarkCnt = (correctMarkCnt + 1 > correctMark.length - 1) ? 0 : correctMarkCnt + 1;
					Settings.correctMark = correctMark[correctMarkCnt];
				}
			}
		}

		// Key events are processed even when a touch already set isClose. A back key release also
		// closes the screen.
		len = keyEvents.size();
		for (int i = 0; i < len; ++i) {
			Input.KeyEvent event = keyEvents.get(i);
			if (event.type == Input.KeyEvent.KEY_UP) {

				// 戻るキー
				if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
					AstAudio.playSound(AstAudio.clickSound);

					isClose = true;

					break;
				}
			}
		}

		// Closing is deferred until both event loops finish. On the closing frame,
		// btnList.update_After is not called.
		if (isClose) {
			setFadeout(new MainMenuScreen());
			return;
		}
		// Runs once per frame, after all events have been handled.
		btnList.update_After(deltaTime);
	}

	@Override
	public void present(float deltaTime) {

		GL10 gl = Info.glGraphics.getGL();
		// The color buffer is cleared and the camera applied before any sprite is drawn, so
		// nothing from the previous frame remains.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.setViewportAndMatrices();
		gl.glEnable(GL10.GL_TEXTURE_2D);

		// The header strip is drawn first with blending still off. Blending is then enabled with
		// GL_ONE and GL_ONE_MINUS_SRC_ALPHA for everything drawn after it.
		batcher.beginBatch(AstCmn.cmn_Tx);
		{
			// Background.
			batcher.drawSprite(6.8f, 7.4f, Settings.WORLD_WIDTH, 1.2f, AstCmn.bg04_Rg);
		}
		batcher.endBatch();

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		batcher.beginBatch(AstCmn.cmn_Tx);
		{
			// Options.
			batcher.drawSprite(0.6f, 7.4f, 1.0f, 1.0f, AstCmn.options_Rg);

			// Closeボタン描画
			float closeColor = closeButton.isTouch() ? 0.0f : 1.0f;
			// The close icon turns black (0.0) while touched, whereas the other buttons dim to
			// 0.6.
			batcher.drawSpriteObj(closeButton, AstCmn.close_Rg, 0.75f, closeColor, closeColor, closeColor, 1.0f);

			// BGMボタン描画
			float bgmColor = bgmButton.isTouch() ? 0.6f : 1.0f;
			batcher.drawSpriteObj(bgmButton, AstCmn.btn_waku_big, 1.0f, bgmColor, bgmColor, bgmColor, 1.0f);
			batcher.drawSpriteObj(bgmButton, AstCmn.bgm_Rg, 0.75f, bgmColor, bgmColor, bgmColor, 1.0f);
			// When a toggle is off, an extra "off" image is drawn over its button.
			if (!Settings.bgmEnabled) {
				batcher.drawSpriteObj(bgmButton, AstCmn.off_Rg);
			}

			// SEボタン描画
			float seColor = seButton.isTouch() ? 0.6f : 1.0f;
			batcher.drawSpriteObj(seButton, AstCmn.btn_waku_big, 1.0f, seColor, seColor, seColor, 1.0f);
			batcher.drawSpriteObj(seButton, AstCmn.se_Rg, 0.75f, seColor, seColor, seColor, 1.0f);
			if (!Settings.seEnabled) {
				batcher.drawSpriteObj(seButton, AstCmn.off_Rg);
			}

			// Agreeボタン描画
			if (Info.ad.isEnabledAgreeButton) {
				float agreeColor = agreeButton.isTouch() ? 0.6f : 1.0f;
				batcher.drawSpriteObj(agreeButton, AstCmn.btn_waku_big, 1.0f, agreeColor, agreeColor, agreeColor, 1.0f);
				batcher.drawSpriteObj(agreeButton, AstCmn.key_Rg, 0.65f, agreeColor, agreeColor, agreeColor, 1.0f);
			}

			// 設定等リセットボタン
			float resetColor = settingClearButton.isTouch() ? 0.6f : 1.0f;
			batcher.drawSpriteObj(settingClearButton, AstCmn.btn_waku_big, 1.0f, resetColor, resetColor, resetColor, 1.0f);
			batcher.drawSpriteObj(settingClearButton, AstCmn.reset_Rg, 0.75f, resetColor, resetColor, resetColor, 1.0f);

			// Shosuボタン描画
			float shosuColor = shosuButton.isTouch() ? 0.6f : 1.0f;
			batcher.drawSpriteObj(shosuButton, AstCmn.btn_waku_sml, 1.0f, shosuColor, shosuColor, shosuColor, 1.0f);
			// Each label is drawn from the same array and index that update cycles, so the text
			// always shows the current choice.
			AstCmn.font.drawTextW(batcher, shosuStr[shosuCnt], shosuButton.position.x, shosuButton.position.y, 1.1f, 0.3f, shosuColor, shosuColor, shosuColor, 1.0f);

			// Yyyymmddボタン描画
			float yyyymmddColor = yyyymmddButton.isTouch() ? 0.6f : 1.0f;
			batcher.drawSpriteObj(yyyymmddButton, AstCmn.btn_waku_sml2, 1.0f, yyyymmddColor, yyyymmddColor, yyyymmddColor, 1.0f);
			// Shows the chosen pattern as a sample date whose year comes from Settings.yyyy.
			AstCmn.font.drawTextW(batcher, yyyymmddStr[yyyymmddCnt].replaceAll("2016", Settings.yyyy), yyyymmddButton.position.x, yyyymmddButton.position.y, 2.2f, 0.3f, yyyymmddColor, yyyymmddColor, yyyymmddColor, 1.0f);

			// Hhmmボタン描画
			float hhmmColor = hhmmButton.isTouch() ? 0.6f : 1.0f;
			batcher.drawSpriteObj(hhmmButton, AstCmn.btn_waku_sml, 1.0f, hhmmColor, hhmmColor, hhmmColor, 1.0f);
			AstCmn.font.drawTextW(batcher, hhmmStr[hhmmCnt], hhmmButton.position.x, hhmmButton.position.y, 1.1f, 0.3f, hhmmColor, hhmmColor, hhmmColor, 1.0f);

			// Kakezanボタン描画
			float kakezanColor = kakezanButton.isTouch() ? 0.6f : 1.0f;
			batcher.drawSpriteObj(kakezanButton, AstCmn.btn_waku_sml2, 1.0f, kakezanColor, kakezanColor, kakezanColor, 1.0f);
			// The operator is shown inside a sample expression. For example, kakezanCnt 0 gives
			// "2*3=6", and warizanCnt 2 gives "6%2=3".
			AstCmn.font.drawTextW(batcher, "2" + kakezanStr[kakezanCnt] + "3=6", kakezanButton.position.x, kakezanButton.position.y, 1.2f, 0.3f, kakezanColor, kakezanColor, kakezanColor, 1.0f);

			// Warizanボタン描画
			float warizanColor = warizanButton.isTouch() ? 0.6f : 1.0f;
			batcher.drawSpriteObj(warizanButton, AstCmn.btn_waku_sml2, 1.0f, warizanColor, warizanColor, warizanColor, 1.0f);
			AstCmn.font.drawTextW(batcher, "6" + warizanStr[warizanCnt] + "2=3", warizanButton.position.x, warizanButton.position.y, 1.2f, 0.3f, warizanColor, warizanColor, warizanColor, 1.0f);

			// CorrectMarkボタン描画
			float correctMarkColor = correctMarkButton.isTouch() ? 0.6f : 1.0f;
			batcher.drawSpriteObj(correctMarkButton, AstCmn.btn_waku_sml, 1.0f, correctMarkColor, correctMarkColor, correctMarkColor, 1.0f);
			// Two marks are drawn 0.35 units left and right of the button center. The image set is
			// chosen from Settings.correctMark == 0 rather than from correctMarkCnt.
			batcher.drawSprite(correctMarkButton.position.x - 0.35f, correctMarkButton.position.y, 0.6f, 0.6f, correctMarkColor, correctMarkColor, correctMarkColor, 1.0f, Settings.correctMark == 0 ? AstCmn.judge_ok_Rg
					: AstCmn.judge2_ok_Rg);
			batcher.drawSprite(correctMarkButton.position.x + 0.35f, correctMarkButton.position.y, 0.6f, 0.6f, correctMarkColor, correctMarkColor, correctMarkColor, 1.0f, Settings.correctMark == 0 ? AstCmn.judge_miss_Rg
					: AstCmn.judge2_miss_Rg);

			// Version情報描画
			AstCmn.font.drawTextL(batcher, version, 0.25f, 0.4f, 0.24f, 0.3f, 0.95f, 0.95f, 0.95f, 1.0f);

		}
		batcher.endBatch();

		// The localized text sprites are drawn after the common batch has ended, each one given
		// the batcher.
		AstLang.lang_settings_Ts.drawSprite(batcher, 6.3f, 7.4f, 10.2f, 0.6f, 1.0f, 1.0f, 1.0f, 1.0f, TextureString.Align.Left);

		float closeColor = closeButton.isTouch() ? 0.0f : 1.0f;
		// The tint is recomputed with the same rule as the icons, so each label's brightness
		// matches its button.
		AstLang.lang_close_Ts.drawSprite(batcher, closeButton, false, closeColor, closeColor, closeColor, 1.0f, TextureString.Align.Center);

		AstLang.lang_format_Ts.drawSprite(batcher, 4f, 6.19f, 7f, 0.5f, 1.0f, 1.0f, 1.0f, 1.0f, TextureString.Align.Left);

		float bgmColor = bgmButton.isTouch() ? 0.6f : 1.0f;
		AstLang.lang_music_Ts.drawSprite(batcher, bgmButton, true, bgmColor, bgmColor, bgmColor, 1.0f, TextureString.Align.Center);

		float seColor = seButton.isTouch() ? 0.6f : 1.0f;
		AstLang.lang_sound_Ts.drawSprite(batcher, seButton, true, seColor, seColor, seColor, 1.0f, TextureString.Align.Center);

		// Agreeボタン
		if (Info.ad.isEnabledAgreeButton) {
			float agreeColor = agreeButton.isTouch() ? 0.6f : 1.0f;
			AstLang.lang_agree_Ts.drawSprite(batcher, agreeButton, true, agreeColor, agreeColor, agreeColor, 1.0f, TextureString.Align.Center);
		}

		float resetColor = settingClearButton.isTouch() ? 0.6f : 1.0f;
		AstLang.lang_reset_Ts.drawSprite(batcher, settingClearButton, true, resetColor, resetColor, resetColor, 1.0f, TextureString.Align.Center);

		// Blending is turned off again so that the next frame's background batch starts with it
		// disabled.
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void resume() {
		// The background texture is set again each time the screen resumes.
		AstBg.setBackgroundTexture("bg_nothing.png");
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void dispose() {

	}

	@Override
	protected boolean isOutBannerAd() {
		// Returns true for this screen.
		return true;
	}

}
