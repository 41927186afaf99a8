package com.dalnenor.fw.gl.render;

import com.dalnenor.fw.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

/**
 * Orthographic 2D camera: a frustum of fixed world units (y up) stretched over the whole surface.
 */
public class Camera2D {
    public final Vector2 position;
    public float zoom;
    public final float frustumWidth;
    public final float frustumHeight;
    final GLGraphics glGraphics;

    public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight) {
        this.glGraphics = glGraphics;
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;
        this.position = new Vector2(frustumWidth / 2, frustumHeight / 2);
        this.zoom = 1.0f;
    }

    public void setViewportAndMatrices() {
        GL10 gl = glGraphics.getGL();
        gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        float w = frustumWidth * zoom / 2;
        float h = frustumHeight * zoom / 2;
        gl.glOrthof(position.x - w, position.x + w, position.y - h, position.y + h, 1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /**
     * View pixels (origin top-left, y down) to world units (y up), in place.
     */
    public void touchToWorld(Vector2 touch) {
        touch.x = (touch.x / (float) glGraphics.getWidth()) * frustumWidth * zoom;
        touch.y = (1 - touch.y / (float) glGraphics.getHeight()) * frustumHeight * zoom;
        touch.add(position.x, position.y).sub(frustumWidth * zoom / 2, frustumHeight * zoom / 2);
    }
}
