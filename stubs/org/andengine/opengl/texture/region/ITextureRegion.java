package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine's ITextureRegion (the AndEngine game engine is not rebuilt here): a
 * picture's place in a texture atlas, with its size in pixels.
 */
public interface ITextureRegion {

    int getWidth();

    int getHeight();
}
