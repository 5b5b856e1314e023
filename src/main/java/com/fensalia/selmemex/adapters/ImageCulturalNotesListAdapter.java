/*
 * Backs a list of image cultural notes from the activity's image notes node list. Each row is
 * parsed from its node when drawn, and its picture is fetched through the note at the height that
 * the row layout gives its image view. A failure in that fetch is logged and the row still gets
 * its name.
 */
package com.fensalia.selmemex.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.data.ImageCulturalNotes;
import com.fensalia.selmemex.utils.Logger;
import com.selmemex.androidinuvialuktunjanth.R;

import org.w3c.dom.NodeList;

/**
 * Rows of the image cultural notes list: each note's picture, at the row image's height, and its
 * name. Throws NullPointerException when the notes could not be read.
 */
public class ImageCulturalNotesListAdapter extends BaseAdapter {

    private final DefaultActivity mActivity;
    private final NodeList mNotes;

    public ImageCulturalNotesListAdapter(DefaultActivity activity) {
        mActivity = activity;
        mNotes = activity.getImageCulturalNotesFilesData().getImage();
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
            convertView = mActivity.getLayoutInflater().inflate(R.layout.partial_image_item, parent, false);
        }
        // Parsed on every draw, so scrolling a row back into view parses the node and calls
        // getPicture again.
        ImageCulturalNotes note = ImageCulturalNotes.parse(mNotes.item(position));
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        try {
            // The height comes from the layout params, so it is the size the layout sets, not the
            // measured one.
            image.setImageBitmap(note.getPicture(mActivity, image.getLayoutParams().height));
        } catch (Exception e) {
            // A recycled row keeps its previous picture when loading fails, because nothing clears
            // the image view here.
            Logger.e(e);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(note.getName());
        return convertView;
    }
}
