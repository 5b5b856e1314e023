/*
 * Runs the easy picture quiz for one category: each round shows four word pictures, and the player
 * must tap the one whose word is spoken. onViewCreated builds the board and starts the first
 * round. loadWords picks the words, and nextImage reveals the cards one by one, each with its word
 * sound. shuffleViewFlippers then reshuffles the cards and unlocks taps. onClick sends a tap to
 * correctChoice or inCorrectChoice; their sound chains call initCards and loadWords again until
 * every category word has had a round, and then showResult swaps in the score screen. Shared flags
 * such as mAnimInProgress, mIsCorrectChoice and mImageClicks decide which taps count while sounds
 * and animations run.
 */
package com.fensalia.selmemex.fragments;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.data.Category;
import com.fensalia.selmemex.data.Word;
import com.fensalia.selmemex.utils.DeviceChecker;
import com.fensalia.selmemex.utils.Logger;
import com.fensalia.selmemex.utils.Standart;
import com.tekle.oss.android.animation.AnimationFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class GameLevelEasyFragment extends MediaSupportFragment implements View.OnClickListener {
    /**
     * Slot 0..3 in mWord of the word the player must find this round; it stays -1 until the first
     * loadWords.
     */
    private int mWordPos = -1;
    /**
     * Order in which the category's words become targets, read at index mCorrectAnswers in
     * loadWords.
     */
    private int[] wordsOrder;
    private int[] mCardsShuffleIndexes = new int[4];
    /**
     * Cursor of the reveal chain: the flipper revealed last and the index in mImageViews of the
     * next one to reveal.
     */
    private ViewFlipper mAnimatingView;
    private int mAnimatingViewPos;

    private MediaPlayer.OnCompletionListener mMediaCompleteListener;
    /**
     * Per-round markers of words already picked, keyed by the flipper at the word's index in
     * mImageViews, not by the tapped card.
     */
    private Set<ViewFlipper> mImageClicks = new HashSet<>();
    private TextView mTvGameScore;
    private ImageView mIvPlay;
    private ImageView mIvImageRightTop;
    private ImageView mIvImageRightBottom;
    private ImageView mIvImageLeftTop;
    private ImageView mIvImageLeftBottom;
    private ViewFlipper mVfRightBottom;
    private ViewFlipper mVfLeftTop;
    private ViewFlipper mVfRightTop;
    private ViewFlipper mVfLeftBottom;
    private FrameLayout mFlGameContent;
    private Animation.AnimationListener mAnimationListener;
    private Animation mAnimationIn;
    private Animation mAnimationOut;

    /**
     * True once all four cards have been revealed, so a late reveal-sound completion cannot
     * restart nextImage.
     */
    private boolean mIsCardsLoaded = false;
    /**
     * Set when the round is won, so inCorrectChoice ignores further taps while the yes sound
     * plays.
     */
    private boolean mIsCorrectChoice;
    /**
     * Flippers in the order left top, left bottom, right top, right bottom; loadWords fills
     * pictures in the same order, so mWord[k] starts on mImageViews[k].
     */
    private List<ViewFlipper> mImageViews;
    /**
     * Maps a word index to the board position now showing it, rebuilt by each flipViewFlippers.
     */
    private List<Integer> mShuffleOrder;
    private SparseArray<Point> mImagesViewsPos;
    private SparseArray<String> mImagesViewsChangePlaces;
    private Word[] mWord;
    private Category mCategory;
    private int mScores = 0;
    /**
     * Counts rounds started, not rounds won: loadWords increments it for every round, and a round
     * lost after three wrong picks counts too.
     */
    private int mCorrectAnswers = 0;
    /**
     * Blocks card taps from the start of a round's reveal until 500 ms after the shuffle begins.
     */
    private boolean mAnimInProgress = false;
    private DefaultActivity mActivity;

    public GameLevelEasyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_easy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = (DefaultActivity) getActivity();
        // The category comes from the activity's talk data, at the position the launching intent
        // passed as "category_pos".
        mCategory = Category.parse(mActivity.getTalkFilesData()
                .getCategory(getActivity().getIntent().getExtras().getInt("category_pos")));
        // wordsOrder has as many entries as the category has words, so the end check in loadWords
        // keeps wordsOrder[mCorrectAnswers] in range.
        wordsOrder = Standart.getRandomArray(mCategory.getWordsCount());
        initMediaPlayer();
        mFlGameContent = (FrameLayout) getView().findViewById(R.id.fl_game_content);
        mTvGameScore = (TextView) getView().findViewById(R.id.tv_game_score);

        // initCards must run before loadWords, because loadWords writes into the image views and
        // the mImageViews list that initCards sets up.
        try {
            initCards();
            loadWords();
            updateScores();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Inflates a new board into the game frame each round, dropping the previous one with its
     * flipped cards and shuffled tags, and binds clicks and the shared flipper list.
     */
    private void initCards() {
        Logger.v();
        for (int i = 0; i < mCardsShuffleIndexes.length; i++)mCardsShuffleIndexes[i] = i;
        Standart.shuffleArray(mCardsShuffleIndexes);
        mFlGameContent.removeAllViewsInLayout();
        LinearLayout v = (LinearLayout) getActivity().getLayoutInflater().
                inflate(R.layout.partial_game_easy, null, false);
        mFlGameContent.addView(v);
        int[] location = new int[2];
        // The position is read right after addView, before a layout pass, and is only logged.
        v.getLocationOnScreen(location);
        Logger.v("x = " + location[0] + "; y = " + location[1]);
        mIvPlay = (ImageView) getView().findViewById(R.id.iv_quizzes_play);
        Logger.v("play " + mIvPlay);

        try {

            bindAnimation();
            mVfLeftBottom = (ViewFlipper) getView().findViewById(R.id.vf_quizzes_image_left_bottom);
            mVfLeftBottom.setOnClickListener(this);
            mVfLeftTop = (ViewFlipper) getView().findViewById(R.id.vf_quizzes_image_left_top);
            mVfLeftTop.setOnClickListener(this);
            mVfRightBottom = (ViewFlipper) getView().findViewById(R.id.vf_quizzes_image_right_bottom);
            mVfRightBottom.setOnClickListener(this);
            mVfRightTop = (ViewFlipper) getView().findViewById(R.id.vf_quizzes_image_right_top);
            mVfRightTop.setOnClickListener(this);
            mIvImageLeftBottom = (ImageView) getView().findViewById(R.id.iv_quizzes_image_left_bottom);
            mIvImageLeftTop = (ImageView) getView().findViewById(R.id.iv_quizzes_image_left_top);
            mIvImageRightBottom = (ImageView) getView().findViewById(R.id.iv_quizzes_image_right_bottom);
            mIvImageRightTop = (ImageView) getView().findViewById(R.id.iv_quizzes_image_right_top);
            mIvPlay.setOnClickListener(this);
            initCollection();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Replaces frag_content with the score screen, passing the final score, the level title, the
     * category name and "games" as arguments.
     */
    public void showResult() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction
                = fragmentManager.beginTransaction();
        ScoreResultFragment myFragment = new ScoreResultFragment();
        Bundle b = new Bundle();
        b.putInt("scores", mScores);
        b.putString("title", getActivity().getString(R.string.game_level_easy_fullname));
        b.putString("category_name", mCategory.getName());
        b.putString("activity", "games");
        myFragment.setArguments(b);
        fragmentTransaction.replace(R.id.frag_content, myFragment);
        fragmentTransaction.commit(); // save the changes
    }

    public void loadWords() throws Exception {
        // The game ends once every word of the category has had its round.
        if (mCorrectAnswers >= mCategory.getWordsCount()) {
            showResult();
            return;
        }
        // The round picks four words and places the target at a random slot 0..3.
        Standart.shuffleArray(mCardsShuffleIndexes);
        mWordPos = new Random().nextInt(4);
        // onClick treats a card as correct when its tag equals mWordPos, so the round relies on
        // the target word sitting at that slot of mWord.
        mWord = mCategory.getRandomWords(4, wordsOrder[mCorrectAnswers], mWordPos);
        Logger.v("loading word " + wordsOrder[mCorrectAnswers] + "; mPosition " + mWordPos);
        // Tablets load the full picture and phones the phone-sized one; flipViewFlippers makes the
        // same choice when it reloads pictures.
        if (DeviceChecker.isTablet(getActivity())) {
            mIvImageLeftTop.setImageBitmap(mWord[0].getPicture(getActivity()));
            mIvImageLeftBottom.setImageBitmap(mWord[1].getPicture(getActivity()));
            mIvImageRightTop.setImageBitmap(mWord[2].getPicture(getActivity()));
            mIvImageRightBottom.setImageBitmap(mWord[3].getPicture(getActivity()));
        } else {
            mIvImageLeftTop.setImageBitmap(mWord[0].getPictureForPhone(getActivity()));
            mIvImageLeftBottom.setImageBitmap(mWord[1].getPictureForPhone(getActivity()));
            mIvImageRightTop.setImageBitmap(mWord[2].getPictureForPhone(getActivity()));
            mIvImageRightBottom.setImageBitmap(mWord[3].getPictureForPhone(getActivity()));
        }

        // Per-round state is reset before the reveal; mAnimatingViewPos 0 makes nextImage start
        // again at left top.
        mImageClicks.clear();
        mAnimatingViewPos = 0;
        mIsCardsLoaded = false;
        mIsCorrectChoice = false;
        mCorrectAnswers++;
        // All cards are hidden first, and nextImage makes each one visible in turn.
        setCardInvisible();
        nextImage();
    }

    public void setCardInvisible() {
        for (ViewFlipper flipper : mImageViews)
            flipper.setVisibility(View.INVISIBLE);
    }

    public void initCollection() {
        mImageViews = new ArrayList<>();
        mImageViews.add(mVfLeftTop);
        mImageViews.add(mVfLeftBottom);
        mImageViews.add(mVfRightTop);
        mImageViews.add(mVfRightBottom);
        mImagesViewsPos = new SparseArray<>();
        mImagesViewsPos.put(mIvImageLeftTop.getId(), new Point(0, 0));
        mImagesViewsPos.put(mIvImageLeftBottom.getId(), new Point(0, 0));
        mImagesViewsPos.put(mIvImageRightTop.getId(), new Point(0, 0));
        mImagesViewsPos.put(mIvImageRightBottom.getId(), new Point(0, 0));
        mImagesViewsChangePlaces = new SparseArray<>();
        mImagesViewsChangePlaces.put(mIvImageLeftTop.getId(), String.valueOf(0));
        mImagesViewsChangePlaces.put(mIvImageLeftBottom.getId(), String.valueOf(1));
        mImagesViewsChangePlaces.put(mIvImageRightTop.getId(), String.valueOf(2));
        mImagesViewsChangePlaces.put(mIvImageRightBottom.getId(), String.valueOf(3));
    }

    /**
     * Plays the "no" sound after a wrong pick; its completion decides whether the round goes on or
     * ends.
     */
    public void playNoSound() throws Exception {
        setToPlayer(mActivity.getTalkFilesData().getYesNo().getNoSound());
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only wrong picks add entries here without starting a new round at once, so three
                // entries means every distractor was tried; the round then ends with no points and
                // the next one loads.
                if (mImageClicks.size() >= 3) try {
                    initCards();
                    loadWords();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                else {
                    try {
                        // Otherwise the target word is spoken again as a hint, and the listener is
                        // cleared so this replay does not chain into another sound.
                        setToPlayer(mWord[mWordPos].getSound(getActivity()));
                        mPlayer.setOnCompletionListener(null);
                        mPlayer.start();
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }
            }
        });
        mPlayer.start();
    }

    /**
     * Plays the "yes" sound after a correct pick, and its completion starts the next round by
     * rebuilding the board.
     */
    public void playYesSound() throws Exception {
        setToPlayer(mActivity.getTalkFilesData().getYesNo().getYesSound());
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    initCards();
                    loadWords();
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        });
        mPlayer.start();
    }

    public void bindAnimation() {
        mAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        };
        // Drives the reveal chain: each card's word sound, on finishing, triggers nextImage for
        // the next card, so the cards appear one at a time in sound order.
        mMediaCompleteListener = new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mPlayer.reset();
                mAnimatingView.setAnimation(null);

                if (!mIsCardsLoaded)
                    nextImage();
            }
        };
        // Cards fade in over 750 ms; this animation is started on each card by nextImage.
        mAnimationIn = AnimationUtils.loadAnimation(getActivity(), R.anim.game_easy_animation_in);
        mAnimationIn.setDuration(750);
        mAnimationIn.setAnimationListener(mAnimationListener);
        mAnimationOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        mAnimationOut.setDuration(350);
        mAnimationOut.setAnimationListener(mAnimationListener);
    }

    /**
     * Reveals the card at mAnimatingViewPos and speaks the word its tag points to; after the
     * fourth card, it waits 300 ms and runs the shuffle.
     */
    public void nextImage() {
        Logger.v("next image " + mAnimatingViewPos);
        // Set at every step, so taps stay blocked during the whole reveal; shuffleViewFlippers
        // clears it.
        mAnimInProgress = true;
        if (mAnimatingViewPos == mImageViews.size()) {
            // mAnimatingView still holds the last revealed card here and serves only as the view
            // to post on.
            mAnimatingView.postDelayed(new Runnable() {
                public void run() {
                    mIsCardsLoaded = true;
                    try {
                        shuffleViewFlippers();
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }
            }, 300);
            return;
        }
        mAnimatingView = mImageViews.get(mAnimatingViewPos);
        mAnimatingView.setVisibility(View.VISIBLE);
        mAnimatingView.startAnimation(mAnimationIn);
        if (mAnimatingViewPos < mImageViews.size()) mAnimatingViewPos++;
        if (mAnimatingView.getTag() != null) {
            // A card's tag is a String index into mWord, so the spoken word is the one that card
            // shows.
            Word w = mWord[Integer.parseInt((String) mAnimatingView.getTag())];
            try {
                setToPlayer(w.getSound(getActivity()));
                mPlayer.setOnCompletionListener(mMediaCompleteListener);
                mPlayer.start();
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        else {
            // A card without a tag is skipped at once; the cursor has already moved on, so this
            // recursion ends after at most four steps at the size branch.
            nextImage();
        }
    }

    @Override
    public void onClick(View v) {
        Logger.i();

        try {
            // The play button repeats the target word at any time; card taps count only when no
            // animation is running.
            switch (v.getId()) {
                case R.id.iv_quizzes_play:
                    playSound();
                    break;
                default:
                    if (!mAnimInProgress) {
                        int val = Integer.parseInt((String) v.getTag());
                        // foundWord is the flipper at index val, which after a shuffle need not be
                        // the tapped card. With order {2,0,3,1}, tapping left top gives val 2 and
                        // foundWord right top, and correctChoice finds left top again through
                        // mShuffleOrder.get(2) = 0.
                        ViewFlipper foundWord = mImageViews.get(val);
                        if (val == mWordPos) {
                            correctChoice(val, foundWord);
                        }
                        else {
                            inCorrectChoice(val, foundWord);
                        }
                    }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    private void runNewWord() {
        mIsCorrectChoice = true;
    }

    /**
     * On the first pick of the target, it speaks the word and then "yes", adds 5 points, flashes
     * the score green and turns the card over to show a check mark.
     */
    private void correctChoice(int val, ViewFlipper v) throws Exception {
        Logger.v("Selected correct picture");
        if (!mAnimInProgress && !mImageClicks.contains(v)) {
            // The card to flip is found through mShuffleOrder, because the val-indexed flipper is
            // only a marker key.
            ViewFlipper trueViewFlipper = mImageViews.get(mShuffleOrder.get(val));
            setToPlayer(mWord[val].getSound(getActivity()));
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    try {
                        playYesSound();
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }
            });
            mPlayer.start();
            // Set right away rather than by the delayed runNewWord, so wrong taps are ignored from
            // this moment.
            mIsCorrectChoice = true;
            Logger.v("Correct answers " + mCorrectAnswers + "/" + mCategory.getWordsCount() + ", scores " + mScores);
            // Example: one wrong pick at 0 points leaves 0, because of the floor in
            // inCorrectChoice, and the correct pick then makes 5; the same in the next round gives
            // 4 and then 9.
            mScores += 5;
            updateScores();
            setCorrectScoreViewSignal();
            ((ImageView) trueViewFlipper.getChildAt(0)).setImageResource(R.drawable.check);
            ((ImageView) trueViewFlipper.getChildAt(0)).setBackgroundResource(android.R.color.transparent);
            AnimationFactory.flipTransition(trueViewFlipper, AnimationFactory.FlipDirection.LEFT_RIGHT, null, null, 250);
            mImageClicks.add(v);
            // runNewWord sets mIsCorrectChoice again after 500 ms; the next round is started by
            // playYesSound's completion, not here.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    runNewWord();
                }
            }, 500);
        }
        else {
            Logger.v("Selected already clicked");
        }
    }

    /**
     * A wrong pick counts once per word, and not after the round is won: it speaks the word and
     * then "no", takes one point if any are left, flashes red and marks the card with a cross.
     */
    private void inCorrectChoice(int val, ViewFlipper v) throws Exception {
        Logger.v("Selected incorrect picture");
        if (!mAnimInProgress && !mImageClicks.contains(v) && !mIsCorrectChoice) {
            ViewFlipper trueViewFlipper = mImageViews.get(mShuffleOrder.get(val));
            // The marker is added before the sounds so that playNoSound's completion already sees
            // it in its count of three.
            mImageClicks.add(v);
            setToPlayer(mWord[val].getSound(getActivity()));
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    try {
                        playNoSound();
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }
            });
            mPlayer.start();
            if (mScores > 0)
                mScores--;
            updateScores();
            setIncorrectScoreViewSignal();
            ((ImageView) trueViewFlipper.getChildAt(0)).setImageResource(R.drawable.close);
            ((ImageView) trueViewFlipper.getChildAt(0)).setBackgroundResource(android.R.color.transparent);
            AnimationFactory.flipTransition(trueViewFlipper, AnimationFactory.FlipDirection.LEFT_RIGHT, null, null, 250);
        }
        else {
            Logger.v("Selected already clicked");
        }
    }


    private void updateScores() {
        Logger.v("scores = " + String.valueOf(mScores));
        mTvGameScore.setText(String.valueOf(mScores));
    }

    private void setCorrectScoreViewSignal() {
        // Three blinks: colored at 300, 900 and 1500 ms, back to the plain box at 600, 1200 and
        // 1800 ms, so each lasts 300 ms.
        for (int i = 0; i < 3; i++) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mTvGameScore.setBackgroundResource(R.drawable.score_box_green);
                }
            }, (6 * i + 3) * 100);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mTvGameScore.setBackgroundResource(R.drawable.scorebox);
                }
            }, (6 * i + 6) * 100);
        }
    }

    private void setIncorrectScoreViewSignal() {
        // Same timing as the green signal, using the red box.
        for (int i = 0; i < 3; i++) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mTvGameScore.setBackgroundResource(R.drawable.score_box_red);
                }
            }, (6 * i + 3) * 100);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mTvGameScore.setBackgroundResource(R.drawable.scorebox);
                }
            }, (6 * i + 6) * 100);
        }
    }

    /**
     * Speaks the current target word; it is used by the play button and at the end of each
     * shuffle.
     */
    public void playSound() {
        Logger.v("start playing voice");

        try {
            setToPlayer(mWord[mWordPos].getSound(mActivity));
            mPlayer.start();
        } catch (Exception e) {
            Logger.e(e);
        }

        Logger.v();
    }


    /**
     * Shuffles the cards, speaks the target word, and re-enables taps 500 ms later.
     */
    private void shuffleViewFlippers() {
        flipViewFlippers(0);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mAnimInProgress = false;
            }
        }, 500);
        playSound();
    }

    /**
     * Shuffles the four cards' tags and pictures together. Position i takes the tag and picture
     * that belonged to position order[i], and mShuffleOrder maps a word index to the position now
     * showing it. With order = {2,0,3,1}, left top gets mWord[2] and mShuffleOrder[2] = 0.
     * Picture and tag agree only if each flipper's tag equals its index in mImageViews before the
     * call.
     */
    private void flipViewFlippers(int indexOfShuffle) {
        // With indexOfShuffle 0 this is child 1; new pictures go to that child, while child 0
        // keeps the layout's image until a pick draws a mark on it.
        int unfocusedChild = (indexOfShuffle + 1) % 2;
        mShuffleOrder = new ArrayList<>();
        int i;
        // Pre-filled so that set(oldIndex, i) can write the slots in any order.
        for (i = 0; i < 4; i++) mShuffleOrder.add(0);
        for (i = 0; i < 4; i++)
            Logger.i("shuffle in " + mImageViews.get(i).getTag());
        Logger.i("shuffle in " + String.valueOf(mWordPos));
        int[] order = new int[4];
        for (i = 0; i < 4; i++) order[i] = i;
        Standart.shuffleArray(order);
        List<Object> tags = new ArrayList<>();
        // All tags are copied before any are rewritten, so every position reads the pre-shuffle
        // tag and not one moved earlier in this loop.
        for (i = 0; i < 4; i++) tags.add(mImageViews.get(i).getTag());
        for (i = 0; i < 4; i++) {
            int oldIndex = order[i];
            switch (i) {
                case 0:
                    mVfLeftTop.setTag(tags.get(oldIndex));
                    break;
                case 1:
                    mVfLeftBottom.setTag(tags.get(oldIndex));
                    break;
                case 2:
                    mVfRightTop.setTag(tags.get(oldIndex));
                    break;
                case 3:
                    mVfRightBottom.setTag(tags.get(oldIndex));
                    break;
            }
            // Inverse of order: the word that came from index oldIndex now sits at position i.
            mShuffleOrder.set(oldIndex, i);
            try {
                Bitmap image;
                // The picture is reloaded from mWord[oldIndex], so the new picture matches the
                // moved tag under the precondition above.
                if (DeviceChecker.isTablet(getActivity())) {
                    image = mWord[oldIndex].getPicture(getActivity());
                }
                else {
                    image = mWord[oldIndex].getPictureForPhone(getActivity());
                }
                ((ImageView) mImageViews.get(i).getChildAt(unfocusedChild)).setImageBitmap(image);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            final ViewFlipper viewFlipper = mImageViews.get(i);
            // Three 100 ms flips start at 0, 120 and 240 ms; the odd count leaves a two-child
            // flipper showing the other child, here the one that got the new picture.
            AnimationFactory.flipTransition(viewFlipper, AnimationFactory.FlipDirection.LEFT_RIGHT, null, null, 100);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    AnimationFactory.flipTransition(viewFlipper, AnimationFactory.FlipDirection.LEFT_RIGHT, null, null, 100);
                }
            }, 120);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    AnimationFactory.flipTransition(viewFlipper, AnimationFactory.FlipDirection.LEFT_RIGHT, null, null, 100);
                }
            }, 240);
        }
        for (i = 0; i < 4; i++)
            Logger.i("shuffle out " + mImageViews.get(i).getTag());
        Logger.i("shuffle out " + String.valueOf(mWordPos));
    }

}
