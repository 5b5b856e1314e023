/*
 * Overrides the two ways a standard MediaController goes away: hide does nothing, and Back is
 * caught before the controller can act on it.
 */
package com.fensalia.selmemex.view;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

/**
 * A MediaController that stays shown once shown: it never hides on its timeout or on Back. Back is
 * handed to the activity instead, which the controller's window would otherwise take.
 */
public class MediaControllerWithoutHide extends MediaController {

    public MediaControllerWithoutHide(Context context) {
        super(context);
    }

    @Override
    public void hide() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Both the press and the release of Back are consumed, but the activity hears Back
            // once, on release; the context must be an Activity or the cast throws.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                ((Activity) getContext()).onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
