/*
 * Loads one 1024 x 1024 texture and cuts it into a font, named regions for cards, frames, tips and
 * icons, and the per-pack icon array. Every region is built on cmn_Tx, so load must run before any
 * of them is used. reload keeps the same Texture object, so nothing needs rebuilding. dispose
 * frees that texture.
 */
package com.dalnenor.pj013.assets;

import com.dalnenor.fw.gl.font.Font;
import com.dalnenor.fw.gl.region.TextureRegion;
import com.dalnenor.fw.gl.texture.Texture;

/**
 * The common atlas cmn.png (1024 x 1024): the font and every icon, button and card image.
 * <p>
 * The font's glyphs for ASCII 32..126 fill the top: 16 cells of 64 x 96 pixels per row, from
 * (0, 0). Some cells show the game's symbols: '&lt;' is the card minus (−), '*' and '$' the
 * multiply symbols (× and ·), '#', ';' and '%' the divide symbols (÷, : and /), and '!' is a blank.
 * The regions lie below, from y = 576.
 */
public class AstCmn {

	/**
	 * The one texture that the font and every region below are cut from.
	 */
	public static Texture cmn_Tx;
	public static Font font;

	// カード
	public static TextureRegion card_surface_Rg;
	public static TextureRegion card_reverse_Rg;
	public static TextureRegion card_hikari_Rg;

	// ボタン枠・帯
	public static TextureRegion btn_waku_big;
	public static TextureRegion btn_waku_sml;
	public static TextureRegion btn_waku_sml2;
	public static TextureRegion btn_level;
	public static TextureRegion btn_menu;
	public static TextureRegion bg01_Rg;
	public static TextureRegion bg04_Rg;
	public static TextureRegion bg09_Rg;
	public static TextureRegion mask_Rg;

	// ヒント
	public static TextureRegion tips1_Rg;
	public static TextureRegion tips2_Rg;
	public static TextureRegion tips3_Rg;
	public static TextureRegion slash_Rg;

	// アイコン
	public static TextureRegion backB_Rg;
	public static TextureRegion kurukuru_Rg;
	public static TextureRegion bonus_Rg;
	public static TextureRegion play01_Rg;
	public static TextureRegion play02_Rg;
	public static TextureRegion icon_Rg;
	public static TextureRegion logo_Rg;
	public static TextureRegion help_Rg;
	public static TextureRegion info_Rg;
	public static TextureRegion options_Rg;
	public static TextureRegion close_Rg;
	public static TextureRegion check_Rg;
	public static TextureRegion exit_Rg;
	public static TextureRegion next_Rg;
	public static TextureRegion play_Rg;
	public static TextureRegion hand_Rg;
	public static TextureRegion bgm_Rg;
	public static TextureRegion se_Rg;
	public static TextureRegion reset_Rg;
	public static TextureRegion off_Rg;
	public static TextureRegion flag_Rg;
	public static TextureRegion googleRanking_Rg;
	public static TextureRegion googleMedal_Rg;
	public static TextureRegion hizagames_Rg;
	public static TextureRegion jewelry_Rg;
	public static TextureRegion judge_ok_Rg;
	public static TextureRegion judge_miss_Rg;
	public static TextureRegion judge2_ok_Rg;
	public static TextureRegion judge2_miss_Rg;
	public static TextureRegion key_Rg;
	public static TextureRegion rate_Rg;
	public static TextureRegion share_Rg;
	public static TextureRegion star_Rg;

	/** One icon per pack: 0..31 the story packs, 32 the daily challenge. */
	public static TextureRegion[] fruits_Rg;

