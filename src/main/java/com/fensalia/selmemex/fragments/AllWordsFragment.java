/*
 * Shows a searchable word list with an alphabetical side index. Tapping a word makes it the
 * adapter's active item, shows its translation and plays its sound through the inherited player.
 * Typing filters the adapter, swaps the search and clear icons, and disables the side index while
 * any text is present. A touch on the side index is mapped from its vertical position to a
 * section, then to a list position. onViewCreated must finish building the adapter and alphabet
 * before updateList runs.
 */
package com.fensalia.selmemex.fragments;

import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.adapters.AllWordsListAdapter;
import com.fensalia.selmemex.data.Word;
import com.fensalia.selmemex.utils.Logger;

public class AllWordsFragment extends MediaSupportFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Last touch coordinates on the side index. Because they are static, every instance of this
	 * fragment shares them. displayListItem reads the Y value.
	 */
	private static float sideIndexX;
	private static float sideIndexY;
	private int indexListSize;
	/**
	 * False while the search box holds text, so side-index touches are ignored during filtering.
	 */
	private boolean sideIndexTouchable;
	private ImageView mIvTranslation;
	private TextView mTranslation;
	private ListView mLvWords;
	private AllWordsListAdapter mAdapter;
	private EditText mEtSearchBox;
	private LinearLayout sideIndex;
	private String[] alphabet;
	private ImageView ivClearIconSearchFragment;
	private ImageView ivSearchIconSearchFragment;
	private int sideIndexHeight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_all_words, container, false);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.i("pos " + position);
		// The adapter must hold the new active position before updateWord reads getActiveItem.
		mAdapter.setActivePos(position);
		updateWord();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the current search text so the list matches the box when the fragment comes
		// back into view.
		mAdapter.setFilter(mEtSearchBox.getText().toString());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Prepares the inherited mPlayer, which playSound uses.
		initMediaPlayer();

		mIvTranslation = (ImageView) getView().findViewById(
				R.id.iv_all_words_translation);

		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
				"font/chalkboard.ttf");

		mTranslation = (TextView) getView().findViewById(
				R.id.tv_all_words_translation);
		mTranslation.setTypeface(tf);

		mLvWords = (ListView) getView().findViewById(R.id.lv_all_words);
		sideIndex = (LinearLayout) getView().findViewById(R.id.index_layout);
		sideIndexTouchable = true;

		mEtSearchBox = (EditText) getView().findViewById(
				R.id.et_all_words_search_box);

		ivClearIconSearchFragment = (ImageView) getView().findViewById(
				R.id.iv_clear_icon_search_fragment);
		// Starts in the empty-box state, with the clear icon hidden and the search icon shown.
		// onTextChanged switches the icons from then on.
		ivClearIconSearchFragment.setVisibility(View.INVISIBLE);
		ivClearIconSearchFragment
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mEtSearchBox.setText("");
					}
				});

		ivSearchIconSearchFragment = (ImageView) getView().findViewById(
				R.id.iv_search_icon_search_fragment);
		ivSearchIconSearchFragment.setVisibility(View.VISIBLE);

		mEtSearchBox.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence text, int start,
					int lengthBefore, int lengthAfter) {
				// Filters on every edit, including when the box is cleared, which brings back the
				// full list.
				mAdapter.setFilter(text.toString());

				if (text.length() > 0) {
					ivClearIconSearchFragment.setVisibility(View.VISIBLE);
					ivSearchIconSearchFragment.setVisibility(View.INVISIBLE);
					sideIndexTouchable = false;
				} else {
					ivClearIconSearchFragment.setVisibility(View.INVISIBLE);
					ivSearchIconSearchFragment.setVisibility(View.VISIBLE);
					sideIndexTouchable = true;
				}
			}
		});

		// If building the adapter throws NullPointerException, the screen is left through a back
		// press and the rest of the setup, which needs the adapter, is skipped.
		try {
			mAdapter = new AllWordsListAdapter((DefaultActivity) getActivity());
			mLvWords.setAdapter(mAdapter);
			alphabet = mAdapter.getAlphabet();
		} catch (NullPointerException nex) {

			getActivity().onBackPressed();
			return;
		}

		mLvWords.setOnItemClickListener(this);
		mLvWords.setCacheColorHint(Color.TRANSPARENT);

		updateList();

	}

	/**
	 * Resets a player that is still playing so it can take a new data source. Per MediaPlayer's
	 * contract, the descriptor may be closed as soon as setDataSource returns. prepare() runs
	 * synchronously on the calling thread before start.
	 */
	public void playSound() throws Exception {
		Logger.v("start playing voice");
		if (mPlayer.isPlaying()) {
			mPlayer.reset();
		}

		AssetFileDescriptor f = mAdapter.getActiveItem().getSound(getActivity());
		try {
			mPlayer.setDataSource(f.getFileDescriptor(), f.getStartOffset(),
					f.getLength());
		} finally {
			f.close();
		}
		mPlayer.prepare();
		mPlayer.start();
	}

	private void updateWord() {
		Word word = mAdapter.getActiveItem();
		try {
			// Invalidating redraws the list so the new active item is shown. Any failure here,
			// including a null active item or a sound that cannot be played, is only logged.
			mAdapter.notifyDataSetInvalidated();

			mTranslation.setText(word.getTranslation());

			playSound();
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	/**
	 * Takes the smaller screen side in dp and also needs the raw pixel height, so the result
	 * depends on orientation. For example, 1600x2560 px at density 2 gives 800x1280 dp, and 800 >
	 * 700 with 2560 > 2000 returns true.
	 */
	public boolean check10inchWithHD() {

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		float scaleFactor = dm.density;

		float widthDp = widthPixels / scaleFactor;
		float heightDp = heightPixels / scaleFactor;
		float smallestWidth = Math.min(widthDp, heightDp);

		if (smallestWidth > 700 && heightPixels > 2000) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Same test as the 10-inch check, with thresholds of more than 500 dp and more than 1800 px of
	 * height.
	 */
	public boolean check7inchWithHD() {

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		float scaleFactor = dm.density;

		float widthDp = widthPixels / scaleFactor;
		float heightDp = heightPixels / scaleFactor;
		float smallestWidth = Math.min(widthDp, heightDp);

		if (smallestWidth > 500 && heightPixels > 1800) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Tests only the smaller side in dp. For example, 1200x1920 px at density 1.5 gives 800 dp,
	 * which is over 720.
	 */
	public boolean check10inchTablet() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		float scaleFactor = dm.density;

		float widthDp = widthPixels / scaleFactor;
		float heightDp = heightPixels / scaleFactor;
		float smallestWidth = Math.min(widthDp, heightDp);

		if (smallestWidth > 720) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tests only the smaller side in dp, which must be over 500.
	 */
	public boolean check7inchTablet() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		float scaleFactor = dm.density;

		float widthDp = widthPixels / scaleFactor;
		float heightDp = heightPixels / scaleFactor;
		float smallestWidth = Math.min(widthDp, heightDp);

		if (smallestWidth > 500) {
			return true;
		} else {
			return false;
		}
	}

	public void updateList() {

		LinearLayout sideIndex = (LinearLayout) getView().findViewById(
				R.id.index_layout);
		// Clears earlier letters so that repeated calls do not stack duplicates.
		sideIndex.removeAllViews();
		indexListSize = alphabet.length;
		if (indexListSize < 1) {
			return;
		}

		// Allows about one letter per 20 px of index height, using integer division.
		int indexMaxSize = (int) Math.floor(sideIndex.getHeight() / 20);
		int tmpIndexListSize = indexListSize;
		// Halves the letter count until it fits. For example, 26 letters in 300 px gives a maximum
		// of 15, so 26 becomes 13, delta is 26/13 = 2, and the loop shows alphabet[0], [2], ...
		// [24]. Before layout the height is 0, the count halves down to 0, and delta falls back to
		// 1, so every letter is shown.
		while (tmpIndexListSize > indexMaxSize) {
			tmpIndexListSize /= 2;
		}
		double delta;
		if (tmpIndexListSize > 0) {
			// Both operands are ints, so the quotient is truncated before it becomes a double. For
			// example, 26/12 gives 2.0, not about 2.17.
			delta = indexListSize / tmpIndexListSize;
		} else {
			delta = 1;
		}

		for (double i = 1; i <= indexListSize; i = i + delta) {
			String tmpLetter = alphabet[(int) (i - 1)];
			TextView tmpTV = new TextView(getActivity());
			tmpTV.setText(tmpLetter);
			tmpTV.setGravity(Gravity.CENTER);
			tmpTV.setTextSize(15);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			tmpTV.setLayoutParams(params);
			sideIndex.addView(tmpTV);
		}
		sideIndexHeight = sideIndex.getHeight();
		sideIndex.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (sideIndexTouchable) {
					sideIndexX = event.getX();
					sideIndexY = event.getY();
					displayListItem();
				}
				// Returning false leaves the touch event unconsumed.
				return false;
			}
		});

	}

	/**
	 * Divides the index height by the full alphabet size, not by the number of letters shown. For
	 * example, 520 px over 26 sections gives 20 px per section, so a touch at Y 130 selects
	 * section 6. A position past the last section is ignored.
	 */
	public void displayListItem() {
		LinearLayout sideIndex = (LinearLayout) getView().findViewById(
				R.id.index_layout);
		sideIndexHeight = sideIndex.getHeight();
		double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;
		int itemPosition = (int) (sideIndexY / pixelPerIndexItem);
		if (itemPosition < alphabet.length) {
			int subitemPosition = mAdapter.getPositionForSection(itemPosition);
			mLvWords.setSelection(subitemPosition);

		}
	}	
}
