/*
 * Shows one page of 32 level buttons for the page index selLevel, which is kept in sync with
 * Settings.selLevel. The same screen hosts close, share and review buttons and a jewelry counter.
 * Each frame, update first refreshes which buttons are enabled from Settings. It then hit tests
 * touch releases in a fixed order: level buttons, close, share, review, back, next. A tap on an
 * unlocked level starts a game through Player and a fade. A flag in Player makes update queue a
 * rating dialog through Info.handler. present draws the background, translucent bars, level tiles,
 * button icons, and finally the text labels.
 */
package com.dalnenor.pj013.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.fw.io.share.Share;
import com.dalnenor.fw.math.Math2;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.obj.StaticObject;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.pj013.assets.AstAudio;
import com.dalnenor.pj013.assets.AstBg;
import com.dalnenor.pj013.assets.AstCmn;
import com.dalnenor.pj013.assets.AstLang;
import com.dalnenor.pj013.main.Player;
import com.dalnenor.pj013.main.R;
import com.dalnenor.pj013.main.Settings;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class LevelSelectScreen extends AbstractScreen {

	/**
	 * Number of level buttons on a page. The constructor lays them out 8 to a row, and update and
	 * present index Settings.levelState[selLevel] over the same range.
	 */
	static final int BTN_LEN = 32;

	StaticObject icon;

	Button closeButton;
	Button shareButton;
	Button reviewButton;
	Button backButton;
	Button nextButton;
	Button[] playButton;

	String levelStr;

	Vector2 touchPoint;

	/**
	 * Index of the page being shown. It is restored from Settings.selLevel and written back on
	 * every change. The arrows keep it within 0..31, and it is also the index into
	 * AstCmn.fruits_Rg and the first index of Settings.levelState.
	 */
	int selLevel;

	float stateTime;

	public LevelSelectScreen() {

		// カメラの設定
		guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);

		// アイコンオブジェクトの設定
		icon = new StaticObject(0.6f, 7.4f, 0.9f, 0.9f);

		// ボタンの設定
		// 各種ボタン
		closeButton = new Button(btnList, 13.1f, 7.53f, 1, 1.5f);
		closeButton.outHeight = 1;
		shareButton = new Button(btnList, 12.05f, 7.53f, 1, 1.5f);
		shareButton.outHeight = 1;
		reviewButton = new Button(btnList, 11, 7.53f, 1, 1.5f);
		reviewButton.outHeight = 1;

		// 「戻る」ボタン
		backButton = new Button(btnList, 0.5f, 4.05f, 1, 2) {
			@Override
			protected void dragging() {

				// 「戻る」ボタンクリック時の処理
				AstAudio.playSound(AstAudio.clickSound);

				selLevel--;
				Settings.selLevel = selLevel;
				LevelSelectScreen.this.init();
			}
		};
		// Both arrows share the region AstCmn.backB_Rg in present, and this negated width is what
		// sets the back arrow apart.
		backButton.outWidth = -backButton.outWidth;

		// 「進む」ボタン
		nextButton = new Button(btnList, 13.1f, 4.05f, 1, 2) {
			@Override
			protected void dragging() {

				// 「進む」ボタンクリック時の処理
				AstAudio.playSound(AstAudio.clickSound);

				selLevel++;
				Settings.selLevel = selLevel;
				LevelSelectScreen.this.init();

			}
		};
		// 各レベル
		int row = 0, col = 0;
		float ofsX = 1.9f;
		float ofsY = 6.0f;
		playButton = new Button[BTN_LEN];
		// Tiles are laid out 1.4 apart horizontally and 1.3 apart vertically. After the eighth
		// tile in a row, col passes 7, so row advances and col resets to 0. For example, i = 7
		// sits at x = 1.9 + 7 * 1.4 = 11.7, and i = 8 starts the next row at x = 1.9, y = 6.0 -
		// 1.3 = 4.7. The 32 buttons fill 4 rows.
		for (int i = 0; i < playButton.length; i++) {
			playButton[i] = new Button(btnList, ofsX + col * 1.4f, ofsY
					- row * 1.3f, 1.15f, 1.15f);
			if (++col > 7) {
				row++;
			}
			if (col > 7) {
				col = 0;
			}
		}

		// 選択中のレベルNoをゲームデータから復元
		selLevel = Settings.selLevel;

		// タッチ位置情報の設定
		touchPoint = new Vector2();

		// スプライトバッチの設定
		batcher = new SpriteBatcher(Info.glGraphics, 500);

		init();
	}

	private void init() {

		// レベルNo表示文字列のフォーマット
		levelStr = String.format("%02d", selLevel + 1);
	}

	@Override
	public void update(float deltaTime) {

		// ステート送りを行う
		stateTime += deltaTime;
		if (stateTime >= 4)
			stateTime = 0;

		// ボタンの状態をチェック
		backButton.setEnabled(selLevel > 0);
		nextButton.setEnabled(selLevel < 31);
		reviewButton.setEnabled(!Settings.rateMsgEnabled);

		for (int i = 0; i < playButton.length; i++) {
			playButton[i].setEnabled(Settings.levelState[selLevel][i] != 0);
		}

		// タッチやキーイベントを取得
		List<Input.TouchEvent> touchEvents = Info.activity.getInput().getTouchEvents();
		List<Input.KeyEvent> keyEvents = Info.activity.getInput().getKeyEvents();

		int len = touchEvents.size();
		boolean isBackTitle = false;
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			touchPoint.set(event.x, event.y);
			guiCam.touchToWorld(touchPoint);

			if (event.type == Input.TouchEvent.TOUCH_DRAGGED) {
				btnList.putPointer(event.pointer, touchPoint);
			} else if (event.type == Input.TouchEvent.TOUCH_UP) {
				btnList.removePointer(event.pointer);

				// 「レベルボタン」を押下した場合の処理
				for (int k = 0; k < playButton.length; k++) {
					if (Settings.levelState[selLevel][k] != 0) {
						if (OverlapTester.pointInRectangle(
								playButton[k].bounds, touchPoint)) {
							AstAudio.playSound(AstAudio.clickSound);
							playButton[k].setUp();

							// ゲーム画面に切り替え
							Player.init(selLevel, k);

							if (!Info.isScreenShot) {
								setFadeout(new GameScreen());
							} else {
								setFadeout(new ScreenShotScreen());
							}

							AstAudio.pauseMusic();
							return;
						}
					}
				}

				// 「閉じる」ボタンを押下した場合の処理
				if (OverlapTester.pointInRectangle(closeButton.bounds,
						touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					closeButton.setUp();

					// タイトル画面にバック
					isBackTitle = true;
					break;

					// 「シェア」ボタンを押下した場合の処理
				} else if (OverlapTester.pointInRectangle(shareButton.bounds,
						touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					shareButton.setUp();

					// ゲーム共有のインテントを発行
					(new Share())
							.shareGame(
									Info.resources.getString(R.string.app_name2),
									"",
									"",
									"",
									Settings.MARKET_URL + "&hl=" + Info.lang);

					return;

					// 「評価」ボタンを押下した場合の処理
				} else if (reviewButton.isEnabled
						&& OverlapTester.pointInRectangle(reviewButton.bounds,
								touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					reviewButton.setUp();

					// ゲーム評価のインテントを発行
					Intent intent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(Settings.MARKET_URL));
					Info.activity.startActivity(intent);

					return;

					// 「前へ」ボタンを押下した場合の処理
				} else if (backButton.isEnabled
						&& OverlapTester.pointInRectangle(backButton.bounds,
								touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					backButton.setUp();

					// 「戻る」ボタンクリック時の処理
					selLevel--;
					Settings.selLevel = selLevel;
					init();

					return;

					// 「次へ」ボタンを押下した場合の処理
				} else if (nextButton.isEnabled
						&& OverlapTester.pointInRectangle(nextButton.bounds,
								touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					nextButton.setUp();

					// 「進む」ボタンクリック時の処理
					selLevel++;
					Settings.selLevel = selLevel;
					init();

					return;
				}

			}
		}

		// キーイベントの処理
		len = keyEvents.size();
		for (int i = 0; i < len; i++) {
			Input.KeyEvent event = keyEvents.get(i);
			if (event.type == Input.KeyEvent.KEY_UP
					&& event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				AstAudio.playSound(AstAudio.clickSound);
				isBackTitle = true;
				break;
			}
		}
		if (isBackTitle) {

			// タイトル画面にバックする
			setFadeout(new MainMenuScreen());
			return;
		}

		btnList.update_After(deltaTime);

		// The dialog is built inside a Runnable posted to Info.handler, so it is shown on that
		// handler's thread rather than inside this frame's update. This check runs only after
		// every early return above has been passed.
		if (Player.isEvaluateMsg) {
			Info.handler.post(new Runnable() {

				@Override
				public void run() {

					// Yes and No both set rateMsgEnabled to false, which makes update enable the
					// review button. Only Yes also opens the market page. The negative button has
					// no listener and leaves the flag unchanged.
					DialogInterface.OnClickListener onClickListenerYes = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							AstAudio.playSound(AstAudio.clickSound);

							Settings.rateMsgEnabled = false;

							// ゲーム評価のインテントを発行
							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(Settings.MARKET_URL));
							Info.activity.startActivity(intent);
						}
					};

					DialogInterface.OnClickListener onClickListenerNo = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							AstAudio.playSound(AstAudio.clickSound);
							Settings.rateMsgEnabled = false;
						}
					};

					AlertDialog.Builder alertDlg = new AlertDialog.Builder(Info.activity);
					alertDlg.setPositiveButton(Info.resources.getString(R.string.msg_yes), onClickListenerYes);
					alertDlg.setNeutralButton(Info.resources.getString(R.string.msg_no), onClickListenerNo);
					alertDlg.setNegativeButton(Info.resources.getString(R.string.msg_next), null);

					alertDlg.setMessage(Info.resources.getString(R.string.msg_thank_you) + "\n"
							+ Info.resources.getString(R.string.msg_review) + "\n\n"
							+ Info.resources.getString(R.string.msg_Encourage));

					alertDlg.show();
				}
			});
			// The flag is cleared right after posting, so each time Player sets it, exactly one
			// dialog is queued.
			Player.isEvaluateMsg = false;
		}
	}

	@Override
	public void present(float deltaTime) {

		GL10 gl = Info.glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		guiCam.setViewportAndMatrices();
		gl.glEnable(GL10.GL_TEXTURE_2D);

		// 背景の描画
		batcher.beginBatch(AstBg.bg_Tx);
		batcher.drawSprite(6.8f, 4, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT, AstBg.bg2_Rg);
		batcher.endBatch();

		// ブレンドを設定
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		batcher.beginBatch(AstCmn.cmn_Tx);

		// コントロールエリアの描画
		batcher.drawSprite(6.8f, 7.4f, Settings.WORLD_WIDTH, 1.2f, 1, 1, 1, 0.3f,
				AstCmn.mask_Rg);
		batcher.drawSprite(6.8f, 0.65f, Settings.WORLD_WIDTH, 1.3f, 1, 1, 1, 0.3f,
				AstCmn.mask_Rg);
		// アイコンの描画
		batcher.drawSpriteObj(icon, AstCmn.fruits_Rg[selLevel]);
		// The page number is placed just past the localized "level" title, 1.35 beyond
		// AstLang.width_level.
		AstCmn.font.drawTextL(batcher, levelStr, AstLang.width_level + 1.2f
				+ 0.15f, 7.4f, 0.256f, 0.4f);

		// 各コントロールボタンの描画
		float col = closeButton.isTouch() ? 0.1f : 1;
		batcher.drawSpriteObj(closeButton, AstCmn.close_Rg, 0.75f, col, col, col, 1);
		if (reviewButton.isEnabled) {
			col = reviewButton.isTouch() ? 0.1f : 1;
			batcher.drawSpriteObj(reviewButton, AstCmn.rate_Rg, 0.75f, col, col, col, 1);
		}
		col = shareButton.isTouch() ? 0.1f : 1;
		batcher.drawSpriteObj(shareButton, AstCmn.share_Rg, 0.75f, col, col, col, 1);
		if (backButton.isEnabled) {
			backButton.a = Math2.getAlpha(0, 1, 0.5f, 0.5f, stateTime);
			batcher.drawSpriteObj(backButton, AstCmn.backB_Rg);
		}
		if (nextButton.isEnabled) {
			nextButton.a = Math2.getAlpha(0, 1, 0.5f, 0.5f, stateTime);
			batcher.drawSpriteObj(nextButton, AstCmn.backB_Rg);
		}

		// Each tile darkens from 0.9 to 0.2 while touched, with blue scaled by 0.95. Unlocked
		// tiles show their one-based number, and state 2 adds a judge mark whose region depends on
		// Settings.correctMark. Locked tiles show the key icon instead.
		for (int i = 0; i < playButton.length; i++) {
			col = playButton[i].isTouch() ? 0.2f : 0.9f;
			batcher.drawSpriteObj(playButton[i], AstCmn.btn_level, 1, col,
					col, col * 0.95f, 1);
			if (Settings.levelState[selLevel][i] != 0) {
				if (Settings.levelState[selLevel][i] == 2) {
					batcher.drawSprite(playButton[i].position.x,
							playButton[i].position.y, 0.7f, 0.7f, col,
							col, col * 0.95f, 0.8f, Settings.correctMark == 0 ? AstCmn.judge_ok_Rg : AstCmn.judge2_ok_Rg);
				}
				AstCmn.font.drawTextC(batcher, String.valueOf(i + 1),
						playButton[i].position.x, playButton[i].position.y,
						0.3f, 0.4725f, col, col, col * 0.95f,
						1.0f);
			} else {
				batcher.drawSprite(playButton[i].position.x,
						playButton[i].position.y, 0.6f, 0.6f, col, col,
						col * 0.95f, 1.0f, AstCmn.key_Rg);
			}
		}

		batcher.drawSprite(0.6f, 0.65f, 0.95f, 0.95f, AstCmn.jewelry_Rg);
		AstCmn.font.drawTextL(batcher, "*" + (Settings.jewelryCount), 0.9f,
				0.4f, 0.22f, 0.35f, 1, 1, 1, 1);

		batcher.endBatch();

		// 文字列を描画
		// メニュー上部の言語を描画
		AstLang.lang_level_Ts.drawSprite(batcher, 4.7f, 7.4f, 7, 0.6f, 1, 1, 1, 1, TextureString.Align.Left);

		col = closeButton.isTouch() ? 0.1f : 1;
		AstLang.lang_close_Ts.drawSprite(batcher, closeButton, false, col,
				col, col, 1, TextureString.Align.Center);
		if (reviewButton.isEnabled) {
			col = reviewButton.isTouch() ? 0.1f : 1;
			AstLang.lang_review_Ts.drawSprite(batcher, reviewButton, false,
					col, col, col, 1, TextureString.Align.Center);
		}
		col = shareButton.isTouch() ? 0.1f : 1;
		AstLang.lang_share_Ts.drawSprite(batcher, shareButton, false, col,
				col, col, 1, TextureString.Align.Center);
		// ブレンドを解除
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {

		// 背景画像を設定
		AstBg.setBackgroundTexture("bg_main_1.png");
	}

	@Override
	public void dispose() {
	}

	@Override
	protected boolean isOutBannerAd() {
		return true;
	}
}
