/*
 * Only PORTRAIT_FIXED is defined, while AndEngine has more orientations.
 */
package org.andengine.engine.options;

/**
 * Stand-in for AndEngine's ScreenOrientation (the AndEngine game engine is not rebuilt here).
 */
public enum ScreenOrientation {
    PORTRAIT_FIXED
}
