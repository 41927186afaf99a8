package com.dalnenor.fw.gl.font;

import com.dalnenor.fw.gl.region.TextureRegion;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.gl.texture.Texture;

/**
 * Bitmap font: ASCII 32..126 in a grid of equal cells of a texture, row by row. Text is drawn
 * into the current batch (beginBatch with the same texture); other characters leave a blank cell.
 */
public class Font {
    private static final int FIRST = 32;
    private static final int LAST = 126;

    private final TextureRegion[] glyphs = new TextureRegion[LAST - FIRST + 1];

    public Font(Texture texture, int offsetX, int offsetY, int glyphsPerRow, int glyphWidth, int glyphHeight) {
        for (int i = 0; i < glyphs.length; i++) {
            int x = offsetX + (i % glyphsPerRow) * glyphWidth;
            int y = offsetY + (i / glyphsPerRow) * glyphHeight;
            glyphs[i] = new TextureRegion(texture, x, y, glyphWidth, glyphHeight);
        }
    }

    public void drawTextL(SpriteBatcher batcher, String text, float x, float y, float charW, float h) {
        drawTextL(batcher, text, x, y, charW, h, 1, 1, 1, 1);
    }

    /**
     * x is the left edge, y the centre; each character is charW wide and h high.
     */
    public void drawTextL(SpriteBatcher batcher, String text, float x, float y, float charW, float h, float r, float g, float b, float a) {
        float cx = x + charW / 2;
        for (int i = 0; i < text.length(); i++) {
            int c = text.charAt(i);
            if (c >= FIRST && c <= LAST) {
                batcher.drawSprite(cx, y, charW, h, r, g, b, a, glyphs[c - FIRST]);
            }
            cx += charW;
        }
    }

    /**
     * Centred at cx, cy.
     */
    public void drawTextC(SpriteBatcher batcher, String text, float cx, float cy, float charW, float h, float r, float g, float b, float a) {
        drawTextL(batcher, text, cx - text.length() * charW / 2, cy, charW, h, r, g, b, a);
    }

    /**
     * Centred at cx, cy, the whole text width wide.
     */
    public void drawTextW(SpriteBatcher batcher, String text, float cx, float cy, float width, float h, float r, float g, float b, float a) {
        if (text.length() == 0) return;
        drawTextC(batcher, text, cx, cy, width / text.length(), h, r, g, b, a);
    }
}
