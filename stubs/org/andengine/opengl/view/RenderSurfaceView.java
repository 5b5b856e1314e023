package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for AndEngine's RenderSurfaceView (the AndEngine game engine is not rebuilt here): a
 * plain view that takes the place of the engine's OpenGL surface in the layout. Nothing is
 * rendered on it.
 */
public class RenderSurfaceView extends View {

    public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }
}
