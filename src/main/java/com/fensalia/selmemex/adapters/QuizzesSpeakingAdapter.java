/*
 * Pages a speaking quiz over a category's words. Each page fragment gets its word, the word's
 * position in the category and a reference to the single mRepeatWords list, so any change a page
 * makes to that list shows through getRepeatWords. A non-empty ids array makes the pager walk only
 * those positions, in that order; an empty one walks every word.
 */
package com.fensalia.selmemex.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.data.Category;
import com.fensalia.selmemex.data.Word;
import com.fensalia.selmemex.fragments.QuizzesSpeakingFragment;

import java.util.ArrayList;

/**
 * One speaking quiz page per word of the category, or per word position in ids when ids is not
 * empty (the repeat round). All pages share one list of the positions to repeat.
 */
public class QuizzesSpeakingAdapter extends FragmentStatePagerAdapter {
    private final Category mCategory;
    private final int mCategoryPos;
    private final int[] mIds;
    private final ArrayList<Integer> mRepeatWords = new ArrayList<>();

    public QuizzesSpeakingAdapter(FragmentManager fm, Context context, int categoryPos, int[] ids) {
        super(fm);
        mCategoryPos = categoryPos;
        mIds = ids;
        mCategory = Category.parse(((DefaultActivity) context).getTalkFilesData().getCategory(categoryPos));
    }

    @Override
    public Fragment getItem(int position) {
        // Maps a page to a word: with ids {4, 1}, page 0 shows word 4 and page 1 shows word 1.
        int wordPos = mIds.length > 0 ? mIds[position] : position;
        return new QuizzesSpeakingFragment(getWord(wordPos), mRepeatWords, mCategoryPos, wordPos);
    }

    public Word getWord(int wordPos) {
        // wordPos indexes the category node's child nodes directly, so it must be below their
        // count.
        return Word.parse(mCategory.getNode().getChildNodes().item(wordPos));
    }

    public ArrayList<Integer> getRepeatWords() {
        return mRepeatWords;
    }

    /**
     * The words to repeat are kept with the pages' state, so a recreated quiz still knows them.
     */
    @Override
    public Parcelable saveState() {
        // The superclass may return null when it has nothing to save; a new bundle still carries
        // the list.
        Bundle state = (Bundle) super.saveState();
        if (state == null) {
            state = new Bundle();
        }
        state.putIntegerArrayList("repeat_words", mRepeatWords);
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
        if (state != null) {
            // addAll appends, so entries already in the list are kept alongside the restored ones.
            mRepeatWords.addAll(((Bundle) state).getIntegerArrayList("repeat_words"));
        }
    }

    @Override
    public int getCount() {
        // Uses the same choice between ids and the whole category as getItem.
        return mIds.length > 0 ? mIds.length : mCategory.getWordsCount();
    }
}
