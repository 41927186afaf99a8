/*
 * Plays or unloads one sample by its id in a shared SoundPool; play uses one volume for both
 * channels, priority 0, no loop and normal rate.
 */
package com.dalnenor.fw.audio;

import android.media.SoundPool;

/**
 * A short sound loaded into a SoundPool.
 */
public class Sound {
    private final SoundPool soundPool;
    private final int soundId;

    Sound(SoundPool soundPool, int soundId) {
        this.soundPool = soundPool;
        this.soundId = soundId;
    }

    public void play(float volume) {
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }

    public void dispose() {
        soundPool.unload(soundId);
    }
}
