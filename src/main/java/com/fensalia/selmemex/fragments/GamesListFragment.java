/*
 * Shows the game screen for one category, with a title in the chalkboard font and three level
 * labels: easy, medium and hard. The category position comes from the hosting activity's intent
 * and is kept, so a tap on any level starts GameActivity with that position and the chosen level.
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
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.activities.GameActivity;
import com.fensalia.selmemex.data.Category;
import com.fensalia.selmemex.utils.Logger;

public class GamesListFragment extends DefaultFragment implements View.OnClickListener {
	
	/**
	 * Index into the activity's category list, or -1 when the intent has no "category_pos" extra;
	 * it is passed on unchanged to GameActivity.
	 */
	private int mCategoryPos;
	private TextView mTvGameTitle;
	private TextView mTvGameLevelEasy;
	private TextView mTvGameLevelMedium;
	private TextView mTvGameLevelHard;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_games_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Any exception here, such as from the cast of the host to DefaultActivity, is only logged
		// and the steps after it are skipped, so the labels may be left without click listeners.
		try {
			mCategoryPos = getActivity().getIntent().getIntExtra("category_pos", -1);
			// The parsed category is used only for its name in the log line below.
			Category cat = Category.parse( ((DefaultActivity)getActivity()).getTalkFilesData().getCategories().item(mCategoryPos) );
			
			Logger.i("Category pos = " + mCategoryPos + " name = " + cat.getName());
			mTvGameLevelEasy = (TextView)getView().findViewById(R.id.tv_game_level_easy);
			mTvGameLevelMedium = (TextView)getView().findViewById(R.id.tv_game_level_medium);
			mTvGameLevelHard = (TextView)getView().findViewById(R.id.tv_game_level_hard);
			mTvGameLevelEasy.setOnClickListener(this);
			mTvGameLevelMedium.setOnClickListener(this);
			mTvGameLevelHard.setOnClickListener(this);
			
			mTvGameTitle = (TextView)getView().findViewById(R.id.tv_games_name);
			Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/chalkboard.ttf");
			mTvGameTitle.setTypeface(tf);
			
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), GameActivity.class);
		intent.putExtra("category_pos", mCategoryPos);
		Logger.i("Category pos = " + mCategoryPos);
		
		// The level goes in as the enum's string form; a view with any other id starts the
		// activity with no level extra.
		switch (v.getId()) {
		case R.id.tv_game_level_easy:
			intent.putExtra("level", GameActivity.LEVEL.EASY.toString());
			break;
		case R.id.tv_game_level_medium:
			intent.putExtra("level", GameActivity.LEVEL.MEDIUM.toString());
			break;
		case R.id.tv_game_level_hard:
			intent.putExtra("level", GameActivity.LEVEL.HARD.toString());
			break;
		default:
			break;
		}
		
		startActivity(intent);
	}
	
}
