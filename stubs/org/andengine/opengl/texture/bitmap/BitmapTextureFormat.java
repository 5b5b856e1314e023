package org.andengine.opengl.texture.bitmap;

/**
 * Stand-in for AndEngine's BitmapTextureFormat (the AndEngine game engine is not rebuilt here).
 */
public enum BitmapTextureFormat {
    /**
     * Only RGBA_4444 is kept of AndEngine's formats.
     */
    RGBA_4444
}
