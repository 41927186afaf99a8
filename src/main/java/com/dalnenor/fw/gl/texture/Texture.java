/*
 * Creates a GL texture name, decodes the asset or takes the given bitmap, and uploads it with
 * linear filtering. It records the pixel size for TextureRegion. load uses the GL from
 * Info.glGraphics, so the constructors, reload, bind and dispose belong on the GL thread with a
 * live context. reload repeats the whole load under a new name.
 */
package com.dalnenor.fw.gl.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.dalnenor.fw.Info;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL texture from an asset image or from a bitmap. reload() uploads it again after the GL
 * context was lost (the asset is read again; a given bitmap is kept for this).
 */
public class Texture {
    private final String fileName;
    private final Bitmap bitmap;
    private int textureId;
    public int width;
    public int height;

    public Texture(String assetFile) {
        this.fileName = assetFile;
        this.bitmap = null;
        load();
    }

    public Texture(Bitmap bitmap) {
        this.fileName = null;
        this.bitmap = bitmap;
        load();
    }

    private void load() {
        GL10 gl = Info.glGraphics.getGL();
        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        textureId = ids[0];

        Bitmap bmp = bitmap;
        if (fileName != null) {
            try {
                InputStream in = Info.activity.getAssets().open(fileName);
                try {
                    bmp = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
            }
        }
        width = bmp.getWidth();
        height = bmp.getHeight();

        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // Leaves no texture bound for later GL calls; bind rebinds this one for a batch.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

        // An asset bitmap is freed once uploaded, since reload decodes the file again. A given
        // bitmap is kept for reload and freed only in dispose.
        if (fileName != null) bmp.recycle();
    }

    public void reload() {
        load();
    }

    public void bind() {
        Info.glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }

    public void dispose() {
        GL10 gl = Info.glGraphics.getGL();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        gl.glDeleteTextures(1, new int[]{textureId}, 0);
        if (bitmap != null) bitmap.recycle();
    }
}
