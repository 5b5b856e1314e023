/*
 * Runs a picture-to-word quiz over every word of one category. Each round shows one word's picture
 * and four translations, and the player taps the one that matches. onViewCreated reads the
 * category from the host activity's intent, builds a random order of word indices and loads the
 * first round. loadWords fills the picture and the four text views and advances a round counter.
 * onClick scores the tap by comparing the tapped view's tag with the right word's slot. After the
 * right answer's sound finishes, the media player's completion listener loads the next round, or
 * opens the score screen once the counter reaches the word count.
 */
package com.fensalia.selmemex.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.data.Category;
import com.fensalia.selmemex.data.Word;
import com.fensalia.selmemex.utils.DeviceChecker;
import com.fensalia.selmemex.utils.Logger;
import com.fensalia.selmemex.utils.Standart;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuizzesReadingFragment extends MediaSupportFragment implements View.OnClickListener {
    private Category mCategory;
    private DefaultActivity mActivity;
    private ImageView mIsContent;
    private Animation.AnimationListener mAnimationListener;
    private Animation mAnimationIn;

    /**
     * Four candidate words of the current round; index i fills the text view whose id is at index
     * i of mTvQuizzesWords, and the picture and the right answer are both mWords[mWordPos].
     */
    private Word[] mWords;
    private int mWordPos;

    /**
     * Word indices from Standart.getRandomArray, sized to the category's word count, read in order
     * with mCorrectAnswers as the cursor.
     */
    private int[] wordsOrder;

    // Text views of the words which are showing
    private List<TextView> mTvWords = new ArrayList<>();
    /**
     * View ids in answer-slot order; onClick treats each view's tag as its slot number and
     * compares it with mWordPos, so the tags must follow this same order.
     */
    private int[] mTvQuizzesWords = {R.id.iv_quizzes_word0, R.id.iv_quizzes_word1, R.id.iv_quizzes_word2,
            R.id.iv_quizzes_word3};

    /**
     * Shown in the activity header: +5 for the first right tap of a round, -1 for each wrong tap
     * before it, never below 0.
     */
    private int mScores = 0;
    /**
     * True once the current round was answered correctly; it blocks further scoring in that round
     * and tells the completion listener to advance.
     */
    private boolean mIsCorrectAnswer = false;
    /**
     * Incremented by loadWords for each round loaded, not when an answer is right, so it is the
     * number of rounds started and the index of the next entry in wordsOrder.
     */
    private int mCorrectAnswers = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quizzes_reading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = (DefaultActivity) getActivity();

        mIsContent = (ImageView) getView().findViewById(R.id.is_quizzes_content);

        // The category position comes from the host activity's intent extras, not from fragment
        // arguments, so that intent must carry category_pos.
        mCategory = Category.parse(mActivity.getTalkFilesData().getCategory(
                getActivity().getIntent().getExtras().getInt("category_pos")));
        wordsOrder = Standart.getRandomArray(mCategory.getWordsCount());
        for (int i = 0; i < mTvQuizzesWords.length; i++) {
            TextView tv = (TextView) getView().findViewById(mTvQuizzesWords[i]);
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/chalkboard.ttf");
            tv.setTypeface(tf);
        }

        initMediaPlayer();
        bindAnimation();
        // First round: mCorrectAnswers is 0 here, and loadWords raises it to 1.
        loadWords(wordsOrder[mCorrectAnswers]);
        updateScores();
    }

    @Override
    protected void initMediaPlayer() {
        super.initMediaPlayer();
        // Advancing here rather than in correctChoice lets the word's sound play to the end before
        // the next round replaces the screen.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Returns the player to its idle state, which MediaPlayer needs before the next
                // sound's data source can be set.
                mPlayer.reset();
                if (mIsCorrectAnswer) {
                    // The wrong-answer sound ends with mIsCorrectAnswer false, so wrong taps never
                    // advance. With 3 words, rounds load wordsOrder[0], [1] and [2], raising the
                    // counter to 3; the right answer in the third round then finds 3 == 3 and
                    // shows the result.
                    if (mCorrectAnswers == mCategory.getWordsCount()) {
                        showResult();
                    } else {
                        loadWords(wordsOrder[mCorrectAnswers]);
                    }
                }
            }
        });
    }

    public void bindAnimation() {
        // This fade-in is reused for the picture of each new round and for a wrongly chosen word.
        mAnimationIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        mAnimationIn.setDuration(750);
    }

    /**
     * Load 4 words for exercise
     */
    public void loadWords(int requiredWordPos) {
        // Reset the highlight of the chosen word
        for (TextView v : mTvWords) {
            v.setBackgroundColor(Color.TRANSPARENT);
        }

        // Random slot 0 to 3 for the right word, passed to getRandomWords.
        mWordPos = new Random().nextInt(4);
        mWords = mCategory.getRandomWords(4, requiredWordPos, mWordPos);

        try {
            // Tablets get the full picture and other devices the phone variant; a failure while
            // loading the picture or texts is only logged, and the round still counts because the
            // flag reset and counter increment come after the catch.
            if (DeviceChecker.isTablet(getActivity())) {
                mIsContent.setImageBitmap(mWords[mWordPos].getPicture(mActivity));
            } else {
                mIsContent.setImageBitmap(mWords[mWordPos].getPictureForPhone(mActivity));
            }

            mIsContent.setVisibility(View.VISIBLE);
            mIsContent.startAnimation(mAnimationIn);

            for (int i = 0; i < mTvQuizzesWords.length; i++) {
                TextView tv = (TextView) getView().findViewById(mTvQuizzesWords[i]);
                tv.setOnClickListener(this);
                tv.setText(mWords[i].getTranslation());
                tv.setBackgroundColor(Color.TRANSPARENT);
                // Each call adds the four views again, so onClick's get(0..3) reaches the views
                // added by the first call, which are the same views found by these ids.
                mTvWords.add(tv);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        // Opens the new round for answers and moves the cursor, so the next advance reads the next
        // entry of wordsOrder.
        mIsCorrectAnswer = false;
        mCorrectAnswers++;
    }

    public boolean check10inchTablet() {
        // Converts the screen size to density-independent pixels and keeps the smaller side; a
        // 1200x1920 screen at density 2.0 gives 600 dp, so this returns false while
        // check7inchTablet returns true.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float scaleFactor = metrics.density;

        float widthDp = widthPixels / scaleFactor;
        float heightDp = heightPixels / scaleFactor;
        float smallestWidth = Math.min(widthDp, heightDp);

        return smallestWidth > 720;
    }

    public boolean check7inchWithHD() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float scaleFactor = metrics.density;

        float widthDp = widthPixels / scaleFactor;
        float heightDp = heightPixels / scaleFactor;
        float smallestWidth = Math.min(widthDp, heightDp);

        // Mixes a dp bound with a raw pixel height: the 1200x1920 screen at density 2.0 passes
        // both (600 > 500 and 1920 > 1800).
        return smallestWidth > 500 && heightPixels > 1800;
    }

    public boolean check10inchWithHD() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float scaleFactor = metrics.density;

        float widthDp = widthPixels / scaleFactor;
        float heightDp = heightPixels / scaleFactor;
        float smallestWidth = Math.min(widthDp, heightDp);

        // Needs more than 700 dp on the short side and more than 2000 raw pixels of height, so the
        // 600 dp example fails.
        return smallestWidth > 700 && heightPixels > 2000;
    }

    public boolean check7inchTablet() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float scaleFactor = metrics.density;

        float widthDp = widthPixels / scaleFactor;
        float heightDp = heightPixels / scaleFactor;
        float smallestWidth = Math.min(widthDp, heightDp);

        // Smallest-width test only, so any screen passing check10inchTablet also passes this one.
        return smallestWidth > 500;
    }

    @Override
    public void onClick(View v) {
        Logger.i();
        // Views with no tag ignore taps; the tag's text is read as the slot number.
        if (v.getTag() != null) {
            int selectedWord = Integer.parseInt(v.getTag().toString());
            // Exceptions from scoring, playback or highlighting are logged instead of thrown.
            try {
                if (selectedWord == mWordPos) {
                    correctChoice(selectedWord);
                } else {
                    inCorrectChoice(selectedWord);
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    public void showResult() {
        // Swaps the quiz out of frag_content; these argument keys are the ones ScoreResultFragment
        // reads, and activity "quizzes" makes its score view lead back to QuizzesActivity.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ScoreResultFragment myFragment = new ScoreResultFragment();
        Bundle b = new Bundle();
        b.putInt("scores", mScores);
        b.putString("title", getActivity().getString(R.string.quizzes_reading_fullname));
        b.putString("category_name", mCategory.getName());
        b.putString("activity", "quizzes");
        myFragment.setArguments(b);
        fragmentTransaction.replace(R.id.frag_content, myFragment);
        fragmentTransaction.commit();
    }

    private void inCorrectChoice(int selectedWord) throws Exception {
        Logger.v();
        // Wrong taps after the round was already answered correctly are ignored.
        if (!mIsCorrectAnswer) {
            // Score floor is 0: from 5 a wrong tap gives 4, while from 0 it stays 0 and the header
            // is not refreshed.
            if (mScores > 0) {
                mScores--;
                updateScores();
            }
            // If it is incorrect answer
            setToPlayer(mActivity.getTalkFilesData().getYesNo().getNoSound());
            mPlayer.start();
            mTvWords.get(selectedWord).setBackgroundColor(Color.RED);

            mTvWords.get(selectedWord).startAnimation(mAnimationIn);
        }
    }

    private void updateScores() {
        mActivity.setHeaderScore(mScores);
    }

    private void correctChoice(int selectedWord) throws Exception {
        Logger.v();
        if (!mIsCorrectAnswer) {
            mIsCorrectAnswer = true;
            mScores += 5;
            updateScores();
            // Highlights the right slot, which equals selectedWord here because onClick only calls
            // this method when they match.
            mTvWords.get(mWordPos).setBackgroundColor(Color.parseColor("#37b211"));
            // Plays the word's own sound; when it completes, the listener set in initMediaPlayer
            // advances the quiz.
            setToPlayer(mWords[mWordPos].getSound(getActivity()));
            mPlayer.start();
            Logger.v("Correct answers " + mCorrectAnswers + "/" + mCategory.getWordsCount() + ", scores " + mScores);
        }
    }
}
