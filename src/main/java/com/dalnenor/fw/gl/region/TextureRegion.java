package com.dalnenor.fw.gl.region;

import com.dalnenor.fw.gl.texture.Texture;

/**
 * A rectangle of a texture, given in pixels from its top-left corner; kept as u/v coordinates.
 */
public class TextureRegion {
    public final float u1, v1;
    public final float u2, v2;

    public TextureRegion(Texture texture, float x, float y, float width, float height) {
        this.u1 = x / texture.width;
        this.v1 = y / texture.height;
        this.u2 = u1 + width / texture.width;
        this.v2 = v1 + height / texture.height;
    }
}
