package com.dalnenor.pj013.assets;

/**
 * Loads, reloads and frees every asset of the game (images, labels, sounds).
 */
public class Assets {

	/**
	 * Loads everything and starts the opening music. Runs on the GL thread (textures are uploaded
	 * at once).
	 */
	public static void load() {
		AstCmn.load();
		AstBg.load();
		AstLang.load();
		AstAudio.load();

		AstAudio.selectMusic(AstAudio.FILE_NAME_BGM_OPENING, true);
	}

	/**
	 * Uploads the textures again after the GL surface was recreated.
	 */
	public static void reload() {
		AstCmn.reload();
		AstBg.reload();
		AstLang.reload();
	}

	/**
	 * Frees all assets.
	 */
	public static void dispose() {
		AstCmn.dispose();
		AstBg.dispose();
		AstLang.dispose();
		AstAudio.dispose();
	}
}
