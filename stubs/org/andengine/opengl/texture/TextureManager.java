package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine's TextureManager (the AndEngine game engine is not rebuilt here). Nothing
 * is rendered, so no texture is sent to the graphics hardware.
 */
public class TextureManager {
}
