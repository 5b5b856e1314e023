/*
 * Base class for the app's screens. On creation it removes the window title, starts the crash
 * reporting library, loads the signed-in user when preferences hold a user id, and sends volume
 * keys to the music stream. It also supplies the shared header bar, alert dialogs, tablet
 * detection, and lazily built data objects for talk, audio, image and video files. Those data
 * objects sit in static fields, so each is built once and then shared by every screen in the
 * process.
 */
package com.fensalia.selmemex.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.crittercism.app.Crittercism;
import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.content.UserColumns;
import com.fensalia.selmemex.data.AudioCulturalNotesFilesData;
import com.fensalia.selmemex.data.ImageCulturalNotesFilesData;
import com.fensalia.selmemex.data.TalkFilesData;
import com.fensalia.selmemex.data.User;
import com.fensalia.selmemex.data.VideoCulturalNotesFilesData;
import com.fensalia.selmemex.utils.Logger;
import com.fensalia.selmemex.utils.SharedConstants;

public abstract class DefaultActivity extends FragmentActivity {

    private User mUser;
    private SharedPreferences mPrefs;
    private static AudioCulturalNotesFilesData mAudioCulturalNotesFilesData;
    private static VideoCulturalNotesFilesData mVideoCulturalNotesFilesData;
    private static ImageCulturalNotesFilesData mImageCulturalNotesFilesData;
    private static TalkFilesData mTalkFilesData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView. Subclasses call setContentView
        // after super.onCreate, which keeps that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Crittercism.init(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");

        // A missing user row is only logged, so the screen still opens and getCurrentUser returns
        // null.
        if(isUserInSystem()){
            try {
                loadUser();
            } catch (Exception e) {
                Logger.e(e);
            }
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public TalkFilesData getTalkFilesData() {
        // Each data getter works the same way: it builds the object on the first call with this
        // activity, and if the constructor throws, it logs the error and returns null, so the next
        // call retries.
        if(mTalkFilesData == null)
            try {
                mTalkFilesData = new TalkFilesData(this);
            } catch (Exception e) {
                Logger.e(e);
            }
        return mTalkFilesData;
    }

    public AudioCulturalNotesFilesData getAudioCulturalNotesFilesData() {
        if (mAudioCulturalNotesFilesData == null)
            try {
                mAudioCulturalNotesFilesData = new AudioCulturalNotesFilesData(this);
            } catch (Exception e) {
                Logger.e(e);
            }
        return mAudioCulturalNotesFilesData;
    }

    public ImageCulturalNotesFilesData getImageCulturalNotesFilesData() {
        if (mImageCulturalNotesFilesData == null)
            try {
                mImageCulturalNotesFilesData = new ImageCulturalNotesFilesData(this);
            } catch (Exception e) {
                Logger.e(e);
            }
        return mImageCulturalNotesFilesData;
    }

    public VideoCulturalNotesFilesData getVideoCulturalNotesFilesData() {
        if (mVideoCulturalNotesFilesData == null)
            try {
                mVideoCulturalNotesFilesData = new VideoCulturalNotesFilesData(this);
            } catch (Exception e) {
                Logger.e(e);
            }
        return mVideoCulturalNotesFilesData;
    }

    /**
     * Each header helper looks its view up by id, so it works only after setContentView with a
     * layout that contains that id.
     */
    public void setHeaderLeftButton(String title, View.OnClickListener listener) {
        Button btn = (Button) findViewById(R.id.btn_header_left);
        btn.setText(title);
        btn.setOnClickListener(listener);
        btn.setVisibility(View.VISIBLE);
    }

    public void setHeaderScore(int score) {
        Button btn = (Button) findViewById(R.id.btn_header_score);
        btn.setText(String.valueOf(score));
        btn.setVisibility(View.VISIBLE);
    }

    public void setHeaderRightButton(String title, View.OnClickListener listener) {
        Button btn = (Button) findViewById(R.id.btn_header_right);
        btn.setText(title);
        btn.setOnClickListener(listener);
        btn.setVisibility(View.VISIBLE);
    }

    protected void setHeaderTitle(String title) {
        ((TextView) findViewById(R.id.tv_header_title)).setText(title);
    }

    public boolean isTablet() {
        // Both large and xlarge count as a tablet.
        boolean xlarge = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    protected void initBackButton() {
        setHeaderLeftButton(getString(R.string.header_go_back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public AlertDialog standardAlertDialog(String title, String message,
                                           final DialogInterface.OnClickListener onClickListener) {
        // The dialog is shown before it is returned, so callers only need the result to dismiss
        // it. A null listener leaves OK to just close the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
                onClickListener);
        alertDialog.setMessage(message);
        alertDialog.show();
        return alertDialog;
    }

    public AlertDialog standardAlertDialog(int title, int message,
                                           final DialogInterface.OnClickListener onClickListener) {

        return standardAlertDialog(getString(title), getString(message), onClickListener);
    }

    public SharedPreferences getPrefs() {
        if (mPrefs == null) {
            // Built once per activity. It reads the app's default preferences file, which every
            // screen shares, so the user id and access flag are seen everywhere.
            mPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        }
        return mPrefs;
    }

    public void loadUser() throws Exception {
        // Queries for the row whose id is the stored user id, or -1 when none is stored. Columns
        // are read by position in projection order: id, email, first name, last name.
        Cursor c = getContentResolver().query(UserColumns.CONTENT_URI, new String[]{"id", "email",
                "first_name", "last_name"}, "id = ? ", new String[]{String.valueOf(getPrefs().getInt(SharedConstants.Prefs.USER_ID, -1))},
                null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            User u = new User();
            u.setId(c.getInt(0));
            u.setEmail(c.getString(1));
            u.setFirstName(c.getString(2));
            u.setLastName(c.getString(3));
            mUser = u;
            c.close();
        } else {
            // The cursor is closed on both paths before the exception leaves the method.
            c.close();
            throw new Exception("User not found via id = " + getPrefs().getInt(SharedConstants.Prefs.USER_ID, -1));
        }
    }

    public boolean isUserInSystem(){
        // -1 marks no user: setUser writes a real id and userLogout removes the key.
        return getPrefs().getInt(SharedConstants.Prefs.USER_ID, -1) != -1;
    }

    public User getCurrentUser() {
            return mUser;
    }

    public void setUser(User u) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(SharedConstants.Prefs.USER_ID, u.getId());
        editor.commit();
        mUser = u;
    }

    /**
     * Only the stored id is removed, so isUserInSystem turns false at once while mUser keeps its
     * last value on this activity.
     */
    public void userLogout() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(SharedConstants.Prefs.USER_ID);
        editor.commit();
    }
}
