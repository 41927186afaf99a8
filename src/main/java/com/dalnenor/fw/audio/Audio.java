package com.dalnenor.fw.audio;

import android.app.Activity;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

/**
 * Makes music (MediaPlayer) and sounds (one shared SoundPool) from asset files.
 */
public class Audio {
    private final AssetManager assets;
    private final SoundPool soundPool;

    @SuppressWarnings("deprecation")
    public Audio(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        // The Builder needs API 21; the game runs from API 19
        this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    // The players keep their own copy of the descriptor; the AssetFileDescriptor is left to the
    // GC (closing it under Robolectric on Java 17 needs --add-opens java.base/java.io).
    public Music newMusic(String assetFile) {
        try {
            return new Music(assets.openFd(assetFile));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + assetFile + "'", e);
        }
    }

    public Sound newSound(String assetFile) {
        try {
            return new Sound(soundPool, soundPool.load(assets.openFd(assetFile), 1));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + assetFile + "'", e);
        }
    }
}
