package org.andengine.opengl.texture.atlas.buildable.builder;

/**
 * Stand-in for AndEngine's ITextureAtlasBuilder (the AndEngine game engine is not rebuilt here):
 * places the sources of type S in an atlas of type T.
 */
public interface ITextureAtlasBuilder<S, T> {

    class TextureAtlasBuilderException extends Exception {
        public TextureAtlasBuilderException(String pMessage) {
            super(pMessage);
        }
    }
}
