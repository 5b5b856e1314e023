/*
 * Only the bounds are kept; width and height are derived from them.
 */
package org.andengine.engine.camera;

/**
 * Stand-in for AndEngine's Camera (the AndEngine game engine is not rebuilt here): the part of the
 * scene that is shown, from its minimum to its maximum corner.
 */
public class Camera {

    private float mXMin, mYMin, mXMax, mYMax;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        set(pX, pY, pX + pWidth, pY + pHeight);
    }

    public void set(float pXMin, float pYMin, float pXMax, float pYMax) {
        mXMin = pXMin;
        mYMin = pYMin;
        mXMax = pXMax;
        mYMax = pYMax;
    }

    public float getWidth() {
        return mXMax - mXMin;
    }

    public float getHeight() {
        return mYMax - mYMin;
    }
}
