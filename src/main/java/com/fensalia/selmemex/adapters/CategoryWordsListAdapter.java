/*
 * Shows the words of one category as text rows and marks the row set as active. Word objects are
 * parsed once into mWords, which subclasses such as the all-words list refill through setWords;
 * the protected constructor leaves the list empty for them. The active position is an index into
 * mWords, which is why setWords resets it.
 */
package com.fensalia.selmemex.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.data.Word;

import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * The words of one category, one name a row, with the active word's row marked.
 */
public class CategoryWordsListAdapter extends BaseAdapter {

    protected final DefaultActivity mActivity;
    protected final List<Word> mWords = new ArrayList<Word>();
    /**
     * -1 means no row is active; getActiveItem must not be called then, because the list get would
     * throw.
     */
    private int mActivePos = -1;

    protected CategoryWordsListAdapter(DefaultActivity activity) {
        mActivity = activity;
    }

    public CategoryWordsListAdapter(DefaultActivity activity, int categoryPos) {
        this(activity);
        // The category's child nodes, in document order, become the rows.
        setWords(activity.getTalkFilesData().getCategory(categoryPos).getChildNodes());
    }

    /**
     * Replaces the words with the parsed nodes; no row stays active.
     */
    protected void setWords(NodeList nodes) {
        mWords.clear();
        for (int i = 0; i < nodes.getLength(); i++) {
            mWords.add(Word.parse(nodes.item(i)));
        }
        mActivePos = -1;
    }

    protected int getItemLayout() {
        return R.layout.partial_word_item;
    }

    @Override
    public int getCount() {
        return mWords.size();
    }

    @Override
    public Word getItem(int position) {
        return mWords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setActivePos(int position) {
        mActivePos = position;
    }

    public Word getActiveItem() {
        return getItem(mActivePos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item layout's root must be a TextView, since the row is cast to one; subclasses
        // choose the layout through getItemLayout.
        TextView row = (TextView) (convertView != null ? convertView
                : mActivity.getLayoutInflater().inflate(getItemLayout(), parent, false));
        row.setText(getItem(position).getName());
        // Resource 0 clears the background, so a recycled row that was once active loses its bar.
        row.setBackgroundResource(position == mActivePos ? R.drawable.bar : 0);
        return row;
    }
}
