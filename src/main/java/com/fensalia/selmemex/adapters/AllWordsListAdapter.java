/*
 * Lists every word that matches a filter, sorted by name ignoring case, and tells a fast-scroll
 * list where each first-letter section begins. setFilter reloads the words from TalkFilesData,
 * sorts them, then rebuilds two parallel lists: mAlphabet holds each distinct first character in
 * order of appearance, and mSectionStarts holds the index of that character's first word. The
 * SectionIndexer methods read both lists.
 */
package com.fensalia.selmemex.adapters;

import android.widget.SectionIndexer;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.data.TalkFilesData;
import com.fensalia.selmemex.data.Word;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * All words whose name holds the filter text, sorted by name, in sections by first letter.
 */
public class AllWordsListAdapter extends CategoryWordsListAdapter implements SectionIndexer {

    private final List<String> mAlphabet = new ArrayList<String>();
    private final List<Integer> mSectionStarts = new ArrayList<Integer>();

    public AllWordsListAdapter(DefaultActivity activity) {
        super(activity);
        // The empty filter fills the list before any text has been typed.
        setFilter("");
    }

    public void setFilter(String filter) {
        TalkFilesData data = mActivity.getTalkFilesData();
        // getWords(filter) keeps its first result until the cache is cleared.
        data.clearWords();
        setWords(data.getWords(filter));
        Collections.sort(mWords, new Comparator<Word>() {
            @Override
            public int compare(Word a, Word b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        mAlphabet.clear();
        mSectionStarts.clear();
        // The words are already sorted, so a character's first occurrence is where its section
        // starts: first characters A, A, B give mAlphabet [A, B] and mSectionStarts [0, 2].
        for (int i = 0; i < mWords.size(); i++) {
            if (!mAlphabet.contains(mWords.get(i).getFirstChar())) {
                mAlphabet.add(mWords.get(i).getFirstChar());
                mSectionStarts.add(i);
            }
        }
        notifyDataSetChanged();
    }

    public String[] getAlphabet() {
        return mAlphabet.toArray(new String[mAlphabet.size()]);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.partial_all_word_item;
    }

    @Override
    public Object[] getSections() {
        return getAlphabet();
    }

    @Override
    public int getPositionForSection(int section) {
        // section must be below the alphabet size, or the list get throws.
        return mSectionStarts.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // The reverse of getPositionForSection: in the example above, position 1 maps back to
        // section 0.
        return mAlphabet.indexOf(getItem(position).getFirstChar());
    }
}
