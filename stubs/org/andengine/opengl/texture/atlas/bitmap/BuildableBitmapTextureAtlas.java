package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndEngine's BuildableBitmapTextureAtlas (the AndEngine game engine is not rebuilt
 * here): an atlas whose regions are placed when it is built; building fails when a region does
 * not fit.
 */
public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {

    private final List<ITextureRegion> mRegions = new ArrayList<>();

    public BuildableBitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight,
            BitmapTextureFormat pBitmapTextureFormat, TextureOptions pTextureOptions) {
        super(pTextureManager, pWidth, pHeight, pBitmapTextureFormat, pTextureOptions);
    }

    void addRegion(ITextureRegion pRegion) {
        mRegions.add(pRegion);
    }

    /**
     * Ignores the builder and checks each region alone against the atlas size, so regions that fit
     * one by one but not together pass; AndEngine's builder packs them all and fails when they do
     * not fit jointly.
     */
    public void build(ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pBuilder)
            throws TextureAtlasBuilderException {
        for (ITextureRegion region : mRegions) {
            if (region.getWidth() > mWidth || region.getHeight() > mHeight) {
                throw new TextureAtlasBuilderException("A " + region.getWidth() + "x" + region.getHeight()
                        + " region does not fit in a " + mWidth + "x" + mHeight + " atlas");
            }
        }
    }
}
