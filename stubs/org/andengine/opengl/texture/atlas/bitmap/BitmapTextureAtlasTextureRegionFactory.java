package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory (the AndEngine game engine is
 * not rebuilt here): makes the region of a picture in the app's assets, under the asset base
 * path, with the picture's size. A missing asset fails.
 */
public class BitmapTextureAtlasTextureRegionFactory {

    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static ITextureRegion createFromAsset(BuildableBitmapTextureAtlas pAtlas, Context pContext,
            String pAssetPath) {
        return createTiledFromAsset(pAtlas, pContext, pAssetPath, 1, 1);
    }

    public static TiledTextureRegion createTiledFromAsset(BuildableBitmapTextureAtlas pAtlas,
            Context pContext, String pAssetPath, int pTileColumns, int pTileRows) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the picture's bounds are read; no pixels are decoded.
        options.inJustDecodeBounds = true;
        try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalArgumentException("Missing asset " + sAssetBasePath + pAssetPath, e);
        }
        TiledTextureRegion region = new TiledTextureRegion(options.outWidth, options.outHeight,
                pTileColumns, pTileRows);
        // The region is only recorded for the atlas's size check and is given no position in the
        // atlas.
        pAtlas.addRegion(region);
        return region;
    }
}
