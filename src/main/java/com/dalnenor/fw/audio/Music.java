package com.dalnenor.fw.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One piece of music on a MediaPlayer, prepared when made.
 */
public class Music {
    private final MediaPlayer mediaPlayer;
    // false after stop(), until prepared again
    private boolean isPrepared;

    Music(AssetFileDescriptor afd) throws IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        mediaPlayer.prepare();
        isPrepared = true;
    }

    public void play() {
        if (mediaPlayer.isPlaying()) return;
        try {
            if (!isPrepared) {
                mediaPlayer.prepare();
                isPrepared = true;
            }
            mediaPlayer.start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void stop() {
        mediaPlayer.stop();
        isPrepared = false;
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
