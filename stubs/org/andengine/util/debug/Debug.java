package org.andengine.util.debug;

import android.util.Log;

/**
 * Stand-in for AndEngine's Debug log (the AndEngine game engine is not rebuilt here).
 */
public class Debug {

    public static void e(Throwable pThrowable) {
        Log.e("AndEngine", pThrowable.getMessage(), pThrowable);
    }
}
