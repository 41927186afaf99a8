/*
 * Holds static references that AbstractActivity.onCreate fills in and the rest of the game reads,
 * and passes achievement and leaderboard calls on to the GameServices object. The game-service
 * wrappers turn a string resource id into its text through resources before passing it on. They
 * and showToast work only after onCreate has run.
 */
package com.dalnenor.fw;

import android.content.res.Resources;
import android.os.Handler;
import android.widget.Toast;

import com.dalnenor.fw.abs.AbstractActivity;
import com.dalnenor.fw.ad.Ad;
import com.dalnenor.fw.games.GameServices;
import com.dalnenor.fw.gl.render.GLGraphics;

import java.util.Random;

/**
 * アプリ全体で共有する情報と、ゲームサービス（実績・リーダーボード）の窓口。
 * AbstractActivity.onCreate が値を入れる。rand 以外は Android 上でのみ使える。
 */
public class Info {

	public static AbstractActivity activity;
	public static Ad ad;
	public static GameServices games;
	public static GLGraphics glGraphics;
	// UI スレッド（メインルーパー）のハンドラ
	public static Handler handler;

	public static boolean isDebugMode = false;
	public static boolean isScreenShot = false;

	// 言語コード（"ja", "en" など）
	public static String lang;
	public static Random rand = new Random();
	public static Resources resources;

	public static String getVersionName() {
		try {
			// Any exception gives an empty string instead of propagating, including a null
			// activity before onCreate.
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	// ＝＝＝ ゲームサービス（id は R.string の実績・リーダーボード ID） ＝＝＝

	public static boolean unlock(int strResId) {
		return games.unlock(resources.getString(strResId));
	}

	public static boolean increment(int strResId, int steps) {
		return games.increment(resources.getString(strResId), steps);
	}

	public static void submitScore(int strResId, int score) {
		games.submitScore(resources.getString(strResId), score);
	}

	/**
	 * サインインしていなければ false
	 */
	public static boolean showLeaderboards() {
		return games.showLeaderboards();
	}

	/**
	 * サインインしていなければ false
	 */
	public static boolean showAchievements() {
		return games.showAchievements();
	}

	/**
	 * 結果は AbstractActivity.onSignInSucceeded / onSignInFailed に届く
	 */
	public static void startSignInIntent() {
		games.startSignInIntent();
	}

	/**
	 * UI スレッドでトーストを出す
	 */
	public static void showToast(final String text, final int duration, final int gravity) {
		// The GL thread has no Looper, so the Toast is built and shown on the main thread through
		// the handler. The call returns before the toast appears.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(activity, text, duration);
				toast.setGravity(gravity, 0, 0);
				toast.show();
			}
		});
	}
}
