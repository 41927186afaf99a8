package com.dalnenor.pj013.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.NullGL10;
import com.dalnenor.pj013.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

/**
 * Host driver: runs MainActivity under Robolectric as the device would. It plays the GL thread
 * (the Renderer calls, with a GL10 that draws nothing), steps the clock a frame at a time, and
 * turns world positions (13.6 x 8, y up) into real touch and key events sent to the activity.
 */
public class Host {
	public static final float FRAME = 1 / 60f;
	/** A landscape screen of 1360 x 800 pixels, so the view is laid out that size. */
	public static final String SCREEN = "w1360dp-h800dp-land-mdpi";

	public ActivityController<MainActivity> controller;
	public MainActivity activity;
	final GL10 gl = NullGL10.create();
	boolean paused;
	long downTime;

	/** Starts MainActivity; in the screenshot mode (Info.isScreenShot set before) it may save to Pictures. */
	public Host() {
		RuntimeEnvironment.setQualifiers(SCREEN);
		declareSounds();
		if (Info.isScreenShot) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		start();
	}

	/** Robolectric has no decoder: every asset sound is declared to MediaPlayer as a 1 s clip. */
	static void declareSounds() {
		// The players get the APK's descriptor at the asset's offset: the offset names the asset.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		try {
			for (String name : assets.list("")) {
				if (name.matches(".*\\.(wav|ogg|mp3)")) {
					AssetFileDescriptor afd = assets.openFd(name);
					ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
							new ShadowMediaPlayer.MediaInfo(1000, 0));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A new MainActivity: create, start, resume, laid out, then its GL surface. */
	void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		paused = false;
		surface();
	}

	/** The GL surface is (re)created at the view's size, as after a start or a resume. */
	public void surface() {
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, activity.getGLSurfaceView().getWidth(), activity.getGLSurfaceView().getHeight());
	}

	/** Runs frames for the given seconds: the clock and the main looper step 1/60 s, then a frame is drawn (none while paused). */
	public void run(float seconds) {
		for (int i = 0; i < Math.max(1, Math.round(seconds / FRAME)); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(1000000000L / 60));
			if (!paused) {
				activity.onDrawFrame(gl);
			}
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

	/** Presses at (x, y) for the given seconds, moving a little on the spot every frame as a finger does. */
	public void hold(float x, float y, float seconds) {
		down(x, y);
		for (int i = 0; i < Math.max(1, Math.round(seconds / FRAME)); i++) {
			run(FRAME);
			move(x, y + (i % 2 == 0 ? 0.01f : -0.01f));
		}
		up(x, y);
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

	/** The activity is paused; the GL thread draws no frames until resume. */
	public void pause() {
		if (!paused) {
			controller.pause();
			paused = true;
		}
	}

	/** The activity resumes and GL creates the surface again. */
	public void resume() {
		if (paused) {
			controller.resume();
			paused = false;
			surface();
		}
	}

	/** The activity is paused, stopped and destroyed; a new MainActivity starts in the same process. */
	public void restart() {
		pause();
		controller.stop().destroy();
		start();
	}

	/**
	 * Clicks the button of the dialog on top whose label is the string (R.string.msg_yes, msg_no,
	 * msg_next); false when no dialog shows such a button.
	 */
	public boolean answer(int label) {
		// The screen posts the dialog from a frame; the next frame's idle shows it.
		run(2 * FRAME);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
			return false;
		}
		for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL }) {
			Button button = ((AlertDialog) dialog).getButton(which);
			if (button != null && button.getVisibility() == View.VISIBLE && button.getText().toString().equals(activity.getString(label))) {
				button.performClick();
				run(FRAME);
				return true;
			}
		}
		return false;
	}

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

	/** A one-finger touch event at a world position, in the view's pixels, dispatched to the activity. */
	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		View view = activity.getGLSurfaceView();
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x / 13.6f * view.getWidth(), (1 - y / 8f) * view.getHeight(), 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}
}
