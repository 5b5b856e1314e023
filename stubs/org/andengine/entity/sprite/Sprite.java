/*
 * Width, height and region are only stored; the manager argument is ignored.
 */
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's Sprite (the AndEngine game engine is not rebuilt here): a texture
 * region shown at a size in the scene.
 */
public class Sprite extends Entity {

    protected final float mWidth;
    protected final float mHeight;
    protected final ITextureRegion mTextureRegion;

    public Sprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        mWidth = pWidth;
        mHeight = pHeight;
        mTextureRegion = pTextureRegion;
    }
}
