/*
 * Runs a timed listening game: each round shows a grid of 4 to 8 picture cards, plays one word's
 * sound, and the player taps the matching picture. loadLevel builds a round from a layout, fills
 * the cards with random category words and shuffles a permutation that sets the order in which
 * words are asked. onClick checks each tap against that order and hands off to correctChoice or
 * inCorrectChoice, which adjust the score, play feedback sounds and restart the sun countdown.
 * startTimer arms two java.util.Timer tasks whose Handlers, on the main thread, show the end
 * animation and later reload the same round. Once all but one card of a round are found the next
 * round loads, and after the 8-card round showResult opens the score screen.
 */
package com.fensalia.selmemex.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.data.Category;
import com.fensalia.selmemex.data.Word;
import com.fensalia.selmemex.utils.DeviceChecker;
import com.fensalia.selmemex.utils.Logger;
import com.fensalia.selmemex.utils.SharedConstants;
import com.fensalia.selmemex.utils.Standart;
import com.tekle.oss.android.animation.AnimationFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for both the play button and every card; onClick tells them apart
 * by view id.
 */
public class GameLevelMediumFragment extends MediaSupportFragment implements
		View.OnClickListener {
	private ViewFlipper mAnimatingView;
	private Animation mAnimation;
	/**
	 * Set while a card animation or answer feedback runs; correctChoice and inCorrectChoice ignore
	 * taps while it is true, and onResume skips starting the countdown.
	 */
	private boolean mAnimInProgress = false;
	
	private int mCorrectAnswers = 0;
	/**
	 * Cards found in the current round; when it reaches one less than the card count, the next
	 * round is loaded.
	 */
	private int mCorrectAnswersForSlide = 0;
	
	private int mScores = 0;

	private Category mCategory;
	/**
	 * Shuffled permutation of card indices 0..n-1; entry mWordPos is the card whose word is
	 * currently asked.
	 */
	private int[] mWordOrder;
	private int mWordActivePos = 0;
	
	/**
	 * Words for the current round; word i is shown on card i.
	 */
	private Word[] mWord;
	/**
	 * Index into mWordOrder of the word being asked; advances on each correct tap.
	 */
	private int mWordPos;
	private List<ViewFlipper> mImageViews;
	/**
	 * Next card for nextImage to animate; equals the card count once all cards have started.
	 */
	private int mAnimatingViewPos;
	private DefaultActivity mActivity;
	private TextView mTvGameScore;
	private ImageView mIvPlay;
	private FrameLayout mContent;
	
	/**
	 * Level to load next, not the one shown: each load uses mLevel++, so while level 2 is on
	 * screen this holds 3.
	 */
	private int mLevel = 0;
	
	/**
	 * View ids of cards answered correctly in the current round; recreated by loadLevel.
	 */
	private List<Integer> mImageClicks;
	
	/**
	 * True from the last needed correct tap until loadLevel builds the next round; onClick drops
	 * card taps meanwhile.
	 */
	private boolean mRunNewWord;
	
	private boolean mAnimationIsSingle = false;
	private boolean mAnimationChangeStatus = false;
	
	private Handler mFinishTimerHandler;
	private Timer mFinishTimer;
	
	private Handler mRepeatingHandler;
	private Timer mRepeatingTimer;
	
	/**
	 * Sun animations for the idle, countdown and time-out states; exactly one of the matching
	 * ImageViews below is visible at a time.
	 */
	private AnimationDrawable mAnimationDrawableRainbowStart;
	private AnimationDrawable mAnimationDrawableRainbowTimer;
	private AnimationDrawable mAnimationDrawableRainbowEnd;
	
	private ImageView mIvRainbowStart;
	private ImageView mIvRainbowTimer;
	private ImageView mIvRainbowEnd;

	/**
	 * Starts the entrance animation of the card at mAnimatingViewPos and moves on by one. The
	 * animation resource is picked by name from the card count minus 3 and the card index, so with
	 * 4 cards the first card uses game_medium_level1_card0. The 650 ms animation is covered by a
	 * 700 ms tap lock.
	 */
	public void nextImage() {
		Logger.v("next image " + mAnimatingViewPos);

        mAnimInProgress = true;

		// All cards have already started, so only the lock is released.
		if (mAnimatingViewPos == mImageViews.size()) {
            mAnimInProgress = false;
		} else {
			mAnimatingView = mImageViews.get(mAnimatingViewPos);

			
			Handler h = new Handler();
			h.postDelayed(new Runnable() {

				@Override
				public void run() {
					mAnimInProgress = false;
				}
			}, 700);

			int resId = getResources().getIdentifier(
					String.format("game_medium_level%d_card%d",
							mImageViews.size() - 3, mAnimatingViewPos), "anim",
					getActivity().getPackageName());
			mAnimation = AnimationUtils.loadAnimation(getActivity(), resId);
			mAnimation.setDuration(650);

			mAnimatingView.startAnimation(mAnimation);

			if (mAnimatingViewPos < mImageViews.size()) {
				mAnimatingViewPos++;
			}
		}
	}

    public void loadLevel(int level) throws Exception {
    	mImageClicks = new ArrayList<Integer>();
    	
        // Levels 0 to 4 give 4 to 8 cards; level 5 would ask for 9 and instead ends the game.
        int wordPerLevel = level+4;

        if (wordPerLevel == 9){
        	showResult();
        	return;
        }
        
        // Cancels any countdown left from the previous round and shows the idle sun; this needs
        // the views and drawables built by firstInitializationAnimatedImageViews.
        resetTimer();
        
        ViewGroup v = this.getLevel(level);
        mContent.removeAllViews();
        mContent.addView(v);
        
        mWordPos = 0;
        mCorrectAnswersForSlide=0;

        mWordOrder = new int[wordPerLevel];
        
        // The loop below reads one flipper per word, so the layout must hold at least this many
        // flippers.
        mWord = mCategory.getRandomWords(wordPerLevel);

        mImageViews = new ArrayList<>();

        mRunNewWord = false;
        fullfillImageCollection(v, mImageViews);

        for (int i = 0; i < mWord.length; i++) {

            // Child 0 of each flipper is the picture face.
            ImageView image = (ImageView) mImageViews.get(i).getChildAt(0);
            
            if(DeviceChecker.isTablet(getActivity()) ){
            	image.setImageBitmap(mWord[i].getPicture(getActivity()));
            }else {
            	image.setImageBitmap(mWord[i].getPictureForPhone(getActivity()));
			}
            
            
            mImageViews.get(i).setOnClickListener(this);
            // Identity order before shuffling, e.g. 0,1,2,3 for four cards.
            mWordOrder[i] = i;
            
        }

        Standart.shuffleArray(mWordOrder);

        mAnimationIsSingle = false;
        mAnimationChangeStatus = false;
        mAnimatingViewPos = 0;
        // Calls nextImage once per card, so every card starts its entrance animation in the same
        // pass.
        for (ViewFlipper imageView : mImageViews) {
            this.nextImage();
        }

		// The first word is spoken 500 ms in, while cards are still animating; the countdown
		// starts at 2000 ms.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				playSound();
				
			}
		}, 500);
		
		Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	startTimer();
            }
        }, 2000);
    }

    /**
     * Returns null for any level outside 0..4.
     */
    public ViewGroup getLevel(int level) {

        LayoutInflater ltInflater = getActivity().getLayoutInflater();
        ViewGroup v = null;

        switch (level) {
            case 0:
                v = (ViewGroup) ltInflater.inflate(
                        R.layout.partial_game_medium_4, null, false);
                break;
            case 1:
                v = (ViewGroup) ltInflater.inflate(
                        R.layout.partial_game_medium_5, null, false);
                break;
            case 2:
                v = (ViewGroup) ltInflater.inflate(
                        R.layout.partial_game_medium_6, null, false);
                break;
            case 3:
                v = (ViewGroup) ltInflater.inflate(
                        R.layout.partial_game_medium_7, null, false);
                break;
            case 4:
                v = (ViewGroup) ltInflater.inflate(
                        R.layout.partial_game_medium_8, null, false);
                break;
        }

        return v;
    }

    /**
     * Depth-first walk that appends every ViewFlipper in layout order, so a card's list index
     * follows its position in the XML; flippers nested inside other flippers are not searched.
     */
    public void fullfillImageCollection(ViewGroup v,
                                         List<ViewFlipper> list) {
        for (int i = 0; i < v.getChildCount(); i++) {

            if (v.getChildAt(i) instanceof ViewFlipper) {
                list.add((ViewFlipper) v.getChildAt(i));

            } else if (v.getChildAt(i) instanceof ViewGroup) {
                fullfillImageCollection((ViewGroup) v.getChildAt(i),
                        list);
            } 
        }
    }

	@Override
	public void onStop() {
		super.onStop();
		// Stops both countdown timers so no reload or end animation fires while the screen is
		// hidden.
		resetTimer();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the countdown dropped while the screen was away, unless a card animation or
		// answer feedback holds the lock.
		if (!mAnimInProgress) {
			startTimer();
		}
	}

	@Override
	public void onClick(View v) {
		Logger.i();

		try {

			// The play button replays the current word; any other click comes from a card.
			switch (v.getId()) {
			case R.id.iv_quizzes_play:
				playSound();
				break;

			default:
				if (mRunNewWord) {
                    Logger.v("loading new level is in progress");
                    break;
				}
				resetTimer();
				ViewFlipper flipper = (ViewFlipper) v;

				// The card's index comes from the tag of its picture child; it is compared with
				// the asked card and then used to index mImageViews and mWord.
				int val = Integer.parseInt(flipper.getChildAt(0).getTag()
						.toString());

				Logger.v("Selected val = " + val);

				// Guards against taps after the last word of a round was asked but before the next
				// round has reset mWordPos.
				if (mWordPos >= mWordOrder.length) {
                    Logger.i("new level probably was loaded");
                    break;
				}

				if (val == mWordOrder[mWordPos]) {
					Logger.i("Flip " + String.valueOf(mWordOrder[mWordPos]));
					correctChoice(val);
				} else {
					inCorrectChoice(val);
				}

				break;
			}

		} catch (Exception e) {
            Logger.e(e);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_game_medium, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mActivity = (DefaultActivity) getActivity();

		// The category comes from the hosting activity's intent extra category_pos.
		mCategory = Category.parse(mActivity.getTalkFilesData().getCategory(
				getActivity().getIntent().getExtras().getInt("category_pos")));

		initMediaPlayer();

        mIvPlay = (ImageView) getView().findViewById(
				R.id.iv_quizzes_play);
        mContent = (FrameLayout) getView().findViewById(R.id.fl_game_content);

		mIvPlay.setOnClickListener(this);

		mTvGameScore = (TextView) getView().findViewById(R.id.tv_game_score);

		// Must run before loadLevel, whose resetTimer uses the sun views and drawables built here.
		firstInitializationAnimatedImageViews();

		try {
			updateScores();
			// Loads level 0 and leaves mLevel at 1.
			loadLevel(mLevel++);
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	/**
	 * Builds the three sun animations from asset frames: start loops while idle, timer plays once
	 * during the countdown, and end loops after time runs out. Only the start view is visible at
	 * first.
	 */
	private void firstInitializationAnimatedImageViews() {
		int DURATION =0;
		// Frames last 132 ms on API 15 and newer and 260 ms on older systems.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			DURATION = 132;
		}else {
			DURATION = 260;
		}
		ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = am.getMemoryClass();

		Log.d("Total Memory size", Integer.toString(memoryClass));
		
		String recoursePath = "";

		// Devices with a memory class of at least 64 MB load frames from the high asset folder,
		// others from the low one.
		if(memoryClass >= 64){
			recoursePath = SharedConstants.SUN_TIMER_HIGH_PATH;
		}else {
			recoursePath = SharedConstants.SUN_TIMER_LOW_PATH;
		}
		
		String[] sunTimerStartAnimationList = getResources().getStringArray(R.array.sun_timer_start_animation_list);
		String[] sunTimerAnimationList = getResources().getStringArray(R.array.sun_timer_animation_list);
		String[] sunTimerEndAnimationList = getResources().getStringArray(R.array.sun_timer_end_animation_list);

		mIvRainbowStart = (ImageView) getView().findViewById(R.id.iv_rainbow_start);
		// An IOException on any frame stops loading at that point; the drawables keep the frames
		// added so far.
		try {
			mAnimationDrawableRainbowStart = new AnimationDrawable();
			mAnimationDrawableRainbowStart.setOneShot(false);

			mAnimationDrawableRainbowTimer = new AnimationDrawable();
			mAnimationDrawableRainbowTimer.setOneShot(true);
			
			mAnimationDrawableRainbowEnd = new AnimationDrawable();
			mAnimationDrawableRainbowEnd.setOneShot(false);

			for (int i=0; i < sunTimerStartAnimationList.length; i++) {
				// try-with-resources closes each asset stream after its frame is decoded.
				try (InputStream frame = getActivity().getAssets().open(recoursePath+sunTimerStartAnimationList[i])) {
					mAnimationDrawableRainbowStart.addFrame(Drawable.createFromStream(frame, null), DURATION);
				}
			}
			//Initialize ImageView to Animation
			mIvRainbowStart.setBackgroundDrawable(mAnimationDrawableRainbowStart);
			mAnimationDrawableRainbowStart.start();

			for (int i=0; i < sunTimerAnimationList.length; i++) {
				try (InputStream frame = getActivity().getAssets().open(recoursePath+sunTimerAnimationList[i])) {
					mAnimationDrawableRainbowTimer.addFrame(Drawable.createFromStream(frame, null), DURATION);
				}
			}
			
			for (int i=0; i < sunTimerEndAnimationList.length; i++) {
				try (InputStream frame = getActivity().getAssets().open(recoursePath+sunTimerEndAnimationList[i])) {
					mAnimationDrawableRainbowEnd.addFrame(Drawable.createFromStream(frame, null), DURATION);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		mIvRainbowStart.setVisibility(View.VISIBLE);

		mIvRainbowTimer = (ImageView) getView().findViewById(R.id.iv_rainbow_timer);
		mIvRainbowTimer.setBackgroundDrawable(mAnimationDrawableRainbowTimer);
		mIvRainbowTimer.setVisibility(View.GONE);

		mIvRainbowEnd = (ImageView) getView().findViewById(R.id.iv_rainbow_end);
		mIvRainbowEnd.setBackgroundDrawable(mAnimationDrawableRainbowEnd);
		mIvRainbowEnd.setVisibility(View.GONE);
	}
	/**
	 * Returns the sun to its idle state by cancelling both timers and showing the looping start
	 * animation. The null checks allow calling it before any timer exists.
	 */
	private void resetTimer() {
		if(mFinishTimer != null){
			mFinishTimer.cancel();
		}
		if(mRepeatingTimer != null){
			mRepeatingTimer.cancel();
		}
		mIvRainbowStart.setVisibility(View.VISIBLE);
		mIvRainbowTimer.setVisibility(View.GONE);
		mIvRainbowEnd.setVisibility(View.GONE);

		mAnimationDrawableRainbowStart.start();
		mAnimationDrawableRainbowTimer.stop();
		mAnimationDrawableRainbowEnd.stop();

	}
	
	/**
	 * Starts a countdown: cancels earlier timers so only one pair runs, switches the sun to the
	 * one-shot timer animation, then arms the end and reload timers.
	 */
	private void startTimer() {
		// A start posted before the screen was left is dropped; onResume starts the countdown again.
		if (!isResumed()) {
			return;
		}
		if(mFinishTimer != null){
			mFinishTimer.cancel();
		}
		if(mRepeatingTimer != null){
			mRepeatingTimer.cancel();
		}
		
		mIvRainbowTimer.setVisibility(View.VISIBLE);
		mIvRainbowStart.setVisibility(View.GONE);
		mIvRainbowEnd.setVisibility(View.GONE);
		
		mAnimationDrawableRainbowTimer.start();
		mAnimationDrawableRainbowStart.stop();
		mAnimationDrawableRainbowEnd.stop();
		
		setFinishDelayTimer();
		setRepeatingTimer();
	}
	
	/**
	 * After 9900 ms shows the looping end animation. The TimerTask runs on the Timer's background
	 * thread and only posts message 1; the Handler, created on the calling thread, does the view
	 * work.
	 */
	private void setFinishDelayTimer() {
        mFinishTimerHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					mIvRainbowEnd.setVisibility(View.VISIBLE);
					mIvRainbowTimer.setVisibility(View.GONE);
					mIvRainbowStart.setVisibility(View.GONE);
					mAnimationDrawableRainbowEnd.start();
					mAnimationDrawableRainbowTimer.stop();
					mAnimationDrawableRainbowStart.stop();

				}
			}
		};

        mFinishTimer = new Timer();
        mFinishTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mFinishTimerHandler.sendEmptyMessage(1);
            }
        }, 990 * 10);
    }
	
	/**
	 * After 12700 ms, which is 2800 ms after the end animation appears, reloads the current round.
	 * mLevel is stepped back and then used with mLevel++, so with mLevel at 3, level 2 is rebuilt
	 * and mLevel returns to 3.
	 */
	private void setRepeatingTimer() {
        mRepeatingHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					try {
						if(mLevel >-1) mLevel--;
						loadLevel(mLevel++);
					} catch (Exception e) {
						e.printStackTrace();
					}
					mIvRainbowStart.setVisibility(View.VISIBLE);
					mIvRainbowEnd.setVisibility(View.GONE);
					mIvRainbowTimer.setVisibility(View.GONE);

					mAnimationDrawableRainbowStart.start();
					mAnimationDrawableRainbowEnd.stop();
					mAnimationDrawableRainbowTimer.stop();
				}
			}
		};
		
		mRepeatingTimer = new Timer();
		mRepeatingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mRepeatingHandler.sendEmptyMessage(1);
            }
        }, 1270 * 10);
    }
	
	/**
	 * Replaces this fragment in frag_content with the score screen, passing the total score,
	 * title, category name and the games source.
	 */
	public void showResult() {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		ScoreResultFragment myFragment = new ScoreResultFragment();

		Bundle b = new Bundle();
		b.putInt("scores", mScores);
		b.putString("title",
				getActivity().getString(R.string.game_level_medium_fullname));
		b.putString("category_name", mCategory.getName());
		b.putString("activity", "games");

		myFragment.setArguments(b);

		fragmentTransaction.replace(R.id.frag_content, myFragment);
		fragmentTransaction.commit();
	}

	
	private MediaPlayer.OnCompletionListener mMediaCompleteUsualListener;
	private MediaPlayer.OnCompletionListener mMediaCompleteRepeaterListener;


	@Override
	protected void initMediaPlayer() {
		super.initMediaPlayer();

		// Default completion: resets the player so it can take the next source.
		mMediaCompleteUsualListener =new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mPlayer.reset();
			}
		};
		// Chained completion: after the feedback audio ends, replays the word currently asked,
		// which after a correct tap is already the next one.
		mMediaCompleteRepeaterListener =new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mPlayer.reset();
				playSound();
			}
		};

	}

	/**
	 * Overwrites the shared DisplayMetrics: density becomes the factor and each dpi value becomes
	 * the factor times 160, so 1.5 gives 240 dpi.
	 */
	public void changeDensity(float desiredDensity) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		displayMetrics.density = desiredDensity;  //Scaling factor
		displayMetrics.xdpi = desiredDensity * DisplayMetrics.DENSITY_DEFAULT; //The exact physical pixels per inch of the screen in the X dimension.
		displayMetrics.ydpi = desiredDensity * DisplayMetrics.DENSITY_DEFAULT; //The exact physical pixels per inch of the screen in the Y dimension.
		displayMetrics.densityDpi = (int)(desiredDensity * DisplayMetrics.DENSITY_DEFAULT);
		
		getResources().updateConfiguration(null, null);
	}
	
	/**
	 * Handles a tap on the asked card. It is ignored while the lock is held; otherwise it scores 5
	 * points, flips the card and hides it 1500 ms later, plays the yes sound, then either ends the
	 * round or lines up the next word.
	 */
	private void correctChoice(final int val) throws Exception {

		Logger.v("Selected correct picture");

		if (!mAnimInProgress) {
			Logger.v("Selected correct picture _ 2");
			mImageClicks.add(mImageViews.get(val).getId());

			mAnimInProgress = true;

			mWordActivePos++;

			// Advancing mWordPos here makes playSound and the next tap target the next word.
			mWordPos++;
			mCorrectAnswersForSlide++;

			mScores += 5;
			updateScores();
			setCorrectScoreViewSignal();

			mCorrectAnswers++;

			AnimationFactory.flipTransition(mImageViews.get(val),
					AnimationFactory.FlipDirection.LEFT_RIGHT, null, null, 250);

			mImageViews.get(val).postDelayed(new Runnable() {

				@Override
				public void run() {
					mImageViews.get(val).setVisibility(View.INVISIBLE);
					mAnimInProgress = false;
				}
			}, 1500);

			setToPlayer(mActivity.getTalkFilesData().getYesNo().getYesSound());
			mPlayer.setOnCompletionListener(mMediaCompleteUsualListener);
			mPlayer.start();

			// A round ends when all but one card are found; with 4 cards that is the third correct
			// tap, since the last card needs no choice.
			if (mCorrectAnswersForSlide == mImageViews.size() - 1) {
				// Taps on the remaining card are ignored until loadLevel clears this.
				mRunNewWord = true;

				// Stops entrance animations still running before the round is replaced.
				for (int i = 0; i < mImageViews.size(); i++) {
					mImageViews.get(i).clearAnimation();
				}

				Handler h = new Handler();
				// The next round loads after 2000 ms, leaving time for the flip and the yes sound.
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							mAnimatingViewPos = 0;
							loadLevel(mLevel++);
						} catch (Exception e) {
                            Logger.e(e);
						}
					}
				}, 2000);
				
				Logger.v("Correct answers " + mCorrectAnswers + "/"
						+ mCategory.getWordsCount() + ", scores " + mScores);

			}else{
				// Replays the yes sound with the chained listener so the next word is spoken once
				// it ends.
				setToPlayer(mActivity.getTalkFilesData().getYesNo().getYesSound());
				mPlayer.setOnCompletionListener(mMediaCompleteRepeaterListener);
				mPlayer.start();
				
				
				// Resets the countdown seven times, from 200 to 1700 ms in 250 ms steps, keeping
				// the sun idle during feedback; the countdown restarts at 3000 ms.
				for (int i =0;i<7;i++) {
					Handler handlerResetFirst = new Handler();
					handlerResetFirst.postDelayed(new Runnable() {
						@Override
						public void run() {
							resetTimer();
						}
					}, i*250+200);
				}
				

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						startTimer();
					}
				}, 3000);
				
			}
		} else {
			Logger.v("Selected already clicked");
		}
	}

	/**
	 * Handles a tap on a wrong card. It plays that card's own word and then, through the chained
	 * listener, the asked word again; it takes one point off without going below zero, flashes red
	 * and locks taps for 800 ms.
	 */
	private void inCorrectChoice(final int val) throws Exception {
		Logger.v("Selected incorrect picture");

		if (!mAnimInProgress) {
			mAnimInProgress = true;

			// val = card 0..n
			// mWordOrder[counter] = rand 0..n

			setToPlayer(mWord[val].getSound(mActivity));
			mPlayer.setOnCompletionListener(mMediaCompleteRepeaterListener);
			mPlayer.start();

			if (mScores > 0) {
				mScores--;
			}
			updateScores();

			setIncorrectScoreViewSignal();

			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					mAnimInProgress = false;
				}
			}, 800);
			
			// Idle resets run from 200 to 2300 ms in 350 ms steps, then the countdown restarts at
			// 3000 ms.
			for (int i =0;i<7;i++) {
				Handler handlerResetFirst = new Handler();
				handlerResetFirst.postDelayed(new Runnable() {
					@Override
					public void run() {
						resetTimer();
					}
				}, i*350+200);
			}
			

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startTimer();
				}
			}, 3000);
		} else {
			Logger.v("Animation is in progress");
		}
	}

	/**
	 * Speaks the word of the card at mWordOrder[mWordPos]; an index past the end of the round is
	 * caught and logged.
	 */
	public void playSound() {
		Logger.v("start playing voice");

		try {
			setToPlayer(mWord[mWordOrder[mWordPos]].getSound(mActivity));
			mPlayer.setOnCompletionListener(mMediaCompleteUsualListener);
			mPlayer.start();
		} catch (Exception e) {
            Logger.e(e);
		}
	}

	private void updateScores() {
		Logger.v("scores = " + String.valueOf(mScores));
		mTvGameScore.setText(String.valueOf(mScores));
	}

	/**
	 * Blinks the score box green three times: green at 300, 900 and 1500 ms, and back to normal at
	 * 600, 1200 and 1800 ms.
	 */
	private void setCorrectScoreViewSignal() {
		for (int i = 0; i < 3; i++) {
			
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mTvGameScore.setBackgroundResource(R.drawable.score_box_green);
				}
			}, (i * 6 + 3) * 100);
		
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mTvGameScore.setBackgroundResource(R.drawable.scorebox);
				}
			}, (i * 6 + 6) * 100);
		}
	}

	/**
	 * Same blink timing as the correct signal, in red.
	 */
	private void setIncorrectScoreViewSignal() {
		for (int i = 0; i < 3; i++) {
			
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mTvGameScore.setBackgroundResource(R.drawable.score_box_red);
				}
			}, (i * 6 + 3) * 100);
		
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mTvGameScore.setBackgroundResource(R.drawable.scorebox);
				}
			}, (i * 6 + 6) * 100);
		}
	}

}
