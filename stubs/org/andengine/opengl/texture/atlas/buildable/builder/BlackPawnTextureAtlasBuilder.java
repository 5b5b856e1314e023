package org.andengine.opengl.texture.atlas.buildable.builder;

/**
 * Stand-in for AndEngine's BlackPawnTextureAtlasBuilder (the AndEngine game engine is not rebuilt
 * here). Only one source is placed in each atlas of the project, at its corner, so the spacing and
 * padding are kept but not used.
 */
public class BlackPawnTextureAtlasBuilder<S, T> implements ITextureAtlasBuilder<S, T> {

    private final int mBorderSpacing, mSourceSpacing, mSourcePadding;

    public BlackPawnTextureAtlasBuilder(int pBorderSpacing, int pSourceSpacing, int pSourcePadding) {
        mBorderSpacing = pBorderSpacing;
        mSourceSpacing = pSourceSpacing;
        mSourcePadding = pSourcePadding;
    }
}
