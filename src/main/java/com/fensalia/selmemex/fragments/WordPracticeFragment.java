/*
 * Shows one category's words in a list and, for the selected word, its picture and translation,
 * with buttons to play the word's bundled sound and to record and replay the user's voice.
 * onViewCreated reads the category position from the host activity's intent, sets up the inherited
 * player and recorder, binds the views and selects the first word without sound. A list tap goes
 * through onItemClick to updateWord, which alternates the picture between two image views in a
 * ViewFlipper, clears the previous recording and plays the new word's sound. The progress
 * overrides swap the record and stop buttons while a recording runs.
 */
package com.fensalia.selmemex.fragments;

import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.adapters.CategoryWordsListAdapter;
import com.fensalia.selmemex.data.Word;
import com.fensalia.selmemex.utils.DeviceChecker;
import com.fensalia.selmemex.utils.Logger;
import com.tekle.oss.android.animation.AnimationFactory;

public class WordPracticeFragment extends MediaSupportFragment implements
View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Category index read from the intent extra, -1 when the extra is absent; it is handed to the
     * adapter that lists the category's words.
     */
    private int mCategoryPos;
    private ViewFlipper mViewFlipperContent;
    private ImageView mIv1Content;
    private ImageView mIv2Content;
    /**
     * Chooses which of the two image views receives the next picture; updateWord toggles it on
     * every call, so the new image always goes into the other view before the flip.
     */
    private boolean mFirstIvContent;
    /**
     * True until the first updateWord call, which advances the flipper without animation; every
     * later word change uses a flip transition.
     */
    private boolean mFirstRun;
    private TextView mTranslation;
    private ImageButton mIbtnRecord;
    private ImageButton mIbtnStopRecord;
    private ImageButton mIbtnSound;
    private ImageButton mIbtnPlay;
    private ImageView mIvTranslation;
    private ListView mLvWords;
    private CategoryWordsListAdapter mAdapter;

    private RelativeLayout progressLayout;
    private ProgressBar progressBar;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.fragment_word_practice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCategoryPos = getActivity().getIntent().getExtras()
                .getInt("category_pos", -1);

        Logger.i("category pos " + mCategoryPos);

        Logger.i("audio mPath " + mAudioOutputPath);

        // Runs before any click listener is attached below, so the inherited player and recorder
        // setup happens before a button can start playback or recording.
        initMediaPlayer();
        initVoiceRecorder();

        // вытаскиваем UI элметы
        mIbtnRecord = (ImageButton) getView().findViewById(
                R.id.ibtn_word_practice_record_btn);
        mIbtnStopRecord = (ImageButton) getView().findViewById(R.id.ibtn_word_practice_stop_record_btn);
        mIbtnSound = (ImageButton) getView().findViewById(
                R.id.ibtn_word_practice_sound_btn);
        mIbtnPlay = (ImageButton) getView().findViewById(
                R.id.ibtn_word_practice_play_btn);
        mIv1Content = (ImageView) getView().findViewById(
                R.id.iv_1_word_practice_content);
        mIv2Content = (ImageView) getView().findViewById(
                R.id.iv_2_word_practice_content);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                "font/chalkboard.ttf");
        mTranslation = (TextView) getView().findViewById(
                R.id.tv_word_practice_translation);
        mTranslation.setTypeface(tf);
        mLvWords = (ListView) getView().findViewById(
                R.id.lv_word_practice_words);
        mViewFlipperContent = (ViewFlipper) getView().findViewById(
                R.id.vf_word_practice_content);

        // The adapter is kept in a field because updateWord and playSound read the active word
        // through it.
        mLvWords.setAdapter(mAdapter = new CategoryWordsListAdapter(
                (DefaultActivity) getActivity(), mCategoryPos));
        mLvWords.setCacheColorHint(Color.TRANSPARENT);

        progressLayout = (RelativeLayout)getView().findViewById(R.id.progressLayout);
        progressBar = (ProgressBar)getView().findViewById(R.id.recordProgress);
        progressBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.record_progress));

        mFirstIvContent = true;
        mFirstRun = true;

        // With an empty category no word is selected and the flipper stays as laid out; otherwise
        // word 0 is shown with sound false, so opening the screen plays nothing.
        if (mAdapter.getCount() > 0) {
            mAdapter.setActivePos(0);
            updateWord(false);
        }

        mLvWords.setOnItemClickListener(this);
        mIbtnRecord.setOnClickListener(this);
        mIbtnStopRecord.setOnClickListener(this);
        mIbtnSound.setOnClickListener(this);
        mIbtnPlay.setOnClickListener(this);
    }

	/**
	 * Converts the current display size to density-independent pixels and reports true when the
	 * smaller side exceeds 720 dp; for example 1600x2560 px at density 2.0 gives 800x1280 dp,
	 * smallest 800, so true.
	 */
	public boolean check10inchTablet() {
    	DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;	
        float scaleFactor = metrics.density;
        
        float widthDp = width / scaleFactor;
        float heightDp = height / scaleFactor;
        
        float smallestWidth = Math.min(widthDp, heightDp);
        
        if (smallestWidth > 720) {
            return true;
        } else {
            return false;
        }		
	}
    
	/**
	 * Same calculation with a 600 dp limit, compared strictly: 1200x1920 px at density 2.0 gives
	 * exactly 600 dp and returns false.
	 */
	public boolean check7inchTablet() {
    	DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;	
        float scaleFactor = metrics.density;
        
        float widthDp = width / scaleFactor;
        float heightDp = height / scaleFactor;
        
        float smallestWidth = Math.min(widthDp, heightDp);
        
        if (smallestWidth > 600) {
            return true;
        } else {
            return false;
        }		
	}
    
    /**
     * Routes the four buttons to their actions; any exception from them is logged rather than
     * propagated, and clicks from other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                //startvoice recording button
                case R.id.ibtn_word_practice_record_btn:
                    recordVoice();
                    break;
                //stop voice recording button
                case R.id.ibtn_word_practice_stop_record_btn:
                    stopRecordVoice();
                    break;
                // play show sound button
                case R.id.ibtn_word_practice_sound_btn:
                    playSound();
                    break;
                // play voice button
                case R.id.ibtn_word_practice_play_btn:
                    playVoice();
                    break;
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }

    /**
     * Plays the active word's bundled sound from its asset descriptor; exceptions go to the
     * caller, and both onClick and updateWord log them.
     */
    public void playSound() throws Exception {
		Logger.v("start playing voice");
		// reset returns a playing player to its idle state so a new data source can be set for the
		// next sound.
		if (mPlayer.isPlaying()) {
			Logger.v("media player was reset");
			mPlayer.reset();
		}
		
		AssetFileDescriptor fd =  mAdapter.getActiveItem().getSound(getActivity());
		try {
			mPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		} finally {
			// The descriptor can be closed once setDataSource returns, or fails. The player keeps
			// its own reference to the data.
			fd.close();
		}
		mPlayer.prepare();
		mPlayer.start();
	}

    /**
     * A tap makes the item active and shows it with sound, through the one-argument updateWord.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Logger.i("pos " + position);
        mAdapter.setActivePos(position);
        updateWord();
    }

    private void updateWord(boolean sound) {
        Word word = mAdapter.getActiveItem();
        try {
            // Invalidating the adapter redraws the list so the new active position is reflected.
            mAdapter.notifyDataSetInvalidated();

            // While one image view is on screen the new picture is loaded into the other, then the
            // flipper turns to it: left-right when filling the second view, right-left when
            // filling the first.
            if (mFirstIvContent) {
                // Tablets get getPicture's bitmap, other devices getPictureForPhone's.
                if (DeviceChecker.isTablet(getActivity())) {
                    mIv2Content.setImageBitmap(word.getPicture(getActivity()));
                } else {
                    mIv2Content.setImageBitmap(word.getPictureForPhone(getActivity()));
                }
                mFirstIvContent = false;
                if (mFirstRun) {
                    mViewFlipperContent.showNext();
                    mFirstRun = false;
                } else {
                    // The flip animates over 250 ms.
                    AnimationFactory
                            .flipTransition(mViewFlipperContent,
                                    AnimationFactory.FlipDirection.LEFT_RIGHT,
                                    null, null, 250);
                }
            } else {
                if (DeviceChecker.isTablet(getActivity())) {
                    mIv1Content.setImageBitmap(word.getPicture(getActivity()));
                } else {
                    mIv1Content.setImageBitmap(word.getPictureForPhone(getActivity()));
                }
                mFirstIvContent = true;
                if (mFirstRun) {
                    mViewFlipperContent.showNext();
                    mFirstRun = false;
                } else {
                    AnimationFactory
                            .flipTransition(mViewFlipperContent,
                                    AnimationFactory.FlipDirection.RIGHT_LEFT,
                                    null, null, 250);
                }
            }
            mTranslation.setText(word.getTranslation());

            // The recording belongs to the previous word, so it is cleared on every word change,
            // including the first one.
            deleteRecord();

            // False only for the initial word from onViewCreated; list taps pass true.
            if (sound) {
                playSound();
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }

    /**
     * True when the smaller side exceeds 500 dp and the raw pixel height exceeds 1800.
     * heightPixels follows the current orientation: 1200x1920 px at density 2.0 passes in portrait
     * (600 dp, 1920 px) but fails in landscape, where the height is 1200.
     */
    public boolean check7inchWithHD() {
    	DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;	
        float scaleFactor = metrics.density;
        
        float widthDp = width / scaleFactor;
        float heightDp = height / scaleFactor;
        
        float smallestWidth = Math.min(widthDp, heightDp);
        
        if ( (smallestWidth > 500) && (height > 1800) ) {
            return true;
        } else {
            return false;
        }		
    }

    /**
     * Same test with limits of 700 dp and 2000 px of current height; 1600x2560 at density 2.0
     * gives 800 dp and, in portrait, 2560 px, so true.
     */
    public boolean check10inchWithHD() {
    	DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;	
        float scaleFactor = metrics.density;
        
        float widthDp = width / scaleFactor;
        float heightDp = height / scaleFactor;
        
        float smallestWidth = Math.min(widthDp, heightDp);
        
        if ( (smallestWidth > 700) && (height > 2000) ) {
            return true;
        } else {
            return false;
        }		
    }
    
    private void updateWord() {
        updateWord(true);
    }


	/**
	 * Shows the progress area and swaps the record button for the stop button, so only one of the
	 * two is visible.
	 */
	@Override
	protected void showProgress() {
		progressLayout.setVisibility(View.VISIBLE);
        mIbtnRecord.setVisibility(View.GONE);
        mIbtnStopRecord.setVisibility(View.VISIBLE);
    }

	/**
	 * Reverses showProgress and brings the record button back.
	 */
	@Override
	protected void hideProgress() {
		progressLayout.setVisibility(View.GONE);
        mIbtnRecord.setVisibility(View.VISIBLE);
        mIbtnStopRecord.setVisibility(View.GONE);
	}

	/**
	 * The value goes to the bar unchanged, so it must fit the bar's own range of 0 to its max.
	 */
	@Override
	protected void updateProgress(int progress) {
		progressBar.setProgress(progress);
	}
	
	
}
