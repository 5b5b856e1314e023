/*
 * Shows the audio cultural notes as a list and opens a detail screen for the tapped row. The list
 * adapter is built from the host activity, so the host must be a DefaultActivity. A tap passes the
 * row position to AudioCulturalNotesActivity as the "audio_notes_pos" extra.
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
import com.fensalia.selmemex.activities.AudioCulturalNotesActivity;
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.adapters.AudioCulturalNotesListAdapter;

public class AudioCulturalNotesListFragment extends DefaultFragment implements AdapterView.OnItemClickListener {

    private ListView mLvAudioCulturalNotes;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audio_cultural_notes_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLvAudioCulturalNotes = (ListView) getView().findViewById(R.id.lv_audio_cultural_notes);
        // If building the adapter throws NullPointerException, the host is sent back instead of
        // showing an empty list.
        try {
            mLvAudioCulturalNotes.setAdapter(new AudioCulturalNotesListAdapter((DefaultActivity) getActivity()));
        } catch (NullPointerException e) {
            getActivity().onBackPressed();
        }
        mLvAudioCulturalNotes.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), AudioCulturalNotesActivity.class);
        // The position is zero-based, so the first row sends 0.
        intent.putExtra("audio_notes_pos", position);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the list reference once the fragment is destroyed.
        mLvAudioCulturalNotes = null;
    }
}
