package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine's TextureOptions (the AndEngine game engine is not rebuilt here).
 */
public class TextureOptions {

    /**
     * Carries no filter settings here, unlike AndEngine's bilinear options.
     */
    public static final TextureOptions BILINEAR = new TextureOptions();
}
