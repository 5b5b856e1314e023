/*
 * Fixed compile-time flags and numbers; the application class reads the expansion mode and version
 * from here.
 */
package com.fensalia.selmemex;

public class AppConfig {

    public static final boolean EXPANSION_MODE = true;
    public static final boolean ENTER_BUTTON_MODE = false;
    public static final int EXPANSION_VERSION = 3;
    public static final long EXPANSION_SIZE = 138814474;


}
