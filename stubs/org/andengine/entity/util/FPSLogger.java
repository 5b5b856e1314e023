package org.andengine.entity.util;

import android.util.Log;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Stand-in for AndEngine's FPSLogger (the AndEngine game engine is not rebuilt here): logs the
 * engine's ticks per second once a second.
 */
public class FPSLogger implements IUpdateHandler {

    private float mSeconds;
    private int mFrames;

    @Override
    public void onUpdate(float pSecondsElapsed) {
        mSeconds += pSecondsElapsed;
        mFrames++;
        if (mSeconds >= 1) {
            Log.d("AndEngine", "FPS: " + mFrames / mSeconds);
            reset();
        }
    }

    @Override
    public void reset() {
        mSeconds = 0;
        mFrames = 0;
    }
}
