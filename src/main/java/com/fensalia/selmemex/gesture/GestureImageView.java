/*
 * Displays a drawable through its own matrix and lets touch gestures move and scale it. Pinch,
 * drag and fling detectors feed zoomBy, moveBy and the shared FlingAnimation, which reports its
 * steps back through moveBy. Each step edits mMatrix, and constrain then re-centres or re-clamps
 * the matrix before applying it. fit resets the matrix to the fit scale whenever the drawable or
 * the size changes. play runs an animation by reposting one frame runnable until the animation
 * ends or a touch clears it.
 */
package com.fensalia.selmemex.gesture;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture in the view, zooms it on pinch (up to MAX_ZOOM times the fit),
 * pans it on drag and carries a fling on through a {@link FlingAnimation}. The picture is kept
 * centred on an axis where it is smaller than the view, and covering the view where it is larger.
 */
public class GestureImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private final Matrix mMatrix = new Matrix();
	/**
	 * The scale at which the whole picture fits in the view; zoom ranges from this to MAX_ZOOM
	 * times it.
	 */
	private float mFitScale = 1f;
	private final FlingAnimation mFling = new FlingAnimation();
	private final GestureDetector mGestures;
	private final ScaleGestureDetector mScaleGestures;
	private Animation mAnimation;
	/**
	 * Uptime of the previous frame, so each update gets the ms passed since then.
	 */
	private long mLastFrame;

	private final Runnable mFrame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			// A down gesture sets mAnimation to null, so the next frame finds it gone and stops
			// reposting.
			if (mAnimation != null && mAnimation.update(GestureImageView.this, now - mLastFrame)) {
				mLastFrame = now;
				postOnAnimation(this);
			} else {
				mAnimation = null;
			}
		}
	};

	public GestureImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		mFling.setListener(new FlingAnimationListener() {
			public void onMove(float x, float y) {
				moveBy(x, y);
			}

			public void onComplete() {
			}
		});
		mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			public boolean onDown(MotionEvent e) {
				mAnimation = null;
				return true;
			}

			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Scroll distances run from the new point back to the old one, so negating them
				// moves the picture with the finger.
				moveBy(-dx, -dy);
				return true;
			}

			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				mFling.setVelocityX(vx);
				mFling.setVelocityY(vy);
				play(mFling);
				return true;
			}
		});
		mScaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			public boolean onScale(ScaleGestureDetector d) {
				zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
				return true;
			}
		});
	}

	/**
	 * Runs the animation once a frame until it stops or a touch comes.
	 */
	public void play(Animation animation) {
		mAnimation = animation;
		mLastFrame = SystemClock.uptimeMillis();
		postOnAnimation(mFrame);
	}

	public void moveBy(float x, float y) {
		mMatrix.postTranslate(x, y);
		constrain();
	}

	public void zoomBy(float factor, float focusX, float focusY) {
		float scale = getScale();
		// The result is clamped, not the factor: with fit scale 0.5 and MAX_ZOOM 4, a factor of
		// 1.5 at scale 1.8 targets 2.0, so the post-scale is about 1.11.
		float target = Math.max(mFitScale, Math.min(mFitScale * MAX_ZOOM, scale * factor));
		mMatrix.postScale(target / scale, target / scale, focusX, focusY);
		constrain();
	}

	/**
	 * The picture's scale on screen (1 is its own size).
	 */
	public float getScale() {
		float[] values = new float[9];
		mMatrix.getValues(values);
		// Only uniform scales and translations are ever applied, so MSCALE_X alone gives the
		// scale.
		return values[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleGestures.onTouchEvent(event);
		// Plain gestures are skipped during a pinch, so a two-finger move does not also pan or
		// fling.
		if (!mScaleGestures.isInProgress()) {
			mGestures.onTouchEvent(event);
		}
		return true;
	}

	private void fit() {
		Drawable d = getDrawable();
		// There is nothing to fit until a drawable is set and the view is laid out; drawables with
		// no intrinsic size are left as they are.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		// Takes the tighter axis: a 1000x500 picture in a 500x500 view gets min(0.5, 1.0) = 0.5.
		mFitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(),
				(float) getHeight() / d.getIntrinsicHeight());
		// setScale drops any pan and zoom, going back to the fitted picture.
		mMatrix.setScale(mFitScale, mFitScale);
		constrain();
	}

	private void constrain() {
		Drawable d = getDrawable();
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mMatrix.mapRect(r);
			// Maps the picture's bounds to the screen and moves it by the correction shift gives
			// for each axis.
			mMatrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
		}
		setImageMatrix(mMatrix);
	}

	// The move that centres [start, end] in [0, size] when it is smaller, or else closes any gap.
	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			// Smaller than the view: [100, 300] in size 500 moves by (500 - 200) / 2 - 100 = 50
			// and ends at [150, 350].
			return (size - (end - start)) / 2 - start;
		}
		// Larger than the view: a gap at the start (start 20) moves it by -20, a gap at the end
		// (end 480 in 500) moves it by 20, and otherwise it does not move.
		return start > 0 ? -start : (end < size ? size - end : 0);
	}
}
