/*
 * Lists the cultural-note videos and opens VideoCulturalNotesActivity for the tapped one. The
 * adapter is built from the host DefaultActivity, and the tapped row's index is passed as the
 * "video_notes_pos" extra, the key VideoCulturalNotesFragment reads to pick its note.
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
import com.fensalia.selmemex.activities.VideoCulturalNotesActivity;
import com.fensalia.selmemex.adapters.VideoCulturalNotesListAdapter;

public class VideoCulturalNotesListFragment extends DefaultFragment implements AdapterView.OnItemClickListener {

    private ListView mLvVideoCulturalNotes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_cultural_notes_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLvVideoCulturalNotes = (ListView)getView().findViewById(R.id.lv_video_cultural_notes);

        try {
            mLvVideoCulturalNotes.setAdapter(new VideoCulturalNotesListAdapter((DefaultActivity) getActivity()));
        } catch (NullPointerException e) {
            getActivity().onBackPressed();
        }

        mLvVideoCulturalNotes.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), VideoCulturalNotesActivity.class);
        intent.putExtra("video_notes_pos", position);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the list view once the fragment is destroyed.
        mLvVideoCulturalNotes = null;
    }
}
