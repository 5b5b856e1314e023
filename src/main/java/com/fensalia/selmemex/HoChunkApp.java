/*
 * Application subclass that holds process-wide state. The constructor records the instance in a
 * static field so any code can reach the application object. Public static fields carry the fixed
 * login numbers, a few flags and a word order array for other classes to read and write. It also
 * builds one resource manager for the expansion files on first request and reuses it after that.
 */
package com.fensalia.selmemex;

import android.app.Application;

import com.fensalia.selmemex.utils.AbstractResManager;
import com.fensalia.selmemex.utils.ExpansionResManager;

import java.io.IOException;

public class HoChunkApp extends Application {

    private static AbstractResManager resManager;
    /**
     * The access code screen compares the typed PIN and access code as text against these two
     * numbers.
     */
    public static final int mPinCode = 5678;
    public static final int mAccessCode = 1234;
    public static HoChunkApp mInstance;
    public static final boolean expansionMode = AppConfig.EXPANSION_MODE;
    public static int mCurrentTouchImageView;
    public static boolean sBackIsNotPressedInVideoCulturalNotes;
    public static boolean sBackIsNotPressedInVideoCulturalNotesList;
    public static boolean sQuizzesSpeakingRepetitionHasBeen;
    public static int[] mWordShuffle;

    public HoChunkApp() {
        super();
        mInstance = this;
        resManager = null;
    }

    public static HoChunkApp getInstance() {
         return mInstance;
    }

    public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";
    /**
     * On the first call this builds the expansion resource manager with the configured version. If
     * its constructor throws an IOException, the field stays null, so the next call tries again.
     */
    public AbstractResManager getResManager() throws IOException {

        if (resManager == null) {
            resManager = new ExpansionResManager(getApplicationContext(), AppConfig.EXPANSION_VERSION);
        }
        return resManager;
    }
}
