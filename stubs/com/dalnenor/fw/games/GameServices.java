package com.dalnenor.fw.games;

import android.content.Intent;
import android.util.Log;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for Google Play Games (sign-in, achievements, leaderboards). It does no network work:
 * sign-in always succeeds as a local player, and results are kept in memory only. Used through
 * Info; ids are the achievement and leaderboard id strings.
 */
public class GameServices {

	private static final String TAG = "GameServices(stand-in)";

	// The stand-in's own actions for the views of the leaderboards and the achievements
	public static final String ACTION_SHOW_LEADERBOARDS = "com.dalnenor.fw.games.SHOW_LEADERBOARDS";
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.dalnenor.fw.games.SHOW_ACHIEVEMENTS";

	final AbstractActivity activity;

	public boolean isSignedIn;

	// 解除した実績、段階実績の合計、リーダーボードごとの最高スコア
	public final Set<String> unlocked = new HashSet<String>();
	public final Map<String, Integer> steps = new HashMap<String, Integer>();
	public final Map<String, Integer> scores = new HashMap<String, Integer>();

	public GameServices(AbstractActivity activity) {
		this.activity = activity;
	}

	/**
	 * Signs in as a local player; activity.onSignInSucceeded() follows on the UI thread.
	 */
	public void startSignInIntent() {
		isSignedIn = true;
		Log.i(TAG, "signed in as a local player");
		Info.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.onSignInSucceeded();
			}
		});
	}

	public boolean unlock(String id) {
		if (!isSignedIn) {
			return false;
		}
		unlocked.add(id);
		return true;
	}

	public boolean increment(String id, int numSteps) {
		if (!isSignedIn) {
			return false;
		}
		Integer now = steps.get(id);
		steps.put(id, (now == null ? 0 : now) + numSteps);
		return true;
	}

	public boolean submitScore(String id, int score) {
		if (!isSignedIn) {
			return false;
		}
		Integer best = scores.get(id);
		if (best == null || best < score) {
			scores.put(id, score);
		}
		return true;
	}

	public boolean showLeaderboards() {
		if (!isSignedIn) {
			return false;
		}
		Log.i(TAG, "leaderboards: " + scores);
		show(ACTION_SHOW_LEADERBOARDS);
		return true;
	}

	public boolean showAchievements() {
		if (!isSignedIn) {
			return false;
		}
		Log.i(TAG, "achievements: " + unlocked + " steps " + steps);
		show(ACTION_SHOW_ACHIEVEMENTS);
		return true;
	}

	// Starts the view on the UI thread, as the service starts its own activity
	void show(final String action) {
		Info.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(new Intent(action));
			}
		});
	}
}
