/*
 * A zero height ratio gives an infinite or NaN ratio without error.
 */
package org.andengine.engine.options.resolutionpolicy;

/**
 * Stand-in for AndEngine's RatioResolutionPolicy (the AndEngine game engine is not rebuilt here):
 * the render surface keeps this width to height ratio. Nothing is rendered, so it is only kept.
 */
public class RatioResolutionPolicy {

    private final float mRatio;

    public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
        mRatio = pWidthRatio / pHeightRatio;
    }
}
