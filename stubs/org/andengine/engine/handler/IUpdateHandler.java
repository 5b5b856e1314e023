/*
 * The Engine here calls onUpdate on every tick and never calls reset.
 */
package org.andengine.engine.handler;

/**
 * Stand-in for AndEngine's IUpdateHandler (the AndEngine game engine is not rebuilt here): told
 * on every engine tick how many seconds passed.
 */
public interface IUpdateHandler {

    void onUpdate(float pSecondsElapsed);

    void reset();
}
