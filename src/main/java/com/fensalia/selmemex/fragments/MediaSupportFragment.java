/*
 * Gives subclasses shared audio support: a MediaPlayer for asset clips and for a recorded voice
 * file, and a MediaRecorder that writes the voice to one file under external storage. Recording
 * runs through a Handler. recordVoice posts START, which shows a progress dialog, creates the
 * recorder and starts a thread that posts PROGRESS messages. stopRecordVoice posts STOP, which
 * stops the recorder, hides the dialog and plays the result back. Subclasses must call
 * initMediaPlayer before the fragment pauses or plays anything, and initVoiceRecorder before
 * recordVoice or stopRecordVoice, because those methods use the player and handler these calls
 * create.
 */
package com.fensalia.selmemex.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.utils.Logger;
import com.fensalia.selmemex.utils.SharedConstants;

import java.io.File;

/**
 * Common actions for work with media
 */
public abstract class MediaSupportFragment extends DefaultFragment {

	/**
	 * Values for Message.what on the recorder handler.
	 */
	public static final int STATUS_VOICE_RECORD_PROGRESS = 0;
	public static final int STATUS_VOICE_RECORD_START = 1;
	public static final int STATUS_VOICE_RECORD_STOP = 2;

	/**
	 * Path to recorded file
	 */
	protected String mAudioOutputPath = Environment.getExternalStorageDirectory() + "/record.3gp";

	/**
	 * Media player for playback
	 */
	protected MediaPlayer mPlayer;

	/**
	 * Media recorder for recording voice
	 */
	protected MediaRecorder mVoiceRecorder;

	/**
	 * Thread informer for voice recorder progress
	 */
	private VoiceRecorderProgressInformer mVoiceRecorderProgressInformer;
	protected ProgressDialog mProgressDialog;
	protected Handler mHandlerVoiceRecorder;

