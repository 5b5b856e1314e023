/*
 * Lists the image cultural notes through ImageCulturalNotesListAdapter and opens
 * ImagesCulturalNotesActivity for the tapped row, passing the row's position.
 */
package com.fensalia.selmemex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.activities.ImagesCulturalNotesActivity;
import com.fensalia.selmemex.adapters.ImageCulturalNotesListAdapter;

public class ImagesCulturalNotesListFragment extends DefaultFragment implements AdapterView.OnItemClickListener {
	
	private ListView mLvImagesCulturalNotes;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_images_cultural_notes_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mLvImagesCulturalNotes = (ListView)this.getView().findViewById(R.id.lv_images_cultural_notes);
		// A NullPointerException while building the adapter makes the host go back instead; the
		// click listener is still set on the list afterwards.
		try {
			mLvImagesCulturalNotes.setAdapter(new ImageCulturalNotesListAdapter((DefaultActivity)getActivity()));
		} catch (NullPointerException e) {
			getActivity().onBackPressed();
		}
		
		mLvImagesCulturalNotes.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(getActivity(), ImagesCulturalNotesActivity.class);
		// The row position becomes the "images_notes_pos" extra that ImagesCulturalNotesFragment
		// reads to pick its note.
		intent.putExtra("images_notes_pos", arg2);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the list reference once the fragment is destroyed.
		mLvImagesCulturalNotes = null;
	}
	
}
