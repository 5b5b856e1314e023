/*
 * Plays one audio cultural note, chosen by the "audio_notes_pos" intent extra, and shows its
 * picture, title and text. A MyMediaController drives the MediaPlayer through this fragment's
 * MediaPlayerControl methods. setMediaPlayer builds the player and prepares it asynchronously.
 * onPrepared then attaches the controller, posts the playback start, and polls until the
 * controller has a height to size its container. isPausing lets onResume keep a paused player
 * instead of rebuilding it. onDestroy hides the controller, drops posted callbacks and releases
 * the player.
 */
package com.fensalia.selmemex.fragments;

import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.data.AudioCulturalNotes;
import com.fensalia.selmemex.view.MyMediaController;

import java.io.IOException;

public class AudioCulturalNotesFragment extends DefaultFragment implements
		MediaPlayer.OnPreparedListener, MyMediaController.MediaPlayerControl {

	private TextView mTvLabelAudioCulturalNotes;
	private TextView mTvWordsAudioCulturalNotes;
	private ImageView mIvAudioCulturalNotes;
	private int mPosition;
	private AudioCulturalNotes mAudioCulturalNotes;
	/**
	 * Set once the polling in onPrepared has sized the controller's container; later polls then do
	 * nothing.
	 */
	private boolean mLinearLayoutForMediaControllerSizeIsSet;
	private View mAnchorView;
	private LinearLayout mLinearLayoutForMediaController;
	private LinearLayout mAnchorLinearLayout;
	/**
	 * onDestroy clears only runnables posted through this handler.
	 */
	private Handler mHandler = new Handler();
	private MediaPlayer mMediaPlayer;
	private MyMediaController mMediaController;
	/**
	 * True after pause() and false after start(). While it is false, onResume builds a new player.
	 */
	private boolean isPausing;
	/**
	 * Step counter for the polling delays in onPrepared: step n waits n * 5 ms.
	 */
	private int mAuxiliaryIndex = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mAnchorView = inflater.inflate(R.layout.fragment_audio_cultural_notes,
				container, false);

		mAnchorLinearLayout = (LinearLayout) mAnchorView
				.findViewById(R.id.ll_for_media_controller);
		isPausing = false;

		return mAnchorView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		/*
		 * model and data
		 */

		mPosition = getActivity().getIntent().getIntExtra("audio_notes_pos", -1);

		// mPosition is -1 when the extra is absent, and NodeList.item returns null for any index
		// outside the list.
		mAudioCulturalNotes = AudioCulturalNotes
				.parse(((DefaultActivity) getActivity())
						.getAudioCulturalNotesFilesData().getAudio().item(mPosition));

		setMediaPlayer();

		/*
		 * layout init
		 */

		mIvAudioCulturalNotes = (ImageView) mAnchorView
				.findViewById(R.id.iv_audio_cultural_notes);
		mTvLabelAudioCulturalNotes = (TextView) mAnchorView
				.findViewById(R.id.tv_label_audio_cultural_notes);
		mTvWordsAudioCulturalNotes = (TextView) mAnchorView
				.findViewById(R.id.tv_words_audio_cultural_notes);

		mLinearLayoutForMediaController = (LinearLayout) mAnchorView
				.findViewById(R.id.ll_for_media_controller);

		/*
		 * setup
		 */

		try {
			Rect rect = mAudioCulturalNotes.getPictureRect(getActivity());
			// The width keeps the picture's aspect ratio at the fixed height, using integer
			// arithmetic. For example, a height of 200 and a 400x300 rect give 200 * 400 / 300 =
			// 266. A zero-height rect throws ArithmeticException, which the catch below absorbs.
			mIvAudioCulturalNotes
					.setLayoutParams(new LinearLayout.LayoutParams(
							(int) getResources().getDimension(
									R.dimen.height_iv_audio_cultural_notes)
									* rect.width() / rect.height(),
							(int) (getResources()
									.getDimension(
											R.dimen.height_iv_audio_cultural_notes))));
			
			int iHeight = getActivity().getResources().getDimensionPixelSize(
					R.dimen.height_iv_audio_cultural_notes);
			// getDimensionPixelSize rounds the dimension, so the decoded height can differ by a
			// pixel from the truncated layout height above.
			mIvAudioCulturalNotes.setImageBitmap(mAudioCulturalNotes
					.getPicture(getActivity(), iHeight));
			
		} catch (Exception e) {
			// A failure only leaves the picture empty; the title and text below are still set.
			e.printStackTrace();
		}

		mTvLabelAudioCulturalNotes.setText(mAudioCulturalNotes.getName());

		mTvWordsAudioCulturalNotes.setSingleLine(false);

		
		// Replaces the literal two-character sequence "/n" with the platform line separator, so
		// "a/nb" shows on two lines.
		mTvWordsAudioCulturalNotes.setText(mAudioCulturalNotes.getWords()
						.replace("/n", System.getProperty("line.separator")));

		mTvWordsAudioCulturalNotes.setTypeface(Typeface.createFromAsset(
				getActivity().getAssets(), "font/font_for_characters.ttf"));

	}

	@Override
	public void onStop() {

		super.onStop();

	}

	private void setMediaPlayer() {
		// A player built earlier, as in onViewCreated before the first onResume, is let go first.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(this);
		mMediaController = new MyMediaController(getActivity());

		try {
			AssetFileDescriptor sound = mAudioCulturalNotes.getSound(getActivity());
			mMediaPlayer.setDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength());
			// Once setDataSource has returned, the descriptor can be closed without affecting the
			// player.
			sound.close();
			
			// Returns at once; onPrepared runs when the player is ready.
			mMediaPlayer.prepareAsync();
			
		} catch (IOException e) {
			Log.e("AudioCulturalNotesFragment ", "Could not open file "
					+ "cultural_notes/sounds/" + mAudioCulturalNotes.getSound()
					+ " for playback.", e);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// A paused player keeps its prepared source and position, and the controller resumes it.
		if (!isPausing) {
			setMediaPlayer();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// pause() sets isPausing, so the next onResume keeps this player. If nothing was playing,
		// the flag is unchanged and onResume rebuilds the player when isPausing is still false.
		if (isPlaying()) {
			pause();
		}
	}

	@Override
	public void onDestroy() {
		// Nothing posted may start or ask the player once it is released.
		mMediaController.hide();
		mHandler.removeCallbacksAndMessages(null);
		mMediaPlayer.release();
		super.onDestroy();
	}

	@Override
	public void start() {
		mMediaPlayer.start();
		isPausing = false;
	}

	@Override
	public void pause() {
		mMediaPlayer.pause();
		// Refreshes the controller's play/pause button to match the paused state.
		mMediaController.updatePausePlay();
		isPausing = true;
	}

	@Override
	public int getDuration() {
		return mMediaPlayer.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		
		return mMediaPlayer.getCurrentPosition();
	}

	@Override
	public void seekTo(int pos) {
		mMediaPlayer.seekTo(pos);

	}

	@Override
	public boolean isPlaying() {
		return mMediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		// The source is a local asset descriptor, so there is no buffering to report.
		return 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public boolean isFullScreen() {
		return false;
	}

	@Override
	public void toggleFullScreen() {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The controller is attached only after preparation, so its duration and position queries
		// reach a prepared player.
		mMediaController.setMediaPlayer(this);
		mMediaController.setAnchorView(mAnchorLinearLayout);
		mHandler.post(new Runnable() {
			public void run() {
				start();
				mMediaController.setEnabled(true);
				mMediaController.show(0);

			}
			
		});
		
		// Reset on every preparation, so a rebuilt player sizes the container again.
		mLinearLayoutForMediaControllerSizeIsSet=false;
		mAuxiliaryIndex = 1;
		
		// Poll with growing delays until the controller has been laid out, then size its container
		do {
			// onPrepared and these runnables run on the same looper thread, so none can run while
			// this loop is executing. The flag stays false throughout, and the loop always posts
			// 49 runnables with delays of 5 to 245 ms. The first runnable that sees a nonzero
			// controller height sizes the container, and the flag makes the rest skip.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (mMediaController.getHeight() > 0
							&& !mLinearLayoutForMediaControllerSizeIsSet) {

						// For example, a controller 80 px tall gives a container of 125 px on
						// screens passing check7inchWithHD, and 85 px elsewhere.
						if (check7inchWithHD()) {
							mLinearLayoutForMediaController
									.setLayoutParams(new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											(int) (mMediaController
													.getHeight() * 1.5f + 5)));
						} else {
							mLinearLayoutForMediaController
									.setLayoutParams(new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											mMediaController.getHeight() + 5));
						}

						mLinearLayoutForMediaControllerSizeIsSet = true;
						mMediaController.setInvisibleFullscreenButton();
					}

				}

			}, mAuxiliaryIndex * 5);
			mAuxiliaryIndex++;

		} while (!mLinearLayoutForMediaControllerSizeIsSet && mAuxiliaryIndex < 50);

	}

	/**
	 * Needs a smaller side over 500 dp and a raw pixel height over 1800. For example, 1200x1920 px
	 * at density 2 gives 600 dp and passes.
	 */
	public boolean check7inchWithHD() {

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		float scaleFactor = dm.density;

		float widthDp = widthPixels / scaleFactor;
		float heightDp = heightPixels / scaleFactor;
		float smallestWidth = Math.min(widthDp, heightDp);

		if (smallestWidth > 500 && heightPixels > 1800) {
			return true;
		} else {
			return false;
		}

	}

}
