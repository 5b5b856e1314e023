package com.fensalia.selmemex.gesture;

/**
 * Hears the steps of a {@link FlingAnimation}.
 */
public interface FlingAnimationListener {

	/**
	 * The fling moved on by x, y pixels in this step.
	 */
	void onMove(float x, float y);

	/**
	 * The fling has slowed to a stop.
	 */
	void onComplete();
}
