/*
 * Full-screen view of one cultural-notes image. The position passed in the intent picks an item
 * from the shared image data. That item is parsed and its bitmap is set on a gesture image view,
 * which is added to the layout at full size.
 */
package com.fensalia.selmemex.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.data.ImageCulturalNotes;
import com.fensalia.selmemex.gesture.GestureImageView;

public class ImagesCulturalNotesFullScreen extends DefaultActivity {
    protected GestureImageView view;
    private ImageCulturalNotes mImageCulturalNotes;
    private int mPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_cultural_notes_fullscreen);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        view = new GestureImageView(this);
        // This is -1 when the extra is absent, and the value goes to item() as it is.
        mPosition = getIntent().getIntExtra("images_notes_pos", -1);
        mImageCulturalNotes = ImageCulturalNotes
                .parse(getImageCulturalNotesFilesData().getImage().item(mPosition));
        try {
            // If loading the picture fails, the stack trace is printed and the view is still
            // added, without an image.
            view.setImageBitmap(mImageCulturalNotes.getPicture(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        view.setLayoutParams(params);

        ViewGroup layout = (ViewGroup) findViewById(R.id.layout);
        layout.addView(view);

        initBackButton();
    }
}
