/*
 * Screen for quizzes that inflates its layout, adds the shared back button and sets the quizzes
 * header title.
 */
package com.fensalia.selmemex.activities;

import android.os.Bundle;

import com.selmemex.androidinuvialuktunjanth.R;

public class QuizzesActivity extends DefaultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quizzes);

        initBackButton();

        setHeaderTitle(getString(R.string.category_quizzes));
    }
}
