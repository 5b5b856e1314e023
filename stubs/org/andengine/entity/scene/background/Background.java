/*
 * The colour is kept but never drawn.
 */
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

/**
 * Stand-in for AndEngine's Background (the AndEngine game engine is not rebuilt here): the colour
 * behind the scene.
 */
public class Background {

    private final Color mColor;

    public Background(Color pColor) {
        mColor = pColor;
    }
}
