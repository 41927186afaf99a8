/*
 * Turns each label string resource of the current language into a TextureString kept in a static
 * field, so screens draw these shared textures directly. load builds all of them from
 * Info.resources and caches a few drawn widths; reload uploads them again after the GL surface is
 * recreated, and dispose frees them. The private all() gathers the fields for those last two, so
 * each label field must appear both in load and in all().
 */
package com.dalnenor.pj013.assets;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.region.TextureString;
import com.dalnenor.pj013.main.R;

/**
 * The labels of the current language, each rendered from its string resource into a texture.
 */
public class AstLang {

	// メインメニュー
	public static TextureString app_name_Ts;
	/**
	 * Every label field here stays null until load runs.
	 */
	public static TextureString lang_play_Ts;
	public static TextureString lang_challenge_Ts;
	public static TextureString lang_daily_bonus_Ts;
	public static TextureString lang_leaderboards_Ts;
	public static TextureString lang_achievements_Ts;
	public static TextureString lang_hiza_games_Ts;
	public static TextureString lang_help_Ts;
	public static TextureString lang_settings_Ts;

	// オプション・ヘルプ・レベル選択
	public static TextureString lang_music_Ts;
	public static TextureString lang_sound_Ts;
	public static TextureString lang_agree_Ts;
	public static TextureString lang_reset_Ts;
	public static TextureString lang_format_Ts;
	public static TextureString lang_close_Ts;
	public static TextureString lang_credits_Ts;
	public static TextureString lang_level_Ts;
	public static TextureString lang_review_Ts;
	public static TextureString lang_share_Ts;

	// ゲーム
	public static TextureString lang_correct_Ts;
	public static TextureString lang_incorrect_Ts;
	public static TextureString lang_next_Ts;
	public static TextureString lang_quit_Ts;
	public static TextureString lang_pause_Ts;
	public static TextureString lang_resume_Ts;
	public static TextureString lang_get_tips_Ts;
	public static TextureString lang_yes_Ts;
	public static TextureString lang_no_Ts;

	// スクリーンショットの説明文
	public static TextureString detail_features_03_Ts;
	public static TextureString detail_features_05_Ts;
	public static TextureString detail_features_11_Ts;
	public static TextureString detail_features_12_Ts;
	public static TextureString simple_004_Ts;
	public static TextureString simple_007_Ts;

	/** Drawn widths of some labels, at the heights the screens draw them. */
	public static float width_level;
	/**
	 * Each width depends on the text, and so on the language, so these are recomputed whenever
	 * load runs.
	 */
	public static float width_correct;
	public static float width_incorrect;
	public static float width_get_tips;

	/**
	 * Reads every label through Info.resources, which must be set before this call, and builds a
	 * new TextureString for each.
	 */
	public static void load() {
		app_name_Ts = ts(R.string.app_name);
		lang_play_Ts = ts(R.string.lang_play);
		lang_challenge_Ts = ts(R.string.lang_challenge);
		lang_daily_bonus_Ts = ts(R.string.lang_daily_bonus);
		lang_leaderboards_Ts = ts(R.string.lang_leaderboards);
		lang_achievements_Ts = ts(R.string.lang_achievements);
		lang_hiza_games_Ts = ts(R.string.lang_hiza_games);
		lang_help_Ts = ts(R.string.lang_help);
		lang_settings_Ts = ts(R.string.lang_settings);

		lang_music_Ts = ts(R.string.lang_music);
		lang_sound_Ts = ts(R.string.lang_sound);
		lang_agree_Ts = ts(R.string.lang_agree);
		lang_reset_Ts = ts(R.string.lang_reset);
		lang_format_Ts = ts(R.string.lang_format);
		lang_close_Ts = ts(R.string.lang_close);
		lang_credits_Ts = ts(R.string.lang_credits);
		lang_level_Ts = ts(R.string.lang_level);
		lang_review_Ts = ts(R.string.lang_review);
		lang_share_Ts = ts(R.string.lang_share);

		lang_correct_Ts = ts(R.string.lang_correct);
		lang_incorrect_Ts = ts(R.string.lang_incorrect);
		lang_next_Ts = ts(R.string.lang_next);
		lang_quit_Ts = ts(R.string.lang_quit);
		lang_pause_Ts = ts(R.string.lang_pause);
		lang_resume_Ts = ts(R.string.lang_resume);
		lang_get_tips_Ts = ts(R.string.lang_get_tips);
		lang_yes_Ts = ts(R.string.lang_yes);
		lang_no_Ts = ts(R.string.lang_no);

		detail_features_03_Ts = ts(R.string.detail_features_03);
		detail_features_05_Ts = ts(R.string.detail_features_05);
		detail_features_11_Ts = ts(R.string.detail_features_11);
		detail_features_12_Ts = ts(R.string.detail_features_12);
		simple_004_Ts = ts(R.string.simple_004);
		simple_007_Ts = ts(R.string.simple_007);

		// These lines must stay after the assignments above, since each reads a label built there;
		// the argument is the height the width is measured at.
		width_level = lang_level_Ts.getWidth(0.6f);
		width_correct = lang_correct_Ts.getWidth(0.96f);
		width_incorrect = lang_incorrect_Ts.getWidth(0.96f);
		width_get_tips = lang_get_tips_Ts.getWidth(0.75f);
	}

	/**
	 * Uploads every label again (after the GL surface was recreated).
	 */
	public static void reload() {
		// Unlike dispose this does not skip nulls, so it expects load to have run first.
		for (TextureString t : all()) {
			t.reload();
		}
	}

	/**
	 * Frees every label (none before the first load).
	 */
	public static void dispose() {
		for (TextureString t : all()) {
			if (t != null) {
				t.dispose();
			}
		}
	}

	/**
	 * The id is resolved in the current resources, so calling load after a language change yields
	 * the new texts.
	 */
	private static TextureString ts(int resId) {
		return new TextureString(Info.resources.getString(resId));
	}

	private static TextureString[] all() {
		// A new array is built on each call from the fields' current values, so it holds the
		// objects made by the latest load; a label left out here is never reloaded or disposed,
		// and the width floats are not listed because they are not textures.
		return new TextureString[] {
				app_name_Ts, lang_play_Ts, lang_challenge_Ts, lang_daily_bonus_Ts, lang_leaderboards_Ts,
				lang_achievements_Ts, lang_hiza_games_Ts, lang_help_Ts, lang_settings_Ts,
				lang_music_Ts, lang_sound_Ts, lang_agree_Ts, lang_reset_Ts, lang_format_Ts, lang_close_Ts,
				lang_credits_Ts, lang_level_Ts, lang_review_Ts, lang_share_Ts,
				lang_correct_Ts, lang_incorrect_Ts, lang_next_Ts, lang_quit_Ts, lang_pause_Ts,
				lang_resume_Ts, lang_get_tips_Ts, lang_yes_Ts, lang_no_Ts,
				detail_features_03_Ts, detail_features_05_Ts, detail_features_11_Ts,
				detail_features_12_Ts, simple_004_Ts, simple_007_Ts };
	}
}
