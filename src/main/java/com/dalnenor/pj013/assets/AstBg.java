package com.dalnenor.pj013.assets;

import com.dalnenor.fw.gl.region.TextureRegion;
import com.dalnenor.fw.gl.texture.Texture;

/**
 * The background image of the current screen; only one is held at a time.
 */
public class AstBg {

	public static Texture bg_Tx;
	/** The whole image, drawn over the whole screen (13.6 x 8). */
	public static TextureRegion bg2_Rg;
	/** The whole image, drawn as a help page (10.6 x 5.4). */
	public static TextureRegion bg_Rg;

	// 読み込み中の背景ファイル
	static String fileName;

	/**
	 * Forgets any background of an earlier GL context and loads the empty one.
	 */
	public static void load() {
		bg_Tx = null;
		fileName = null;
		setBackgroundTexture("bg_nothing.png");
	}

	/**
	 * Loads the asset file as the background, unless it is already the current one.
	 */
	public static void setBackgroundTexture(String file) {
		if (file.equals(fileName)) {
			return;
		}
		if (bg_Tx != null) {
			bg_Tx.dispose();
		}
		bg_Tx = new Texture(file);
		fileName = file;

		bg2_Rg = new TextureRegion(bg_Tx, 0, 0, bg_Tx.width, bg_Tx.height);
		bg_Rg = new TextureRegion(bg_Tx, 0, 0, bg_Tx.width, bg_Tx.height);
	}

	public static void reload() {
		bg_Tx.reload();
	}

	public static void dispose() {
		if (bg_Tx != null) {
			bg_Tx.dispose();
		}
		fileName = null;
	}
}
