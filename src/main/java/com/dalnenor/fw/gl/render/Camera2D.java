package com.dalnenor.fw.gl.render;

import com.dalnenor.fw.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

/**
 * Orthographic 2D camera: a frustum of fixed world units (y up) stretched over the whole surface.
 */
public class Camera2D {
    public final float frustumWidth;
    public final float frustumHeight;
    final GLGraphics glGraphics;

    public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight) {
        this.glGraphics = glGraphics;
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;
    }

    public void setViewportAndMatrices() {
        GL10 gl = glGraphics.getGL();
        gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(0, frustumWidth, 0, frustumHeight, 1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /**
     * View pixels (origin top-left, y down) to world units (y up), in place.
     */
    public void touchToWorld(Vector2 touch) {
        touch.x = (touch.x / (float) glGraphics.getWidth()) * frustumWidth;
        touch.y = (1 - touch.y / (float) glGraphics.getHeight()) * frustumHeight;
    }
}
