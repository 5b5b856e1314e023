/*
 * Runs a listening quiz: each round plays a word's sound and shows four pictures, and the player
 * picks the matching one while an AndEngine scene beside them plays a monster's reactions. Startup
 * is staged by delayed posts. The views are set up, the first round is loaded, then the monster,
 * the first idle animation, the prompt sound and the full animation set follow at growing delays.
 * The custom view reports a pick through eat, which schedules the reaction and then correctChoice
 * or inCorrectChoice, and those load the next round or show the results. Each show method fills
 * the shared frame arrays and hands a sprite to attachMonster. Its finish callback uses
 * mMonsterAction to pick the next animation, and textures and sounds load in timed engine batches.
 */
package com.fensalia.selmemex.andengine;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.activities.QuizzesActivity;
import com.fensalia.selmemex.data.Category;
import com.fensalia.selmemex.data.TalkFilesData;
import com.fensalia.selmemex.data.Word;
import com.fensalia.selmemex.utils.DeviceChecker;
import com.fensalia.selmemex.utils.IngestionListener;
import com.fensalia.selmemex.utils.Logger;
import com.fensalia.selmemex.utils.Standart;
import com.fensalia.selmemex.view.QuizzesListeningView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class QuizzesListeningActivity extends LayoutGameActivity implements View.OnClickListener, IngestionListener {

    private QuizzesListeningView quizzesListeningView;

    private Category mCategory;

    /**
     * Static, so it is shared by every instance of this activity. It is created lazily by
     * getTalkFilesData on first use.
     */
    private static TalkFilesData mTalkFilesData;

    protected MediaPlayer mPlayer;

    private ImageView mIvImageRightTop, mIvImageLeftTop, mIvImageRightBottom, mIvImageLeftBottom, mIvPlay;

    /**
     * The four words of the current round, indexed by screen slot (0 left top, 1 left bottom, 2
     * right top, 3 right bottom). The entry at mWordPos is the one whose sound is played.
     */
    private Word[] mWord;

    /**
     * Slot of the spoken word in mWord, compared with the slot id passed to eat. It stays -1 until
     * loadWords picks a value in 0..3.
     */
    private int mWordPos = -1;

    /**
     * Static camera size in pixels, set in onCreateEngineOptions from dimension resources. Every
     * monster sprite is a CAMERA_HEIGHT square.
     */
    private static int CAMERA_HEIGHT;
    private static int CAMERA_WIDTH;

    private Random mRandom;
    /**
     * Set in eat and read only when the begin-eat animation finishes, to choose a happy or an
     * unhappy reaction.
     */
    private boolean mChooseIsCorrect;

    /**
     * Gains 5 per correct pick and loses 1 per wrong pick while above zero, so it never goes
     * negative.
     */
    private int mScores = 0;
    /**
     * Counts correct picks over the whole game and also indexes wordsOrder, so the target word
     * moves on only after a correct pick.
     */
    private int mCorrectAnswers = 0;
    /**
     * Wrong picks in the current round only; loadWords resets it. The third wrong pick ends the
     * round.
     */
    private int mInCorrectAnswers = 0;
    private TextView mTvGameScore;

    /**
     * Set when leaving the screen; after that the idle runnable and attachMonster stop changing
     * the scene.
     */
    private boolean mBackIsPressed;

    private boolean mEatInProgress;

    private Scene mScene;

    private Camera mCamera;

    private AnimatedSprite monster;

    private BuildableBitmapTextureAtlas mMonsterFixedTextureAtlas;

    private BuildableBitmapTextureAtlas mMonsterEatsBeginningTextureAtlas;
    private BuildableBitmapTextureAtlas mMonsterEatsGrimacesTextureAtlas;
    private BuildableBitmapTextureAtlas mMonsterEatsJumpsTextureAtlas;

    private BuildableBitmapTextureAtlas mMonsterEatsGrowlsTextureAtlas;
    private BuildableBitmapTextureAtlas mMonsterEatsSmileTextureAtlas;

    private BuildableBitmapTextureAtlas mMonsterIdleLooksUpLeftNoTurnTextureAtlas;
    private BuildableBitmapTextureAtlas mMonsterIdleLooksUpRightNoTurnTextureAtlas;
    private BuildableBitmapTextureAtlas mMonsterIdleBlinkTextureAtlas;
    private BuildableBitmapTextureAtlas mMonsterIdleLooksDownTextureAtlas;
    private BuildableBitmapTextureAtlas mMonsterIdleTurnsLookUpLeftTextureAtlas;
    private BuildableBitmapTextureAtlas mMonsterIdleTurnsLookUpRightTextureAtlas;

    private ITextureRegion mMonsterFixedITextureRegion;

    private TiledTextureRegion mMonsterEatsBeginningTiledTextureRegion;
    private TiledTextureRegion mMonsterEatsGrimacesTiledTextureRegion;
    private TiledTextureRegion mMonsterEatsJumpsTiledTextureRegion;

    private TiledTextureRegion mMonsterEatsGrowlsTiledTextureRegion;
    private TiledTextureRegion mMonsterEatsSmileTiledTextureRegion;

    private TiledTextureRegion mMonsterIdleLooksUpLeftNoTurnTiledTextureRegion;
    private TiledTextureRegion mMonsterIdleLooksUpRightNoTurnTiledTextureRegion;
    private TiledTextureRegion mMonsterIdleBlinkTiledTextureRegion;
    private TiledTextureRegion mMonsterIdleLooksDownTiledTextureRegion;
    private TiledTextureRegion mMonsterIdleTurnsLookUpLeftTiledTextureRegion;
    private TiledTextureRegion mMonsterIdleTurnsLookUpRightTiledTextureRegion;
    /**
     * Order in which target words are asked, read at position mCorrectAnswers when a round is
     * loaded.
     */
    private int[] wordsOrder;
    private long mDuration;
    /**
     * Shared frame timing (milliseconds) and tile indexes for the next animation. Each show method
     * overwrites them just before calling attachMonster, which passes them to animate, so the two
     * arrays must stay the same length.
     */
    private long[] mFrameDurations;
    private int[] mFrames;
    /**
     * Milliseconds per animation frame, set to 100 in onCreateScene. eat's delays are multiples of
     * it, e.g. 45 × 100 = 4500 ms until the result of an animated pick.
     */
    private long mBaseFrameDuration;

    private Handler monsterIdleEffectHandler = new Handler();

    /**
     * Starts the first idle animation. If the idle animation's objects are not ready yet and a
     * NullPointerException comes out of it, the run is repeated one second later. Nothing happens
     * once the user has left.
     */
    private Runnable showMonsterIdleEffect = new Runnable() {
        public void run() {
            if (!mBackIsPressed) {
                try {
                    showIdleEffect();
                } catch (NullPointerException e) {
                    monsterIdleEffectHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Base delay in milliseconds for the staged startup: 500 on devices with a heap class of at
     * least 48 MB, 700 on others.
     */
    private int mTimeToLoad;

    /**
     * Lock of the engine's update thread, taken by attachMonster while it swaps sprites in the
     * scene.
     */
    private Engine.EngineLock mEngineLock;

    /**
     * False for the first mTimeToLoad + 7000 ms. While false, only animations whose textures are
     * in the first load batch are chosen: looks up left/right without turning, looks down, eats
     * jumps and eats grimaces.
     */
    private boolean mLoadingResoursesIsComplete;

    /**
     * Reaction sounds, created by loadMonstersSound about 1.4 s after the engine starts updating.
     * They are null until then.
     */
    private Sound mMEatStartSound;
    private Sound mMEatGrowlSound;
    private Sound mMEatGrimaceSound;
    private Sound mMEatJumpSound;
    private Sound mMEatSmileSound;

    /**
     * State read by the animation finish callback to decide what plays next: after an idle another
     * idle, after the begin-eat a reaction, after a reaction an idle.
     */
    private MonsterAction mMonsterAction;

    /**
     * Number of loadWords calls so far. It picks the touch-block length and ends the game after
     * six rounds.
     */
    private int mRoundCount;

    @Override
    public void onSetContentView() {
        // A window feature must be requested before the content view is set, which happens in
        // super.onSetContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onSetContentView();
        mBackIsPressed = false;
        mMonsterAction = MonsterAction.kFirst;
        quizzesListeningView = (QuizzesListeningView) findViewById(R.id.quizzes_listening_custom_view);

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final int memoryClass = activityManager.getMemoryClass();
        Log.d("Total Memory size", Integer
                .toString(memoryClass));
        // getMemoryClass returns the per-app heap limit in megabytes. The same 48 MB threshold in
        // createResources picks between full and low-quality textures, and the view's ingestion
        // speed and completed frame are set to match.
        if (memoryClass >= 48) {
            mTimeToLoad = 500;
            quizzesListeningView.setIngestionSpeed(0.1f);
            quizzesListeningView.setIngestionCompletedFrame(1.8f);
        } else {
            mTimeToLoad = 700;
            quizzesListeningView.setIngestionSpeed(0.12f);
            quizzesListeningView.setIngestionCompletedFrame(2.0f);
        }
        // A screen at least 10 inches wide (smallest width above 720 dp) overrides the speed
        // values chosen by memory class.
        if (check10inchTablet()) {
            quizzesListeningView.setIngestionSpeed(0.133f);
            quizzesListeningView.setIngestionCompletedFrame(2.15f);
        }

        initBackButton();
        setHeaderTitle(getString(R.string.quizzes_listening_fullname));

        mRandom = new Random();
        mTvGameScore = (TextView) findViewById(R.id.tv_game_score);

        mIvPlay = (ImageView) findViewById(R.id.iv_quizzes_play);
        mIvPlay.setOnClickListener(this);

        mIvImageRightTop = (ImageView) findViewById(R.id.iv_quizzes_image_right_top);
        mIvImageLeftTop = (ImageView) findViewById(R.id.iv_quizzes_image_left_top);
        mIvImageRightBottom = (ImageView) findViewById(R.id.iv_quizzes_image_right_bottom);
        mIvImageLeftBottom = (ImageView) findViewById(R.id.iv_quizzes_image_left_bottom);

        quizzesListeningView.setIngestionListener(this);
        mLoadingResoursesIsComplete = false;
        // With mTimeToLoad = 500 the schedule is as follows. At 500 ms the fixed monster is drawn,
        // the splash removed and the tutorial shown; at 1500 ms the first idle animation starts;
        // at 3500 ms the prompt plays; at 7500 ms the full animation set is allowed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                attachFixedMonster();
                quizzesListeningView.removeSplash();
                quizzesListeningView.showTutorial();
            }
        }, mTimeToLoad);

        new Handler().postDelayed(showMonsterIdleEffect, mTimeToLoad + 1000);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                mLoadingResoursesIsComplete = true;
            }
        }, mTimeToLoad + 7000);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                playSound();

            }
        }, mTimeToLoad + 3000);
        // initGameLogic runs here, synchronously, so the first round's words exist well before the
        // delayed prompt tries to play one of them.
        mRoundCount = 0;
        initGameLogic();
    }


    /**
     * Converts the display size from pixels to dp by dividing by density and tests the shorter
     * side. For example, 1600×2560 px at density 2.0 is 800×1280 dp, and 800 > 720 gives true;
     * exactly 720 dp gives false.
     */
    public boolean check10inchTablet() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float scaleFactor = metrics.density;
        float widthDp = widthPixels / scaleFactor;
        float heightDp = heightPixels / scaleFactor;
        float smallestWidth = Math.min(widthDp, heightDp);
        return smallestWidth > 720;
    }

    /**
     * Prepares a new game. It creates the MediaPlayer, resolves the category from the
     * "category_pos" intent extra through the shared TalkFilesData, draws the word order, zeroes
     * the score and loads the first round.
     */
    public void initGameLogic() {
        initMediaPlayer();
        mCategory = Category.parse(getTalkFilesData().getCategory(getIntent().getExtras().getInt(
                "category_pos")));

        wordsOrder = Standart.getRandomArray(mCategory.getWordsCount());

        mScores = 0;
        mEatInProgress = false;
        // Touches stay blocked from here; loadWords schedules when they are allowed again.
        quizzesListeningView.setEatInProgress(true);

        updateScores();
        // Any failure while loading the first round is printed and swallowed, leaving the screen
        // without pictures.
        try {
            loadWords();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int mHandlerIndex;
    private int mTimeToBlockTouch;

    /**
     * Starts a round: it blocks touches for a while, then either fills the four image slots or,
     * after six rounds, shows the results.
     */
    public void loadWords() throws Exception {
        quizzesListeningView.setEatInProgress(true);
        mHandlerIndex = 0;

        // block touches while the new round starts
        if (mRoundCount == 0) {
            // Block length in 100 ms steps: 64 → 6.4 s for the first round (which overlaps the
            // startup schedule), 44 → 4.4 s later.
            mTimeToBlockTouch = 64;
        } else {
            mTimeToBlockTouch = 44;
        }

        // Re-posts the block every 100 ms across the window, from 0 to (n − 1) × 100 ms. An
        // unblock posted earlier, such as the 3500 ms one from eat, is overridden within 100 ms.
        // With n = 44 the last block runs at 4300 ms.
        do {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    quizzesListeningView.setEatInProgress(true);
                }
            }, mHandlerIndex * 100);
            mHandlerIndex++;
        } while (mHandlerIndex < mTimeToBlockTouch);

        // The unblock fires 1 ms after the window, e.g. at 4401 ms for n = 44, so it comes after
        // every block posted above.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                quizzesListeningView.setEatInProgress(false);
            }
        }, mTimeToBlockTouch * 100 + 1);

        // mRoundCount is 0..5 for the first six calls, so six rounds are played and the seventh
        // call shows the results instead.
        if (mRoundCount > 5)
        {
            showResult();
            mPlayer.release();
        } else {
            // Random slot 0..3 for the spoken word. It is passed with the target word index so
            // that the word at that slot is the one asked.
            mWordPos = new Random().nextInt(4);
            mWord = mCategory.getRandomWords(4, wordsOrder[mCorrectAnswers], mWordPos);

            // Tablets and phones get different bitmap sizes from the same Word.
            if (DeviceChecker.isTablet(this)) {
                mIvImageLeftTop.setImageBitmap(mWord[0].getPicture(this));
                mIvImageLeftBottom.setImageBitmap(mWord[1].getPicture(this));
                mIvImageRightTop.setImageBitmap(mWord[2].getPicture(this));
                mIvImageRightBottom.setImageBitmap(mWord[3].getPicture(this));
            } else {
                mIvImageLeftTop.setImageBitmap(mWord[0].getPictureForPhone(this));
                mIvImageLeftBottom.setImageBitmap(mWord[1].getPictureForPhone(this));
                mIvImageRightTop.setImageBitmap(mWord[2].getPictureForPhone(this));
                mIvImageRightBottom.setImageBitmap(mWord[3].getPictureForPhone(this));
            }

            // Fresh per-round state: an empty set of tapped images and a zero miss count, so each
            // round allows up to three wrong picks.
            mImageClicks = new HashSet<ImageView>();
            mInCorrectAnswers = 0;
        }
        // Counted even when the results are shown, so a later call also ends in showResult.
        mRoundCount++;
    }


    /**
     * Called by the view with the tapped slot (0..3). If the view reports that a move was
     * detected, the monster's eat animation plays. The result follows at 45 × base (4500 ms), and
     * touches reopen at 52 × base (5200 ms) when right or 56 × base (5600 ms) when wrong.
     * Otherwise the tapped picture is swapped for a check or a cross at 750 ms, the result comes
     * at 2500 ms and touches reopen at 3500 ms.
     */
    @Override
    public void eat(final int imageViewId) {
        if (mPlayer.getDuration() - mPlayer.getCurrentPosition() > 1000) {
        }
        // reset, unlike stop, is allowed in every state, also once the prompt has finished and
        // the completion listener has reset the player.
        mPlayer.reset();


        // Kept in a field because the reaction is chosen later, inside the animation finish
        // callback.
        mChooseIsCorrect = imageViewId == mWordPos;
        mEatInProgress = true;
        // Blocks further picks until the delayed unblock below runs.
        quizzesListeningView.setEatInProgress(true);
        if (quizzesListeningView.getMoveDetected()) {

            // The begin-eat animation's finish callback reads mChooseIsCorrect and starts the
            // matching reaction on its own.
            showMonsterEatsBeginning();
            if (imageViewId == mWordPos) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        correctChoice();
                    }
                }, mBaseFrameDuration * 45);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mEatInProgress = false;
                        quizzesListeningView.setEatInProgress(false);
                    }
                }, mBaseFrameDuration * 52);
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        inCorrectChoice();
                    }
                }, mBaseFrameDuration * 45);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mEatInProgress = false;
                        quizzesListeningView.setEatInProgress(false);
                    }
                }, mBaseFrameDuration * 56);
            }
        } else {
            // Once this is set, getMoveDetected returns true on the next pick unless the view
            // changes it, and that pick takes the animated path.
            quizzesListeningView.setMoveDetected(true);


            if (imageViewId == mWordPos) {

                // Switch cases follow loadWords' slot layout: 0 left top, 1 left bottom, 2 right
                // top, 3 right bottom.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        switch (imageViewId) {
                            case 0:
                                mIvImageLeftTop.setImageResource(R.drawable.check);
                                break;
                            case 1:
                                mIvImageLeftBottom.setImageResource(R.drawable.check);
                                break;
                            case 2:
                                mIvImageRightTop.setImageResource(R.drawable.check);
                                break;
                            case 3:
                                mIvImageRightBottom.setImageResource(R.drawable.check);
                                break;
                        }

                    }
                }, 750L);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        correctChoice();
                    }
                }, 2500L);


                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mEatInProgress = false;
                        quizzesListeningView.setEatInProgress(false);
                    }
                }, 3500L);
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        switch (imageViewId) {
                            case 0:
                                mIvImageLeftTop.setImageResource(R.drawable.close);
                                break;
                            case 1:
                                mIvImageLeftBottom.setImageResource(R.drawable.close);
                                break;
                            case 2:
                                mIvImageRightTop.setImageResource(R.drawable.close);
                                break;
                            case 3:
                                mIvImageRightBottom.setImageResource(R.drawable.close);
                                break;
                        }

                    }
                }, 750L);


                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        inCorrectChoice();
                    }
                }, 2500L);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mEatInProgress = false;
                        quizzesListeningView.setEatInProgress(false);
                    }
                }, 3500L);
            }

        }

    }


    /**
     * Ends the game. It clears the scene, shrinks the camera to a 0.1 × 0.1 region and stops the
     * engine. It then wires the score and email views to onClick and shows the view's result panel
     * with the final score.
     */
    public void showResult() {
        mScene.detachChildren();
        mCamera.set(0, 0, 0.1f, 0.1f);
        mEngine.stop();
        mTvQuizzesScore = (TextView) findViewById(R.id.tv_quizzes_listening_scores);
        mTvQuizzesScore.setOnClickListener(this);

        mTvScoreEmail = (TextView) findViewById(R.id.tv_quizzes_listening_score_email);
        mTvScoreEmail.setOnClickListener(this);

        mTvQuizzesScore.setText(String.valueOf(mScores));

        quizzesListeningView.showScoreResult();


    }


    private TextView mTvQuizzesScore;

    private TextView mTvScoreEmail;

    private Set<ImageView> mImageClicks;

    /**
     * Adds 5 points and advances mCorrectAnswers, which also moves wordsOrder to the next target.
     * For example, in a category of three words the third correct pick makes mCorrectAnswers 3,
     * which is not below 3, so the results show even before six rounds.
     */
    private void correctChoice() {

        mCorrectAnswers++;
        mScores += 5;
        updateScores();
        setCorrectScoreViewSignal();


        if (mCorrectAnswers < mCategory.getWordsCount()) {
            try {
                loadWords();
                // The player is reset before the prompt for the new round plays 1500 ms later,
                // after the view has been set up for the new round.
                mPlayer.reset();
                quizzesListeningView.newRoundInit();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        playSound();
                    }
                }, 1500L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showResult();
        }
    }

    /**
     * Takes one point only while the score is positive, and flashes red only when a point was
     * taken. On the third miss in a round a new round is loaded without advancing mCorrectAnswers,
     * so the same target index is asked again.
     */
    private void inCorrectChoice() {
        mInCorrectAnswers++;
        if (mScores > 0) {
            mScores--;
            updateScores();
            setIncorrectScoreViewSignal();
        }

        if (mInCorrectAnswers > 2) {

            try {
                loadWords();
                mPlayer.reset();
                quizzesListeningView.newRoundInit();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        playSound();
                    }
                }, 1500L);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Makes the shared header's left button visible and routes its taps to the given listener.
     */
    public void setHeaderLeftButton(View.OnClickListener clickListener) {
        Button button = (Button) findViewById(R.id.btn_header_left);
        button.setOnClickListener(clickListener);
        button.setVisibility(View.VISIBLE);
    }


    protected void setHeaderTitle(String headerTitle) {
        ((TextView) findViewById(R.id.tv_header_title)).setText(headerTitle);
    }

    /**
     * The header button goes through onBackPressed, so it gets the same cleanup as the system back
     * key.
     */
    protected void initBackButton() {
        setHeaderLeftButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuizzesListeningActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Layout inflated by LayoutGameActivity; it must contain the view named by
     * getRenderSurfaceViewID.
     */
    @Override
    protected int getLayoutID() {
        return R.layout.activity_quizzes_listening;
    }


    @Override
    protected int getRenderSurfaceViewID() {
        return R.id.andengine_view;
    }

    /**
     * getDimension returns pixels as a float, truncated here. The fields are static and also size
     * every sprite. RatioResolutionPolicy keeps the camera's aspect ratio inside the render view,
     * and setNeedsSound is required for the SoundFactory loads in loadMonstersSound.
     */
    @Override
    public EngineOptions onCreateEngineOptions() {
        CAMERA_WIDTH = (int) getResources().getDimension(R.dimen.render_surface_view_width);
        CAMERA_HEIGHT = (int) getResources().getDimension(R.dimen.render_surface_view_height);

        this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        EngineOptions engineOptions = new EngineOptions(false, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);
        engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getRenderOptions().setDithering(true);
        return engineOptions;
    }


    /**
     * AndEngine calls this before onCreateScene; engine timers registered here only fire once the
     * engine is updating.
     */
    @Override
    public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
        createResources();
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    /**
     * Loads the full-size or low-quality texture set by the same 48 MB heap-class threshold as
     * onSetContentView, then schedules the sounds. Only the fixed monster texture is ready when
     * this returns; the rest arrive on engine timers.
     */
    private void createResources() throws Exception {
        Log.d("Total Memory size", String.valueOf(getTotalMemory()));
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final int memoryClass = am.getMemoryClass();
        Log.d("Total Memory size", Integer
                .toString(memoryClass));
        if (memoryClass >= 48) {
            loadMonsterGraphics();
        } else {
            loadMonsterLowGraphics();
        }
        loadSoundResourse();
    }

    /**
     * Reads the first line of /proc/meminfo, splits it on whitespace and takes the second token, a
     * value in kB. For "MemTotal: 2048000 kB" the result is 2048000 × 1024 = 2097152000 bytes. An
     * IOException gives -1. The value is only written to the log here.
     */
    public long getTotalMemory() {
        String str1 = "/proc/meminfo";// 系统内存信息文件
        String str2;
        String[] arrayOfString;
        long initial_memory;

        FileReader localFileReader;
        BufferedReader localBufferedReader;
        try {
            localFileReader = new FileReader(str1);
            localBufferedReader = new BufferedReader(localFileReader, 8192);
            str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

            arrayOfString = str2.split("\\s+");
            for (String num : arrayOfString) {
                Log.i(str2, num + "\t");
            }

            initial_memory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
            localBufferedReader.close();

        } catch (IOException e) {

            initial_memory = -1L;
        }
        return initial_memory;
    }

    /**
     * Builds an empty white scene; sprites are attached later by attachFixedMonster and
     * attachMonster. The engine lock is cached for attachMonster, and FPSLogger writes the frame
     * rate to the log.
     */
    @Override
    public void onCreateScene(
            IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {

        mEngine.registerUpdateHandler(new FPSLogger());
        mEngineLock = mEngine.getEngineLock();


        mScene = new Scene();
        mScene.setBackgroundEnabled(true);
        mScene.setBackground(new Background(Color.WHITE));
        // Milliseconds per frame for every animation; all the frame arrays and eat's delays are
        // multiples of it.
        mBaseFrameDuration = 100;
        // The state leaves kFirst only once, when the scene is first created.
        if (mMonsterAction == MonsterAction.kFirst) {
            mMonsterAction = MonsterAction.kBeginEat;
        }
        pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);

    }

    /**
     * Nothing is added at populate time because sprites are attached after their textures load.
     */
    @Override
    public void onPopulateScene(Scene pScene,
                                IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    /**
     * Handles the play button (replays the prompt), the result score (starts QuizzesActivity again
     * with the same category) and the result email link.
     */
    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.iv_quizzes_play:
                playSound();

                break;


            case R.id.tv_quizzes_listening_scores:
                Class<?> activity = QuizzesActivity.class;
                if (activity != null) {
                    i = new Intent(this, activity);
                    i.putExtra("category_pos", getIntent().getExtras().getInt("category_pos"));
                    startActivity(i);
                }
                break;

            // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps. The body
            // is formatted from the score, the category name and the game title. If no app can
            // handle it, a toast is shown.
            case R.id.tv_quizzes_listening_score_email:
                i = new Intent(Intent.ACTION_SENDTO);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.score_email_subject));
                i.setData(Uri.parse("mailto:"));
                i.putExtra(Intent.EXTRA_TEXT, getString(R.string.score_email_message,
                        mScores,
                        mCategory.getName(),
                        getString(R.string.quizzes_listening_fullname)));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    Logger.e(ex);
                    Toast.makeText(this, "There are no email clients installed.",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * super.onBackPressed finishes the activity. The flag then stops idle chaining and sprite
     * swaps, and the loaded textures are released.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mBackIsPressed = true;
        unloadResources();
    }

    /**
     * Repeats the back-press cleanup for any other way of leaving, and frees the media player.
     */
    @Override
    public void onDestroy() {
        mBackIsPressed = true;
        unloadResources();
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();

    }

    /**
     * Loads the current round's spoken word into the player and starts it. Any exception is logged
     * and the prompt simply doesn't play.
     */
    public void playSound() {
        Logger.v("start playing voice");
        try {
            setToPlayer(mWord[mWordPos].getSound(this));
            mPlayer.start();
        } catch (Exception e) {
            Logger.e(e);
        }
        Logger.v();
    }

    /**
     * reset first makes setDataSource legal whatever state the player is in. The offset and length
     * select the asset's bytes inside the descriptor's file. Once setDataSource has returned, the
     * descriptor can be closed, and prepare runs synchronously before start.
     */
    private void setToPlayer(AssetFileDescriptor afd) throws Exception {

        mPlayer.reset();
        mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        afd.close();
        mPlayer.prepare();
    }

    /**
     * The completion listener resets the player after each prompt, so it returns to the idle
     * state; that is why later code calls reset before reuse.
     */
    private void initMediaPlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                mPlayer.reset();
            }
        });


    }

    /**
     * Null checks are needed because the second texture batch may not have run yet when the user
     * leaves early.
     */
    private void unloadResources() {

        if (mMonsterFixedTextureAtlas != null) {
            mMonsterFixedTextureAtlas.unload();
        }
        if (mMonsterEatsBeginningTextureAtlas != null) {
            mMonsterEatsBeginningTextureAtlas.unload();
        }
        if (mMonsterEatsGrimacesTextureAtlas != null) {
            mMonsterEatsGrimacesTextureAtlas.unload();
        }
        if (mMonsterEatsJumpsTextureAtlas != null) {
            mMonsterEatsJumpsTextureAtlas.unload();
        }
        if (mMonsterEatsGrowlsTextureAtlas != null) {
            mMonsterEatsGrowlsTextureAtlas.unload();
        }
        if (mMonsterEatsSmileTextureAtlas != null) {
            mMonsterEatsSmileTextureAtlas.unload();
        }
        if (mMonsterIdleLooksUpLeftNoTurnTextureAtlas != null) {
            mMonsterIdleLooksUpLeftNoTurnTextureAtlas.unload();
        }
        if (mMonsterIdleLooksUpRightNoTurnTextureAtlas != null) {
            mMonsterIdleLooksUpRightNoTurnTextureAtlas.unload();
        }
        if (mMonsterIdleBlinkTextureAtlas != null) {
            mMonsterIdleBlinkTextureAtlas.unload();
        }
        if (mMonsterIdleLooksDownTextureAtlas != null) {
            mMonsterIdleLooksDownTextureAtlas.unload();
        }
        if (mMonsterIdleTurnsLookUpLeftTextureAtlas != null) {
            mMonsterIdleTurnsLookUpLeftTextureAtlas.unload();
        }
        if (mMonsterIdleTurnsLookUpRightTextureAtlas != null) {
            mMonsterIdleTurnsLookUpRightTextureAtlas.unload();
        }

    }

    /**
     * Shows a still monster before any animation exists. It is a CAMERA_HEIGHT square placed at x
     * = width − height, so it sits against the right edge; a 480×320 camera gives a 320×320 sprite
     * at x = 160. If the resources were not created yet, they are created here first.
     */
    private void attachFixedMonster() {


        try {
            if (mMonsterFixedITextureRegion == null) createResources();

            Sprite monster = new Sprite(0, 0, CAMERA_HEIGHT, CAMERA_HEIGHT,
                    mMonsterFixedITextureRegion, getVertexBufferObjectManager());
            monster.setX(mCamera.getWidth() - mCamera.getHeight());
            mScene.attachChild(monster);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces whatever sprite is in the scene with the given one and plays it once, using the
     * shared mFrameDurations and mFrames. When the animation finishes, mMonsterAction is moved to
     * kDefault and the next animation is started from the engine's thread. A NullPointerException
     * while building an idle animation is ignored, and then nothing further is attached from that
     * callback.
     */
    private void attachMonster(final AnimatedSprite animatedSprite) {
        if (!mBackIsPressed) {
            // The engine updates and draws the scene on its own thread, so the scene is changed
            // under the engine's lock.
            mEngineLock.lock();
            // detachChildren also removes the fixed monster the first time an animation is
            // attached.
            mScene.detachChildren();

            animatedSprite.setX(mCamera.getWidth() - mCamera.getHeight());
            mScene.attachChild(animatedSprite);
            animatedSprite.animate(mFrameDurations, mFrames, false, new AnimatedSprite.IAnimationListener() {
                @Override
                public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

                }

                @Override
                public void onAnimationFrameChanged(
                        AnimatedSprite pAnimatedSprite,
                        int pOldFrameIndex, int pNewFrameIndex) {

                }

                @Override
                public void onAnimationLoopFinished(
                        AnimatedSprite pAnimatedSprite,
                        int pRemainingLoopCount, int pInitialLoopCount) {
                }

                @Override
                public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {

                    if (mMonsterAction == MonsterAction.kIlde) {
                        mMonsterAction = MonsterAction.kDefault;

                        try {
                            showIdleEffect();
                        } catch (NullPointerException e) {
                        }
                    } else if (mMonsterAction == MonsterAction.kBeginEat) {
                        mMonsterAction = MonsterAction.kDefault;
                        // The random boolean picks one of two reactions for each outcome; see
                        // showAfterEatEffect.
                        showAfterEatEffect(mChooseIsCorrect, mRandom.nextBoolean());
                    } else if (mMonsterAction == MonsterAction.kEatEffect) {
                        mMonsterAction = MonsterAction.kDefault;

                        try {
                            showIdleEffect();
                        } catch (NullPointerException e) {

                        }

                    }

                }
            });
            mEngineLock.unlock();
        }


    }


    /**
     * Chews through 31 frames of an 8×4 sheet (32 tiles) at 100 ms each, 3100 ms in all.
     * mMonsterAction is set to kBeginEat before attaching, so the finish callback starts a
     * reaction.
     */
    private void showMonsterEatsBeginning() {


        mFrameDurations = new long[]{
                mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration
        };

        mFrames = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};

        final AnimatedSprite animatedSprite = new AnimatedSprite(0, 0, CAMERA_HEIGHT, CAMERA_HEIGHT,
                mMonsterEatsBeginningTiledTextureRegion, getVertexBufferObjectManager()) {


            // Dithering is enabled for each draw of this sprite, matching the dithering set in the
            // engine options for the 16-bit RGBA_4444 textures.
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };

        mDuration = 3100;
        if (mMEatStartSound.isLoaded()) {
            mMEatStartSound.play();
        }
        mMonsterAction = MonsterAction.kBeginEat;
        attachMonster(animatedSprite);
    }


    /**
     * With all animations loaded, the choice is: variant true and correct → jumps, true and wrong
     * → grimaces, false and correct → smile, false and wrong → growls. Before then only jumps and
     * grimaces are used, since their textures are in the first load batch.
     */
    private void showAfterEatEffect(boolean pCorrectAnswer, boolean pVariant) {

        mMonsterAction = MonsterAction.kEatEffect;

        if (mLoadingResoursesIsComplete) {

            if (pVariant) {
                if (pCorrectAnswer) {
                    showEatJumps();
                } else {
                    showEatsGrimaces();
                }
            } else {
                if (pCorrectAnswer) {
                    showEatSmile();
                } else {
                    showEatsGrowls();
                }
            }
        } else {
            if (pCorrectAnswer) {
                showEatJumps();
            } else {
                showEatsGrimaces();
            }

        }
    }


    /**
     * 16 frames of an 8×2 sheet. Frame 9 is held 6 × 100 ms, so the total is 15 × 100 + 600 = 2100
     * ms.
     */
    private void showEatsGrimaces() {

        mFrameDurations = new long[]{
                mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration * 6
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration
        };
        mFrames = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

        final AnimatedSprite animatedSprite = new AnimatedSprite(0, 0, CAMERA_HEIGHT, CAMERA_HEIGHT,
                mMonsterEatsGrimacesTiledTextureRegion, getVertexBufferObjectManager()) {


            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };


        mDuration = 2100;
        if (mMEatGrimaceSound.isLoaded()) {
            mMEatGrimaceSound.play();
        }
        attachMonster(animatedSprite);
    }


    /**
     * 28 frames from an 8×2 sheet. Tiles 4..9 play three times in a row and the last frame is held
     * twice as long: 27 × 100 + 200 = 2900 ms.
     */
    private void showEatsGrowls() {

        mFrameDurations = new long[]{
                mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration * 2

        };
        mFrames = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 4, 5, 6, 7, 8, 9, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

        final AnimatedSprite animatedSprite = new AnimatedSprite(0, 0, CAMERA_HEIGHT, CAMERA_HEIGHT,
                mMonsterEatsGrowlsTiledTextureRegion, getVertexBufferObjectManager()) {


            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };


        mDuration = 2900;
        if (mMEatGrowlSound.isLoaded()) {
            mMEatGrowlSound.play();
        }
        attachMonster(animatedSprite);
    }

    /**
     * 23 frames (tiles 0..22) of an 8×3 sheet at 100 ms each, 2300 ms.
     */
    private void showEatJumps() {

        mFrameDurations = new long[]{
                mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
        };
        mFrames = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22
        };

        final AnimatedSprite animatedSprite = new AnimatedSprite(0, 0, CAMERA_HEIGHT, CAMERA_HEIGHT,
                mMonsterEatsJumpsTiledTextureRegion, getVertexBufferObjectManager()) {


            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };

        mDuration = 2300;
        if (mMEatJumpSound.isLoaded()) {
            mMEatJumpSound.play();
        }
        attachMonster(animatedSprite);
    }

    /**
     * 23 frames (tiles 0..22) of an 8×3 sheet, each held for one base duration.
     */
    private void showEatSmile() {

        mFrameDurations = new long[]{
                mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
        };
        mFrames = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22
        };

        final AnimatedSprite animatedSprite = new AnimatedSprite(0, 0, CAMERA_HEIGHT, CAMERA_HEIGHT,
                mMonsterEatsSmileTiledTextureRegion, getVertexBufferObjectManager()) {


            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };


        mDuration = 2500;
        if (mMEatSmileSound.isLoaded()) {
            mMEatSmileSound.play();
        }

        attachMonster(animatedSprite);
    }

    /**
     * Setting kIlde means the finish callback will start another idle, so idles chain until a pick
     * interrupts them. Six choices are possible after full loading, and only the three from the
     * first texture batch before that.
     */
    private void showIdleEffect() {
        mMonsterAction = MonsterAction.kIlde;

        if (mLoadingResoursesIsComplete) {
            switch (mRandom.nextInt(6)) {

                case 0:
                    showIdleTurnsLookUpRight();
                    break;
                case 1:
                    showIdleLooksDown();
                    break;
                case 2:
                    showIdleLooksUpLeftNoTurn();
                    break;
                case 3:
                    showIdleLooksUpRightNoTurn();
                    break;
                case 4:
                    showIdleTurnsLookUpLeft();
                    break;
                case 5:
                    showIdleBlink();
                    break;
            }
        } else {
            switch (mRandom.nextInt(3)) {

                case 0:
                    showIdleLooksUpRightNoTurn();
                    break;
                case 1:
                    showIdleLooksUpLeftNoTurn();
                    break;
                case 2:
                    showIdleLooksDown();
                    break;


            }
        }


    }

    /**
     * 8 frames at 100 ms, 800 ms in all.
     */
    private void showIdleBlink() {

        mFrameDurations = new long[]{
                mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration,

        };
        mFrames = new int[]{0, 1, 2, 3, 4, 5, 6, 7, };

        final AnimatedSprite animatedSprite = new AnimatedSprite(0, 0, CAMERA_HEIGHT, CAMERA_HEIGHT,
                mMonsterIdleBlinkTiledTextureRegion, getVertexBufferObjectManager()) {


            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };

        mDuration = 800;

        attachMonster(animatedSprite);
    }


    /**
     * Frame 3 is held 19 × 100 ms, giving 8 × 100 + 1900 = 2700 ms. The last entry returns to tile
     * 0, the resting pose.
     */
    private void showIdleLooksDown() {
        mFrameDurations = new long[]{
                mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration * 19, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration

        };
        mFrames = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 0};

        final AnimatedSprite animatedSprite = new AnimatedSprite(0, 0, CAMERA_HEIGHT, CAMERA_HEIGHT,
                mMonsterIdleLooksDownTiledTextureRegion, getVertexBufferObjectManager()) {

            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };

        mDuration = 2700;

        attachMonster(animatedSprite);
    }


    /**
     * 13 steps over a 6×1 sheet going out and back (0 1 2 3 2 4 5 4 2 3 2 1 0). Durations in base
     * units sum to 28, so 2800 ms, with tile 5 held for 1300 ms.
     */
    private void showIdleLooksUpLeftNoTurn() {
        mFrameDurations = new long[]{
                mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration * 2, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration * 13, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration * 3
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration

        };
        mFrames = new int[]{0, 1, 2, 3, 2, 4, 5, 4, 2, 3, 2, 1, 0};

        final AnimatedSprite animatedSprite = new AnimatedSprite(0, 0, CAMERA_HEIGHT, CAMERA_HEIGHT,
                mMonsterIdleLooksUpLeftNoTurnTiledTextureRegion, getVertexBufferObjectManager()) {


            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };

        mDuration = 2800;

        attachMonster(animatedSprite);
    }

    /**
     * Same frame path and 2800 ms timing as the left-looking version, using the right-looking
     * sheet.
     */
    private void showIdleLooksUpRightNoTurn() {
        mFrameDurations = new long[]{
                mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration * 2, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration * 13, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration * 3
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration

        };
        mFrames = new int[]{0, 1, 2, 3, 2, 4, 5, 4, 2, 3, 2, 1, 0};

        final AnimatedSprite animatedSprite = new AnimatedSprite(0, 0, CAMERA_HEIGHT, CAMERA_HEIGHT,
                mMonsterIdleLooksUpRightNoTurnTiledTextureRegion, getVertexBufferObjectManager()) {


            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };

        mDuration = 2800;
        attachMonster(animatedSprite);
    }

    /**
     * 16 tiles of an 8×2 sheet and then tile 0 again; tile 7 is held 1300 ms, so 16 × 100 + 1300 =
     * 2900 ms.
     */
    private void showIdleTurnsLookUpLeft() {
        mFrameDurations = new long[]{
                mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration * 13, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration

        };
        mFrames = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 0};

        final AnimatedSprite animatedSprite = new AnimatedSprite(0, 0, CAMERA_HEIGHT, CAMERA_HEIGHT,
                mMonsterIdleTurnsLookUpLeftTiledTextureRegion, getVertexBufferObjectManager()) {


            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };

        mDuration = 2900;
        attachMonster(animatedSprite);
    }

    /**
     * Same timing as the left turn, 2900 ms, over the right-turn sheet.
     */
    private void showIdleTurnsLookUpRight() {
        mFrameDurations = new long[]{
                mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration * 13, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration, mBaseFrameDuration
                , mBaseFrameDuration, mBaseFrameDuration

        };
        mFrames = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 0};

        final AnimatedSprite animatedSprite = new AnimatedSprite(0, 0, CAMERA_HEIGHT, CAMERA_HEIGHT,
                mMonsterIdleTurnsLookUpRightTiledTextureRegion, getVertexBufferObjectManager()) {


            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };

        mDuration = 2900;
        attachMonster(animatedSprite);
    }


    /**
     * Loads the full-size textures in three steps: the fixed monster now, then six animations 0.55
     * s and five more 3.5 s after the engine starts updating. The first batch holds what is
     * allowed before mLoadingResoursesIsComplete turns true.
     */
    private void loadMonsterGraphics() throws OutOfMemoryError {

            loadFixedMonsterGraphics();

        this.getEngine().registerUpdateHandler(new TimerHandler(0.55f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                // Resetting and unregistering inside the callback makes each timer fire once; the
                // loads then run on the engine's update thread.
                pTimerHandler.reset();
                QuizzesListeningActivity.this.getEngine().unregisterUpdateHandler(pTimerHandler);

                loadMonsterIdleLooksUpRightNoTurnGraphics();
                loadMonsterIdleLooksUpLeftNoTurnGraphics();
                loadMonsterIdleLooksDownGraphics();
                loadMonsterEatsBeginningGraphics();
                loadMonsterEatsGrimacesGraphics();
                loadMonsterEatsJumpsGraphics();
            }
        }));

        this.getEngine().registerUpdateHandler(new TimerHandler(3.5f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                pTimerHandler.reset();
                QuizzesListeningActivity.this.getEngine().unregisterUpdateHandler(pTimerHandler);

                loadMonsterIdleBlinkGraphics();
                loadMonsterIdleTurnsLookUpLeftGraphics();
                loadMonsterIdleTurnsLookUpRightGraphics();
                loadMonsterEatsGrowlsGraphics();
                loadMonsterEatsSmileGraphics();

            }
        }));


    }


    private void loadFixedMonsterGraphics() {


        // The asset base path is global to the factory and the low-quality loaders change it, so
        // each loader sets it again before creating its region.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/");
        this.mMonsterFixedTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 256, 256, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterFixedITextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMonsterFixedTextureAtlas, this, "MonsterFixed.png");


        try {
            // BlackPawn packs the sources into the atlas with zero border spacing, source spacing
            // and padding, and load then uploads it. If the image doesn't fit, the exception is
            // only logged.
            this.mMonsterFixedTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterFixedTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }


    /**
     * A 2048×1024 atlas at RGBA_4444 (2 bytes per pixel) takes 4 MB. The sheet is cut into 8
     * columns × 4 rows.
     */
    private void loadMonsterEatsBeginningGraphics() {

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/");
        this.mMonsterEatsBeginningTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 2048, 1024, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterEatsBeginningTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterEatsBeginningTextureAtlas, this, "MonsterEatsBeginning.png", 8, 4);
        try {
            this.mMonsterEatsBeginningTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterEatsBeginningTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }


    /**
     * 2048×512 atlas (2 MB at 2 bytes per pixel), cut 8 × 2.
     */
    private void loadMonsterEatsGrimacesGraphics() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/");
        this.mMonsterEatsGrimacesTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 2048, 512, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterEatsGrimacesTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterEatsGrimacesTextureAtlas, this, "MonsterEatsGrimaces.png", 8, 2);
        try {
            this.mMonsterEatsGrimacesTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterEatsGrimacesTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }

    /**
     * 2048×768 atlas (3 MB at 2 bytes per pixel), cut 8 × 3.
     */
    private void loadMonsterEatsJumpsGraphics() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/");
        this.mMonsterEatsJumpsTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 2048, 768, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterEatsJumpsTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterEatsJumpsTextureAtlas, this, "MonsterEatsJumps.png", 8, 3);
        try {
            this.mMonsterEatsJumpsTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterEatsJumpsTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }

    /**
     * 2048×512 atlas, cut 8 × 2; loaded in the second batch, so growls are chosen only after full
     * loading.
     */
    private void loadMonsterEatsGrowlsGraphics() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/");
        this.mMonsterEatsGrowlsTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 2048, 512, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterEatsGrowlsTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterEatsGrowlsTextureAtlas, this, "MonsterEatsGrowls.png", 8, 2);
        try {
            this.mMonsterEatsGrowlsTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterEatsGrowlsTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }

    }

    /**
     * 2048×768 atlas, cut 8 × 3, from the asset named with "Smiles"; part of the second batch.
     */
    private void loadMonsterEatsSmileGraphics() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/");
        this.mMonsterEatsSmileTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 2048, 768, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterEatsSmileTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterEatsSmileTextureAtlas, this, "MonsterEatsSmiles.png", 8, 3);
        try {
            this.mMonsterEatsSmileTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterEatsSmileTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }


    /**
     * 1536×256 atlas holding a single row of 6 tiles.
     */
    private void loadMonsterIdleLooksUpLeftNoTurnGraphics() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/");
        this.mMonsterIdleLooksUpLeftNoTurnTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1536, 256, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterIdleLooksUpLeftNoTurnTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterIdleLooksUpLeftNoTurnTextureAtlas, this, "MonsterLooksUpLeftNoTurn.png", 6, 1);
        try {
            this.mMonsterIdleLooksUpLeftNoTurnTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterIdleLooksUpLeftNoTurnTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }

    /**
     * 1536×256 atlas, 6 × 1 tiles, loaded in the first batch.
     */
    private void loadMonsterIdleLooksUpRightNoTurnGraphics() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/");
        this.mMonsterIdleLooksUpRightNoTurnTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1536, 256, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterIdleLooksUpRightNoTurnTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterIdleLooksUpRightNoTurnTextureAtlas, this, "MonsterLooksUpRightNoTurn.png", 6, 1);
        try {
            this.mMonsterIdleLooksUpRightNoTurnTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterIdleLooksUpRightNoTurnTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }

    /**
     * 2048×256 atlas, 8 × 1 tiles; part of the second batch.
     */
    private void loadMonsterIdleBlinkGraphics() {

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/");
        this.mMonsterIdleBlinkTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 2048, 256, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterIdleBlinkTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterIdleBlinkTextureAtlas, this, "MonsterIdleBlink.png", 8, 1);
        try {
            this.mMonsterIdleBlinkTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterIdleBlinkTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }

    /**
     * 2048×256 atlas, 8 × 1 tiles; part of the first batch.
     */
    private void loadMonsterIdleLooksDownGraphics() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/");
        this.mMonsterIdleLooksDownTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 2048, 256, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterIdleLooksDownTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterIdleLooksDownTextureAtlas, this, "MonsterLooksDown.png", 8, 1);
        try {
            this.mMonsterIdleLooksDownTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterIdleLooksDownTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }


    /**
     * 2048×512 atlas, 8 × 2 tiles; part of the second batch.
     */
    private void loadMonsterIdleTurnsLookUpLeftGraphics() {

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/");
        this.mMonsterIdleTurnsLookUpLeftTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 2048, 512, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterIdleTurnsLookUpLeftTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterIdleTurnsLookUpLeftTextureAtlas, this, "MonsterTurnsLookUpLeft.png", 8, 2);
        try {
            this.mMonsterIdleTurnsLookUpLeftTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterIdleTurnsLookUpLeftTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }

    /**
     * 2048×512 atlas, 8 × 2 tiles; part of the second batch.
     */
    private void loadMonsterIdleTurnsLookUpRightGraphics() {

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/");
        this.mMonsterIdleTurnsLookUpRightTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 2048, 512, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterIdleTurnsLookUpRightTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterIdleTurnsLookUpRightTextureAtlas, this, "MonsterTurnsLookUpRight.png", 8, 2);
        try {
            this.mMonsterIdleTurnsLookUpRightTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterIdleTurnsLookUpRightTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }

    //low qality


    private void loadMonsterLowGraphics() {
        // Same staging as loadMonsterGraphics, with slightly later timers (0.75 s and 3.8 s) and
        // half-size atlases. A 1024×512 atlas at 2 bytes per pixel is 1 MB instead of 4 MB.
        loadFixedMonsterLowGraphics();
        this.getEngine().registerUpdateHandler(new TimerHandler(0.75f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                pTimerHandler.reset();
                QuizzesListeningActivity.this.getEngine().unregisterUpdateHandler(pTimerHandler);

                loadMonsterIdleLooksUpRightNoTurnLowGraphics();
                loadMonsterIdleLooksUpLeftNoTurnLowGraphics();
                loadMonsterIdleLooksDownLowGraphics();
                loadMonsterEatsBeginningLowGraphics();
                loadMonsterEatsGrimacesLowGraphics();
                loadMonsterEatsJumpsLowGraphics();
            }
        }));

        this.getEngine().registerUpdateHandler(new TimerHandler(3.8f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                pTimerHandler.reset();
                QuizzesListeningActivity.this.getEngine().unregisterUpdateHandler(pTimerHandler);

                loadMonsterIdleBlinkLowGraphics();
                loadMonsterIdleTurnsLookUpLeftLowGraphics();
                loadMonsterIdleTurnsLookUpRightLowGraphics();
                loadMonsterEatsGrowlsLowGraphics();
                loadMonsterEatsSmileLowGraphics();

            }
        }));

    }


    private void loadFixedMonsterLowGraphics() {


        // Low-quality assets come from their own folder under the same file names, so the same
        // regions and frame indexes work unchanged.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/low_quality/");
        this.mMonsterFixedTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 128, 128, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterFixedITextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMonsterFixedTextureAtlas, this, "MonsterFixed.png");


        try {
            this.mMonsterFixedTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterFixedTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }


    private void loadMonsterEatsBeginningLowGraphics() {

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/low_quality/");
        // Half the size of the full atlas in each direction (1024×512) with the same 8 × 4 cut.
        this.mMonsterEatsBeginningTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1024, 512, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterEatsBeginningTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterEatsBeginningTextureAtlas, this, "MonsterEatsBeginning.png", 8, 4);
        try {
            this.mMonsterEatsBeginningTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterEatsBeginningTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }


    private void loadMonsterEatsGrimacesLowGraphics() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/low_quality/");
        // 1024×256 atlas, cut 8 × 2.
        this.mMonsterEatsGrimacesTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1024, 256, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterEatsGrimacesTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterEatsGrimacesTextureAtlas, this, "MonsterEatsGrimaces.png", 8, 2);
        try {
            this.mMonsterEatsGrimacesTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterEatsGrimacesTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }

    private void loadMonsterEatsJumpsLowGraphics() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/low_quality/");
        // 1024×384 atlas, cut 8 × 3.
        this.mMonsterEatsJumpsTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1024, 384, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterEatsJumpsTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterEatsJumpsTextureAtlas, this, "MonsterEatsJumps.png", 8, 3);
        try {
            this.mMonsterEatsJumpsTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterEatsJumpsTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }

    private void loadMonsterEatsGrowlsLowGraphics() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/low_quality/");
        // 1024×256 atlas, cut 8 × 2; part of the second low-quality batch.
        this.mMonsterEatsGrowlsTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1024, 256, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterEatsGrowlsTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterEatsGrowlsTextureAtlas, this, "MonsterEatsGrowls.png", 8, 2);
        try {
            this.mMonsterEatsGrowlsTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterEatsGrowlsTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }

    }

    private void loadMonsterEatsSmileLowGraphics() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/low_quality/");
        // 1024×384 atlas, cut 8 × 3; part of the second low-quality batch.
        this.mMonsterEatsSmileTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1024, 384, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterEatsSmileTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterEatsSmileTextureAtlas, this, "MonsterEatsSmiles.png", 8, 3);
        try {
            this.mMonsterEatsSmileTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterEatsSmileTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }


    private void loadMonsterIdleLooksUpLeftNoTurnLowGraphics() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/low_quality/");
        // 768×128 atlas with one row of 6 tiles.
        this.mMonsterIdleLooksUpLeftNoTurnTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 768, 128, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterIdleLooksUpLeftNoTurnTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterIdleLooksUpLeftNoTurnTextureAtlas, this, "MonsterLooksUpLeftNoTurn.png", 6, 1);
        try {
            this.mMonsterIdleLooksUpLeftNoTurnTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterIdleLooksUpLeftNoTurnTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }

    private void loadMonsterIdleLooksUpRightNoTurnLowGraphics() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/low_quality/");
        // 768×128 atlas, 6 × 1 tiles; part of the first low-quality batch.
        this.mMonsterIdleLooksUpRightNoTurnTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 768, 128, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterIdleLooksUpRightNoTurnTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterIdleLooksUpRightNoTurnTextureAtlas, this, "MonsterLooksUpRightNoTurn.png", 6, 1);
        try {
            this.mMonsterIdleLooksUpRightNoTurnTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterIdleLooksUpRightNoTurnTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }

    private void loadMonsterIdleBlinkLowGraphics() {

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/low_quality/");
        // 1024×128 atlas, 8 × 1 tiles.
        this.mMonsterIdleBlinkTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1024, 128, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterIdleBlinkTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterIdleBlinkTextureAtlas, this, "MonsterIdleBlink.png", 8, 1);
        try {
            this.mMonsterIdleBlinkTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterIdleBlinkTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }

    private void loadMonsterIdleLooksDownLowGraphics() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/low_quality/");
        // 1024×128 atlas, 8 × 1 tiles; part of the first low-quality batch.
        this.mMonsterIdleLooksDownTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1024, 128, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterIdleLooksDownTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterIdleLooksDownTextureAtlas, this, "MonsterLooksDown.png", 8, 1);
        try {
            this.mMonsterIdleLooksDownTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterIdleLooksDownTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }


    private void loadMonsterIdleTurnsLookUpLeftLowGraphics() {

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/low_quality/");
        // 1024×512 atlas, 8 × 2 tiles.
        this.mMonsterIdleTurnsLookUpLeftTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1024, 512, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterIdleTurnsLookUpLeftTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterIdleTurnsLookUpLeftTextureAtlas, this, "MonsterTurnsLookUpLeft.png", 8, 2);
        try {
            this.mMonsterIdleTurnsLookUpLeftTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterIdleTurnsLookUpLeftTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }

    private void loadMonsterIdleTurnsLookUpRightLowGraphics() {

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("monster/low_quality/");
        // 1024×512 atlas, 8 × 2 tiles; part of the second low-quality batch.
        this.mMonsterIdleTurnsLookUpRightTextureAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 1024, 512, BitmapTextureFormat.RGBA_4444, TextureOptions.BILINEAR);
        this.mMonsterIdleTurnsLookUpRightTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mMonsterIdleTurnsLookUpRightTextureAtlas, this, "MonsterTurnsLookUpRight.png", 8, 2);
        try {
            this.mMonsterIdleTurnsLookUpRightTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 0));
            this.mMonsterIdleTurnsLookUpRightTextureAtlas.load();
        } catch (final TextureAtlasBuilderException e) {
            Debug.e(e);
        }


    }


    //SOUND


    private void loadSoundResourse() {
        // Sounds load once, 1.4 s after the engine starts updating. Before that every sound field
        // is null.
        this.getEngine().registerUpdateHandler(new TimerHandler(1.4f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                pTimerHandler.reset();
                QuizzesListeningActivity.this.getEngine().unregisterUpdateHandler(pTimerHandler);

                loadMonstersSound();
            }
        }));
    }

    private void loadMonstersSound() {
        // All five are in one try block, so if one file fails, the sounds after it in the block
        // are not created.
        try {
            this.mMEatStartSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), this, "monster/MEatStart.mp3");
            this.mMEatGrimaceSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), this, "monster/MEatGrimace.mp3");
            this.mMEatGrowlSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), this, "monster/MEatGrowl.mp3");
            this.mMEatJumpSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), this, "monster/MEatJump.mp3");
            this.mMEatSmileSound = SoundFactory.createSoundFromAsset(this.getEngine().getSoundManager(), this, "monster/MEatSmile.mp3");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the shared instance on first use. If creation fails, the error is logged, null is
     * returned and the next call tries again.
     */
    public TalkFilesData getTalkFilesData() {
        if (mTalkFilesData == null) {
            try {
                mTalkFilesData = new TalkFilesData(this);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return mTalkFilesData;
    }

    private void updateScores() {
        Logger.v("scores = " + String.valueOf(mScores));
        mTvGameScore.setText(String.valueOf(mScores));
    }

    /**
     * Flashes the score box green three times. Green is set at 300, 900 and 1500 ms and the normal
     * box is restored at 600, 1200 and 1800 ms.
     */
    private void setCorrectScoreViewSignal() {
        for (int i = 0; i < 3; i++) {


            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mTvGameScore.setBackgroundResource(R.drawable.score_box_green);
                }
            }, (long) ((3 + i * 6) * 100));


            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mTvGameScore.setBackgroundResource(R.drawable.scorebox);
                }
            }, (long) ((6 + i * 6) * 100));

        }
    }

    /**
     * Same three-flash timing as the correct signal, in red.
     */
    private void setIncorrectScoreViewSignal() {

        for (int i = 0; i < 3; i++) {

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mTvGameScore.setBackgroundResource(R.drawable.score_box_red);
                }
            }, (long) ((3 + i * 6) * 100));


            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mTvGameScore.setBackgroundResource(R.drawable.scorebox);
                }
            }, (long) ((6 + i * 6) * 100));
        }

    }


}
