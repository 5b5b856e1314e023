package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

/**
 * Stand-in for AndEngine's BitmapTextureAtlas (the AndEngine game engine is not rebuilt here): a
 * texture of a given size that bitmaps are placed in. Nothing is rendered, so loading only marks
 * it loaded.
 */
public class BitmapTextureAtlas {

    protected final int mWidth, mHeight;
    private boolean mLoaded;

    /**
     * The texture manager, format and options are ignored.
     */
    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight,
            BitmapTextureFormat pBitmapTextureFormat, TextureOptions pTextureOptions) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    /**
     * Only sets a flag; AndEngine hands the texture to its TextureManager.
     */
    public void load() {
        mLoaded = true;
    }

    public void unload() {
        mLoaded = false;
    }
}
