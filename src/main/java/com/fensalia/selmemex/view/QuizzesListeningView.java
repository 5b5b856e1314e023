/*
 * Lays out a four-tile quiz board in a two-by-two grid above an AndEngine render view, and
 * animates the tiles in response to touch. ACTION_DOWN picks a tile, the gesture listener drags it
 * and hands it to the IngestionListener once it is pulled into the lower eat zone, and ACTION_UP
 * either eats a tapped tile or sends a dragged one back home. All animation happens in onLayout:
 * flags set by the touch code, the tutorial and the round methods choose what each pass positions.
 * A pass that has not finished posts another requestLayout 5 ms later. A single shared position
 * pair, mMoveViewX/Y, carries whichever tile is moving, and the grid geometry is computed only in
 * the layout pass that showTutorial requests.
 */
package com.fensalia.selmemex.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.utils.IngestionListener;

import org.andengine.opengl.view.RenderSurfaceView;

/**
 * View that shows the quizzes layout
 */
public class QuizzesListeningView extends FrameLayout {

	private View mLayoutView;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ImageView mIvHand, mIvLeftTop, mIvRightTop, mIvLeftBottom, mIvRightBottom, mIvQuizzesPlay;
	private TextView mTvGameScore;
	private LinearLayout mSplashLayout, mScoreResultLayout;
	/**
	 * Tile size read from the left-top tile's layout params and used for all four tiles. The XML
	 * must give fixed pixel sizes, because match_parent and wrap_content read back as negative
	 * constants.
	 */
	private int mIvWidth, mIvHeight;

	private int mLayoutWidth, mLayoutHeight;
	/**
	 * Outer margin and column gap, chosen in onLayout so that two margins, one gap and two tile
	 * widths exactly fill the width.
	 */
	private int mLayoutMargin, mIvBetweenPadding;
	/**
	 * Home corners of the four slots. Move-back passes ease a tile toward these, and
	 * first-initialisation passes snap tiles onto them.
	 */
	private int mIvLeftTopX, mIvLeftTopY, mIvRightTopX, mIvRightTopY, mIvLeftBottomX, mIvLeftBottomY, mIvRightBottomX,
			mIvRightBottomY;

	/**
	 * Per-slot eaten marks. The ACTION_DOWN hit test skips a marked slot until newRoundInit clears
	 * it.
	 */
	private boolean mLeftTopIvIsIngestion, mRightTopIvIngestion, mLeftBottomIvIngestion, mRightBottomIvIngestion;
	//Move imageView
	private int mMoveViewX, mMoveViewY, mDiffPosX, mDiffPosY, mIngestionX, mIngestionY, mAndEngineLayoutWidth, mAndEngineLayoutHeight;
	private int mAndEngineLeftPadding;
	/**
	 * Set while that tile is being dragged; onLayout then draws it at mMoveViewX/Y at full size.
	 */
	private boolean mOnLayoutMoveLeftTopIv, mOnLayoutMoveRightTopIv, mOnLayoutMoveLeftBottomIv, mOnLayoutMoveRightBottomIv;
	/**
	 * Set when a drag ends outside the eat zone; each onLayout pass then halves the tile's
	 * distance to its home slot.
	 */
	private boolean mOnLayoutMoveBackLeftTopIv, mOnLayoutMoveBackRightTopIv, mOnLayoutMoveBackLeftBottomIv, mOnLayoutMoveBackRightBottomIv;
	/**
	 * Set once a drag reaches the eat zone; onLayout then pulls the tile toward mIngestionX/Y
	 * while shrinking it.
	 */
	private boolean mOnLayoutIngestionLeftTopIv, mOnLayoutIngestionRightTopIv, mOnLayoutIngestionLeftBottomIv, mOnLayoutIngestionRightBottomIv;
	private boolean mOnLayoutFirstInitialisation, mOnLayoutCalculateParams, mOnLayoutTutorial;
	/**
	 * Speed is the share of the remaining gap closed on each pass. Completed frame times
	 * mIvBetweenPadding is the stop distance. Both stay 0 until their setters run.
	 */
	private float mIngestionScaleFactor, mIngestionSpeed, mIngestionCompletedFrame;
	/**
	 * Y gap to the eat point, recorded on the first ingestion pass as the 1.0 scale reference; the
	 * count tracks first-initialisation passes.
	 */
	private int mFirstDiffPosY, mFirstInitialisationCount;
	private boolean mFirstOnLayoutIngestion;
	/**
	 * Blocks tile picking on ACTION_DOWN and eating on tap. showTutorial sets it, and only
	 * setEatInProgress clears it.
	 */
	private boolean mEatInProgress;
	private final GestureDetector mGestureDetector;
	/**
	 * Becomes true in onScroll after a step longer than 0.75 px. A gated ACTION_DOWN resets it,
	 * and ACTION_UP uses it to tell a tap from a drag.
	 */
	private boolean mMoveDetected;
	private IngestionListener mIngestionListener;
	private RenderSurfaceView mAndEngineView;

