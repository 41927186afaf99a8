/*
 * Shows a help viewer of six pages that the user steps through with back and next arrows, and
 * returns to the main menu with the close button or the device back key. update reads touch and
 * key events and changes nowScreenNo. It then calls resume itself so that the new page's
 * background texture is loaded. present draws the background, a top bar, a title that depends on
 * the page, the close button and the two pulsing arrows. Both present and resume switch on the
 * same page index.
 */
package com.dalnenor.pj013.screen;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input;
import com.dalnenor.fw.math.Math2;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.fw.obj.Button;
import com.dalnenor.fw.util.OverlapTester;
import com.dalnenor.pj013.assets.AstAudio;
import com.dalnenor.pj013.assets.AstBg;
import com.dalnenor.pj013.assets.AstCmn;
import com.dalnenor.pj013.assets.AstLang;
import com.dalnenor.pj013.main.Settings;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class HelpScreen extends AbstractScreen {

	/**
	 * Number of pages. Page numbers run from 0 to SCREEN_CNT - 1, so with 6 pages the next arrow
	 * is disabled once nowScreenNo reaches 5, and page 5 is the page that shows the credits title
	 * and background.
	 */
	static final int SCREEN_CNT = 6;

	/**
	 * Seconds used to pulse the arrows' alpha in present. update resets this to 0 once it reaches
	 * 4 instead of subtracting 4, so 3.98 + 0.05 gives 0, not 0.03.
	 */
	float stateTime;
	/**
	 * Current page index. It is changed only by the arrow taps in update, and resume and present
	 * both switch on it.
	 */
	int nowScreenNo;
	Button closeButton;
	Button backButton;
	Button nextButton;
	Vector2 touchPoint;

	public HelpScreen() {

		// カメラの設定
		guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		nowScreenNo = 0;

		// ボタンの設定
		closeButton = new Button(btnList, 13.1f, 7.53f, 1, 1.5f);
		closeButton.outHeight = 1;

		backButton = new Button(btnList, 0.5f, 4.05f, 1, 2);
		// Both arrows are later drawn with the same region, AstCmn.backB_Rg, so apart from
		// position this negated outWidth is the only difference in how the two are set up.
		backButton.outWidth = -backButton.outWidth;
		nextButton = new Button(btnList, 13.1f, 4.05f, 1, 2);

		// タッチ位置情報の設定
		touchPoint = new Vector2();
		batcher = new SpriteBatcher(Info.glGraphics, 20);
	}

	@Override
	public void update(float deltaTime) {

		// ステート送りを行う
		stateTime += deltaTime;
		if (stateTime >= 4)
			stateTime = 0;

		// ボタンの状態をチェック
		backButton.setEnabled(0 < nowScreenNo);
		nextButton.setEnabled(nowScreenNo < SCREEN_CNT - 1);

		// タッチやキーイベントを取得
		List<Input.TouchEvent> touchEvents = Info.activity.getInput().getTouchEvents();
		List<Input.KeyEvent> keyEvents = Info.activity.getInput().getKeyEvents();

		int len = touchEvents.size();
		boolean isBackTitle = false;
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			touchPoint.set(event.x, event.y);
			guiCam.touchToWorld(touchPoint);

			// Drags only feed the pointer's world position into btnList. Only a release counts as
			// a tap, and it removes the pointer before the buttons are hit tested.
			if (event.type == Input.TouchEvent.TOUCH_DRAGGED) {
				btnList.putPointer(event.pointer, touchPoint);
			} else if (event.type == Input.TouchEvent.TOUCH_UP) {
				btnList.removePointer(event.pointer);

				// 「閉じる」ボタンを押下した場合の処理
				if (OverlapTester.pointInRectangle(closeButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					closeButton.setUp();

					// タイトル画面にバック
					isBackTitle = true;
					// break leaves the touch loop, but the key loop below still runs, and the
					// fade-out to the menu happens after both loops.
					break;

					// 「前へ」ボタンを押下した場合の処理
				} else if (backButton.isEnabled && OverlapTester.pointInRectangle(backButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					backButton.setUp();

					// 前の画面を表示する(画面Noをデクリメントして再表示)
					nowScreenNo--;
					resume();
					return;

					// 「次へ」ボタンを押下した場合の処理
				} else if (nextButton.isEnabled && OverlapTester.pointInRectangle(nextButton.bounds, touchPoint)) {
					AstAudio.playSound(AstAudio.clickSound);
					nextButton.setUp();

					// 次の画面を表示する(画面Noをインクリメントして再表示)
					nowScreenNo++;
					resume();
					return;
				}
			}
		}

		// キーイベントの処理
		len = keyEvents.size();
		for (int i = 0; i < len; i++) {
			Input.KeyEvent event = keyEvents.get(i);
			if (event.type == Input.KeyEvent.KEY_UP && event.keyCode == android.view.KeyEvent.KEYCODE_BACK) {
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
	}

	@Override
	public void present(float deltaTime) {

		GL10 gl = Info.glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		guiCam.setViewportAndMatrices();
		gl.glEnable(GL10.GL_TEXTURE_2D);

		// 背景の描画
		batcher.beginBatch(AstBg.bg_Tx);
		batcher.drawSprite(6.8f, 4, 10.6f, 5.4f, AstBg.bg_Rg);
		batcher.endBatch();

		// コントロールエリアの描画
		batcher.beginBatch(AstCmn.cmn_Tx);
		batcher.drawSprite(6.8f, 7.4f, Settings.WORLD_WIDTH, 1.2f, AstCmn.bg04_Rg);
		batcher.endBatch();

		// ブレンドを設定
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// タイトルの描画
		switch (nowScreenNo) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			AstLang.lang_help_Ts.drawSprite(batcher, 6.3f, 7.4f, 10.2f, 0.6f, 1, 1, 1, 1,
					TextureString.Align.Left);
			break;
		case 5:
			AstLang.lang_credits_Ts.drawSprite(batcher, 6.3f, 7.4f, 10.2f, 0.6f, 1, 1, 1, 1,
					TextureString.Align.Left);
			break;
		}

		// The close label and icon turn black while the button is touched and stay white
		// otherwise.
		float col = closeButton.isTouch() ? 0 : 1;
		AstLang.lang_close_Ts.drawSprite(batcher, closeButton, false, col, col, col, 1,
				TextureString.Align.Center);

		// メインコントロールエリアの描画
		batcher.beginBatch(AstCmn.cmn_Tx);

		switch (nowScreenNo) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			batcher.drawSprite(0.6f, 7.4f, 1, 1, AstCmn.help_Rg);
			break;
		case 5:
			batcher.drawSprite(0.6f, 7.4f, 1, 1, AstCmn.info_Rg);
			break;
		}

		col = closeButton.isTouch() ? 0 : 1;
		batcher.drawSpriteObj(closeButton, AstCmn.close_Rg, 0.75f, col, col, col, 1);

		if (backButton.isEnabled) {
			// Both arrows take the same alpha from stateTime, so they pulse in step.
			backButton.a = Math2.getAlpha(0, 1, 0.5f, 0.5f, stateTime);
			batcher.drawSpriteObj(backButton, AstCmn.backB_Rg);
		}
		if (nextButton.isEnabled) {
			nextButton.a = Math2.getAlpha(0, 1, 0.5f, 0.5f, stateTime);
			batcher.drawSpriteObj(nextButton, AstCmn.backB_Rg);
		}
		batcher.endBatch();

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
		switch (nowScreenNo) {
		case 0:
			AstBg.setBackgroundTexture("bg_help_1.png");
			break;
		case 1:
			AstBg.setBackgroundTexture("bg_help_2.png");
			break;
		case 2:
			AstBg.setBackgroundTexture("bg_help_3.png");
			break;
		case 3:
			AstBg.setBackgroundTexture("bg_help_4.png");
			break;
		case 4:
			AstBg.setBackgroundTexture("bg_help_5.png");
			break;
		case 5:
			if (Info.lang.equals("ja")) {
				AstBg.setBackgroundTexture("bg_help_C_ja.png");
			} else {
				AstBg.setBackgroundTexture("bg_help_C.png");
			}
			break;
		}
	}

	@Override
	public void dispose() {
	}

	@Override
	protected boolean isOutBannerAd() {
		return true;
	}
}
