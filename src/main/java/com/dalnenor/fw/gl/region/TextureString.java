package com.dalnenor.fw.gl.region;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.gl.texture.Texture;
import com.dalnenor.fw.obj.Button;

/**
 * A text (lines split at '\n') rendered once with the machine font, white on transparent, into
 * its own texture. Drawn through the batcher outside other batches; the colour tints it.
 */
public class TextureString {
    public enum Align {
        Left,
        Center
    }

    // Pixel height of the font when rendered
    private static final float TEXT_SIZE = 64.0f;

    private final String[] lines;
    private final float[] lineWidths;
    private final float lineHeight;
    private float maxWidth;
    private Texture texture;
    private TextureRegion[] regions;

    public TextureString(String text) {
        lines = text.split("\n", -1);
        lineWidths = new float[lines.length];

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(TEXT_SIZE);
        paint.setColor(0xFFFFFFFF);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Metrics and widths may be 0 where no font is measured; keep them usable
        float ascent = (fm.ascent < 0) ? -fm.ascent : TEXT_SIZE * 0.9f;
        float descent = (fm.descent > 0) ? fm.descent : TEXT_SIZE * 0.25f;
        lineHeight = (float) Math.ceil(ascent + descent);
        maxWidth = 1;
        for (int i = 0; i < lines.length; i++) {
            float w = (float) Math.ceil(paint.measureText(lines[i]));
            lineWidths[i] = (w >= 1) ? w : 1;
            if (lineWidths[i] > maxWidth) maxWidth = lineWidths[i];
        }

        // Power-of-two size for GL ES 1.0
        Bitmap bitmap = Bitmap.createBitmap(pow2(maxWidth), pow2(lineHeight * lines.length), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 0, i * lineHeight + ascent, paint);
        }
        texture = new Texture(bitmap);
        regions = new TextureRegion[lines.length];
        for (int i = 0; i < lines.length; i++) {
            regions[i] = new TextureRegion(texture, 0, i * lineHeight, lineWidths[i], lineHeight);
        }
    }

    private static int pow2(float size) {
        int n = 1;
        while (n < size) n <<= 1;
        return n;
    }

    /**
     * The drawn width of the widest line when a line is height high.
     */
    public float getWidth(float height) {
        return height * maxWidth / lineHeight;
    }

    public void reload() {
        texture.reload();
    }

    public void dispose() {
        texture.dispose();
    }

    /**
     * The label under a button's icon. inFrame false: header buttons, the label below the icon in
     * the taller touch box; true: framed 1.5 x 1.5 buttons, the label in the frame's lower part.
     */
    public void drawSprite(SpriteBatcher batcher, Button btn, boolean inFrame, float r, float g, float b, float a, Align align) {
        float w = Math.abs(btn.outWidth);
        float h = btn.outHeight;
        if (inFrame) {
            drawSprite(batcher, btn.position.x, btn.position.y - h * 0.37f, w * 0.85f, h * 0.17f, r, g, b, a, align);
        } else {
            drawSprite(batcher, btn.position.x, btn.position.y - h * 0.56f, w, h * 0.28f, r, g, b, a, align);
        }
    }

    /**
     * A box w wide centred at x, y; the text is h high, shrunk to fit w.
     */
    public void drawSprite(SpriteBatcher batcher, float x, float y, float w, float h, float r, float g, float b, float a, Align align) {
        drawSprite(batcher, x, y, w, h, 1.0f, r, g, b, a, align);
    }

    /**
     * The same, the lines lineSpacing * h apart, the block centred at y.
     */
    public void drawSprite(SpriteBatcher batcher, float x, float y, float w, float h, float lineSpacing, float r, float g, float b, float a, Align align) {
        float scale = h / lineHeight;
        if (maxWidth * scale > w) {
            scale = w / maxWidth;
        }
        float lineH = lineHeight * scale;
        float step = lineSpacing * lineH;
        float top = y + step * (lines.length - 1) / 2;

        batcher.beginBatch(texture);
        for (int i = 0; i < lines.length; i++) {
            float lw = lineWidths[i] * scale;
            float cx = (align == Align.Left) ? x - w / 2 + lw / 2 : x;
            batcher.drawSprite(cx, top - i * step, lw, lineH, r, g, b, a, regions[i]);
        }
        batcher.endBatch();
    }
}
