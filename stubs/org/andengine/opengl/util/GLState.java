package org.andengine.opengl.util;

/**
 * Stand-in for AndEngine's GLState (the AndEngine game engine is not rebuilt here). Nothing is
 * rendered, so the OpenGL state is not kept.
 */
public class GLState {

    /**
     * Does nothing here; AndEngine turns on OpenGL dithering.
     */
    public void enableDither() {
    }
}