	/**
	 * Initialize media stuff (player)
	 */
	protected void initMediaPlayer() {

		// Removes any earlier recording, so playVoice shows the not-found message until a new one
		// is made.
		deleteRecord();

		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Returns the player to the idle state after each clip, so a new data source can
				// be set on it.
				mPlayer.reset();
			}
		});
	}

	protected void deleteRecord() {
		File f = new File(mAudioOutputPath);
		f.delete();
	}

	/**
	 * Resets the player when a media reset broadcast arrives
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.v("receive intent " + intent.getAction());

			if(intent.getAction().equals(SharedConstants.ACTION_MEDIA_RESET)) {
				mPlayer.reset();
			}
		}

	};

	@Override
	public void onStart() {
		super.onStart();

		// The receiver is registered here and unregistered in onStop, so a media reset broadcast
		// only resets the player while the fragment is started.
		IntentFilter f = new IntentFilter();
		f.addAction(SharedConstants.ACTION_MEDIA_RESET);
		getActivity().registerReceiver(mReceiver, f);
	}

	@Override
	public void onPause() {
		super.onPause();

		if(mPlayer.isPlaying()) {
			mPlayer.pause();
			mPlayer.reset();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		getActivity().unregisterReceiver(mReceiver);
	}

	protected void initVoiceRecorder() {
		// The handler binds to the looper of the thread that calls initVoiceRecorder, so the
		// progress thread's messages, the dialog updates and the recorder calls all run on that
		// thread.
		mHandlerVoiceRecorder = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case STATUS_VOICE_RECORD_PROGRESS:
					Logger.v("progress " + msg.arg1);
					updateProgress(msg.arg1);
					// The progress thread reaches 100 after about ten seconds at 100 ms per step;
					// this path stops the recorder and hides the dialog, but unlike STOP it does
					// not play the recording.
					if(msg.arg1 >= 100) {
						try {
							hideProgress();
							stopRecording();
						} catch (Exception e) {
							Logger.e(e);
						}
					}
					break;
				case STATUS_VOICE_RECORD_START:
					showProgress();

					//Start recording
					try {
						// A new recorder is created for every start, and the one before it is
						// released. If setup fails the progress is hidden again and no progress
						// thread starts.
						if (mVoiceRecorder != null) {
							mVoiceRecorder.release();
						}
						mVoiceRecorder = new MediaRecorder();
						mVoiceRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						mVoiceRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
						mVoiceRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
						mVoiceRecorder.setOutputFile(mAudioOutputPath);
						mVoiceRecorder.prepare();
						mVoiceRecorder.start();
					} catch (Exception e) {
						Logger.e(e);
						hideProgress();
						break;
					}

					mVoiceRecorderProgressInformer = new VoiceRecorderProgressInformer();
					mVoiceRecorderProgressInformer.start();
					break;
				case STATUS_VOICE_RECORD_STOP:
					try {
						stopRecording();
						hideProgress();
						playVoice();
					} catch (Exception e) {
						Logger.e(e);
					}
					break;
				}
			}
		};
	}

	public void playVoice() {
		try {
			if (!new File(mAudioOutputPath).exists()) {
				Toast.makeText(getActivity(), R.string.word_practice_record_not_found, Toast.LENGTH_SHORT).show();
			} else {
				// A clip that is still playing is stopped and reset, because setDataSource needs
				// an idle player.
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

	public void recordVoice() {
		mHandlerVoiceRecorder.sendEmptyMessage(STATUS_VOICE_RECORD_START);

		Logger.v("Record voice");
	}


	public void stopRecordVoice() {
		mHandlerVoiceRecorder.sendEmptyMessage(STATUS_VOICE_RECORD_STOP);

		Logger.v("Stop record voice");
	}

	/**
	 * Loads an asset clip and prepares it but does not start it; the descriptor is closed once the
	 * player has its source.
	 */
	protected void setToPlayer(AssetFileDescriptor f) throws Exception {
		// play song
		mPlayer.reset();
		mPlayer.setDataSource(f.getFileDescriptor(), f.getStartOffset(),
				f.getLength());
		f.close();
		mPlayer.prepare();
	}

	@Override
	public void onDestroy() {
		if (mPlayer != null) {
			mPlayer.release();
		}

		// Asks the progress thread to end; it stops within one 100 ms step.
		if (mVoiceRecorderProgressInformer != null) {
			mVoiceRecorderProgressInformer.cancel();
		}

		if (mVoiceRecorder != null) {
			mVoiceRecorder.reset();
			mVoiceRecorder.release();
			mVoiceRecorder = null;
		}

		// A recording dialog still showing would outlive its window.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

		super.onDestroy();
	}

	protected void showProgress() {
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setTitle(R.string.media_recording);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage("");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The dialog stays indeterminate until updateProgress receives the first value.
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setButton(ProgressDialog.BUTTON_POSITIVE,
				getActivity().getString(R.string.media_recording_stop), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				stopRecordVoice();
			}
		});
		// Both the Stop button and a back-press cancel send STOP, so the recording is played back
		// either way.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				stopRecordVoice();
			}
		});

		mProgressDialog.show();
	}

	protected void hideProgress() {
		mProgressDialog.dismiss();
	}

	protected void updateProgress(int progress) {
		mProgressDialog.setProgress(progress);
		mProgressDialog.setIndeterminate(false);
	}

	/**
	 * Stops recording. This method don't send events.
	 */
	private void stopRecording() {

		if (mVoiceRecorderProgressInformer != null) {
			mVoiceRecorderProgressInformer.cancel();
		}
		if (mVoiceRecorder != null) {
			mVoiceRecorder.stop();
		}
	}

	private class VoiceRecorderProgressInformer extends Thread {

		private boolean mCancelled = false;
		private int mProgress = 0;

		@Override
		public void run() {

			// Messages carry 0, 1, ... 100, one per 100 ms sleep, which makes 101 messages over
			// about ten seconds; after sending 100 the counter becomes 101 and the loop ends,
			// unless cancel ends it sooner.
			while(mProgress <= 100 && !mCancelled) {

				Message message = new Message();
				message.arg1 = mProgress;
				message.what = STATUS_VOICE_RECORD_PROGRESS;
				mHandlerVoiceRecorder.sendMessage(message);

				try {
					mProgress++;
					sleep(100);
				} catch (Exception e) {
					Logger.e(e);
				}

				if (mProgress > 100) {
					break;
				}
			}
		}

		public void cancel() {
			mCancelled = true;
		}
	};
}
