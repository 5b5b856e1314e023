/*
 * Shows one image cultural note: its picture scaled to a fixed height, its name, and its words in
 * a character font. The note's position comes from the hosting activity's intent and selects an
 * entry in the activity's image notes data. A tap on the picture opens the full screen view for
 * the same position.
 */
package com.fensalia.selmemex.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.activities.ImagesCulturalNotesFullScreen;
import com.fensalia.selmemex.data.ImageCulturalNotes;

public class ImagesCulturalNotesFragment extends DefaultFragment implements View.OnClickListener {

	private int mPosition;
	/**
	 * Root of the inflated layout, kept so onViewCreated can look up child views.
	 */
	private View mAnchorView;
	private ImageView mIvImageCulturalNotes;	
	private TextView mTvLabelImageCulturalNotes;
	private TextView mTvWordsImageCulturalNotes;
	
	private ImageCulturalNotes mImageCulturalNotes;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mAnchorView = inflater.inflate(R.layout.fragment_images_cultural_notes, container, false);
		return mAnchorView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// This is the same "images_notes_pos" extra that the list fragment puts on the intent; it
		// is -1 when absent.
		mPosition = getActivity().getIntent().getIntExtra("images_notes_pos", -1);
		
		mImageCulturalNotes = ImageCulturalNotes.parse(
				((DefaultActivity)getActivity()).getImageCulturalNotesFilesData().getImage().item(mPosition));
		
		mIvImageCulturalNotes = (ImageView) mAnchorView.findViewById(R.id.iv_images_cultural_notes);
		mTvLabelImageCulturalNotes = (TextView) mAnchorView.findViewById(R.id.tv_label_images_cultural_notes);
		mTvWordsImageCulturalNotes = (TextView) mAnchorView.findViewById(R.id.tv_words_images_cultural_notes);
		mIvImageCulturalNotes.setOnClickListener(this);
		
		// Any exception from sizing or decoding is printed and the picture is left unset, but the
		// name and words below are still filled in.
		try {
			// CHANGE SIZE OF IMAGE FIT HEIGHT AND WIDTH THROUGH THE ASPECT RATIO
			Rect imageRect = mImageCulturalNotes.getPictureRect(getActivity());
			// The width is the fixed height times the image's width over its height, in integer
			// math, so the aspect ratio holds: a 200 pixel height and a 400 by 300 image give 200
			// * 400 / 300 = 266.
			mIvImageCulturalNotes.setLayoutParams(new LinearLayout.LayoutParams(
					(int)getResources().getDimension(R.dimen.height_iv_images_cultural_notes) * imageRect.width() / imageRect.height(),
					(int)getResources().getDimension(R.dimen.height_iv_images_cultural_notes)));
			
			int imageViewHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.height_iv_images_cultural_notes);
			mIvImageCulturalNotes.setImageBitmap(mImageCulturalNotes.getPicture(getActivity(), imageViewHeight));	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mTvLabelImageCulturalNotes.setText(mImageCulturalNotes.getName());
		// The text stores line breaks as the two characters "/n", which are turned into the
		// platform line separator.
		mTvWordsImageCulturalNotes.setText(mImageCulturalNotes.getWords().replace("/n", System.getProperty("line.separator")));
		mTvWordsImageCulturalNotes.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font/font_for_characters.ttf"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), ImagesCulturalNotesFullScreen.class);
		intent.putExtra("images_notes_pos", mPosition);
		startActivity(intent);
	}
	
}
