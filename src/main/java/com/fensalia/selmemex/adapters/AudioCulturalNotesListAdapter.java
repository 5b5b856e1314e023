/*
 * Backs a list of audio cultural notes straight from the node list held by the activity's audio
 * notes data. Positions are node indexes and also serve as item ids. Each row's name is parsed
 * from its node every time the row is drawn, so nothing is cached between calls.
 */
package com.fensalia.selmemex.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.data.AudioCulturalNotes;
import com.selmemex.androidinuvialuktunjanth.R;

import org.w3c.dom.NodeList;

/**
 * Rows of the audio cultural notes list: each note's name. Throws NullPointerException when the
 * notes could not be read.
 */
public class AudioCulturalNotesListAdapter extends BaseAdapter {

    private final DefaultActivity mActivity;
    private final NodeList mNotes;

    public AudioCulturalNotesListAdapter(DefaultActivity activity) {
        mActivity = activity;
        // The node list is taken once, at construction.
        mNotes = activity.getAudioCulturalNotesFilesData().getAudio();
    }

    @Override
    public int getCount() {
        return mNotes.getLength();
    }

    @Override
    public Object getItem(int position) {
        return mNotes.item(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the list has none to recycle; a recycled row just gets
            // new text.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.cultural_notes_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvCulturalNotes))
                .setText(AudioCulturalNotes.parse(mNotes.item(position), false).getName());
        return convertView;
    }
}
