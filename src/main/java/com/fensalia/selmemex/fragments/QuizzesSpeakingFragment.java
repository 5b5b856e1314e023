/*
 * Shows one page of a speaking quiz inside the host activity's ViewPager. A page shows the word's
 * picture, buttons to hear the word, record the user's voice and play the recording back, and
 * check or uncheck marks that edit a list of word positions to repeat. A page is built either with
 * its word and list directly or, when recreated by the system, from its arguments and the pager
 * adapter. Moving past the last page opens a dialog. If words were unchecked and no repetition run
 * has started, it offers to restart the activity with just those words; otherwise it returns to
 * QuizzesActivity for the category.
 */
package com.fensalia.selmemex.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.HoChunkApp;
import com.fensalia.selmemex.activities.QuizzesActivity;
import com.fensalia.selmemex.activities.QuizzesSpeakingActivity;
import com.fensalia.selmemex.adapters.QuizzesSpeakingAdapter;
import com.fensalia.selmemex.data.Word;
import com.fensalia.selmemex.utils.DeviceChecker;
import com.fensalia.selmemex.utils.Logger;
import com.fensalia.selmemex.utils.SharedConstants;

import java.io.File;
import java.util.ArrayList;

public class QuizzesSpeakingFragment extends MediaSupportFragment implements View.OnClickListener {
    private Word mWord;
    /**
     * Positions of words marked for another pass; this is the list object passed in or taken from
     * the adapter, so changes made here are seen by every other holder of that object.
     */
    private ArrayList<Integer> mRepeatWords;

    private ImageView mIvContent;
    private ImageView mIvSound;
    private ImageView mIvPlay;
    private ImageView mIvRecord;
    private TextView mTvSlideNext;
    private TextView mTvSlidePrev;
    private ViewPager mPager;
    private ImageView mIvCheck;
    private ImageView mIvUncheck;
    /**
     * Position of this page's word in the pager; it is the value added to or removed from
     * mRepeatWords.
     */
    private int mCurrentPos;
    private int mCurrentCategory;

    /**
     * For the system, which recreates the page after a rotation or a process restore; the page then
     * comes back from its arguments in onViewCreated.
     */
    public QuizzesSpeakingFragment() {
    }

