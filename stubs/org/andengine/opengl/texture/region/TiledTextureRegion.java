package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine's TiledTextureRegion (the AndEngine game engine is not rebuilt here): a
 * sprite sheet of columns x rows tiles of the same size.
 */
public class TiledTextureRegion implements ITextureRegion {

    private final int mWidth, mHeight, mTileColumns, mTileRows;

    public TiledTextureRegion(int pWidth, int pHeight, int pTileColumns, int pTileRows) {
        mWidth = pWidth;
        mHeight = pHeight;
        mTileColumns = pTileColumns;
        mTileRows = pTileRows;
    }

    /**
     * Gives the whole sheet's width and height, whereas AndEngine's tiled region gives the current
     * tile's.
     */
    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }
}
