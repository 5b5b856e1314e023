/*
 * Shows the speaking quizzes as pages of a ViewPager. Its adapter gets the fragment manager, this
 * activity, the category position and the id array from the launching intent, and getViewPager
 * exposes the pager to other code.
 */
package com.fensalia.selmemex.activities;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.adapters.QuizzesSpeakingAdapter;
import com.fensalia.selmemex.utils.Logger;

import java.util.Arrays;

public class QuizzesSpeakingActivity extends DefaultActivity {

    private ViewPager mViewPager;
    private int mCategoryPos;
    private int[] mIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pixel format is set before setContentView, so the whole layout is drawn in
        // the RGB_565 format.
        getWindow().setFormat(PixelFormat.RGB_565);
        setContentView(R.layout.activity_quizzes_speaking);

        initBackButton();
        setHeaderTitle(getString(R.string.quizzes_speaking_fullname));

        // Defaults to -1 when the intent has no category_pos extra; the value reaches the adapter
        // unchanged.
        mCategoryPos = getIntent().getIntExtra("category_pos", -1);

        Logger.i("category pos " + mCategoryPos);
        mViewPager = (ViewPager) findViewById(R.id.vp_pager);
        // Without extras or an ids key, the adapter gets an empty array rather than null.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ids")) {
            mIds = getIntent().getExtras().getIntArray("ids");
        } else {
            mIds = new int[0];
        }
        Logger.v("loading ids " + Arrays.toString(mIds));
        mViewPager.setAdapter(new QuizzesSpeakingAdapter(getSupportFragmentManager(), this, mCategoryPos, mIds));
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }
}
