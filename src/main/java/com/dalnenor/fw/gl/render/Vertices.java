/*
 * Keeps the sprite data in direct, native-order buffers that GL10 reads from outside the Java
 * heap. setIndices is called once and setVertices before each draw. bind points the vertex, colour
 * and texture-coordinate arrays into the one interleaved buffer, draw issues glDrawElements, and
 * unbind turns the arrays off again.
 */
package com.dalnenor.fw.gl.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Vertex and index buffers of SpriteBatcher: each vertex is x, y, r, g, b, a, u, v.
 */
class Vertices {
    static final int VERTEX_SIZE = 8;
    /**
     * Bytes per vertex: 8 floats of 4 bytes each, 32 in all.
     */
    private static final int STRIDE = VERTEX_SIZE * 4;

    private final GLGraphics glGraphics;
    private final FloatBuffer vertices;
    private final ShortBuffer indices;

    Vertices(GLGraphics glGraphics, int maxVertices, int maxIndices) {
        this.glGraphics = glGraphics;
        ByteBuffer buffer = ByteBuffer.allocateDirect(maxVertices * STRIDE);
        buffer.order(ByteOrder.nativeOrder());
        vertices = buffer.asFloatBuffer();
        buffer = ByteBuffer.allocateDirect(maxIndices * 2);
        buffer.order(ByteOrder.nativeOrder());
        indices = buffer.asShortBuffer();
    }

    void setVertices(float[] values, int offset, int length) {
        vertices.clear();
        vertices.put(values, offset, length);
        // flip sets the limit to the floats just written and the position back to 0 for GL.
        vertices.flip();
    }

    void setIndices(short[] values, int offset, int length) {
        indices.clear();
        indices.put(values, offset, length);
        indices.flip();
    }

    void bind() {
        GL10 gl = glGraphics.getGL();
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // Each pointer starts at its attribute's float offset: 0 for x, y, 2 for r..a and 6 for u,
        // v, all with the 32-byte stride. The position returns to 0 afterwards.
        vertices.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, STRIDE, vertices);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        vertices.position(2);
        gl.glColorPointer(4, GL10.GL_FLOAT, STRIDE, vertices);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        vertices.position(6);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, STRIDE, vertices);
        vertices.position(0);
    }

    void draw(int primitiveType, int offset, int numIndices) {
        indices.position(offset);
        glGraphics.getGL().glDrawElements(primitiveType, numIndices, GL10.GL_UNSIGNED_SHORT, indices);
        indices.position(0);
    }

    void unbind() {
        GL10 gl = glGraphics.getGL();
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }
}
