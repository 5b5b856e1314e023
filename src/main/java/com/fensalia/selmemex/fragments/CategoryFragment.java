/*
 * Shows one category with its name, set in a chalkboard asset font, and its image, plus three text
 * links to word practice, the games list and quizzes. The host activity's "category_pos" extra
 * chooses the category in onViewCreated and is kept in mCategoryPos. Each link then forwards that
 * same position in a new intent, so onClick relies on onViewCreated having run first. The whole
 * setup sits in one try block, so a failure is only logged and the screen keeps whatever was set
 * before it.
 */
package com.fensalia.selmemex.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.activities.GamesListActivity;
import com.fensalia.selmemex.activities.QuizzesActivity;
import com.fensalia.selmemex.activities.WordPracticeActivity;
import com.fensalia.selmemex.data.Category;
import com.fensalia.selmemex.utils.Logger;

public class CategoryFragment extends DefaultFragment implements View.OnClickListener {

    private ImageView mIvCategoryImage;

    private TextView mTvCategoryName;
    private TextView mTvCategoryGame;
    private TextView mTVCategoryLearn;
    private TextView mTvCategoryQuizzes;

    /**
     * Holds -1 when the host intent has no "category_pos" extra, and that value is still passed on
     * to item(...) and to every link.
     */
    private int mCategoryPos;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Steps run in order, so one failing step skips the rest. For example, a missing font
        // asset leaves the image unset, but the click listeners are already attached.
        try {
            mCategoryPos = getActivity().getIntent()
                    .getIntExtra("category_pos", -1);
            // The category comes from parsing the entry at mCategoryPos in the host activity's
            // talk-files categories.
            Category cat = Category.parse(((DefaultActivity) getActivity())
                    .getTalkFilesData()
                    .getCategories()
                    .item(mCategoryPos));
            Logger.i("Category pos = " + mCategoryPos + " name = " + cat.getName() + " image " + cat.getImage());
            mTvCategoryName = (TextView) getView().findViewById(R.id.tv_category_name);
            mIvCategoryImage = (ImageView) getView().findViewById(R.id.iv_category_image);
            mTvCategoryGame = (TextView) getView().findViewById(R.id.tv_category_game);
            mTVCategoryLearn = (TextView) getView().findViewById(R.id.tv_category_learn);
            mTvCategoryQuizzes = (TextView) getView().findViewById(R.id.tv_category_quizzes);
            mTvCategoryGame.setOnClickListener(this);
            mTVCategoryLearn.setOnClickListener(this);
            mTvCategoryQuizzes.setOnClickListener(this);
            mTvCategoryName.setText(cat.getName());

            // The font is loaded from assets again each time the view is created.
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                    "font/chalkboard.ttf");

            mTvCategoryName.setTypeface(tf);
            mIvCategoryImage.setImageBitmap(cat.getImage(getActivity()));
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void onClick(View v) {

        // One intent is built for every link, and the position extra is added before the target
        // class is chosen.
        final Intent intent = new Intent();
        intent.putExtra("category_pos", mCategoryPos);
        Logger.i("Category pos = " + mCategoryPos);
        // Only the three links are given this listener, and each one matches one case that sets
        // the target class before startActivity.
        switch (v.getId()) {
            case R.id.tv_category_learn: {
                intent.setClass(getActivity(), WordPracticeActivity.class);

            }
            break;
            case R.id.tv_category_game: {
                intent.setClass(getActivity(), GamesListActivity.class);

            }
            break;
            case R.id.tv_category_quizzes: {
                intent.setClass(getActivity(), QuizzesActivity.class);
            }
            break;
        }
        startActivity(intent);

    }
}
