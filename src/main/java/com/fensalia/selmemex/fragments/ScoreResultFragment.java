/*
 * Shows the final score passed in its arguments and offers two actions. Tapping the score opens
 * the list activity named by the activity argument. Tapping the email view starts a mail app with
 * the score, category name and title filled in.
 */
package com.fensalia.selmemex.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.activities.GamesListActivity;
import com.fensalia.selmemex.activities.QuizzesActivity;
import com.fensalia.selmemex.utils.Logger;

/**
 * Fragment to show the user score after finishing a quiz or game.
 */
public class ScoreResultFragment extends DefaultFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_score_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView scoreResult = (TextView) getView().findViewById(R.id.tv_quizzes_scores);
        // Bundle.getInt returns 0 when the scores key is missing.
        scoreResult.setText(String.valueOf(getArguments().getInt("scores")));

        getView().findViewById(R.id.tv_score_email).setOnClickListener(this);
        getView().findViewById(R.id.tv_quizzes_scores).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity argument must be present: "games" leads to GamesListActivity, "quizzes" to
        // QuizzesActivity, and any other value leaves the score view doing nothing.
        String activityStr = getArguments().getString("activity");
        Class<?> activity = null;

        if (activityStr.equals("games")) {
            activity = GamesListActivity.class;
        } else if (activityStr.equals("quizzes")) {
            activity = QuizzesActivity.class;
        }

        switch (v.getId()) {
            case R.id.tv_quizzes_scores:
                if (activity != null) {
                    Intent i = new Intent(getActivity(), activity);
                    // category_pos is copied from the host activity's intent, not from this
                    // fragment's arguments.
                    i.putExtra("category_pos", getActivity().getIntent().getExtras().getInt("category_pos"));
                    startActivity(i);
                }
                break;
            case R.id.tv_score_email:
                Intent i = new Intent(Intent.ACTION_SENDTO);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.score_email_subject));
                // An empty mailto: URI targets apps that handle mailto links and leaves the
                // recipient to the user.
                i.setData(Uri.parse("mailto:"));
                i.putExtra(Intent.EXTRA_TEXT,
                        getActivity().getString(R.string.score_email_message, getArguments().getInt("scores"),
                                getArguments().getString("category_name"), getArguments().getString("title")));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    Logger.e(ex);
                    Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
