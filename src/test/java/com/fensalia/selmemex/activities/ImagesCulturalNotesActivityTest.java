/*
 * Opens the second image note from the list and checks its texts and scaled picture. It then goes
 * full screen and drives the gesture view with built touch events. Expected values come from the
 * image's 240 by 320 size and the view's measured width and height. The image starts fitted, a
 * pinch zooms it, a drag moves it by the finger's distance, and a fling carries it further while
 * its edges stay covering the view.
 */
package com.fensalia.selmemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.fensalia.selmemex.AppHost;
import com.fensalia.selmemex.gesture.GestureImageView;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImagesCulturalNotesActivityTest {

    private static String texts(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    /**
     * Keeps the x scale and the x and y translation from the image matrix; later checks use the x
     * scale for both axes.
     */
    private static float[] matrix(ImageView view) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        return new float[] {v[Matrix.MSCALE_X], v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]};
    }

    // A touch event at time t ms with one pointer per x, y pair.
    private static MotionEvent touch(long t, int action, float... xy) {
        // Values are read as pairs, so an odd trailing value is ignored; pointer ids run from 0 in
        // pair order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Every event shares down time 0, precision 1 and zero meta state, buttons, device, edge
        // flags, source and flags; only the event time, action and pointers differ.
        return MotionEvent.obtain(0, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void noteShowsPictureAndWordsAndFullScreenZoomsPansAndFlings() throws Exception {
        MainMenuActivity menu = AppHost.enterApp();
        menu.findViewById(R.id.tv_main_menu_cultural_notes).performClick();
        CulturalNotesActivity notes = AppHost.next(menu, CulturalNotesActivity.class);
        notes.findViewById(R.id.ibtn_language_images).performClick();
        ImagesCulturalNotesListActivity list = AppHost.next(notes, ImagesCulturalNotesListActivity.class);
        assertEquals("Back\nImage notes\nSnow house\nDog team\n", texts(list));
        ListView lv = list.findViewById(R.id.lv_images_cultural_notes);
        // The row's thumbnail has been loaded into its image view.
        assertNotNull(((ImageView) lv.getChildAt(1).findViewById(R.id.image)).getDrawable());

        lv.performItemClick(lv.getChildAt(1), 1, 1);
        ImagesCulturalNotesActivity note = AppHost.next(list, ImagesCulturalNotesActivity.class);
        assertTrue(texts(note).endsWith("Dog team\nA dog team pulls the sled.\nThe lead dog runs in front.\n"));
        ImageView picture = note.findViewById(R.id.iv_images_cultural_notes);
        // The expected width is 200 scaled by 240/320, which is 150.
        assertEquals(200 * 240 / 320, picture.getLayoutParams().width);

        picture.performClick();
        ImagesCulturalNotesFullScreen full = AppHost.next(note, ImagesCulturalNotesFullScreen.class);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layout = full.findViewById(R.id.layout);
        // The gesture view is taken as the last child the layout holds.
        GestureImageView view = (GestureImageView) layout.getChildAt(layout.getChildCount() - 1);
        int w = view.getWidth(), h = view.getHeight();
        // The fit scale shows the whole 240 by 320 image inside the view, set by whichever side is
        // tighter.
        float fit = Math.min(w / 240f, h / 320f);
        assertEquals(fit, matrix(view)[0], 0.001);

        // Pinch: two fingers move apart.
        view.dispatchTouchEvent(touch(0, MotionEvent.ACTION_DOWN, 100, 200));
        // The pointer index shifted into the action marks the second finger, index 1, going down
        // at x 200 while the first stays at x 100.
        view.dispatchTouchEvent(touch(10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200));
        // Each of ten moves, 20 ms apart, pushes the fingers 10 further apart each, from 100 apart
        // to 300 apart, a threefold spread; the test asks only for more than 1.5 times the fit.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(touch(10 + 20 * i, MotionEvent.ACTION_MOVE, 100 - 10 * i, 200, 200 + 10 * i, 200));
        }
        // The second finger lifts at its final spot, x 300, and then the first at x 0.
        view.dispatchTouchEvent(touch(220, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 200, 300, 200));
        view.dispatchTouchEvent(touch(230, MotionEvent.ACTION_UP, 0, 200));
        float[] zoomed = matrix(view);
        assertTrue(zoomed[0] > 1.5 * fit);

        // Press, hold, drag up-left by 40, 40 and let go while moving: the picture follows, then
        // flings on, its right and bottom edges kept from passing the view's. The hold puts the press
        // outside the velocity window (200 ms), so Robolectric's VelocityTracker, which keeps samples
        // of earlier tests past clear() and reads back until one is too old, stops at it.
        view.dispatchTouchEvent(touch(1000, MotionEvent.ACTION_DOWN, 200, 200));
        // Moves at 1170 to 1230 ms step both coordinates down by 10, ending 40 up and left of the
        // press, at 160, 160.
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(touch(1150 + 20 * i, MotionEvent.ACTION_MOVE, 200 - 10 * i, 200 - 10 * i));
        }
        view.dispatchTouchEvent(touch(1250, MotionEvent.ACTION_UP, 160, 160));
        float[] dragged = matrix(view);
        // Right after release, the translation has moved by exactly the 40 of the drag on each
        // axis.
        assertEquals(zoomed[1] - 40, dragged[1], 0.01);
        assertEquals(zoomed[2] - 40, dragged[2], 0.01);
        // Two seconds of looper time let the fling animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        float[] flung = matrix(view);
        // The fling carries the image further left and up, yet its right edge, translation plus
        // 240 times scale, still reaches the view's width, and its bottom edge, with 320, still
        // reaches the height.
        assertTrue(flung[1] < dragged[1] && flung[1] + 240 * flung[0] >= w - 0.01);
        assertTrue(flung[2] < dragged[2] && flung[2] + 320 * flung[0] >= h - 0.01);
    }
}
