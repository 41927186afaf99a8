package com.dalnenor.fw.gl.render;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the GL10 of the current surface and the surface size in pixels.
 */
public class GLGraphics {
    private final GLSurfaceView glView;
    private GL10 gl;
    private int width;
    private int height;
    private boolean isSized;

    public GLGraphics(GLSurfaceView view) {
        this.glView = view;
    }

    public GL10 getGL() {
        return gl;
    }

    public void setGL(GL10 gl) {
        this.gl = gl;
    }

    /**
     * Called from onSurfaceChanged.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.isSized = true;
    }

    // Until setSize, the view's own size
    public int getWidth() {
        return isSized ? width : glView.getWidth();
    }

    public int getHeight() {
        return isSized ? height : glView.getHeight();
    }
}
