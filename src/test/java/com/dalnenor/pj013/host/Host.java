package com.dalnenor.pj013.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.NullGL10;
import com.dalnenor.pj013.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

/**
 * Host driver: runs MainActivity under Robolectric as the device would. It plays the GL thread
 * (the Renderer calls, with a GL10 that draws nothing), steps the clock a frame at a time, and
 * turns world positions (13.6 x 8, y up) into real touch and key events.
 */
public class Host {
	public static final int WIDTH = 1360;
	public static final int HEIGHT = 800;
	public static final float FRAME = 1 / 60f;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	final GL10 gl = NullGL10.create();

	public Host() {
		// Robolectric has no decoder: every asset track plays as a 1 s clip.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		surface();
	}

	/** The GL surface is (re)created, as after start or a pause. */
	public void surface() {
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, WIDTH, HEIGHT);
	}

	/** Runs frames for the given seconds of play. */
	public void run(float seconds) {
		for (int i = 0; i < Math.max(1, Math.round(seconds / FRAME)); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(FRAME * 1000)));
			activity.onDrawFrame(gl);
		}
	}

	public AbstractScreen screen() {
		return activity.getCurrentScreen();
	}

	/** Runs frames until the current screen is of the given class, at most 3 s. */
	public <T extends AbstractScreen> T waitFor(Class<T> type) {
		for (int i = 0; i < 180 && !type.isInstance(screen()); i++) {
			run(FRAME);
		}
		return type.cast(screen());
	}

	public void down(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	public void move(float x, float y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
	}

	public void up(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A short press at one place, one frame long. */
	public void tap(float x, float y) {
		down(x, y);
		run(FRAME);
		up(x, y);
		run(FRAME);
	}

	/** Presses at (x, y), slides to (x2, y2) over a few frames and lets go. */
	public void drag(float x, float y, float x2, float y2) {
		down(x, y);
		run(FRAME);
		for (int i = 1; i <= 6; i++) {
			move(x + (x2 - x) * i / 6, y + (y2 - y) * i / 6);
			run(FRAME);
		}
		run(0.2f);
		up(x2, y2);
		run(FRAME);
	}

	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		run(FRAME);
	}

	public void back() {
		key(KeyEvent.KEYCODE_BACK);
	}

	/** Leaves the app and comes back: the GL surface is recreated. */
	public void pauseAndResume() {
		controller.pause().stop();
		controller.restart().start().resume();
		surface();
		run(FRAME);
	}

	/** Presses a button (DialogInterface.BUTTON_*) of the dialog on top. */
	public boolean answer(int which) {
		// The screen posts the dialog from a frame; the next frame's idle shows it.
		run(2 * FRAME);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return false;
		}
		dialog.getButton(which).performClick();
		run(FRAME);
		return true;
	}

	/** A one-finger touch event at a world position, dispatched to the game's view. */
	/** Reads a field of the program by name (screens keep their parts package-private). */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object owner, String name) {
		try {
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x / 13.6f * WIDTH, (1 - y / 8f) * HEIGHT, 0);
		activity.getGLSurfaceView().dispatchTouchEvent(event);
		event.recycle();
	}
}
