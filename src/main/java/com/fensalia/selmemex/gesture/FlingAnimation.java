package com.fensalia.selmemex.gesture;

/**
 * Animation class used to produce animated fling motions in {@link GestureImageView}
 *
 */
public class FlingAnimation implements Animation {

	/** Starting fling velocity over the X-axis, in pixels per second */
	private float velocityX;
	
	/** Starting fling velocity over the Y-axis, in pixels per second */
	private float velocityY;
	
	/** How much to reduce velocityX and velocityY after each update */
	private float factor = 0.95f;
	
	/** When the velocity on either axis drops to this threshold, the animation will stop */
	private float threshold = 10.0f;
	
	/** Listener for fling events, updates will be provided to this class */
	private FlingAnimationListener listener;
	
	/**
	 * Updates animation associated with the given image view. This will be called at the framerate of the animation.
	 * @param imageView
	 * @param duration
	 * @return whether the animation should continue
	 */
	@Override
	public boolean update(GestureImageView imageView, long duration) {
		//multiple the velocities by the duration (ms) to get a velocity per update cycle
		float moveX = velocityX * (duration / 1000f);
		// For example, 1000 px/s over a 16 ms update moves 16 px.
		float moveY = velocityY * (duration / 1000f);
		
		//reduce the velocities
		velocityX *= factor;
		// The decay is applied per update, not per second, so its speed depends on the frame rate.
		// With 0.95, 1000 px/s falls below 10 after about 90 updates.
		velocityY *= factor;
		
		//if velocity on both axis is more than the fling threshold, then we should not stop animation just yet
		boolean continueAnimation = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;
		
		//send update to listener
		if (listener != null) {
			// The last step's move is delivered before onComplete. Without a listener the
			// animation still decays and stops.
			listener.onMove(moveX, moveY);
			if (!continueAnimation) {
				listener.onComplete();
			}
		}
		
		// Stops as soon as either axis reaches the threshold, so a fling with zero velocity on one
		// axis ends after its first update.
		return continueAnimation;
	}
	
	/**
	 * Sets the starting velocity over the X-axis, in pixels per second
	 * @param velocityX
	 */
	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}
	
	/**
	 * Sets the starting velocity over the Y-axis, in pixels per second
	 * @param velocityY
	 */
	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}
	
	/**
	 * Sets the amount to reduce the velocities after each update. Should be less than 1.0f.
	 * @param f
	 */
	public void setFactor(float f) {
		// With a factor of 1 or more the velocities never shrink, and the fling ends only if an
		// axis starts at or below the threshold.
		this.factor = f;
	}
	
	/**
	 * Sets the {@link FlingAnimationListener} that will receive update events
	 * @param listener
	 */
	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}
}
