package org.andengine.opengl.texture.atlas.bitmap.source;

/**
 * Stand-in for AndEngine's IBitmapTextureAtlasSource (the AndEngine game engine is not rebuilt
 * here): where a bitmap placed in an atlas comes from.
 */
public interface IBitmapTextureAtlasSource {
}
