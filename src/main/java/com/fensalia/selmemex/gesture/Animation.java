package com.fensalia.selmemex.gesture;

/**
 * A step-by-step animation of a {@link GestureImageView}, run by the view once a frame.
 */
public interface Animation {

	/**
	 * Moves the animation on by the given time in ms; returns whether it goes on.
	 */
	boolean update(GestureImageView imageView, long time);
}