    /**
     * Keeps the word and list in fields, and also writes the category and word positions to the
     * arguments, which are all a recreated page gets back.
     */
    public QuizzesSpeakingFragment(Word word, ArrayList<Integer> repeatWords, int curCat, int curWord) {
        mWord = word;
        mRepeatWords = repeatWords;
        mCurrentPos = curWord;
        mCurrentCategory = curCat;
        Bundle args = new Bundle();
        args.putInt("category_pos", curCat);
        args.putInt("word_pos", curWord);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quizzes_speaking, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets a 16-bit pixel format on the whole host window, not only on this page.
        getActivity().getWindow().setFormat(PixelFormat.RGB_565);

        // Player and recorder come from MediaSupportFragment and are set up before the button
        // listeners below are attached.
        initMediaPlayer();
        initVoiceRecorder();

        mIvContent = (ImageView) getView().findViewById(R.id.iv_quizzes_content);
        mIvRecord = (ImageView) getView().findViewById(R.id.iv_quizzes_record);
        mIvSound = (ImageView) getView().findViewById(R.id.iv_quizzes_sound);
        mIvPlay = (ImageView) getView().findViewById(R.id.iv_quizzes_play);
        mTvSlideNext = (TextView) getView().findViewById(R.id.tv_quizzes_slide_next);
        mTvSlidePrev = (TextView) getView().findViewById(R.id.tv_quizzes_slide_prev);
        mIvCheck = (ImageView) getView().findViewById(R.id.iv_quizzes_speaking_check);
        mIvCheck.setOnClickListener(this);
        mIvUncheck = (ImageView) getView().findViewById(R.id.iv_quizzes_speaking_uncheck);
        mIvUncheck.setOnClickListener(this);

        if (mWord == null) {
            // Recreated by the system: the word comes from the arguments, and the words to repeat
            // are the pager adapter's list, as for the other pages.
            QuizzesSpeakingAdapter adapter = (QuizzesSpeakingAdapter) ((QuizzesSpeakingActivity) getActivity())
                    .getViewPager().getAdapter();
            mCurrentCategory = getArguments().getInt("category_pos");
            mCurrentPos = getArguments().getInt("word_pos");
            mWord = adapter.getWord(mCurrentPos);
            mRepeatWords = adapter.getRepeatWords();
        }

        bindValues();

        mIvRecord.setOnClickListener(this);
        mIvSound.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
        mTvSlideNext.setOnClickListener(this);
        mTvSlidePrev.setOnClickListener(this);

        // Every page sets the listener on the shared pager, and setOnPageChangeListener keeps only
        // one, so the most recently created page's listener is the active one; all of them do the
        // same thing.
        mPager = ((QuizzesSpeakingActivity) getActivity()).getViewPager();
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // The new page index is ignored; any page change triggers the reset.
                Logger.v("send broadcast");
                // Sends a broadcast meaning that media playback and recording have to be reset
                getActivity().sendBroadcast(new Intent(SharedConstants.ACTION_MEDIA_RESET));
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    public void bindValues() {
        try {
            // A picture that fails to load is logged, and the page keeps working.
            if (DeviceChecker.isTablet(getActivity())) {
                mIvContent.setImageBitmap(mWord.getPicture(getActivity()));
            } else {
                mIvContent.setImageBitmap(mWord.getPictureForPhone(getActivity()));
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void onClick(View v) {
        Logger.i();
        try {
            // Every action runs inside one try, so a failing playback, recording or slide is
            // logged instead of crashing the page.
            switch (v.getId()) {
                case R.id.iv_quizzes_play:
                    playVoice();
                    break;
                case R.id.tv_quizzes_slide_prev:
                    slidePrevious();
                    break;
                case R.id.tv_quizzes_slide_next:
                    slideNext();
                    break;
                case R.id.iv_quizzes_record:
                    recordVoice();
                    break;
                case R.id.iv_quizzes_sound:
                    playSound();
                    break;
                case R.id.iv_quizzes_speaking_check:
                    // Checking means the word is known: it leaves the repeat list if present, and
                    // either way the pager moves on.
                    if (mRepeatWords.contains(mCurrentPos)) {
                        Logger.v("delete the word from repeat words " + mCurrentPos);
                        // Boxing to Integer selects remove(Object), which removes the value
                        // mCurrentPos; remove(int) would remove by index instead.
                        mRepeatWords.remove(Integer.valueOf(mCurrentPos));
                    }
                    slideNext();
                    break;
                case R.id.iv_quizzes_speaking_uncheck:
                    // The contains test keeps each position in the list at most once.
                    if (!mRepeatWords.contains(mCurrentPos)) {
                        mRepeatWords.add(mCurrentPos);
                        Logger.v("added new word; id = " + mCurrentPos);
                    }
                    slideNext();
                    break;
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public void slidePrevious() {
        // Does nothing on the first page.
        if (mPager.getCurrentItem() > 0) {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
        }
    }

    public void slideNext() {
        // Before the last page this moves one page with animation; on the last page no page moves
        // and a dialog opens instead.
        if ((mPager.getCurrentItem() + 1) < mPager.getAdapter().getCount()) {
            mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
        } else {
            // Before returning to quizzes activity, we offer to repeat again the  word which has been marked uncheck.
            if (mRepeatWords.size() > 0 && !HoChunkApp.sQuizzesSpeakingRepetitionHasBeen) {
                Logger.v("show dialog which offers to repeat unknown words");
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // While this app-wide flag stays set, the condition above fails on
                            // later last pages, so they get the no-more-words dialog instead of
                            // another offer.
                            HoChunkApp.sQuizzesSpeakingRepetitionHasBeen = true;
                            QuizzesSpeakingAdapter adapter = (QuizzesSpeakingAdapter) mPager.getAdapter();

                            Intent intent = new Intent(getActivity(), QuizzesSpeakingActivity.class);
                            // Copies the repeat positions into an int array for the ids extra,
                            // e.g. [2, 5] when words 2 and 5 were unchecked; the new activity gets
                            // the same category_pos.
                            int[] ids = new int[mRepeatWords.size()];
                            for (int z = 0; z < ids.length; z++) {
                                ids[z] = mRepeatWords.get(z);
                            }

                            intent.putExtra("category_pos", mCurrentCategory);
                            intent.putExtra("ids", ids);
                            startActivity(intent);
                            // Finishing this activity makes the restarted run replace it rather
                            // than sit on top of it.
                            getActivity().finish();
                        } else {
                            // Choosing No leaves the user on the last page.
                            Logger.v("Nothing do");
                        }
                    }
                };
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), clickListener);
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), clickListener);
                alertDialog.setMessage(getString(R.string.quizzes_speaking_repeat_words));
                alertDialog.show();
            } else {
                Logger.v("show dialog which offers: there are no more words");
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // OK opens the category's quiz list and finishes the speaking
                            // activity.
                            Intent intent = new Intent(getActivity(), QuizzesActivity.class);
                            intent.putExtra("category_pos", mCurrentCategory);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            Logger.v("Nothing do");
                        }
                    }
                };
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), clickListener);
                alertDialog.setMessage(getString(R.string.quizzes_speaking_there_are_no_more_words));
                alertDialog.show();
            }
        }
    }

    public void playSound() throws Exception {
        Logger.v("start playing voice");
        // Ignored while the player is playing, so repeated taps do not restart the sound.
        if (!mPlayer.isPlaying()) {
            AssetFileDescriptor f = mWord.getSound(getActivity());
            try {
                mPlayer.setDataSource(f.getFileDescriptor(), f.getStartOffset(), f.getLength());
            } finally {
                // The finally block closes the asset descriptor whether or not setDataSource
                // succeeds.
                f.close();
            }
            mPlayer.prepare();
            mPlayer.start();
        }
        Logger.v();
    }

    @Override
    public void playVoice() {
        try {
            // mAudioOutputPath is where the recorder writes; with no file yet, a toast says there
            // is nothing to play.
            if (!new File(mAudioOutputPath).exists()) {
                Toast.makeText(getActivity(), R.string.word_practice_record_not_found, Toast.LENGTH_SHORT).show();
            } else {
                // A playing sound is stopped and the player reset first, since MediaPlayer accepts
                // a new data source only in its idle state.
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                    mPlayer.reset();
                }
                mPlayer.setDataSource(mAudioOutputPath);
                mPlayer.prepare();
                mPlayer.start();
                Logger.v("Play voice");
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void recordVoice() {
        // A showing progress dialog is treated as a recording in progress, so a second tap is
        // ignored.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            Logger.v("it is in recording");
        } else {
            // Recording starts through the base class handler with STATUS_VOICE_RECORD_START
            // rather than directly.
            mHandlerVoiceRecorder.sendEmptyMessage(STATUS_VOICE_RECORD_START);
            Logger.v("Record voice");
        }
    }

    @Override
    public void onDestroy() {
        // Drops only this page's reference; the list itself is left as it is for its other
        // holders.
        mRepeatWords = null;
        super.onDestroy();
    }
}
