/*
 * Screen for the reading quiz. After the shared header setup, it adds a new reading quiz fragment
 * in one committed transaction.
 */
package com.fensalia.selmemex.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.fragments.QuizzesReadingFragment;

public class QuizzesReadingActivity extends DefaultActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quizzes_reading);

        initBackButton();
        setHeaderTitle(getString(R.string.quizzes_reading_fullname));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        QuizzesReadingFragment myFragment = new QuizzesReadingFragment();

        // The fragment goes into frag_content, so activity_quizzes_reading must contain a
        // container with that id.
        fragmentTransaction.add(R.id.frag_content, myFragment);
        fragmentTransaction.commit();
    }
}
