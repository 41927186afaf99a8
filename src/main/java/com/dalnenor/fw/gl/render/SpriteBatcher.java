/*
 * Each sprite call appends four vertices to a float array. endBatch, or a full array, copies them
 * into Vertices and draws them with one glDrawElements call, using the texture bound in
 * beginBatch. The index pattern never changes, so the constructor builds it once. Calls belong on
 * the GL thread, between beginBatch and endBatch.
 */
package com.dalnenor.fw.gl.render;

import com.dalnenor.fw.gl.region.TextureRegion;
import com.dalnenor.fw.gl.texture.Texture;
import com.dalnenor.fw.obj.StaticObject;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects textured quads of one texture between beginBatch and endBatch and draws them at once.
 * x, y are the sprite centre; a negative width mirrors it. Colours are premultiplied here
 * (rgb * a * defaultRgb), as every screen blends with GL_ONE, GL_ONE_MINUS_SRC_ALPHA.
 */
public class SpriteBatcher {
    /** rgb factor of every sprite: 1 normal, 0 black (the screen fade) */
    public float defaultRgb = 1.0f;

    private final float[] verticesBuffer;
    private final Vertices vertices;
    private final int maxSprites;
    private int bufferIndex;
    private int numSprites;

    public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
        this.maxSprites = maxSprites;
        // Four vertices of eight floats each per sprite: maxSprites 100 gives 3200 floats.
        this.verticesBuffer = new float[maxSprites * 4 * Vertices.VERTEX_SIZE];
        this.vertices = new Vertices(glGraphics, maxSprites * 4, maxSprites * 6);

        short[] indices = new short[maxSprites * 6];
        short j = 0;
        // Vertices j..j+3 are lower-left, lower-right, upper-right and upper-left, so each quad is
        // the triangles (j, j+1, j+2) and (j+2, j+3, j).
        for (int i = 0; i < indices.length; i += 6, j += 4) {
            indices[i] = j;
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 2);
            indices[i + 4] = (short) (j + 3);
            indices[i + 5] = j;
        }
        vertices.setIndices(indices, 0, indices.length);
    }

    public void beginBatch(Texture texture) {
        texture.bind();
        // Starting a batch drops any sprites added since the last flush.
        numSprites = 0;
        bufferIndex = 0;
    }

    public void endBatch() {
        flush();
    }

    private void flush() {
        if (numSprites == 0) return;
        vertices.setVertices(verticesBuffer, 0, bufferIndex);
        vertices.bind();
        // Indices are used from the start each time, because every quad's pattern is fixed.
        vertices.draw(GL10.GL_TRIANGLES, 0, numSprites * 6);
        vertices.unbind();
        numSprites = 0;
        bufferIndex = 0;
    }

    public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
        drawSprite(x, y, width, height, 1, 1, 1, 1, region);
    }

    public void drawSprite(float x, float y, float width, float height, float r, float g, float b, float a, TextureRegion region) {
        // A negative width makes hw negative, which swaps the left and right corners and so
        // mirrors the texture.
        float hw = width / 2;
        float hh = height / 2;
        addQuad(x - hw, y - hh, x + hw, y - hh, x + hw, y + hh, x - hw, y + hh, r, g, b, a, region);
    }

    public void drawSpriteR(float x, float y, float width, float height, float angle, TextureRegion region) {
        drawSpriteR(x, y, width, height, angle, 1, 1, 1, 1, region);
    }

    /**
     * Rotated by angle degrees (counter-clockwise) about the centre.
     */
    public void drawSpriteR(float x, float y, float width, float height, float angle, float r, float g, float b, float a, TextureRegion region) {
        float hw = width / 2;
        float hh = height / 2;
        // Standard rotation (x cos − y sin, x sin + y cos) of the corners. Corners three and four
        // are the negatives of corners one and two, since the rectangle is symmetric about its
        // centre.
        double rad = Math.toRadians(angle);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        // corners (-hw,-hh) (hw,-hh) (hw,hh) (-hw,hh) rotated
        float x1 = -hw * cos + hh * sin;
        float y1 = -hw * sin - hh * cos;
        float x2 = hw * cos + hh * sin;
        float y2 = hw * sin - hh * cos;
        addQuad(x + x1, y + y1, x + x2, y + y2, x - x1, y - y1, x - x2, y - y2, r, g, b, a, region);
    }

    public void drawSpriteObj(StaticObject o, TextureRegion region) {
        drawSpriteObj(o, region, 1, 1, 1, 1, 1);
    }

    /**
     * At o.position, o.outWidth x o.outHeight times o.outZoom and scale; alpha times o.a.
     */
    public void drawSpriteObj(StaticObject o, TextureRegion region, float scale, float r, float g, float b, float a) {
        float zoom = o.outZoom * scale;
        drawSprite(o.position.x, o.position.y, o.outWidth * zoom, o.outHeight * zoom, r, g, b, a * o.a, region);
    }

    // Corners in the order lower-left, lower-right, upper-right, upper-left
    private void addQuad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4,
                         float r, float g, float b, float a, TextureRegion region) {
        // A full buffer is drawn with the texture still bound and then refilled, so one batch may
        // hold more than maxSprites sprites.
        if (numSprites == maxSprites) flush();
        // Premultiplies: r 1, a 0.5 and defaultRgb 1 store r 0.5. During a fade, defaultRgb 0
        // makes rgb 0 while alpha stays, so sprites turn black instead of vanishing.
        float k = a * defaultRgb;
        r *= k;
        g *= k;
        b *= k;
        // Lower corners take v2 because v grows down from the texture's top edge while world y
        // grows up.
        put(x1, y1, r, g, b, a, region.u1, region.v2);
        put(x2, y2, r, g, b, a, region.u2, region.v2);
        put(x3, y3, r, g, b, a, region.u2, region.v1);
        put(x4, y4, r, g, b, a, region.u1, region.v1);
        numSprites++;
    }

    private void put(float x, float y, float r, float g, float b, float a, float u, float v) {
        float[] buf = verticesBuffer;
        buf[bufferIndex++] = x;
        buf[bufferIndex++] = y;
        buf[bufferIndex++] = r;
        buf[bufferIndex++] = g;
        buf[bufferIndex++] = b;
        buf[bufferIndex++] = a;
        buf[bufferIndex++] = u;
        buf[bufferIndex++] = v;
    }
}
