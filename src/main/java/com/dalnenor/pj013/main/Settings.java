/*
 * Keeps the game's options, progress and locale formats in static fields, and reads and writes
 * them as a line-based save file. The static initializer fills in defaults from resources. load
 * replaces them from disk and falls back to defaults on any error, unknown version or checksum
 * mismatch. save writes nothing until load has run. Each value line adds to a running checksum in
 * Cryptographer, which is stored at the end, encrypted with a per-file key. The other methods
 * unlock levels, count play days and daily bonuses, submit scores and achievements, and fill
 * display templates.
 */
package com.dalnenor.pj013.main;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.io.file.FileIO;
import com.dalnenor.fw.util.Cryptographer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Settings {

	// インスタンス変数などクラス変数 ********************************************************************************************************************

	private static final String filePath = ".studiogames";
	private static final String file = ".data";

	/**
	 * Written by save. load also accepts version 1, which has no notification flag line and no
	 * correct-mark line.
	 */
	private static final int SAVE_FORMAT_VERSION = 2;

	// ＝＝＝ 設定値 ＝＝＝

	public static final String MARKET_URL =       "https://play.google.com/store/apps/details?id=com.dalnenor.pj013.main";
	public static final String HIZA_GAMES_URL =   "https://developer.example/apps";

	public static final float WORLD_WIDTH = 13.6f;
	public static final float WORLD_HEIGHT = 8.0f;

	/**
	 * 広告の高さ
	 */
	public static final float WORLD_AD_HEIGHT = 1.3f;

	public static boolean bgmEnabled;

	public static boolean seEnabled;

	public static boolean notificationEnabled;

	public static boolean rateMsgEnabled;

	public static int rateMsgCount;

	// ＝＝＝ 記録値 ＝＝＝

	public static int selLevel;// 選択中のレベル

	public static int playChallengeLevel;

	public static int challengeScore;

	public static int playGameCount;

	public static int playDayCount;

	public static String countedDate;

	public static String logonCntDate;

	public static int jewelryCount;

	public static final int WORLD_CNT = 32;

	/**
	 * One row per category and one column per level, holding the values 0, 1 and 2. unlock sets 2
	 * on the given level and turns following 0s into 1, and getScore counts the 2s.
	 */
	public static final int[][] levelState = new int[WORLD_CNT][WORLD_CNT];

	// ＝＝＝ 言語設定 ＝＝＝

	public static String shosu;

	public static String yyyymmdd;

	public static String hhmm;

	public static char warizan;

	public static char kakezan;

	public static int correctMark;

	// ＝＝＝ 定数設定 ＝＝＝

	public static final int[] LB = new int[] {
		R.string.leaderboard_math_puzzle,
		R.string.leaderboard_daily_challenge,
		R.string.leaderboard_daily_challenge_today,
	};

	// ＝＝＝ クラス変数 ＝＝＝

	static boolean isSaveOK = false;

	/**
	 * The current year, fixed when the class is first loaded.
	 */
	public static String yyyy = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());

	static {
		// Defaults are set as soon as the class loads, so the fields hold values before load runs;
		// this needs Info.resources to be ready at that point.
		init(false);
	}

	public static void init(boolean force) {
		clearScore();
		clearSetting(force);
	}

	public static void clearScore() {
		for (int i = 0; i < levelState.length; i++) {
			for (int j = 0; j < levelState[i].length; j++) {
				// Opens the first three levels of the first five categories, so 15 cells start at
				// 1 and all others at 0.
				levelState[i][j] = (i <= 4 && j <= 2) ? 1 : 0;
			}
		}
	}

	/**
	 * @param force true の場合レートメッセージを有効に戻し、false の場合デバッグ時のみレートメッセージの有効状態を反転する
	 */
	public static void clearSetting(boolean force) {
		bgmEnabled = true;
		seEnabled = true;
		notificationEnabled = true;

		// rateMsgEnabled has no default of its own: without force it keeps its value, or flips in
		// debug mode.
		if (force) {
			rateMsgEnabled = true;
		} else if (Info.isDebugMode) {
			rateMsgEnabled = !rateMsgEnabled;
		}

		rateMsgCount = 0;

		selLevel = 0;

		playChallengeLevel = 0;

		challengeScore = 0;

		playGameCount = 0;

		playDayCount = 0;

		countedDate = "20160101";

		logonCntDate = "20160101";

		// Starting jewels are 10, or 9999 in debug mode.
		jewelryCount = (Info.isDebugMode ? 9989 : 0) + 10;

		shosu = Info.resources.getString(R.string.lang_number);
		yyyymmdd = Info.resources.getString(R.string.lang_date);
		hhmm = Info.resources.getString(R.string.lang_time);
		warizan = Info.resources.getString(R.string.lang_warizan).charAt(0);
		kakezan = Info.resources.getString(R.string.lang_kakezan).charAt(0);
		// The resource is parsed as an integer, so it must hold digits or this throws.
		correctMark = Integer.parseInt(Info.resources.getString(R.string.lang_correct_mark));
	}

	// メソッド ********************************************************************************************************************

	/**
	 * @memo 設定の読み込み
	 */
	public static boolean load(FileIO fileIO) {

		boolean isSuccess = true;

		BufferedReader in = null;

		try {
			in = new BufferedReader(new InputStreamReader(fileIO.readFile(filePath, file)));

			// The first line holds this file's key, encrypted under a fixed key. The version line
			// and the final checksum line are decrypted with that key. The value lines between
			// them are not passed through decrypt; each is only added to the checksum.
			String key = Cryptographer.decrypt("hogehoge", in.readLine());

			// バージョン暗号キーで復号化
			int version = Integer.parseInt(Cryptographer.decrypt(key, in.readLine()));

			// チェックサムをリセット
			Cryptographer.checkSum = 0;

			// Each branch reads lines in exactly the order save wrote them; reading one line too
			// few or too many shifts every later field and the checksum line.
			switch (version) {
			// Version 1 has no notificationEnabled or correctMark lines, so those fields keep
			// their current values.
			case 1:
				bgmEnabled = Boolean.parseBoolean(Cryptographer.checkSumAdd(in.readLine()));
				seEnabled = Boolean.parseBoolean(Cryptographer.checkSumAdd(in.readLine()));
				rateMsgEnabled = Boolean.parseBoolean(Cryptographer.checkSumAdd(in.readLine()));
				rateMsgCount = Integer.parseInt(Cryptographer.checkSumAdd(in.readLine()));
				selLevel = Integer.parseInt(Cryptographer.checkSumAdd(in.readLine()));
				playChallengeLevel = Integer.parseInt(Cryptographer.checkSumAdd(in.readLine()));
				challengeScore = Integer.parseInt(Cryptographer.checkSumAdd(in.readLine()));
				playGameCount = Integer.parseInt(Cryptographer.checkSumAdd(in.readLine()));
				playDayCount = Integer.parseInt(Cryptographer.checkSumAdd(in.readLine()));
				countedDate = Cryptographer.checkSumAdd(in.readLine());
				logonCntDate = Cryptographer.checkSumAdd(in.readLine());
				jewelryCount = Integer.parseInt(Cryptographer.checkSumAdd(in.readLine()));
				for (int i = 0; i < levelState.length; i++) {
					for (int j = 0; j < levelState[i].length; j++) {
						levelState[i][j] = Integer.parseInt(Cryptographer.checkSumAdd(in.readLine()));
					}
				}

				// 言語設定
				shosu = Cryptographer.checkSumAdd(in.readLine());
				yyyymmdd = Cryptographer.checkSumAdd(in.readLine());
				hhmm = Cryptographer.checkSumAdd(in.readLine());
				warizan = Cryptographer.checkSumAdd(in.readLine()).charAt(0);
				kakezan = Cryptographer.checkSumAdd(in.readLine()).charAt(0);
				break;
			case 2:
				bgmEnabled = Boolean.parseBoolean(Cryptographer.checkSumAdd(in.readLine()));
				seEnabled = Boolean.parseBoolean(Cryptographer.checkSumAdd(in.readLine()));
				notificationEnabled = Boolean.parseBoolean(Cryptographer.checkSumAdd(in.readLine()));
				rateMsgEnabled = Boolean.parseBoolean(Cryptographer.checkSumAdd(in.readLine()));
				rateMsgCount = Integer.parseInt(Cryptographer.checkSumAdd(in.readLine()));
				selLevel = Integer.parseInt(Cryptographer.checkSumAdd(in.readLine()));
				playChallengeLevel = Integer.parseInt(Cryptographer.checkSumAdd(in.readLine()));
				challengeScore = Integer.parseInt(Cryptographer.checkSumAdd(in.readLine()));
				playGameCount = Integer.parseInt(Cryptographer.checkSumAdd(in.readLine()));
				playDayCount = Integer.parseInt(Cryptographer.checkSumAdd(in.readLine()));
				countedDate = Cryptographer.checkSumAdd(in.readLine());
				logonCntDate = Cryptographer.checkSumAdd(in.readLine());
				jewelryCount = Integer.parseInt(Cryptographer.checkSumAdd(in.readLine()));
				for (int i = 0; i < levelState.length; i++) {
					for (int j = 0; j < levelState[i].length; j++) {
						levelState[i][j] = Integer.parseInt(Cryptographer.checkSumAdd(in.readLine()));
					}
				}

				// 言語設定
				shosu = Cryptographer.checkSumAdd(in.readLine());
				yyyymmdd = Cryptographer.checkSumAdd(in.readLine());
				hhmm = Cryptographer.checkSumAdd(in.readLine());
				warizan = Cryptographer.checkSumAdd(in.readLine()).charAt(0);
				kakezan = Cryptographer.checkSumAdd(in.readLine()).charAt(0);
				correctMark = Integer.parseInt(Cryptographer.checkSumAdd(in.readLine()));

				break;
			default:
				// An unknown version resets everything, including the rate message flag, and still
				// returns true.
				init(true);
				return isSuccess;
			}

			// チェックサム
			int checkSum = Integer.parseInt(Cryptographer.decrypt(key, in.readLine()));

			// On a mismatch, init(false) resets the values but keeps rateMsgEnabled (flipping it
			// in debug mode), and the method still returns true.
			if (Cryptographer.checkSum != checkSum) {
				// チェックサム不一致なら設定を初期化
				init(false);
			}

		} catch (Exception e) {
			if (Info.isDebugMode) {
				e.printStackTrace();
			}
			// Any exception while opening, reading or parsing resets everything to defaults and
			// makes the method return false.
			init(true);
			isSuccess = false;
		} finally {
			// 読み込み後は保存を許可
			isSaveOK = true;
			// Saving is allowed from here on whatever the outcome, so onPause writes either the
			// loaded values or the defaults.
			try { if (in != null) in.close(); } catch (IOException e) { }
		}
		return isSuccess;
	}

	/**
	 * @memo 設定の保存
	 */
	public static void save(FileIO fileIO) {

		// セーブOKでないときは保存そのものをさせない
		if (!isSaveOK) {
			// Before load has run, the fields hold only defaults, so writing them would overwrite
			// stored progress.
			return;
		}

		BufferedWriter out = null;

		try {
			// The field order must match the version 2 branch of load; a new key is drawn on each
			// save. The new file replaces the old one only once it is whole.
			out = new BufferedWriter(new OutputStreamWriter(fileIO.writeFile(file + ".new")));

			// バージョン暗号キーの書き出し
			String key = Cryptographer.getNewKey();
			// The per-file key goes first, encrypted under the same fixed key that load uses to
			// read it.
			out.write(Cryptographer.encrypt("hogehoge", key));
			out.write("\n");

			// バージョンの書き出し
			out.write(Cryptographer.encrypt(key, Integer.toString(SAVE_FORMAT_VERSION)));
			out.write("\n");

			// チェックサムをリセット
			Cryptographer.checkSum = 0;

			// The checksum was zeroed just before this first value line, so the sum covers exactly
			// the lines that load adds up.
			out.write(Cryptographer.checkSumAdd(Boolean.toString(bgmEnabled)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(Boolean.toString(seEnabled)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(Boolean.toString(notificationEnabled)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(Boolean.toString(rateMsgEnabled)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(String.valueOf(rateMsgCount)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(String.valueOf(selLevel)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(String.valueOf(playChallengeLevel)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(String.valueOf(challengeScore)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(String.valueOf(playGameCount)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(String.valueOf(playDayCount)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(countedDate));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(logonCntDate));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(String.valueOf(jewelryCount)));
			out.write("\n");
			for (int i = 0; i < levelState.length; i++) {
				for (int j = 0; j < levelState[i].length; j++) {
					out.write(Cryptographer.checkSumAdd(String.valueOf(levelState[i][j])));
					out.write("\n");
				}
			}

			// 言語設定
			out.write(Cryptographer.checkSumAdd(shosu));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(yyyymmdd));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(hhmm));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(String.valueOf(warizan)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(String.valueOf(kakezan)));
			out.write("\n");
			out.write(Cryptographer.checkSumAdd(String.valueOf(correctMark)));
			out.write("\n");

			// チェックサムの書き出し
			out.write(Cryptographer.encrypt(key, Integer.toString(Cryptographer.checkSum)));
			// Closed before the rename so the whole file is flushed; the second close in finally
			// then has no effect.
			out.close();
			fileIO.renameFile(file + ".new", file);

		} catch (Exception e) {
			// Write errors are swallowed; the previous file stays as it was.
			if (Info.isDebugMode) {
				e.printStackTrace();
			}
		} finally {
			try { if (out != null) out.close(); } catch (IOException e) { }
		}
	}

	public static void unlock(int cate, int level) {
		// Marks the given level with 2, then sets each of the next three levels to 1 if it is 0,
		// carrying on into the next category at the end of a row. For example, unlock(0, 30)
		// touches [0][31], [1][0] and [1][1], and it stops early past the last category.
		levelState[cate][level] = 2;

		// 続く 3 つのレベルを解放
		for (int j = 0; j < 3; j++) {
			level++;

			// The row length is taken from row 0; every row is WORLD_CNT long.
			if (level >= levelState[0].length) {
				cate++;
				level = 0;
				if (cate >= levelState.length) {
					return;
				}
			}

			if (levelState[cate][level] == 0) {
				levelState[cate][level] = 1;
			}
		}
	}

	/**
	 * @memo 日付が変わっていればプレイ日数を加算（上限 9999）
	 */
	public static void incrementPlayDay() {
		String ymd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());

		// Dates are compared as yyyyMMdd integers, which sort in day order, so each later day adds
		// one; the count stops at 9999.
		if (Integer.parseInt(countedDate) < Integer.parseInt(ymd)) {
			playDayCount = (playDayCount + 1) <= 9999 ? (playDayCount + 1) : 9999;
			countedDate = ymd;
		}
	}

	/**
	 * @memo 今日まだボーナスを受け取っていなければ true
	 */
	public static boolean isDailyBonus() {
		String ymd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());

		// True when the stored bonus date is before today; nothing is changed.
		return Integer.parseInt(logonCntDate) < Integer.parseInt(ymd);
	}

	/**
	 * @memo 今日まだ受け取っていない場合に限り、ボーナスを加算して日付を記録
	 */
	public static void getDailyBonus() {
		String ymd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());

		// Grants 5 jewels, resets playChallengeLevel to 0 and stores today's date, so a second
		// call on the same day does nothing.
		if (Integer.parseInt(logonCntDate) < Integer.parseInt(ymd)) {
			logonCntDate = ymd;
			Settings.jewelryCount += 5;
			playChallengeLevel = 0;
		}
	}

	public static int getScore() {
		int score = 0;
		for (int i = 0; i < levelState.length; i++) {
			for (int j = 0; j < levelState[i].length; j++) {
				// The score is the number of cells set to 2 across all categories.
				score += levelState[i][j] == 2 ? 1 : 0;
			}
		}
		return score;
	}

	public static void submitScore() {
		try {
			// 未ロード時は何もしない
			if (((MainActivity)Info.activity).isFirstTimeCreate()) {
				return;
			}

			// Only positive values are sent: the play count to LB[0], the challenge score to LB[1]
			// and the challenge level to LB[2].
			if (playGameCount > 0) {
				Info.submitScore(Settings.LB[0], playGameCount);
			}
			if (challengeScore > 0) {
				Info.submitScore(Settings.LB[1], challengeScore);
			}
			if (playChallengeLevel > 0) {
				Info.submitScore(Settings.LB[2], playChallengeLevel);
			}
		} catch (Exception e) {
			if (Info.isDebugMode) {
				e.printStackTrace();
			}
		}
	}

	public static void submitAchievements() {
		try {
			// 未ロード時は何もしない
			if (((MainActivity)Info.activity).isFirstTimeCreate()) {
				return;
			}

			boolean isSave = false;

			// Only a count of exactly 1024 triggers the unlock call, and isSave is set only when
			// Info.unlock returns true.
			if (playGameCount == 1024 && Info.unlock(R.string.achievement_diamond_player)) {
				isSave = true;
			}

			// 日毎
			if (playDayCount > 0) {
				// The accumulated day count goes to the first achievement. Only if that call
				// returns true are the other four incremented by the same amount and the count
				// reset to 0, so the same days are not sent twice. Otherwise the days stay and are
				// sent again on the next call.
				if (Info.increment(R.string.achievement_turtle, playDayCount)) {

					Info.increment(R.string.achievement_cat, playDayCount);
					Info.increment(R.string.achievement_fox, playDayCount);
					Info.increment(R.string.achievement_horse, playDayCount);
					Info.increment(R.string.achievement_cheetah, playDayCount);

					isSave = true;

					Settings.playDayCount = 0;
				}
			}

			// セーブイベントのタイミング
			if (isSave) {
				// Saves only when something was recorded, so the reset day count is stored.
				Settings.save(Info.activity.getFileIO());
			}
		} catch (Exception e) {
			if (Info.isDebugMode) {
				e.printStackTrace();
			}
		}
	}

	public static String addSp(String s, int length) {
		// Pads on the left with '!' up to the given length: addSp("7", 3) gives "!!7". Input that
		// is already long enough comes back unchanged.
		while (s.length() < length) {
			s = "!" + s;
		}
		return s;
	}

	public static String addZero(String s, int length) {
		// Pads on the left with '0' in the same way: addZero("7", 3) gives "007".
		while (s.length() < length) {
			s = "0" + s;
		}
		return s;
	}

	public static String numFormat(String s, String format) {
		// Replaces each '.' with the fourth character of format, which must be at least four
		// characters long; a format with ',' there turns "3.14" into "3,14".
		return s.replace('.', format.charAt(3));
	}

	public static String dateFormat(String s, String format) {
		// The sample markers 2016, 12 and 31 become yyyy, MM and dd before any digits from s go
		// in, so inserted digits are never matched by a later marker. s must have the year at 0–3,
		// the month at 5–6 and the day at 8–9.
		format = format.replace("2016", "yyyy");
		format = format.replace("12", "MM");
		format = format.replace("31", "dd");
		format = format.replace("yyyy", s.substring(0, 4));
		format = format.replace("MM", s.substring(5, 7));
		format = format.replace("dd", s.substring(8, 10));
		return format;
	}

	public static String timeFormat(String s, String format) {
		// Uses the same scheme with the markers 23 and 59; s holds the hours at 0–1 and the
		// minutes at 3–4.
		format = format.replace("23", "HH");
		format = format.replace("59", "mm");
		format = format.replace("HH", s.substring(0, 2));
		format = format.replace("mm", s.substring(3, 5));
		return format;
	}

	public static void retrySubmitScore() {
		// Resubmits every positive score again; it keeps no queue of its own.
		submitScore();
	}
}
