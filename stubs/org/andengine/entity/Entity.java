/*
 * Only setX exists, so y is fixed after construction, and onUpdate does nothing by default.
 */
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

/**
 * Stand-in for AndEngine's Entity (the AndEngine game engine is not rebuilt here): something in
 * the scene with a position that is updated on every engine tick. Nothing is drawn, so preDraw is
 * never called.
 */
public class Entity {

    protected float mX;
    protected float mY;

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public void setX(float pX) {
        mX = pX;
    }

    public void onUpdate(float pSecondsElapsed) {
    }

    protected void preDraw(GLState pGLState, Camera pCamera) {
    }
}
