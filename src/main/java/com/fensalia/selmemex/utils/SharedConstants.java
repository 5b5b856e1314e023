/*
 * Holds preference keys, font asset paths and the relative paths both resource managers resolve
 * against assets or the expansion zip. Paths ending in / are directory prefixes to which a file
 * name is appended directly.
 */
package com.fensalia.selmemex.utils;

public interface SharedConstants {
    public interface Prefs {
        String USER_ID = "user_id";
        String ACCESS_CODE_ACCEPTED = "access_code_accepted";
    }

    public static final String FONT_FROM_IOS_PATH = "font/native.ttf";

    /**
     * Both resolve to the same font file the practice fragment loads by literal path.
     */
    public static final String FONT_TO_CATEGORY_ACTIVITY = "font/chalkboard.ttf";
    public static final String FONT_TO_TRANSLATION_ACTIVITY = "font/chalkboard.ttf";

    public static final String IMAGE_CULTURAL_NOTES_STRUCTURE_PATH = "cultural_notes/image_cultural_notes.xml";
    public static final String VIDEO_CULTURAL_NOTES_STRUCTURE_PATH = "cultural_notes/video_cultural_notes.xml";
    public static final String AUDIO_CULTURAL_NOTES_STRUCTURE_PATH = "cultural_notes/audio_cultural_notes.xml";

    /**
     * The trailing slash matters because the managers concatenate the name with no separator, so
     * this prefix plus cat.png gives cultural_notes/images/cat.png.
     */
    public static final String CULTURAL_NOTES_PICTURE_PATH = "cultural_notes/images/";
    /**
     * Only the expansion-based manager reads this prefix; the asset-based one looks videos up as
     * raw resources.
     */
    public static final String CULTURAL_NOTES_VIDEO_PATH = "cultural_notes/video/";
    public static final String CULTURAL_NOTES_SOUNDS_PATH = "cultural_notes/sounds/";

    public static final String TALK_FILES_STRUCTURE_PATH = "talk_files/structure.xml";

    public static final String TALK_FILES_PICTURE_PATH = "talk_files/images/";
    public static final String TALK_FILES_PHONE_PICTURE_PATH = "talk_files/images_phone/";
    public static final String TALK_FILES_SOUNDS_PATH = "talk_files/sounds/";

    public static final String TALK_FILES_YESNO_PATH = "talk_files/yes_no/";

    public static final String CONTENT_PROVIDER_AUTHORITY = "com.selmemex.androidmuskogeecreekdraft.languagepalprovider";

    public static final String SUN_TIMER_LOW_PATH = "sun_timer_low/";
    public static final String SUN_TIMER_HIGH_PATH = "sun_timer_high/";

    public static final String CRITTERCISM_ID = "YOUR_CRITICISM_ID";

    public static final String ACTION_MEDIA_RESET = "com.selmemex.androidmuskogeecreekdraft.action.MEDIA_RESET";
}
