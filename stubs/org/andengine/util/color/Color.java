package org.andengine.util.color;

/**
 * Stand-in for AndEngine's Color (the AndEngine game engine is not rebuilt here): red, green and
 * blue from 0 to 1.
 */
public class Color {

    public static final Color WHITE = new Color(1, 1, 1);

    /**
     * No alpha channel here, unlike AndEngine's Color.
     */
    private final float mRed, mGreen, mBlue;

    public Color(float pRed, float pGreen, float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }
}