	/**
	 * The layout is inflated with a null root, so it stays detached until onFinishInflate adds it.
	 * The gesture detector is built here so onTouchEvent can feed it from the first event.
	 */
	public QuizzesListeningView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutView = mLayoutInflater.inflate(R.layout.quizzes_listening_view, null);
		mGestureDetector = new GestureDetector(context, new MyGestureListener());
	}

	/**
	 * Runs once the XML children exist. The AndEngine view is looked up on this view itself, not
	 * on the inflated layout.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		//init layout
		addView(mLayoutView);
		mIvHand = (ImageView) mLayoutView.findViewById(R.id.iv_quizzes_image_hand);
		mIvRightTop = (ImageView) mLayoutView.findViewById(R.id.iv_quizzes_image_right_top);
		mIvLeftTop = (ImageView) mLayoutView.findViewById(R.id.iv_quizzes_image_left_top);
		mIvRightBottom = (ImageView) mLayoutView.findViewById(R.id.iv_quizzes_image_right_bottom);
		mIvLeftBottom = (ImageView) mLayoutView.findViewById(R.id.iv_quizzes_image_left_bottom);
		mIvQuizzesPlay = (ImageView)mLayoutView.findViewById(R.id.iv_quizzes_play);
		mTvGameScore = (TextView) mLayoutView.findViewById(R.id.tv_game_score);
		mAndEngineView = (RenderSurfaceView) findViewById(R.id.andengine_view);

		mSplashLayout = (LinearLayout)mLayoutView.findViewById(R.id.splash_layout);
		mSplashLayout.setVisibility(View.VISIBLE);
		mScoreResultLayout = (LinearLayout)mLayoutView.findViewById(R.id.score_result_layout);
		mScoreResultLayout.setVisibility(View.INVISIBLE);

		//get Height and width of imageView
		mIvHeight = mIvLeftTop.getLayoutParams().height;
		mIvWidth = mIvLeftTop.getLayoutParams().width;
		FrameLayout frameLayout = (FrameLayout) mLayoutView.findViewById(R.id.frame_content);
		// frame_content is emptied and refilled so that child order sets drawing order: later
		// children draw on top. This leaves the hand above the tiles, and the splash and score
		// panels above everything.
		frameLayout.removeAllViews();
		frameLayout.addView(mIvQuizzesPlay);
		frameLayout.addView(mTvGameScore);
		frameLayout.addView(mIvLeftBottom);
		frameLayout.addView(mIvRightBottom);
		frameLayout.addView(mIvRightTop);
		frameLayout.addView(mIvLeftTop);
		frameLayout.addView(mIvHand);
		frameLayout.addView(mSplashLayout);
		frameLayout.addView(mScoreResultLayout);
	}

	/**
	 * Runs the scripted demo. The right-top tile shows at half opacity, and the grid geometry is
	 * computed on the next layout. After 750 ms the hand appears and a second geometry pass runs.
	 * At 1500 ms onLayout starts stepping the tile and hand downward. A layout request on the
	 * inner view also reaches this view's onLayout, because requests travel up the hierarchy.
	 */
	public void showTutorial() {
		mEatInProgress = true;
		// Pads the hand inside its tile-sized box: 30% of the tile width at each side and 50% at
		// the top. For a 300 px tile that is 90, 150 and 90 px.
		mIvHand.setPadding((int) (mIvWidth * 0.3f), (int) (mIvWidth * 0.5f), (int) (mIvWidth * 0.3f), 0);
		mIvRightTop.setVisibility(VISIBLE);
		// View.setAlpha exists only from API 11, so older devices show the tile fully opaque.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mIvRightTop.setAlpha(0.5f);
		}
		mOnLayoutCalculateParams = true;
		mLayoutView.requestLayout();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mIvHand.setVisibility(VISIBLE);
				mOnLayoutCalculateParams = true;
				mLayoutView.requestLayout();
			}
		}, 750);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mOnLayoutTutorial = true;
				requestLayout();
			}
		}, 1500);

	}

	/**
	 * Clears the eaten marks, hides all four tiles, then reveals them at 500 ms intervals:
	 * left-top, left-bottom, right-top, right-bottom. The first-initialisation flag makes the next
	 * layout passes put every tile back on its home slot at full size. This undoes any tile left
	 * collapsed or moved by the last round.
	 */
	public void newRoundInit() {
		mLeftTopIvIsIngestion = false;
		mRightTopIvIngestion = false;
		mLeftBottomIvIngestion = false;
		mRightBottomIvIngestion = false;
		mIvLeftTop.setVisibility(INVISIBLE);
		mIvLeftBottom.setVisibility(INVISIBLE);
		mIvRightTop.setVisibility(INVISIBLE);
		mIvRightBottom.setVisibility(INVISIBLE);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mIvLeftTop.setVisibility(VISIBLE);
			}
		}, 500);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mIvLeftBottom.setVisibility(VISIBLE);
			}
		}, 1000);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mIvRightTop.setVisibility(VISIBLE);
			}
		}, 1500);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mIvRightBottom.setVisibility(VISIBLE);
			}
		}, 2000);
		mOnLayoutFirstInitialisation = true;
		mLayoutView.requestLayout();
	}

	public void removeSplash()
	{
		mSplashLayout.setVisibility(View.INVISIBLE);
	}

	public void showScoreResult()
	{
		// The AndEngine view is collapsed to zero size through FrameLayout.LayoutParams before the
		// score panel is revealed.
		mAndEngineView.setLayoutParams(new LayoutParams(0, 0));
		mScoreResultLayout.setVisibility(View.VISIBLE);
	}

	public void setMoveDetected(boolean pMoveDetected) {
		this.mMoveDetected = pMoveDetected;
	}

	public boolean getMoveDetected() {
		return mMoveDetected;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// The detector sees every event first. By the time the ACTION_UP branch below reads
		// mMoveDetected, onScroll may already have moved the tile or set that flag.
		mGestureDetector.onTouchEvent(motionEvent);
		int touchXinit = (int) motionEvent.getX();
		int touchYinit = (int) motionEvent.getY();
		// A tile is picked only on a press while nothing is eating and no tile is dragging,
		// returning or being ingested. This keeps the shared mMoveViewX/Y pair owned by one tile
		// at a time.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
				&& !mEatInProgress
				&& !mOnLayoutMoveLeftTopIv && !mOnLayoutMoveBackLeftTopIv && !mOnLayoutIngestionLeftTopIv
				&& !mOnLayoutMoveRightTopIv && !mOnLayoutMoveBackRightTopIv && !mOnLayoutIngestionRightTopIv
				&& !mOnLayoutMoveLeftBottomIv && !mOnLayoutMoveBackLeftBottomIv &&!mOnLayoutIngestionLeftBottomIv
				&& !mOnLayoutMoveRightBottomIv && !mOnLayoutMoveBackRightBottomIv && !mOnLayoutIngestionRightBottomIv)
		{
			mMoveDetected = false;
			// Hit boxes mirror the slot rectangles and their bounds are exclusive. For a view 1080
			// px wide with 300 px tiles, the margin is 200 and the gap 80. The left column then
			// spans x 200 to 500, and the right column 580 to 880, which is the width minus the
			// margin.
			if (touchXinit > mLayoutMargin && touchXinit < mLayoutMargin + mIvWidth && touchYinit > mLayoutMargin && touchYinit < mLayoutMargin + mIvHeight && !mLeftTopIvIsIngestion) {
				mOnLayoutMoveLeftTopIv = true;
				// The drag starts from the slot's home corner, not from the touch point, so the
				// tile keeps its offset from the finger.
				mMoveViewX = mIvLeftTopX;
				mMoveViewY = mIvLeftTopY;
			}
			if (touchXinit > mLayoutMargin + mIvWidth + mIvBetweenPadding && touchXinit < mLayoutWidth - mLayoutMargin && touchYinit > mLayoutMargin && touchYinit < mLayoutMargin + mIvHeight && !mRightTopIvIngestion) {
				mOnLayoutMoveRightTopIv = true;
				mMoveViewX = mIvRightTopX;
				mMoveViewY = mIvRightTopY;
			}
			// The bottom row spans y from 2m + h to 2(m + h), the exact extent of the bottom
			// slots.
			if (touchXinit > mLayoutMargin && touchXinit < mLayoutMargin + mIvWidth && touchYinit > mIvHeight + (mLayoutMargin*2) && touchYinit < (mLayoutMargin + mIvHeight) * 2 && !mLeftBottomIvIngestion) {
				mOnLayoutMoveLeftBottomIv = true;
				mMoveViewX = mIvLeftBottomX;
				mMoveViewY =  mIvLeftBottomY;
			}
			if (touchXinit > mLayoutMargin + mIvWidth + mIvBetweenPadding && touchXinit < mLayoutWidth - mLayoutMargin && touchYinit > mIvHeight + (mLayoutMargin*2) && touchYinit < (mLayoutMargin + mIvHeight) * 2 && !mRightBottomIvIngestion) {
				mOnLayoutMoveRightBottomIv = true;
				mMoveViewX = mIvRightBottomX;
				mMoveViewY = mIvRightBottomY;
			}
		}

		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			// A tap with no drag eats the picked tile at once and re-lays all slots. The listener
			// from setIngestionListener must be set before any touch reaches this point.
			if (!mMoveDetected && !mEatInProgress) {
				mOnLayoutFirstInitialisation = true;
				// eat indices are 0 for left-top, 1 for left-bottom, 2 for right-top and 3 for
				// right-bottom, the same mapping as in onScroll.
				if (mOnLayoutMoveLeftTopIv) {
					mOnLayoutMoveLeftTopIv = false;
					mLeftTopIvIsIngestion = true;
					mIngestionListener.eat(0); //set eat imageView and number
				}
				if (mOnLayoutMoveLeftBottomIv) {
					mOnLayoutMoveLeftBottomIv = false;
					mLeftBottomIvIngestion = true;
					mIngestionListener.eat(1); //set eat imageView and number
				}
				if (mOnLayoutMoveRightTopIv) {
					mOnLayoutMoveRightTopIv = false;
					mRightTopIvIngestion = true;
					mIngestionListener.eat(2);
				}
				if (mOnLayoutMoveRightBottomIv) {
					mOnLayoutMoveRightBottomIv = false;
					mRightBottomIvIngestion = true;
					mIngestionListener.eat(3);
				}
			}
			// A tile still in move state here was neither eaten by the tap branch nor handed over
			// by onScroll. It switches to easing home, and the layout request starts the first
			// step.
			if (mOnLayoutMoveLeftTopIv & !mOnLayoutMoveBackLeftTopIv & !mOnLayoutIngestionLeftTopIv) {
				mOnLayoutMoveLeftTopIv = false;
				mOnLayoutMoveBackLeftTopIv = true;
				requestLayout();
			}
			if (mOnLayoutMoveLeftBottomIv & !mOnLayoutMoveBackLeftBottomIv & !mOnLayoutIngestionLeftBottomIv) {
				mOnLayoutMoveLeftBottomIv = false;
				mOnLayoutMoveBackLeftBottomIv = true;
				requestLayout();
			}
			if (mOnLayoutMoveRightTopIv & !mOnLayoutMoveBackRightTopIv & !mOnLayoutIngestionRightTopIv) {
				mOnLayoutMoveRightTopIv = false;
				mOnLayoutMoveBackRightTopIv = true;
				requestLayout();
			}
			if (mOnLayoutMoveRightBottomIv & !mOnLayoutMoveBackRightBottomIv & !mOnLayoutIngestionRightBottomIv) {
				mOnLayoutMoveRightBottomIv = false;
				mOnLayoutMoveBackRightBottomIv = true;
				requestLayout();
			}
		}
		// Returning true for every event keeps the rest of the gesture, including ACTION_MOVE and
		// ACTION_UP, coming to this view.
		return true;
	}

	public void setEatInProgress(boolean eatInProgress) {
		mEatInProgress = eatInProgress;
	}

	/**
	 * With 0.2, a tile 500 px from the eat point moves 100 px on the next pass.
	 */
	public void setIngestionSpeed(float ingestionSpeed) {
		mIngestionSpeed = ingestionSpeed;
	}

	/**
	 * With a gap of 80 and a value of 0.5, ingestion ends once both axes are within 40 px of the
	 * eat point.
	 */
	public void setIngestionCompletedFrame(float ingestionCompletedFrame) {
		mIngestionCompletedFrame = ingestionCompletedFrame;
	}

	/**
	 * Turns scroll events into tile drags and decides when a drag becomes an ingestion.
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
			// distanceX and distanceY are the previous position minus the current one, so
			// subtracting them moves the tile with the finger. Move detection runs last, so the
			// step that first sets mMoveDetected is not applied to the tile.
			if (mMoveDetected && (mOnLayoutMoveLeftTopIv || mOnLayoutMoveRightTopIv || mOnLayoutMoveLeftBottomIv|| mOnLayoutMoveRightBottomIv)) {
				mMoveViewX -= distanceX;
				mMoveViewY -= distanceY;
				requestLayout();
			}
			// Any drag that takes the tile's top edge below six margins plus one tile height
			// counts as dropped in the eat zone, whichever slot it came from.
			// Only a tile still being dragged is handed over, once, so later steps leave its
			// ingestion alone.
			if (mMoveViewY > (mLayoutMargin*6) + mIvHeight && mMoveDetected // dragged down into the eat zone
					&& (mOnLayoutMoveLeftTopIv || mOnLayoutMoveRightTopIv || mOnLayoutMoveLeftBottomIv || mOnLayoutMoveRightBottomIv))
			{
				// Makes the next ingestion pass in onLayout record a fresh starting Y gap for
				// scaling.
				mFirstOnLayoutIngestion = true;
				if (mOnLayoutMoveLeftTopIv) {
					mOnLayoutIngestionLeftTopIv = true;
					mOnLayoutMoveBackLeftTopIv = false;
					mOnLayoutMoveLeftTopIv = false;
					mIngestionListener.eat(0);
					requestLayout();
				}
				if (mOnLayoutMoveRightTopIv) {
					mOnLayoutIngestionRightTopIv = true;
					mOnLayoutMoveBackRightTopIv = false;
					mOnLayoutMoveRightTopIv = false;
					mIngestionListener.eat(2);
					requestLayout();
				}
				if (mOnLayoutMoveLeftBottomIv) {
					mOnLayoutIngestionLeftBottomIv = true;
					mOnLayoutMoveBackLeftBottomIv = false;
					mOnLayoutMoveLeftBottomIv = false;
					mIngestionListener.eat(1);
					requestLayout();
				}
				if (mOnLayoutMoveRightBottomIv) {
					mOnLayoutIngestionRightBottomIv = true;
					mOnLayoutMoveBackRightBottomIv = false;
					mOnLayoutMoveRightBottomIv = false;
					mIngestionListener.eat(3);
					requestLayout();
				}
			}
			if (!mMoveDetected) {
				// Length of this scroll step in pixels. For example, distances of 0.5 and 0.6 give
				// about 0.78, which passes the 0.75 threshold.
				double moveFactor = Math.sqrt(distanceX * distanceX + distanceY * distanceY);

				if (moveFactor > 0.75) {
					mMoveDetected = true;
				}
			}


			return true;
		}
	}

	public void setIngestionListener(IngestionListener listener) {
		mIngestionListener = listener;
	}

	/**
	 * super lays the children out normally, then each set flag below overrides positions with
	 * manual layout calls, in a fixed order within one pass. Unfinished animations post
	 * requestLayout after 5 ms to get their next step.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (mOnLayoutCalculateParams) {
			// right and bottom are taken as width and height, which holds when this view sits at
			// its parent's origin.
			mLayoutWidth = right;
			mLayoutHeight = bottom;

			// Solves 2m + 0.4m + 2w = width. A width of 1080 and a tile of 300 give m = 480 / 2.4
			// = 200 and a gap of 80.
			mLayoutMargin = (int) ((mLayoutWidth - (mIvWidth * 2)) / 2.4f);
			mIvBetweenPadding = (int) (mLayoutMargin * 0.4f);
			mIvLeftTopX = mLayoutMargin;
			mIvLeftTopY = mLayoutMargin;

			mIvRightTopX = mLayoutMargin + mIvBetweenPadding + mIvWidth;
			mIvRightTopY = mLayoutMargin;

			mIvLeftBottomX = mLayoutMargin;
			mIvLeftBottomY = (mLayoutMargin * 2) + mIvHeight;

			mIvRightBottomX = mLayoutMargin + mIvBetweenPadding + mIvWidth;
			mIvRightBottomY = (mLayoutMargin * 2) + mIvHeight;

			// The score text sits at the bottom-right, inset by the gap at the side and by three
			// quarters of the gap at the bottom; the play button stacks above it.
			mTvGameScore.layout(right - mTvGameScore.getLayoutParams().width - mIvBetweenPadding, (int) (bottom - mTvGameScore.getLayoutParams().height - mIvBetweenPadding * 0.75f),
					right - mIvBetweenPadding, (int) (bottom - mIvBetweenPadding * 0.75f));

			mIvQuizzesPlay.layout(right - mIvQuizzesPlay.getLayoutParams().width - mIvBetweenPadding / 2, (int) (bottom - mTvGameScore.getLayoutParams().height - mIvBetweenPadding * 1.25f - mIvQuizzesPlay.getLayoutParams().height),
					right - mIvBetweenPadding / 2, (int) (bottom - mTvGameScore.getLayoutParams().height - mIvBetweenPadding * 1.25f));

			// Set the "eat zone"
			mAndEngineLayoutHeight = mAndEngineView.getLayoutParams().height;
			mAndEngineLayoutWidth = mAndEngineView.getLayoutParams().width;

			// Eat point, from the AndEngine view's layout params. For a 1080 by 600 view in a 1920
			// px tall layout, it is x 780 and y 1710.
			mIngestionX = (int) (mAndEngineLayoutWidth - (mAndEngineLayoutHeight*0.5f));
			mIngestionY = (int) (mLayoutHeight - mAndEngineLayoutHeight*0.35f);
			mOnLayoutCalculateParams = false;
			// Seeds the shared position at the right-top slot, where the tutorial starts. The hand
			// box is square, using the tile width for both sides.
			mMoveViewX = mIvRightTopX;
			mMoveViewY = mIvRightTopY;
			mIvRightTop.layout(mMoveViewX, mMoveViewY, mMoveViewX + mIvWidth, mMoveViewY + mIvHeight);
			mIvHand.layout(mMoveViewX, mMoveViewY, mMoveViewX + mIvWidth, mMoveViewY + mIvWidth);
		}
		if (mOnLayoutTutorial) {
			// Each step moves down one gap and left a quarter gap. With a gap of 80, a start at y
			// 200 and an eat point at y 1710, the threshold is 1026. Eleven steps reach y 1080,
			// and x goes from 580 to 360.
			if (mMoveViewY < mIngestionY * 0.6f) {
				mMoveViewY += (mIvBetweenPadding * 0.5f * 2);
				mMoveViewX -= (mIvBetweenPadding * 0.125f * 2);
				mIvRightTop.layout(mMoveViewX, mMoveViewY, mMoveViewX + mIvWidth, mMoveViewY + mIvHeight);
				mIvHand.layout(mMoveViewX, mMoveViewY, mMoveViewX + mIvWidth, mMoveViewY + mIvWidth);
				// The next step comes from a request posted 5 ms later, outside the current layout
				// pass.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						requestLayout();
					}
				}, 5);
			} else {
				mIvRightTop.setVisibility(INVISIBLE);
				mIvHand.setVisibility(INVISIBLE);
				mOnLayoutTutorial = false;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mIvRightTop.setAlpha(1f);
				}
				// Ending the tutorial starts the first round, which also snaps all tiles back to
				// their slots.
				newRoundInit();
			}
		}

		if (mOnLayoutFirstInitialisation) {
			// The flag clears only on the pass where the running count equals 2; the count carries
			// over between rounds.
			mFirstInitialisationCount++;
			mIvLeftTop.layout(mIvLeftTopX, mIvLeftTopY, mIvLeftTopX + mIvWidth, mIvLeftTopY + mIvHeight);
			mIvRightTop.layout(mIvRightTopX, mIvRightTopY, mIvRightTopX + mIvWidth, mIvRightTopY + mIvHeight);
			mIvLeftBottom.layout(mIvLeftBottomX, mIvLeftBottomY, mIvLeftBottomX + mIvWidth, mIvLeftBottomY + mIvHeight);
			mIvRightBottom.layout(mIvRightBottomX, mIvRightBottomY, mIvRightBottomX + mIvWidth, mIvRightBottomY + mIvHeight);

			mTvGameScore.layout(right - mTvGameScore.getLayoutParams().width - mIvBetweenPadding, (int) (bottom - mTvGameScore.getLayoutParams().height - mIvBetweenPadding * 0.75f),
					right - mIvBetweenPadding, (int) (bottom - mIvBetweenPadding * 0.75f));
			mIvQuizzesPlay.layout(right - mIvQuizzesPlay.getLayoutParams().width - mIvBetweenPadding / 2, (int) (bottom - mTvGameScore.getLayoutParams().height - mIvBetweenPadding * 1.25f - mIvQuizzesPlay.getLayoutParams().height),
					right - mIvBetweenPadding / 2, (int) (bottom - mTvGameScore.getLayoutParams().height - mIvBetweenPadding * 1.25f));

			if (mFirstInitialisationCount == 2) {
				mOnLayoutFirstInitialisation = false;
			}
		}

		// Drag: the tile follows mMoveViewX/Y, and onScroll requests each pass.
		if (mOnLayoutMoveLeftTopIv) {
			mIvLeftTop.layout(mMoveViewX, mMoveViewY, mMoveViewX + mIvWidth, mMoveViewY + mIvHeight);
		}
		if (mOnLayoutMoveBackLeftTopIv) {
			// Each pass halves the gap, truncated to int, until both axes are within 2 px. A tile
			// 100 px right of home moves to 50, 25, 12, 6, 3 and 1 px away, then stops.
			if (Math.abs(mMoveViewX - mIvLeftTopX) <= 2 && Math.abs(mMoveViewY - mIvLeftTopY) <= 2) {
				mOnLayoutMoveBackLeftTopIv = false;
			} else {
				mDiffPosX = mMoveViewX - mIvLeftTopX;
				mMoveViewX -= (mDiffPosX) * 0.5f;
				mDiffPosY = mMoveViewY - mIvLeftTopY;
				mMoveViewY -= (mDiffPosY) * 0.5f;

				mIvLeftTop.layout(mMoveViewX, mMoveViewY, mMoveViewX + mIvWidth, mMoveViewY + mIvHeight);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						requestLayout();
					}
				}, 5);
			}
		}
		if (mOnLayoutIngestionLeftTopIv) {
			if (Math.abs(mMoveViewX - mIngestionX) > mIvBetweenPadding * mIngestionCompletedFrame || Math.abs(mMoveViewY - mIngestionY) > mIvBetweenPadding * mIngestionCompletedFrame)
			{
				mDiffPosX = mMoveViewX - mIngestionX;
				mMoveViewX -= (mDiffPosX) * mIngestionSpeed;

				if (mFirstOnLayoutIngestion) {
					mFirstDiffPosY = mMoveViewY - mIngestionY;
					mFirstOnLayoutIngestion = false;
				}
				mDiffPosY = mMoveViewY - mIngestionY;
				mMoveViewY -= (mDiffPosY) * mIngestionSpeed;
				// Scale is the Y gap before this step divided by the first gap, so the first pass
				// draws at full size. With speed 0.2 and a first gap of -500, the scale goes 1.0,
				// then 0.8 at -400. Only the right and bottom edges shrink, so the top-left corner
				// leads.
				mIngestionScaleFactor = mDiffPosY / (float) mFirstDiffPosY;

				mIvLeftTop.layout(mMoveViewX, mMoveViewY, (int) (mMoveViewX + mIvWidth * mIngestionScaleFactor), (int) (mMoveViewY + mIvHeight * mIngestionScaleFactor));

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						requestLayout();
					}
				}, 5);
			} else {
				//hide Image
				mIvLeftTop.layout(mMoveViewX, mMoveViewY, mMoveViewX, mMoveViewY); //size 0.0
				mIvLeftTop.setVisibility(INVISIBLE);
				mOnLayoutIngestionLeftTopIv = false;
				// The eaten mark keeps the slot out of the hit test until newRoundInit.
				mLeftTopIvIsIngestion = true;
			}
		}
		if (mOnLayoutMoveRightTopIv) {
			mIvRightTop.layout(mMoveViewX, mMoveViewY, mMoveViewX + mIvWidth, mMoveViewY + mIvHeight);
		}
		// Same easing home as the left-top tile, toward the right-top slot.
		if (mOnLayoutMoveBackRightTopIv) {
			if (Math.abs(mMoveViewX - mIvRightTopX) <= 2 && Math.abs(mMoveViewY - mIvRightTopY) <= 2) {
				mOnLayoutMoveBackRightTopIv = false;
			} else {
				mDiffPosX = mMoveViewX - mIvRightTopX;
				mMoveViewX -= (mDiffPosX) * 0.5f;
				mDiffPosY = mMoveViewY - mIvRightTopY;
				mMoveViewY -= (mDiffPosY) * 0.5f;
				mIvRightTop.layout(mMoveViewX, mMoveViewY, mMoveViewX + mIvWidth, mMoveViewY + mIvHeight);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						requestLayout();
					}
				}, 5);
			}
		}
		// Same ingestion steps as the left-top tile, sharing mFirstDiffPosY and the eat point.
		if (mOnLayoutIngestionRightTopIv) {

			if (Math.abs(mMoveViewX - mIngestionX) > mIvBetweenPadding * mIngestionCompletedFrame || Math.abs(mMoveViewY - mIngestionY) > mIvBetweenPadding * mIngestionCompletedFrame)
			{
				mDiffPosX = mMoveViewX - mIngestionX;
				mMoveViewX -= (mDiffPosX) * mIngestionSpeed;

				if (mFirstOnLayoutIngestion) {
					mFirstDiffPosY = mMoveViewY - mIngestionY;
					mFirstOnLayoutIngestion = false;
				}
				mDiffPosY = mMoveViewY - mIngestionY;
				mMoveViewY -= (mDiffPosY) * mIngestionSpeed;
				mIngestionScaleFactor = mDiffPosY / (float) mFirstDiffPosY;

				mIvRightTop.layout(mMoveViewX, mMoveViewY, (int) (mMoveViewX + mIvWidth * mIngestionScaleFactor), (int) (mMoveViewY + mIvHeight * mIngestionScaleFactor));

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						requestLayout();
					}
				}, 5);
			} else {
				//hide Image
				mIvRightTop.layout(mMoveViewX, mMoveViewY, mMoveViewX, mMoveViewY); //size 0.0
				mIvRightTop.setVisibility(INVISIBLE);
				mOnLayoutIngestionRightTopIv = false;
				mRightTopIvIngestion = true;
			}
		}
		if (mOnLayoutMoveLeftBottomIv) {
			mIvLeftBottom.layout(mMoveViewX, mMoveViewY, mMoveViewX + mIvWidth, mMoveViewY + mIvHeight);
		}
		// Same easing home, toward the left-bottom slot.
		if (mOnLayoutMoveBackLeftBottomIv) {
			if (Math.abs(mMoveViewX - mIvLeftBottomX) <= 2 && Math.abs(mMoveViewY - mIvLeftBottomY) <= 2) {
				mOnLayoutMoveBackLeftBottomIv = false;
			} else {
				mDiffPosX = mMoveViewX - mIvLeftBottomX;
				mMoveViewX -= (mDiffPosX) * 0.5f;
				mDiffPosY = mMoveViewY - mIvLeftBottomY;
				mMoveViewY -= (mDiffPosY) * 0.5f;
				mIvLeftBottom.layout(mMoveViewX, mMoveViewY, mMoveViewX + mIvWidth, mMoveViewY + mIvHeight);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						requestLayout();
					}
				}, 5);
			}
		}
		// Same ingestion steps, for the left-bottom tile.
		if (mOnLayoutIngestionLeftBottomIv) {
			if (Math.abs(mMoveViewX - mIngestionX) > mIvBetweenPadding * mIngestionCompletedFrame || Math.abs(mMoveViewY - mIngestionY) > mIvBetweenPadding * mIngestionCompletedFrame)
			{
				mDiffPosX = mMoveViewX - mIngestionX;
				mMoveViewX -= (mDiffPosX) * mIngestionSpeed;

				if (mFirstOnLayoutIngestion) {
					mFirstDiffPosY = mMoveViewY - mIngestionY;
					mFirstOnLayoutIngestion = false;
				}
				mDiffPosY = mMoveViewY - mIngestionY;
				mMoveViewY -= (mDiffPosY) * mIngestionSpeed;
				mIngestionScaleFactor = mDiffPosY / (float) mFirstDiffPosY;
				mIvLeftBottom.layout(mMoveViewX, mMoveViewY, (int) (mMoveViewX + mIvWidth * mIngestionScaleFactor), (int) (mMoveViewY + mIvHeight * mIngestionScaleFactor));

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						requestLayout();
					}
				}, 5);
			} else {
				//hide Image
				mIvLeftBottom.layout(mMoveViewX, mMoveViewY, mMoveViewX, mMoveViewY); //size 0.0
				mIvLeftBottom.setVisibility(INVISIBLE);
				mOnLayoutIngestionLeftBottomIv = false;
				mLeftBottomIvIngestion = true;
			}
		}
		if (mOnLayoutMoveRightBottomIv) {
			mIvRightBottom.layout(mMoveViewX, mMoveViewY, mMoveViewX + mIvWidth, mMoveViewY + mIvHeight);
		}
		// Same easing home, toward the right-bottom slot.
		if (mOnLayoutMoveBackRightBottomIv) {
			if (Math.abs(mMoveViewX - mIvRightBottomX) <= 2 && Math.abs(mMoveViewY - mIvRightBottomY) <= 2) {
				mOnLayoutMoveBackRightBottomIv = false;
			} else {
				mDiffPosX = mMoveViewX - mIvRightBottomX;
				mMoveViewX -= (mDiffPosX) * 0.5f;
				mDiffPosY = mMoveViewY - mIvRightBottomY;
				mMoveViewY -= (mDiffPosY) * 0.5f;
				mIvRightBottom.layout(mMoveViewX, mMoveViewY, mMoveViewX + mIvWidth, mMoveViewY + mIvHeight);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						requestLayout();
					}
				}, 5);
			}
		}
		// Same ingestion steps, for the right-bottom tile; when finished it is collapsed, hidden
		// and marked eaten.
		if (mOnLayoutIngestionRightBottomIv) {
			if (Math.abs(mMoveViewX - mIngestionX) > mIvBetweenPadding * mIngestionCompletedFrame || Math.abs(mMoveViewY - mIngestionY) > mIvBetweenPadding * mIngestionCompletedFrame)
			{
				mDiffPosX = mMoveViewX - mIngestionX;
				mMoveViewX -= (mDiffPosX) * mIngestionSpeed;

				if (mFirstOnLayoutIngestion) {
					mFirstDiffPosY = mMoveViewY - mIngestionY;
					mFirstOnLayoutIngestion = false;
				}
				mDiffPosY = mMoveViewY - mIngestionY;
				mMoveViewY -= (mDiffPosY) * mIngestionSpeed;
				mIngestionScaleFactor = mDiffPosY / (float) mFirstDiffPosY;

				mIvRightBottom.layout(mMoveViewX, mMoveViewY, (int) (mMoveViewX + mIvWidth * mIngestionScaleFactor), (int) (mMoveViewY + mIvHeight * mIngestionScaleFactor));
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						requestLayout();
					}
				}, 5);
			} else {
				//hide Image
				mIvRightBottom.layout(mMoveViewX, mMoveViewY, mMoveViewX, mMoveViewY); //size 0.0
				mIvRightBottom.setVisibility(INVISIBLE);
				mOnLayoutIngestionRightBottomIv = false;
				mRightBottomIvIngestion = true;
			}
		}
	}
}
