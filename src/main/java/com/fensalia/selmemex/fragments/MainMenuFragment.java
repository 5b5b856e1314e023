/*
 * Builds the main menu from two title labels and four entries, each shown as both a label and an
 * image button. All six labels get the chalkboard font. Every entry label and button sends its
 * click to one handler, which starts the activity for that entry: category list, cultural notes,
 * all words or credits.
 */
package com.fensalia.selmemex.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.activities.AllWordsActivity;
import com.fensalia.selmemex.activities.CategoryListActivity;
import com.fensalia.selmemex.activities.CreditsActivity;
import com.fensalia.selmemex.activities.CulturalNotesActivity;

public class MainMenuFragment extends DefaultFragment implements View.OnClickListener {
	
	/**
	 * Title labels; they only get the font and have no click listener.
	 */
	private TextView mTvName;
	private TextView mTvName2;
	private TextView mTvLanguage;
	private TextView mTvCulturalNotes;
	private TextView mTvSearch;
	private TextView mTvCredits;
	
	/**
	 * Image buttons that pair with the entry labels and open the same screens.
	 */
	private ImageButton mIbtnLanguage;
	private ImageButton mIbtnCulturalNotes;
	private ImageButton mIbtnSearch;
	private ImageButton mIbtnCredits;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_menu, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Views are looked up through getView(), which returns the layout onCreateView just
		// inflated.
		mTvName = (TextView)getView().findViewById(R.id.tv_main_menu_name);
		mTvName2 = (TextView)getView().findViewById(R.id.tv_main_menu_name2);
		mTvLanguage = (TextView)getView().findViewById(R.id.tv_main_menu_language);
		mTvCulturalNotes = (TextView)getView().findViewById(R.id.tv_main_menu_cultural_notes);
		mTvSearch = (TextView)getView().findViewById(R.id.tv_main_menu_search);
		mTvCredits = (TextView)getView().findViewById(R.id.tv_main_menu_credits);
		
		mIbtnLanguage = (ImageButton)getView().findViewById(R.id.ibtn_main_menu_language);
		mIbtnCulturalNotes = (ImageButton)getView().findViewById(R.id.ibtn_main_menu_cultural_notes);
		mIbtnSearch = (ImageButton)getView().findViewById(R.id.ibtn_main_menu_search);
		mIbtnCredits = (ImageButton)getView().findViewById(R.id.ibtn_main_menu_credits);
		
		// The font is loaded once from the assets and shared by all six labels.
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/chalkboard.ttf");
		mTvName.setTypeface(tf);
		mTvName2.setTypeface(tf);
		mTvLanguage.setTypeface(tf);
		mTvCulturalNotes.setTypeface(tf);
		mTvSearch.setTypeface(tf);
		mTvCredits.setTypeface(tf);
		
		// The fragment itself listens to all eight clickable views, so onClick tells them apart by
		// view id.
		mTvLanguage.setOnClickListener(this);
		mTvCulturalNotes.setOnClickListener(this);
		mTvSearch.setOnClickListener(this);
		mTvCredits.setOnClickListener(this);
		
		mIbtnLanguage.setOnClickListener(this);
		mIbtnCulturalNotes.setOnClickListener(this);
		mIbtnSearch.setOnClickListener(this);
		mIbtnCredits.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each label and its button share a case so that either one opens the same activity.
		switch (v.getId()) {
		case R.id.ibtn_main_menu_language:
		case R.id.tv_main_menu_language:
			startActivity(new Intent(getActivity(), CategoryListActivity.class));
			break;
		case R.id.tv_main_menu_cultural_notes:
		case R.id.ibtn_main_menu_cultural_notes:
			startActivity(new Intent(getActivity(), CulturalNotesActivity.class));
			break;
		case R.id.tv_main_menu_search:
		case R.id.ibtn_main_menu_search:
			startActivity(new Intent(getActivity(), AllWordsActivity.class));
			break;
		case R.id.ibtn_main_menu_credits:
		case R.id.tv_main_menu_credits:
			startActivity(new Intent(getActivity(), CreditsActivity.class));
			break;
		// Clicks from the two title labels never reach here because they have no listener; any
		// other id does nothing.
		default:
			break;
		}
	}
	
}
