/*
 * Shows the quizzes menu for one category: a title in the chalkboard font and three labels that
 * start the listening, speaking or reading quiz. The category position is read from the host
 * activity's intent on each click and passed on as the "category_pos" extra.
 */
package com.fensalia.selmemex.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.HoChunkApp;
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.activities.QuizzesReadingActivity;
import com.fensalia.selmemex.activities.QuizzesSpeakingActivity;
import com.fensalia.selmemex.andengine.QuizzesListeningActivity;
import com.fensalia.selmemex.data.Category;
import com.fensalia.selmemex.utils.Logger;

public class QuizzesFragment extends DefaultFragment implements View.OnClickListener {
	
	private TextView mTvQuizzesName;
	private TextView mTvListening;
	private TextView mTvSpeaking;
	private TextView mTvReading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_quizzes, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The title is the only label given the custom font.
		mTvQuizzesName = (TextView)getView().findViewById(R.id.tv_quizzes_name);
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/chalkboard.ttf");
		mTvQuizzesName.setTypeface(tf);
		
		// All three quiz labels share this fragment as their listener; onClick picks the target
		// activity by view id.
		mTvListening = (TextView)getView().findViewById(R.id.tv_quizzes_listening);
		mTvSpeaking = (TextView)getView().findViewById(R.id.tv_quizzes_speaking);
		mTvReading = (TextView)getView().findViewById(R.id.tv_quizzes_reading);
		mTvListening.setOnClickListener(this);
		mTvSpeaking.setOnClickListener(this);
		mTvReading.setOnClickListener(this);
				
		try {
			int categoryPos = getActivity().getIntent().getIntExtra("category_pos", -1);
			Category.parse(((DefaultActivity)getActivity()).getTalkFilesData().getCategories().item(categoryPos));
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	@Override
	public void onClick(View v) {
		Logger.i();
		
		Intent i = new Intent();
		// The position is read again from the host's intent rather than stored, and it defaults to
		// -1 when the extra is missing.
		i.putExtra("category_pos", getActivity().getIntent().getIntExtra("category_pos", -1));

		switch (v.getId()) {
		case R.id.tv_quizzes_listening:
			i.setClass(getActivity(), QuizzesListeningActivity.class);
			break;
		case R.id.tv_quizzes_speaking:
			// The shared static flag is cleared before each speaking quiz starts.
			HoChunkApp.sQuizzesSpeakingRepetitionHasBeen = false;
			i.setClass(getActivity(), QuizzesSpeakingActivity.class);
			break;
		case R.id.tv_quizzes_reading:
			i.setClass(getActivity(), QuizzesReadingActivity.class);
			break;
		default:
			break;
		}
		startActivity(i);		
	}
	
}
