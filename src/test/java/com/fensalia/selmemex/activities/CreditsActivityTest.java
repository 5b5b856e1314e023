/*
 * Opens credits from the main menu and drives its web view through the view's own WebViewClient. A
 * mail link leaves the page as an email intent, and another page loads in the same view. Back
 * first returns to the credits page and only a second back closes the screen.
 */
package com.fensalia.selmemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.fensalia.selmemex.AppHost;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditsActivityTest {

    private static final String CREDITS = "file:///android_asset/html/credits.html";

    @Test
    public void linksOpenEmailOrLoadInlineAndBackReturnsToCredits() throws Exception {
        MainMenuActivity menu = AppHost.enterApp();
        menu.findViewById(R.id.tv_main_menu_credits).performClick();
        CreditsActivity credits = AppHost.next(menu, CreditsActivity.class);
        WebView web = credits.findViewById(R.id.htmlViewer);
        assertEquals(CREDITS, shadowOf(web).getLastLoadedUrl());

        // A true result means the client handled the link itself and started an email rather than
        // letting the web view load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:someone@example.com"));
        Intent mail = shadowOf(credits).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:someone@example.com", mail.getDataString());

        // A local asset page is not sent away but loaded inline in the same web view.
        String other = "file:///android_asset/html/language.html";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other);
        assertEquals(other, shadowOf(web).getLastLoadedUrl());

        // The first back steps back within the web view's pages instead of finishing the activity.
        credits.onBackPressed();
        assertEquals(CREDITS, shadowOf(web).getLastLoadedUrl());
        assertFalse(credits.isFinishing());
        credits.onBackPressed();
        assertTrue(credits.isFinishing());
    }
}
