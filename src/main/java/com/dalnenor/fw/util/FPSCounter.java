/*
 * Counts calls to logFrame and logs the count once at least 1000 ms of uptime have passed, then
 * restarts the window.
 */
package com.dalnenor.fw.util;

import android.os.SystemClock;
import android.util.Log;

/**
 * フレーム数を数え、1 秒ごとに FPS をログに出す（デバッグ用）
 */
public class FPSCounter {

	long startTime = SystemClock.uptimeMillis();
	int frames;

	public void logFrame() {
		frames++;
		long now = SystemClock.uptimeMillis();
		if (now - startTime >= 1000) {
			Log.d("FPSCounter", "fps: " + frames);
			frames = 0;
			startTime = now;
		}
	}
}