	public static void load() {
		cmn_Tx = new Texture("cmn.png");

		// 16 columns of 64 pixels fill the 1024 width; the 95 glyphs from 32 to 126 need 6 rows of
		// 96 pixels, ending at y = 576.
		font = new Font(cmn_Tx, 0, 0, 16, 64, 96);

		// The first row starts at y = 578 with a 2-pixel margin, and neighbours sit 4 pixels
		// apart; for example, the reverse starts at 2 + 48 + 4 = 54.
		card_surface_Rg = new TextureRegion(cmn_Tx, 2, 578, 48, 66);
		card_reverse_Rg = new TextureRegion(cmn_Tx, 54, 578, 48, 66);
		// This row is at most 72 pixels high and ends at x = 854 + 144 = 998, so the next row
		// starts at 578 + 72 + 4 = 654.
		card_hikari_Rg = new TextureRegion(cmn_Tx, 106, 578, 72, 72);
		btn_waku_big = new TextureRegion(cmn_Tx, 182, 578, 72, 72);
		btn_level = new TextureRegion(cmn_Tx, 258, 578, 72, 72);
		bg01_Rg = new TextureRegion(cmn_Tx, 334, 578, 72, 72);
		btn_menu = new TextureRegion(cmn_Tx, 410, 578, 192, 48);
		btn_waku_sml = new TextureRegion(cmn_Tx, 606, 578, 96, 48);
		btn_waku_sml2 = new TextureRegion(cmn_Tx, 706, 578, 144, 48);
		logo_Rg = new TextureRegion(cmn_Tx, 854, 578, 144, 48);
		// The tallest regions in this row are 96 pixels high, so the third row begins at 654 + 96
		// + 4 = 754.
		bg04_Rg = new TextureRegion(cmn_Tx, 2, 654, 96, 24);
		bg09_Rg = new TextureRegion(cmn_Tx, 102, 654, 96, 24);
		mask_Rg = new TextureRegion(cmn_Tx, 202, 654, 24, 24);
		tips1_Rg = new TextureRegion(cmn_Tx, 230, 654, 48, 84);
		tips2_Rg = new TextureRegion(cmn_Tx, 282, 654, 48, 84);
		tips3_Rg = new TextureRegion(cmn_Tx, 334, 654, 48, 84);
		slash_Rg = new TextureRegion(cmn_Tx, 386, 654, 30, 48);
		backB_Rg = new TextureRegion(cmn_Tx, 420, 654, 48, 96);
		kurukuru_Rg = new TextureRegion(cmn_Tx, 472, 654, 96, 96);
		bonus_Rg = new TextureRegion(cmn_Tx, 572, 654, 48, 48);
		play01_Rg = new TextureRegion(cmn_Tx, 624, 654, 48, 48);
		play02_Rg = new TextureRegion(cmn_Tx, 676, 654, 48, 48);
		icon_Rg = new TextureRegion(cmn_Tx, 728, 654, 48, 48);
		help_Rg = new TextureRegion(cmn_Tx, 780, 654, 48, 48);
		info_Rg = new TextureRegion(cmn_Tx, 832, 654, 48, 48);
		options_Rg = new TextureRegion(cmn_Tx, 884, 654, 48, 48);
		close_Rg = new TextureRegion(cmn_Tx, 936, 654, 48, 48);
		// Third row of 48 x 48 icons, 52 pixels apart; the fourth row starts 4 pixels below it, at
		// 806.
		check_Rg = new TextureRegion(cmn_Tx, 2, 754, 48, 48);
		exit_Rg = new TextureRegion(cmn_Tx, 54, 754, 48, 48);
		next_Rg = new TextureRegion(cmn_Tx, 106, 754, 48, 48);
		play_Rg = new TextureRegion(cmn_Tx, 158, 754, 48, 48);
		hand_Rg = new TextureRegion(cmn_Tx, 210, 754, 48, 48);
		bgm_Rg = new TextureRegion(cmn_Tx, 262, 754, 48, 48);
		se_Rg = new TextureRegion(cmn_Tx, 314, 754, 48, 48);
		reset_Rg = new TextureRegion(cmn_Tx, 366, 754, 48, 48);
		off_Rg = new TextureRegion(cmn_Tx, 418, 754, 48, 48);
		flag_Rg = new TextureRegion(cmn_Tx, 470, 754, 48, 48);
		googleRanking_Rg = new TextureRegion(cmn_Tx, 522, 754, 48, 48);
		googleMedal_Rg = new TextureRegion(cmn_Tx, 574, 754, 48, 48);
		hizagames_Rg = new TextureRegion(cmn_Tx, 626, 754, 48, 48);
		jewelry_Rg = new TextureRegion(cmn_Tx, 678, 754, 48, 48);
		judge_ok_Rg = new TextureRegion(cmn_Tx, 730, 754, 48, 48);
		judge_miss_Rg = new TextureRegion(cmn_Tx, 782, 754, 48, 48);
		judge2_ok_Rg = new TextureRegion(cmn_Tx, 834, 754, 48, 48);
		judge2_miss_Rg = new TextureRegion(cmn_Tx, 886, 754, 48, 48);
		key_Rg = new TextureRegion(cmn_Tx, 938, 754, 48, 48);
		// Fourth row; the pack icons below begin at 806 + 48 + 4 = 858.
		rate_Rg = new TextureRegion(cmn_Tx, 2, 806, 48, 48);
		share_Rg = new TextureRegion(cmn_Tx, 54, 806, 48, 48);
		star_Rg = new TextureRegion(cmn_Tx, 106, 806, 48, 48);

		// 33 entries: indices 0 to 24 fill the first row and 25 to 32 the second.
		fruits_Rg = new TextureRegion[33];
		// For example, index 27 lies in row 1, column 2: x = 2 + 2 * 40 = 82 and y = 858 + 40 =
		// 898. The widest row ends at 2 + 24 * 40 + 36 = 998, inside the 1024 width.
		for (int i = 0; i < fruits_Rg.length; i++) {
			// 25 circles of 36 x 36 per row, 40 pixels apart
			fruits_Rg[i] = new TextureRegion(cmn_Tx, 2 + (i % 25) * 40, 858 + (i / 25) * 40, 36, 36);
		}
	}

	public static void reload() {
		// The regions hold this same Texture object, so none of them is rebuilt.
		cmn_Tx.reload();
	}

	public static void dispose() {
		// Skipped when load never ran.
		if (cmn_Tx != null) {
			cmn_Tx.dispose();
		}
	}
}
