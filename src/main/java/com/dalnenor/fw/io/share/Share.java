/*
 * Builds a plain-text ACTION_SEND intent from the given parts and opens the system chooser, using
 * title both as the chooser title and as the subject.
 */
package com.dalnenor.fw.io.share;

import android.content.Intent;

import com.dalnenor.fw.Info;

/**
 * 共有インテント（ACTION_SEND）でゲームを紹介する
 */
public class Share {

	public Share() {
	}

	/**
	 * message, hashTag, url の空でないものを空白でつないだ文を送る。
	 * imagePath は使わない（呼び出し側は常に空文字を渡す）。
	 */
	public void shareGame(String title, String message, String hashTag, String imagePath, String url) {
		StringBuilder text = new StringBuilder();
		// Null or empty parts are skipped, so no double spaces appear; for example, "Hi", "" and
		// "u" give "Hi u".
		for (String s : new String[] { message, hashTag, url }) {
			if (s != null && s.length() > 0) {
				if (text.length() > 0) {
					text.append(' ');
				}
				text.append(s);
			}
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		Info.activity.startActivity(Intent.createChooser(intent, title));
	}
}
