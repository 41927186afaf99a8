/*
 * Base screen with a small fade state machine: setFadeout and setFadein start a fade, and stepFade
 * advances it once per frame on the GL thread. When a fade-out ends, stepFade hands the waiting
 * screen back to the activity. The fade methods are synchronized because setFadeout may also come
 * from the UI thread.
 */
package com.dalnenor.fw.abs;

import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.obj.ButtonList;

/**
 * 画面の基底。update / present は GL スレッドで毎フレーム呼ばれる。
 * 画面の切り替えはフェード付き：setFadeout(next) で batcher.defaultRgb を 0.2 秒で 1→0 にし（その間も
 * update は続く）、暗くなったら Activity が切り替える（旧 pause, dispose、新 resume）。新しい画面は
 * 0.2 秒で 0→1 にフェードインする。
 */
public abstract class AbstractScreen {

	static final float FADE_TIME = 0.2f;

	private enum Fade { None, Out, In }

	protected Camera2D guiCam;
	protected SpriteBatcher batcher;
	protected final ButtonList btnList = new ButtonList();

	private Fade fade = Fade.None;
	private float fadeTime;
	private AbstractScreen nextScreen;

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	/**
	 * 押されたままのポインタを捨てる
	 */
	public void pause() {
		btnList.pointerClear();
	}

	public abstract void resume();

	public abstract void dispose();

	/**
	 * この画面でバナー広告を出すなら true
	 */
	protected abstract boolean isOutBannerAd();

	/**
	 * フェードアウトしてから next に切り替える（切り替え待ちの間の再要求は無視）。
	 * ダイアログのボタン（UI スレッド）からも呼ばれる。
	 */
	public synchronized void setFadeout(AbstractScreen next) {
		// While a fade-out is running, the first target wins. A request during a fade-in restarts
		// from full brightness, because the next step sets defaultRgb to 1 - t.
		if (fade == Fade.Out) {
			return;
		}
		nextScreen = next;
		fade = Fade.Out;
		fadeTime = 0;
	}

	/**
	 * この画面を暗い状態からフェードインする
	 */
	public synchronized void setFadein() {
		fade = Fade.In;
		fadeTime = 0;
		if (batcher != null) {
			batcher.defaultRgb = 0;
		}
	}

	/**
	 * フェードを進める（Activity が present の後に呼ぶ）。フェードアウトが終わったら次の画面を返す。
	 */
	synchronized AbstractScreen stepFade(float deltaTime) {
		if (fade == Fade.None) {
			return null;
		}
		fadeTime += deltaTime;
		// With 0.05 s frames t goes 0.25, 0.5, 0.75, 1, so the fade ends on about the fourth
		// frame; min keeps t at 1 when a long frame overshoots.
		float t = Math.min(fadeTime / FADE_TIME, 1);
		if (batcher != null) {
			batcher.defaultRgb = (fade == Fade.Out) ? 1 - t : t;
		}
		if (t < 1) {
			return null;
		}
		AbstractScreen next = (fade == Fade.Out) ? nextScreen : null;
		fade = Fade.None;
		nextScreen = null;
		return next;
	}
}
