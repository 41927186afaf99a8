/*
 * Wraps one prepared MediaPlayer. play and pause check isPlaying first, so repeated calls do
 * nothing. dispose stops the player and then releases it, after which the object can't be used.
 */
package com.dalnenor.fw.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One piece of music on a MediaPlayer, prepared when made.
 */
public class Music {
    private final MediaPlayer mediaPlayer;

    Music(AssetFileDescriptor afd) throws IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        // Prepared synchronously in the constructor, so play can start at once.
        mediaPlayer.prepare();
    }

    public void play() {
        if (!mediaPlayer.isPlaying()) mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void setLooping(boolean isLooping) {
        mediaPlayer.setLooping(isLooping);
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    public void dispose() {
        if (mediaPlayer.isPlaying()) mediaPlayer.stop();
        mediaPlayer.release();
    }
}
