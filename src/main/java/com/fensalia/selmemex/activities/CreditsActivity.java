/*
 * Shows a bundled HTML credits page in a WebView, using a tablet variant on large and extra-large
 * screens. Links tapped in the page load in the same view, except mailto links, which are handed
 * to an email app. Back first returns from a followed link to the credits page and only then
 * leaves the screen. The current URL and the followed-link flag are saved and restored, so a
 * recreated screen reloads the page that was open.
 */
package com.fensalia.selmemex.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.utils.Logger;

public class CreditsActivity extends DefaultActivity {

    private WebView mHtmlViewer;
    private String mUrl;
    private Context mContext;
    private boolean mUrlLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_credits);

        initBackButton();

        setHeaderTitle(getString(R.string.main_menu_credits));

        mHtmlViewer = (WebView) findViewById(R.id.htmlViewer);
        // These settings stay on the view, so they apply both to the local credits page and to any
        // page loaded from one of its links.
        mHtmlViewer.getSettings().setJavaScriptEnabled(true);
        mHtmlViewer.getSettings().setBuiltInZoomControls(true);
        mHtmlViewer.getSettings().setSupportZoom(true);
        mHtmlViewer.getSettings().setUseWideViewPort(true);
        mHtmlViewer.getSettings().setLoadWithOverviewMode(true);

        loadHomeCredit();

        // Kept in a field for the anonymous client below, where this would refer to the client
        // rather than the activity.
        mContext = this;
        mHtmlViewer.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setType("text/plain");
                    intent.setData(Uri.parse(url));
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Logger.e(ex);
                        Toast.makeText(mContext, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mUrl = url;
                    view.loadUrl(url);
                    mUrlLoad = true;
                }
                // Returning true stops the WebView from loading the URL itself; each branch above
                // has either handed the link off or loaded it explicitly.
                return true;

            }
        });
    }

    @Override
    public void onBackPressed() {
        // mUrlLoad is true only after a link was followed, so the first back press reloads the
        // credits page and clears the flag, and the next back press leaves the screen.
        if (mUrlLoad) {
            loadHomeCredit();
            mUrlLoad = false;
        } else {
            super.onBackPressed();
        }
    }

    private void loadHomeCredit() {
        String path = "credits.html";
        if (isTablet()) {
            path = "credits_tablet.html";
        }
        // Kept as the open page, so a recreated screen shows the credits again.
        mUrl = "file:///android_asset/html/" + path;
        mHtmlViewer.loadUrl(mUrl);
        mHtmlViewer.setBackgroundColor(Color.TRANSPARENT);

        // transparent background with a software layer on API 11+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mHtmlViewer.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // These keys match the ones written in onSaveInstanceState. onCreate has already loaded
        // the home page, so the saved URL replaces it here.
        mUrl = savedInstanceState.getString("credit_activity_url");
        mUrlLoad = savedInstanceState.getBoolean("credit_activity_url_load");

        // re-load the url
        mHtmlViewer.loadUrl(mUrl);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save the url being opened
        outState.putString("credit_activity_url", mUrl);
        outState.putBoolean("credit_activity_url_load", mUrlLoad);
    }
}
