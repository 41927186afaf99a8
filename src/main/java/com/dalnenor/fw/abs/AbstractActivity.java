/*
 * Sets up the shared state in Info and a full-screen CaptureView whose GL thread calls back into
 * this class. Each frame measures the time since the last one and lets the current screen update
 * and draw. It then advances the screen's fade, swaps in the next screen when a fade-out ends, and
 * offers the frame for capture. Subclasses supply the first screen through getStartScreen and may
 * react to sign-in results.
 */
package com.dalnenor.fw.abs;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Window;
import android.view.WindowManager;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.ad.Ad;
import com.dalnenor.fw.games.GameServices;
import com.dalnenor.fw.gl.render.GLGraphics;
import com.dalnenor.fw.gl.view.CaptureView;
import com.dalnenor.fw.io.file.FileIO;
import com.dalnenor.fw.io.input.Input;

import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL ES で描くゲームの Activity。CaptureView を全画面に置き、そのレンダラーとして毎フレーム
 * 現在の画面の update, present を呼び、画面のフェードと切り替えを行う。
 */
public abstract class AbstractActivity extends Activity implements GLSurfaceView.Renderer {

	CaptureView glView;
	GLGraphics glGraphics;
	Input input;
	FileIO fileIO;
	AbstractScreen screen;

	// 前フレームの時刻（ナノ秒）
	long lastFrameTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Info.activity = this;
		// ScreenShotScreen が言語を切り替えるのと同じオブジェクト
		Info.resources = getBaseContext().getResources();
		Info.handler = new Handler(Looper.getMainLooper());
		Info.lang = Locale.getDefault().getLanguage();

		glView = new CaptureView(this);
		glView.setRenderer(this);
		setContentView(glView);

		glGraphics = new GLGraphics(glView);
		Info.glGraphics = glGraphics;
		Info.ad = new Ad();
		Info.games = new GameServices(this);

		input = new Input(glView);
		fileIO = new FileIO(this);
		screen = getStartScreen();
		Info.ad.setBannerVisible(screen.isOutBannerAd());
	}

	// ＝＝＝ レンダラー（GL スレッド） ＝＝＝

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glGraphics.setGL(gl);
		// Resets the clock so the first frame's delta is short; with lastFrameTime still 0 it
		// would span the whole time since boot.
		lastFrameTime = SystemClock.elapsedRealtimeNanos();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		glGraphics.setSize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.elapsedRealtimeNanos();
		// Nanoseconds to seconds: a 16,666,667 ns gap gives about 0.0167.
		float deltaTime = (now - lastFrameTime) / 1000000000.0f;
		lastFrameTime = now;

		screen.update(deltaTime);
		screen.present(deltaTime);

		// フェードアウトが終わったら画面を切り替える
		AbstractScreen next = screen.stepFade(deltaTime);
		// The old screen is paused and disposed before the new one resumes. setFadein comes after
		// resume, so the new screen starts dark and brightens. The banner follows the new screen.
		if (next != null) {
			screen.pause();
			screen.dispose();
			screen = next;
			screen.resume();
			screen.setFadein();
			Info.ad.setBannerVisible(screen.isOutBannerAd());
		}

		// Runs after all drawing so that a requested capture reads the finished frame.
		glView.capture(gl, glGraphics.getWidth(), glGraphics.getHeight());
	}

	// ＝＝＝ ライフサイクル ＝＝＝

	@Override
	public void onPause() {
		super.onPause();
		glView.onPause();
		screen.pause();
		// Screens are disposed only when the activity is finishing; onResume restarts the GL view
		// but does not call screen.resume.
		if (isFinishing()) {
			screen.dispose();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
	}

	// ＝＝＝ サインインの結果（GameServices から UI スレッドで呼ばれる） ＝＝＝

	public void onSignInSucceeded() {
	}

	public void onSignInFailed() {
	}

	// ＝＝＝ getter ＝＝＝

	public AbstractScreen getCurrentScreen() {
		return screen;
	}

	public FileIO getFileIO() {
		return fileIO;
	}

	public Input getInput() {
		return input;
	}

	public CaptureView getGLSurfaceView() {
		return glView;
	}

	/**
	 * 最初に表示する画面
	 */
	protected abstract AbstractScreen getStartScreen();
}
