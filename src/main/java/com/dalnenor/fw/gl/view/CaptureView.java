package com.dalnenor.fw.gl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView that can hand the next drawn frame to a listener as a Bitmap.
 */
public class CaptureView extends GLSurfaceView {

    public interface OnCaptureListener {
        void onCapture(Bitmap bitmap);
    }

    private OnCaptureListener listener;
    private volatile boolean isCaptureRequested;

    public CaptureView(Context context) {
        super(context);
    }

    public void setOnCaptureListener(OnCaptureListener listener) {
        this.listener = listener;
    }

    public void requestCapture() {
        isCaptureRequested = true;
    }

    /**
     * Called on the GL thread after each frame; reads it when a capture was requested.
     */
    public void capture(GL10 gl, int width, int height) {
        if (!isCaptureRequested) return;
        isCaptureRequested = false;

        int[] pixels = new int[width * height];
        gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(pixels));

        // RGBA bytes (read as ABGR ints) bottom row first, to opaque ARGB top row first
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            int src = y * width;
            int dst = (height - 1 - y) * width;
            for (int x = 0; x < width; x++) {
                int p = pixels[src + x];
                argb[dst + x] = 0xFF000000 | ((p & 0xFF) << 16) | (p & 0xFF00) | ((p >> 16) & 0xFF);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        if (listener != null) listener.onCapture(bitmap);
    }
}
