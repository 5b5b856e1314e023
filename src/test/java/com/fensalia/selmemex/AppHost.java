/*
 * Test and launch helpers that stand in for the device around the app. boot prepares the shared
 * environment: it mounts storage, places the expansion file in the app's obb directory and gives
 * every sound a fixed length. boot must run before any activity is built. enterApp, openCategory
 * and next then drive screens by clicking views and following the intent each click starts. The
 * target activity is built from that very intent, so its extras arrive. visibleTexts flattens what
 * a screen shows into one string that tests compare whole.
 */
package com.fensalia.selmemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fensalia.selmemex.activities.AccessCodeProtectionActivity;
import com.fensalia.selmemex.activities.CategoryActivity;
import com.fensalia.selmemex.activities.CategoryListActivity;
import com.fensalia.selmemex.activities.MainMenuActivity;
import com.selmemex.androidinuvialuktunjanth.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Does the host's part for tests and the start: mounts external storage, puts the main expansion
 * file where Google Play puts it, lets the media player take any sound as the device would, and
 * walks screens as a user does.
 */
public final class AppHost {

    /**
     * The name is "main", then the configured expansion version, then the package, with an .obb
     * ending; boot copies a file of this exact name from the build's target directory.
     */
    public static final String EXPANSION_FILE = "main." + AppConfig.EXPANSION_VERSION + "."
            + "com.selmemex.androidinuvialuktunjanth.obb";

    private AppHost() {
    }

    public static Application boot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // External storage must exist and read as mounted before the app asks for its external
        // files directory, where video notes are copied out.
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File obb = new File(app.getObbDir(), EXPANSION_FILE);
        // The source must already be in target/ or the copy throws. REPLACE_EXISTING lets boot run
        // a second time within one test without failing on the file already placed.
        Files.copy(new File("target", EXPANSION_FILE).toPath(), obb.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Every data source is reported as 400 ms long with no preparation delay, so players get
        // ready without real decoding; the audio test's seek numbers rest on this 400.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(400, 0));
        return app;
    }

    /**
     * Starts the launcher and enters the access code and PIN that the app holds.
     */
    public static MainMenuActivity enterApp() throws Exception {
        boot();
        // The access form is built and set up through resume, as the launcher screen would be on a
        // device.
        AccessCodeProtectionActivity gate = Robolectric.buildActivity(AccessCodeProtectionActivity.class).setup().get();
        ((EditText) gate.findViewById(R.id.et_access_code)).setText(String.valueOf(HoChunkApp.mAccessCode));
        ((EditText) gate.findViewById(R.id.et_pin_code)).setText(String.valueOf(HoChunkApp.mPinCode));
        // The login click is expected to start the main menu; if the pair were rejected, next
        // would find no started activity and fail.
        gate.findViewById(R.id.btn_login).performClick();
        return next(gate, MainMenuActivity.class);
    }

    /**
     * Enters the app, then opens the category at the position from the main menu's language list.
     */
    public static CategoryActivity openCategory(int position) throws Exception {
        MainMenuActivity menu = enterApp();
        // The language label on the main menu is what opens the category grid.
        menu.findViewById(R.id.tv_main_menu_language).performClick();
        CategoryListActivity list = next(menu, CategoryListActivity.class);
        GridView grid = (GridView) list.findViewById(R.id.category_list);
        // getChildAt counts only cells already laid out, so position must be among the visible
        // ones; the same number is passed as both position and id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return next(list, CategoryActivity.class);
    }

    /**
     * Opens the activity that the given one started last, checking its class.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // The started intent is taken off the activity's queue, so a second call with no new start
        // finds null and fails the first assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup runs the new activity through create, start and resume with the started intent, so
        // extras set by the previous screen reach it; the from activity is left as it was.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * The texts of the visible text views under the view, one per line.
     */
    public static String visibleTexts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE drops its whole subtree, so text inside a hidden or gone
        // layout never appears.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field reports its hint instead; for example, an empty EditText with hint
            // "PIN" adds the line "PIN", and a view with neither adds nothing.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked in index order, depth first, so lines follow the order of the
            // view tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
