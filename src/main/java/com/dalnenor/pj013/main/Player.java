/*
 * Holds the current round's level state in static fields and resets it for a new round. init
 * starts a normal-mode round at a given level and sublevel, and initChallenge starts a challenge
 * round from Settings.playChallengeLevel. Both clear the hint and point strings, build the level
 * object through FctLevel and move the background-music index on by one.
 */
package com.dalnenor.pj013.main;

import com.dalnenor.fw.Info;
import com.dalnenor.pj013.level.AbsLevel;
import com.dalnenor.pj013.level.FctLevel;

public class Player {

	// クラス変数 **********************************************************************************************************************************

	public static AbsLevel levelObj;

	public static int level;

	public static int sublevel;

	// 表示用文字列
	public static String levelStr;
	public static String hintStr;
	public static String pnt01Str;
	public static String pnt02Str;

	public static int bgmNo;

	public static int gameMode;// 0:normal 1:challenge

	public static boolean isEvaluateMsg = false;

	// 初期化 **********************************************************************************************************************************

	static {
		// The music index starts at a random 0–2 and init then moves it on once, so the first
		// round gets a random track.
		bgmNo = Info.rand.nextInt(3);
		init(0, 0);
	}

	/**
	 * @memo レベルとサブレベルを指定して通常モードで初期化
	 */
	public static void init(int level, int sublevel) {
		isEvaluateMsg = false;

		Player.level = level;
		Player.sublevel = sublevel;

		// Both numbers are shown one-based and two digits wide: init(2, 9) gives "03 - 10".
		levelStr = String.format("%02d", Player.level + 1) + " - " + String.format("%02d", Player.sublevel + 1);

		hintStr = "";
		pnt01Str = "";
		pnt02Str = "";

		levelObj = FctLevel.create(level);

		{// BGM設定
			// Cycles 0, 1, 2, 0, so each new round uses the next track.
			bgmNo += 1;
			if (bgmNo == 3) {
				bgmNo = 0;
			}
		}

		gameMode = 0;
	}

	public static void initChallenge() {
		isEvaluateMsg = false;

		// Challenge rounds always use level 32 and show only the sublevel: playChallengeLevel 4
		// shows "05".
		level = 32;
		sublevel = Settings.playChallengeLevel;

		levelStr = String.format("%02d", Player.sublevel + 1);

		hintStr = "";
		pnt01Str = "";
		pnt02Str = "";

		levelObj = FctLevel.create(level);

		{// BGM設定
			bgmNo += 1;
			if (bgmNo == 3) {
				bgmNo = 0;
			}
		}

		gameMode = 1;
	}
}
