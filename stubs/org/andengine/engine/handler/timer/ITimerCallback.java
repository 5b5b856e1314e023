/*
 * TimerHandler passes itself, so the callback can reset it.
 */
package org.andengine.engine.handler.timer;

/**
 * Stand-in for AndEngine's ITimerCallback (the AndEngine game engine is not rebuilt here).
 */
public interface ITimerCallback {

    void onTimePassed(TimerHandler pTimerHandler);
}
