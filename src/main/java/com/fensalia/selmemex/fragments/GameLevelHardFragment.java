/*
 * Runs a timed listen-and-pick picture game inside a fragment. Each level inflates a layout of
 * picture cards and fills them with random words from the chosen category. It then flips every
 * card in turn, plays one target word and starts a three-stage countdown animation. onClick
 * compares the tapped card's index with a shuffled question order, changes the score, plays
 * feedback audio and flips the card; enough correct answers load the next level, and after the
 * six-card level a score fragment replaces this one. Delayed Handler posts and two java.util.Timer
 * objects drive the timing, while the shared flags mAnimInProgress and mRunNewWord decide which
 * taps are acted on.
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

public class GameLevelHardFragment extends MediaSupportFragment
        implements View.OnClickListener {

    private Category mCategory;
    private DefaultActivity mActivity;

    private ViewFlipper mAnimatingView;
    private ImageView mIvPlay;
    /**
     * Cards of the current level in depth-first layout order; an index into this list is also an
     * index into mWord and must match the tag carried by the card's first child.
     */
    private List<ViewFlipper> mImageViews;
    /**
     * Index of the next card that flip() turns; it reaches mImageViews.size() when the chain of
     * flips is finished.
     */
    private int mAnimatingViewPos;
    private TextView mTvGameScore;

    private FrameLayout mContent;
    private Word[] mWord;
    /**
     * Maps a question number (mWordPos) to a card index; it is 0..n-1 shuffled, so each card is
     * asked at most once per level.
     */
    private int[] mWordOrder;
    private int mWordPos = -1; // current word number(position)
    private int mScores = 0;
    private int mCorrectAnswers = 0;
    /**
     * True while cards are flipping or a wrong card is still turned; correctChoice and
     * inCorrectChoice ignore taps while it is set.
     */
    private boolean mAnimInProgress = false;

    /**
     * Number of the next level to load, because every load passes mLevel++; the timeout handler
     * steps it back one to reload the current level.
     */
    private int mLevel = 0;
    /**
     * Set once the final question of a level is answered, so card taps are ignored until loadLevel
     * clears it.
     */
    private boolean mRunNewWord;

    /**
     * When true, the end of a flip stops the chain instead of turning the next card;
     * mAnimationChangeStatus then decides whether that end also clears mAnimInProgress.
     */
    private boolean mAnimationIsSingle = false;
    private boolean mAnimationChangeStatus = false;

    /**
     * The usual listener only resets the player after a clip; the repeater also calls playSound,
     * so the target word is heard again after feedback audio.
     */
    private MediaPlayer.OnCompletionListener mMediaCompleteUsualListener;
    private MediaPlayer.OnCompletionListener mMediaCompleteRepeaterListener;
    private Animation.AnimationListener mAnimationListenerRotateStepInStep;

    private ImageView mIvRainbowStart, mIvRainbowEnd, mIvRainbowTimer;
    private AnimationDrawable mAnimationDrawableRainbowStart, mAnimationDrawableRainbowEnd, mAnimationDrawableRainbowTimer;
    private Animation mAnimationIn;
    private Timer mFinishTimer;
    /**
     * Timer tasks run on a background thread, so they only send message 1 to these Handlers, which
     * are created on the main thread where views may be changed.
     */
    private Handler mFinishTimerHandler;

    private Handler mRepeatingHandler;
    private Timer mRepeatingTimer;

    public GameLevelHardFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_hard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init views
        mIvPlay = (ImageView) getView().findViewById(R.id.iv_quizzes_play);
        mIvPlay.setOnClickListener(this);

        // Blocks answers, and keeps onResume from starting sound or countdown, until the first
        // flip chain ends.
        mAnimInProgress = true;

        mActivity = (DefaultActivity) getActivity();
        // Relies on the launching intent carrying an int extra named category_pos.
        mCategory = Category.parse(mActivity.getTalkFilesData().getCategory(
                getActivity().getIntent().getExtras().getInt("category_pos")));

        firstInitializationAnimatedImageViews();

        mContent = (FrameLayout) getView().findViewById(R.id.fl_game_content);

        initMediaPlayer();

        // preparing animation listeners
        bindAnimation();

        mTvGameScore = (TextView) getView().findViewById(R.id.tv_game_score);
        updateScores();

        // The first level loads 1200 ms later; mLevel++ passes 0 and leaves mLevel at 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    loadLevel(mLevel++);
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        }, 1200);
    }

    private void firstInitializationAnimatedImageViews() {
        // Init counter animation
        int DURATION;

        // Each countdown frame lasts 132 ms on API 15 and later, 260 ms on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            DURATION = 132;
        } else {
            DURATION = 260;
        }
        String recoursePath;
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass();
        Log.d("Total Memory size", Integer.toString(memoryClass));
        // Devices whose per-app memory class is at least 64 MB read frames from the high asset
        // folder, others from the low one.
        if (memoryClass >= 64) {
            recoursePath = SharedConstants.SUN_TIMER_HIGH_PATH;
        } else {
            recoursePath = SharedConstants.SUN_TIMER_LOW_PATH;
        }
        // Frame file names come from three string-array resources and are appended to the chosen
        // asset folder.
        String[] sunTimerStartAnimationList = getResources().getStringArray(R.array.sun_timer_start_animation_list);
        String[] sunTimerAnimationList = getResources().getStringArray(R.array.sun_timer_animation_list);
        String[] sunTimerEndAnimationList = getResources().getStringArray(R.array.sun_timer_end_animation_list);
        mIvRainbowStart = (ImageView) getView().findViewById(R.id.iv_rainbow_start);
        try {
            mAnimationDrawableRainbowStart = new AnimationDrawable();
            // The start and end animations loop; the timer animation plays once and is shown while
            // an answer is awaited.
            mAnimationDrawableRainbowStart.setOneShot(false);

            mAnimationDrawableRainbowTimer = new AnimationDrawable();
            mAnimationDrawableRainbowTimer.setOneShot(true);

            mAnimationDrawableRainbowEnd = new AnimationDrawable();
            mAnimationDrawableRainbowEnd.setOneShot(false);
            int i;
            for (i = 0; i < sunTimerStartAnimationList.length; i++) {
                // try-with-resources closes each asset stream once its frame has been decoded.
                try (InputStream frame = getActivity().getAssets().open(recoursePath + sunTimerStartAnimationList[i])) {
                    mAnimationDrawableRainbowStart.addFrame(Drawable.createFromStream(frame, null), DURATION);
                }
            }
            mIvRainbowStart.setBackgroundDrawable(mAnimationDrawableRainbowStart);
            mAnimationDrawableRainbowStart.start();

            for (i = 0; i < sunTimerAnimationList.length; i++) {
                try (InputStream frame = getActivity().getAssets().open(recoursePath + sunTimerAnimationList[i])) {
                    mAnimationDrawableRainbowTimer.addFrame(Drawable.createFromStream(frame, null), DURATION);
                }
            }

            for (i = 0; i < sunTimerEndAnimationList.length; i++) {
                try (InputStream frame = getActivity().getAssets().open(recoursePath + sunTimerEndAnimationList[i])) {
                    mAnimationDrawableRainbowEnd.addFrame(Drawable.createFromStream(frame, null), DURATION);
                }
            }

        } catch (IOException e) {
            // One IOException stops loading all remaining frames; frames already added stay in
            // their drawables.
            e.printStackTrace();
        }
        // The looping start animation is the idle state; the other two stay hidden until
        // startTimer or the finish timer shows them.
        mIvRainbowStart.setVisibility(View.VISIBLE);
        mIvRainbowTimer = (ImageView) getView().findViewById(R.id.iv_rainbow_timer);
        mIvRainbowTimer.setBackgroundDrawable(mAnimationDrawableRainbowTimer);
        mIvRainbowTimer.setVisibility(View.GONE);
        mIvRainbowEnd = (ImageView) getView().findViewById(R.id.iv_rainbow_end);
        mIvRainbowEnd.setBackgroundDrawable(mAnimationDrawableRainbowEnd);
        mIvRainbowEnd.setVisibility(View.GONE);
    }

    /**
     * Returns the countdown to idle by cancelling both timers and showing only the looping start
     * animation; called before each level, on every card tap and in onStop.
     */
    private void resetTimer() {
        if (mFinishTimer != null) {
            mFinishTimer.cancel();
        }
        if (mRepeatingTimer != null) {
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
     * Shows the one-shot timer animation and arms two timers: at 9900 ms the end animation
     * replaces it, at 13500 ms the level reloads. Old timers are cancelled first so only one
     * countdown runs.
     */
    private void startTimer() {
        // A start posted before the screen was left is dropped; onResume starts the countdown again.
        if (!isResumed()) {
            return;
        }
        if (mFinishTimer != null) {
            mFinishTimer.cancel();
        }
        if (mRepeatingTimer != null) {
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
     * Builds a new Handler and Timer on each call; the task only posts a message so the view
     * changes run on the main thread.
     */
    private void setFinishDelayTimer() {
        mFinishTimerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // change drawable animation.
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
        }, 9900);
    }

    /**
     * After 13500 ms without an answer the current level is rebuilt with new random words and the
     * countdown returns to idle.
     */
    private void setRepeatingTimer() {
        mRepeatingHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Time is out: reload the current level.
                    try {
                        // mLevel holds the next level, so it is stepped back before
                        // loadLevel(mLevel++): on the three-card level mLevel is 2, drops to 1,
                        // level 1 loads and mLevel is 2 again.
                        if (mLevel > -1) {
                            mLevel--;
                        }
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
        }, 13500);
    }

    /**
     * Builds level number level with level+2 cards, or shows the result. The layout must be in
     * mContent before its cards are collected, and mImageViews must be filled before images,
     * listeners and entry animations are applied by index.
     */
    public void loadLevel(int level) throws Exception {
        int wordPerLevel = level + 2;
        // Level 5 would need seven cards; getLevel only inflates levels 0 to 4, with 2 to 6 cards.
        if (wordPerLevel == 7) {

            // completed
            showResult();
        } else {
            resetTimer();
            ViewGroup v = this.getLevel(level);
            mContent.removeAllViews();
            mContent.addView(v);
            // Restarts the question counter for the new layout.
            mWordPos = 0;
            mWordOrder = new int[wordPerLevel];
            // Must return exactly wordPerLevel words, as the layout from getLevel has that many
            // cards and both loops below index by card.
            mWord = mCategory.getRandomWords(wordPerLevel);


            mImageViews = new ArrayList<ViewFlipper>();
            // Cleared so taps are accepted again after the previous level ended.
            mRunNewWord = false;

            fullfillImageCollection(v, mImageViews); // get images collection

            for (int i = 0; i < mWord.length; i++) {
                // Getting the first ViewFlip child. Each child is a ImageView and then we explicitly
                // cast it
                ImageView image = (ImageView) mImageViews.get(i).getChildAt(0);
                // Tablets get getPicture, other devices getPictureForPhone.
                if (DeviceChecker.isTablet(getActivity())) {
                    image.setImageBitmap(mWord[i].getPicture(getActivity()));
                } else {
                    image.setImageBitmap(mWord[i].getPictureForPhone(getActivity()));
                }
                mImageViews.get(i).setOnClickListener(this);
                // The card index doubles as the word index, so the order starts as 0..n-1 before
                // shuffling.
                mWordOrder[i] = i;
            }
            // After shuffling, mWordOrder[k] is the card whose word is asked as question k.
            Standart.shuffleArray(mWordOrder);

            mAnimationIsSingle = false;
            mAnimationChangeStatus = false;
            mAnimatingViewPos = 0;

            int resId;
            for (int i = 0; i < mImageViews.size(); i++) {
                // mAnimatingViewPos steps from 0 to size-1 alongside i; with four cards the
                // resources game_hard_level3_card0 to game_hard_level3_card3 are loaded.
                mAnimatingView = mImageViews.get(mAnimatingViewPos);
                mAnimatingView.setVisibility(View.VISIBLE);
                // each card has its own entry animation for the current layout size
                resId = getResources().getIdentifier(String.format("game_hard_level%d_card%d", mImageViews.size()-1,
                        mAnimatingViewPos), "anim", getActivity().getPackageName());
                mAnimationIn = AnimationUtils.loadAnimation(getActivity(), resId);
                mAnimationIn.setDuration(650);
                mAnimatingView.startAnimation(mAnimationIn);
                mAnimatingViewPos++;
            }
            // Reset so the flip chain started by nextImage begins at the first card.
            mAnimatingViewPos = 0;
            nextImage();
        }
    }

    /**
     * Schedules one round: after 3000 ms the flip chain over all cards starts, later the target
     * word plays, and one second after that the countdown starts.
     */
    public void nextImage() {
        Logger.v("next image " + mAnimatingViewPos);
        mAnimInProgress = true;
        mAnimatingViewPos = 0;
        mIvPlay.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    flip();
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        }, 3000);
        Handler playSoundHandler = new Handler();
        final Handler startTimerHandler = new Handler();
        // Two cards wait 2000 ms per card, larger layouts 1500 ms per card: with two cards the
        // word plays at 4000 ms and the countdown starts at 5000 ms; with six, at 9000 ms and
        // 10000 ms.
        if (mImageViews.size() == 2) {
            playSoundHandler.postDelayed(new Runnable() {
                public void run() {
                    playSound();
                }
            }, mImageViews.size() * 2000);
            startTimerHandler.postDelayed(new Runnable() {
                public void run() {
                    startTimer();
                }
            }, mImageViews.size() * 2000 + 1000);
        } else {
            playSoundHandler.postDelayed(new Runnable() {
                public void run() {
                    playSound();
                }
            }, mImageViews.size() * 1500);
            startTimerHandler.postDelayed(new Runnable() {
                public void run() {
                    startTimer();
                }
            }, mImageViews.size() * 1500 + 1000);
        }
    }

    /**
     * Turns one card with a 250 ms flip; mAnimatingView records the card so the shared listener
     * can clear its animation and decide whether to continue.
     */
    public void flip(ViewFlipper v) {
        mAnimInProgress = true;
        mAnimatingView = v;
        AnimationFactory.flipTransition(v, AnimationFactory.FlipDirection.LEFT_RIGHT, null,
                mAnimationListenerRotateStepInStep, 250);
    }

    /**
     * Flips the card at mAnimatingViewPos and advances it; the listener calls back here after each
     * flip, so all cards turn one after another. When the position reaches the card count the
     * chain ends and taps are allowed.
     */
    public void flip() {
        // Marks this as a chain flip so the listener moves on to the next card.
        mAnimationIsSingle = false;
        if (mAnimatingViewPos == mImageViews.size()) {
            mAnimInProgress = false;
            mAnimatingViewPos = 0;

        } else {
            flip(mImageViews.get(mAnimatingViewPos));
            if (mAnimatingViewPos < mImageViews.size())
                mAnimatingViewPos++;
        }
    }

    /**
     * Creates the one listener shared by chain flips, answer flips and the delayed flip back in
     * inCorrectChoice.
     */
    public void bindAnimation() {
        mAnimationListenerRotateStepInStep = new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // Take any action after completing the animation
                mAnimatingView.clearAnimation();
                // In chain mode the next card flips; in single mode the end clears mAnimInProgress
                // only when mAnimationChangeStatus is set, so after a wrong answer taps stay
                // blocked until the flip back ends.
                if (!mAnimationIsSingle) {
                    // next image;
                    flip();
                } else {
                    if (mAnimationChangeStatus) {
                        mAnimInProgress = false;
                    }
                }
            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationStart(Animation animation) {

            }
        };
    }

    @Override
    protected void initMediaPlayer() {
        super.initMediaPlayer();
        mMediaCompleteUsualListener = new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mPlayer.reset(); // stop
            }
        };
        mMediaCompleteRepeaterListener = new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mPlayer.reset(); // stop
                // Replays the target word after feedback; after a correct answer mWordPos has
                // already advanced, so this plays the next question.
                playSound();
            }
        };
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels both countdown timers when the fragment is no longer visible; onResume restarts
        // them only when the cards are idle.
        resetTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAnimInProgress is false only once all cards are on screen and idle, so the word and the
        // countdown restart only when an answer is possible.
        if (!mAnimInProgress) {
            playSound();
            startTimer();
        }
    }

    /**
     * Inflates the card layout for levels 0 to 4, which hold 2 to 6 cards; any other level returns
     * null.
     */
    public ViewGroup getLevel(int level) {
        // load xml
        LayoutInflater ltInflater = getActivity().getLayoutInflater();
        ViewGroup v = null;
        switch (level) {
            case 0:
                // Inflated without a parent; loadLevel adds the view to mContent itself.
                v = (ViewGroup) ltInflater.inflate(R.layout.partial_game_hard_2, null, false);
                break;
            case 1:
                v = (ViewGroup) ltInflater.inflate(R.layout.partial_game_hard_3, null, false);
                break;
            case 2:
                v = (ViewGroup) ltInflater.inflate(R.layout.partial_game_hard_4, null, false);
                break;
            case 3:
                v = (ViewGroup) ltInflater.inflate(R.layout.partial_game_hard_5, null, false);
                break;
            case 4:
                v = (ViewGroup) ltInflater.inflate(R.layout.partial_game_hard_6, null, false);
                break;
            default:
                break;
        }
        return v;
    }

    /**
     * Counts ViewFlipper descendants recursively; a flipper's own children are not searched.
     */
    public int countImages(ViewGroup v) {
        int count = 0;
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof ViewFlipper) count++;
            else if (v.getChildAt(i) instanceof ViewGroup) {
                count += countImages((ViewGroup) v.getChildAt(i));
            }
        }
        return count;
    }

    /**
     * Adds ViewFlippers in depth-first child order without descending into them. This order fixes
     * each card's index in loadLevel, and onClick reads the tag on a card's first child as that
     * same index.
     */
    public void fullfillImageCollection(ViewGroup v, List<ViewFlipper> list) {
        for (int i = 0; i < v.getChildCount(); i++) {
            if (v.getChildAt(i) instanceof ViewFlipper) {
                list.add((ViewFlipper) v.getChildAt(i));
            } else if (v.getChildAt(i) instanceof ViewGroup) {
                fullfillImageCollection((ViewGroup) v.getChildAt(i), list);
            }
        }
    }

    /**
     * Replaces the fragment in frag_content with ScoreResultFragment, passing the final score, the
     * level title, the category name and the marker games.
     */
    public void showResult() {
        // call of the fragment
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        ScoreResultFragment myFragment = new ScoreResultFragment();
        Bundle b = new Bundle();
        b.putInt("scores", mScores);
        b.putString("title", getActivity().getString(R.string.game_level_hard_fullname));
        b.putString("category_name", mCategory.getName());
        b.putString("activity", "games");
        myFragment.setArguments(b);
        fragmentTransaction.replace(R.id.frag_content, myFragment);
        fragmentTransaction.commit();
    }

    /**
     * The play button repeats the target word; any other view reaching here is treated as a card
     * flipper.
     */
    @Override
    public void onClick(View v) {
        Logger.i();
        try {
            switch (v.getId()) {
                case R.id.iv_quizzes_play:
                    playSound();
                    break;
                default:
                    // Between the last answer of a level and the next loadLevel, every card tap is
                    // ignored.
                    if (mRunNewWord) {
                        Logger.v("loading new level is in progress");
                    } else {
                        // Any accepted card tap first stops the countdown, even if the answer is
                        // then ignored because an animation is running.
                        resetTimer();
                        final ViewFlipper flipper = (ViewFlipper) v;
                        int val = Integer.parseInt(flipper.getChildAt(0).getTag().toString());
                        Logger.v("Selected val = " + val);
                        // Guards against taps after all questions of the level were used.
                        if (mWordPos < mWordOrder.length) {
                            // Correct when the tapped card is the one scheduled for the current
                            // question.
                            if (val == mWordOrder[mWordPos]) {
                                // correct

                                correctChoice(val);
                            } else {
                                // incorrect
                                inCorrectChoice(val);
                                // keep the timer reset for 7 seconds, then start it again
                                for (int i = 0; i < 7; i++) {
                                    // Posts resets at 200, 1200, up to 6200 ms, so any countdown
                                    // started in that window is stopped again within about a
                                    // second; the startTimer at 7000 ms then restarts it.
                                    Handler handlerResetFirst = new Handler();
                                    handlerResetFirst.postDelayed(new Runnable() {
                                        public void run() {
                                            resetTimer();
                                        }
                                    }, i * 1000 + 200);
                                }

                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        startTimer();
                                    }
                                }, 7000);
                            }
                        } else {
                            Logger.i("new level probably was loaded");
                        }
                    }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Plays the yes sound, adds 10 points and flips the tapped card; either the round continues
     * with the next question or the next level loads 2500 ms later.
     */
    private void correctChoice(int val) throws Exception {

        Logger.v("Selected correct picture");
        if (!mAnimInProgress) {
            mRunNewWord = false;
            setToPlayer(mActivity.getTalkFilesData().getYesNo().getYesSound());

            // With three cards the answer to question 0 passes 0+2<3 and continues, while the
            // answer to question 1 fails 1+2<3 and ends the level; a level with n cards therefore
            // ends after n-1 correct answers.
            if (mWordPos + 2 < mWord.length) {
                // we have few words for recognizing
                mPlayer.setOnCompletionListener(mMediaCompleteRepeaterListener);
                // Resets at 200 to 4200 ms, then restarts the countdown at 5000 ms, while the
                // repeater listener plays the next target word after the yes sound.
                for (int i = 0; i < 5; i++) {
                    Handler handlerResetFirst = new Handler();
                    handlerResetFirst.postDelayed(new Runnable() {
                        public void run() {
                            resetTimer();
                        }
                    }, i * 1000 + 200);
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        startTimer();
                    }
                }, 5000);

            } else {
                // last word of the level
                mRunNewWord = true;
                mPlayer.setOnCompletionListener(mMediaCompleteUsualListener);
            }

            mCorrectAnswers++;
            // Advanced before the player starts so the repeater listener plays the next question's
            // word.
            mWordPos++; // go to a new word
            mPlayer.start();
            mScores += 10; // add scores
            updateScores();
            setCorrectScoreViewSignal();
            Logger.v("Correct answers " + mCorrectAnswers + "/" + mCategory.getWordsCount() + ", scores " + mScores);
            Logger.v("runneword " + mRunNewWord);

            // change sign using animation
            mAnimationIsSingle = true;
            // A single flip whose end releases mAnimInProgress.
            mAnimationChangeStatus = true;
            if (mRunNewWord) {
                // load next level automatically
                flip(mImageViews.get(val));
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        try {
                            loadLevel(mLevel++);
                        } catch (Exception e) {
                            Logger.e(e);
                        }
                    }
                };
                // Runs loadLevel(mLevel++) after 2500 ms; after the six-card level mLevel is
                // already 5, so this call shows the result.
                handler.postDelayed(r, 2500);

            } else {

                flip(mImageViews.get(val));
            }
        } else {
            Logger.v("Animation is in process");
        }
    }

    /**
     * Plays the tapped card's own word and then the target word through the repeater listener. It
     * removes 5 points and leaves the card turned for about four seconds before flipping it back.
     */
    private void inCorrectChoice(final int val) throws Exception {
        Logger.v("Selected incorrect picture");
        if (!mAnimInProgress) {
            setToPlayer(mWord[val].getSound(mActivity));
            // say the selected word, then repeat the target one
            mPlayer.setOnCompletionListener(mMediaCompleteRepeaterListener);
            mPlayer.start();

            // Scores only move in steps of 10 and 5, so a deduction happens from 5 upward and the
            // score never goes below zero.
            if (mScores > 4)
                mScores -= 5; // substract scores

            updateScores();
            setIncorrectScoreViewSignal();

            // change sign using animation
            mAnimationIsSingle = true;
            // Leaves mAnimInProgress set after this flip, blocking further answers until the flip
            // back.
            mAnimationChangeStatus = false;
            flip(mImageViews.get(val));
            final ViewFlipper f = mImageViews.get(val);
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    try {
                        // Set before the flip back so that its end clears mAnimInProgress.
                        mAnimationChangeStatus = true;
                        AnimationFactory.flipTransition(f, AnimationFactory.FlipDirection.LEFT_RIGHT, null,
                                mAnimationListenerRotateStepInStep, 250);
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }
            };
            handler.postDelayed(r, 4000);
        } else {
            Logger.v("The animation is in progress");
        }
    }

    private void updateScores() {
        Logger.v(String.valueOf(mScores));
        mTvGameScore.setText(String.valueOf(mScores));
    }

    /**
     * Plays the word of the current question, the word on card mWordOrder[mWordPos].
     */
    public void playSound() {
        Logger.v("start playing voice");
        // Nor is the word played once the screen is left; onResume plays it again.
        if (!isResumed()) {
            return;
        }
        try {
            setToPlayer(mWord[mWordOrder[mWordPos]].getSound(mActivity));
            mPlayer.setOnCompletionListener(mMediaCompleteUsualListener);
            mPlayer.start();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Blinks the score box three times: green at 300, 900 and 1500 ms, back to normal at 600, 1200
     * and 1800 ms.
     */
    private void setCorrectScoreViewSignal() {
        for (int i = 0; i < 3; i++) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mTvGameScore.setBackgroundResource(R.drawable.score_box_green);

                }
            }, (i * 6 + 3) * 100);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mTvGameScore.setBackgroundResource(R.drawable.scorebox);
                }
            }, (i * 6 + 6) * 100);
        }
    }

    /**
     * Same three blinks as the correct signal, in red.
     */
    private void setIncorrectScoreViewSignal() {
        for (int i = 0; i < 3; i++) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mTvGameScore.setBackgroundResource(R.drawable.score_box_red);

                }
            }, (i * 6 + 3) * 100);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mTvGameScore.setBackgroundResource(R.drawable.scorebox);

                }
            }, (i * 6 + 6) * 100);
        }
    }
}
