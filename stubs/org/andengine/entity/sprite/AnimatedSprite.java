/*
 * Elapsed time accumulates in milliseconds and selects the first frame whose running duration
 * total exceeds it: with durations 100 and 200, 250 ms gives frame 1. A loop keeps the remainder
 * past the total; pFrames is stored but never used.
 */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's AnimatedSprite (the AndEngine game engine is not rebuilt here): shows
 * the tiles of a tiled region one after another, each for its duration, as engine time passes
 * while the sprite is in the scene, and tells a listener when the animation starts, changes frame,
 * ends a loop and finishes.
 */
public class AnimatedSprite extends Sprite {

    private long[] mFrameDurations;
    private int[] mFrames;
    private boolean mLoop;
    private IAnimationListener mListener;
    private boolean mRunning;
    private float mElapsedMs;
    private int mFrameIndex;

    public AnimatedSprite(float pX, float pY, float pWidth, float pHeight,
            TiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public void animate(long[] pFrameDurations, int[] pFrames, boolean pLoop,
            IAnimationListener pAnimationListener) {
        mFrameDurations = pFrameDurations;
        mFrames = pFrames;
        mLoop = pLoop;
        mListener = pAnimationListener;
        mElapsedMs = 0;
        mFrameIndex = 0;
        mRunning = true;
        mListener.onAnimationStarted(this, pLoop ? -1 : 0);
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (!mRunning) {
            return;
        }
        mElapsedMs += pSecondsElapsed * 1000;
        long total = 0;
        for (long duration : mFrameDurations) {
            total += duration;
        }
        if (mElapsedMs >= total) {
            if (!mLoop) {
                mRunning = false;
                mListener.onAnimationFinished(this);
                return;
            }
            mElapsedMs %= total;
            mListener.onAnimationLoopFinished(this, -1, -1);
        }
        int index = 0;
        for (long end = mFrameDurations[0]; mElapsedMs >= end; end += mFrameDurations[index]) {
            index++;
        }
        if (index != mFrameIndex) {
            int old = mFrameIndex;
            mFrameIndex = index;
            mListener.onAnimationFrameChanged(this, old, index);
        }
    }

    public interface IAnimationListener {
        void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

        void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

        void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

        void onAnimationFinished(AnimatedSprite pAnimatedSprite);
    }
}
