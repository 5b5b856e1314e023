/*
 * Landing screen for cultural notes, offering audio, video and images sections. Each section has a
 * text label and an image button, and both open the same list activity. The labels get a
 * chalkboard font loaded from assets. All six views share one click handler, which dispatches on
 * the view id.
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
import com.fensalia.selmemex.activities.AudioCulturalNotesListActivity;
import com.fensalia.selmemex.activities.ImagesCulturalNotesListActivity;
import com.fensalia.selmemex.activities.VideoCulturalNotesListActivity;
import com.fensalia.selmemex.utils.Logger;

public class CulturalNotesFragment extends DefaultFragment implements View.OnClickListener {
    /**
     * Buttons and the labels on the next line pair up by section: audio, video, images.
     */
    private ImageButton mIbtnAudio, mIbtnVideo, mIbtnImages;
    private TextView mTvAudio, mTvVideo, mTvImages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cultural_notes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvAudio = (TextView) getView().findViewById(R.id.tv_language_audio);
        mTvVideo = (TextView) getView().findViewById(R.id.tv_language_video);
        mTvImages = (TextView) getView().findViewById(R.id.tv_language_images);
        mIbtnAudio = (ImageButton) getView().findViewById(R.id.ibtn_language_audio);
        mIbtnVideo = (ImageButton) getView().findViewById(R.id.ibtn_language_video);
        mIbtnImages = (ImageButton) getView().findViewById(R.id.ibtn_language_images);

        // The font is applied only to the three labels and is loaded again on every view creation.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/chalkboard.ttf");
        mTvAudio.setTypeface(tf);
        mTvVideo.setTypeface(tf);
        mTvImages.setTypeface(tf);

        // Both the label and the button of a section are registered, so tapping either one opens
        // that section.
        mTvAudio.setOnClickListener(this);
        mTvVideo.setOnClickListener(this);
        mTvImages.setOnClickListener(this);

        mIbtnAudio.setOnClickListener(this);
        mIbtnVideo.setOnClickListener(this);
        mIbtnImages.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Logger.i();
        switch (v.getId()) {
            // Case fall-through maps the label id and the button id to the same target.
            case R.id.tv_language_audio:
            case R.id.ibtn_language_audio: {
                // No extras are sent, so the list activity gets no context from this screen.
                startActivity(new Intent(getActivity(), AudioCulturalNotesListActivity.class));
                break;
            }
            case R.id.tv_language_video:
            case R.id.ibtn_language_video: {
                startActivity(new Intent(getActivity(), VideoCulturalNotesListActivity.class));
                break;
            }
            case R.id.tv_language_images:
            case R.id.ibtn_language_images: {
                startActivity(new Intent(getActivity(), ImagesCulturalNotesListActivity.class));
                break;
            }
        }
    }
}
