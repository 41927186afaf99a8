package com.dalnenor.pj013.assets;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.audio.Audio;
import com.dalnenor.fw.audio.Music;
import com.dalnenor.fw.audio.Sound;
import com.dalnenor.pj013.main.Settings;

/**
 * Sound effects and the one music track that is loaded at a time. Music plays only while
 * Settings.bgmEnabled, sounds only while Settings.seEnabled.
 */
public class AstAudio {

	public static final String FILE_NAME_BGM_OPENING = "bgm_opening.wav";
	public static final String FILE_NAME_BGM_CLEAR = "bgm_clear.wav";
	/** Stage music, chosen by Player.bgmNo. */
	public static final String[] bgm = { "bgm_main_1.wav", "bgm_main_2.wav", "bgm_main_3.wav" };

	static Audio audio;

	/** The current track (null until the first selectMusic). */
	public static Music music;
	static String musicFile;

	public static Sound clickSound;
	public static Sound bonusSound;
	public static Sound dropSound;
	public static Sound handSound;
	public static Sound hintSound;
	public static Sound hint2Sound;
	public static Sound missSound;

	public static void load() {
		audio = new Audio(Info.activity);

		clickSound = audio.newSound("se_click.wav");
		bonusSound = audio.newSound("se_bonus.wav");
		dropSound = audio.newSound("se_drop.wav");
		handSound = audio.newSound("se_hand.wav");
		hintSound = audio.newSound("se_hint.wav");
		hint2Sound = audio.newSound("se_hint2.wav");
		missSound = audio.newSound("se_miss.wav");
	}

	public static void playSound(Sound sound) {
		if (Settings.seEnabled) {
			sound.play(1);
		}
	}

	/**
	 * Makes the file the current track, loading it unless it is the current one already, and
	 * plays it when music is on.
	 */
	public static void selectMusic(String file, boolean loop) {
		if (music == null || !file.equals(musicFile)) {
			if (music != null) {
				music.dispose();
			}
			music = audio.newMusic(file);
			musicFile = file;
		}
		music.setLooping(loop);

		if (Settings.bgmEnabled && !music.isPlaying()) {
			music.play();
		}
	}

	public static void playMusic() {
		if (music != null && Settings.bgmEnabled) {
			music.play();
		}
	}

	public static void pauseMusic() {
		if (music != null) {
			music.pause();
		}
	}

	public static void dispose() {
		if (music != null) {
			music.dispose();
		}
		music = null;
		musicFile = null;

		Sound[] sounds = { clickSound, bonusSound, dropSound, handSound, hintSound, hint2Sound, missSound };
		for (Sound s : sounds) {
			if (s != null) {
				s.dispose();
			}
		}
	}
}
