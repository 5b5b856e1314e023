/*
 * Shows the talk-file categories in a grid and opens the one that is tapped. The category node
 * list is fetched once the view exists, and the inner adapter parses a Category from its node on
 * every getView. Images are shared through mImages: a row shows whatever the map holds for its
 * image name and, on a miss, starts a CategoryImageLoader task with a holder naming the category
 * and the image view.
 */
package com.fensalia.selmemex.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.activities.CategoryActivity;
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.data.Category;
import com.fensalia.selmemex.data.CategoryImageLoader;

import org.w3c.dom.NodeList;

import java.util.HashMap;
import java.util.Map;

/**
 * Grid of all talk-file categories with their images. Tapping one opens CategoryActivity with the
 * position as "category_pos".
 */
public class CategoryListFragment extends DefaultFragment implements AdapterView.OnItemClickListener {

    /**
     * Category images by image name, filled by CategoryImageLoader.
     */
    private final Map<String, Bitmap> mImages = new HashMap<String, Bitmap>();
    /**
     * Set in onViewCreated before the adapter is attached, and the adapter reads it for every
     * count and row.
     */
    private NodeList mCategories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCategories = ((DefaultActivity) getActivity()).getTalkFilesData().getCategories();
        GridView grid = (GridView) view.findViewById(R.id.category_list);
        grid.setAdapter(new CategoriesAdapter());
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CategoryActivity.class);
        // The grid position equals the category's index in the node list, which is what gets
        // passed on.
        intent.putExtra("category_pos", position);
        startActivity(intent);
    }

    private class CategoriesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCategories.getLength();
        }

        @Override
        public Category getItem(int position) {
            // Parsed anew on every call, with the position passed along.
            return Category.parse(mCategories.item(position), position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.partial_category_item, parent, false);
            }
            Category cat = getItem(position);
            ((TextView) convertView.findViewById(R.id.catTextView)).setText(cat.getName());
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            // The loader sets the image only while the view still shows this position.
            image.setTag(position);
            // Setting the map's value first clears a recycled row's old picture: on a miss get
            // returns null, and the view stays blank until a loader sets it.
            image.setImageBitmap(mImages.get(cat.getImage()));
            // The check looks only at the map, so a row drawn again before its image arrives
            // starts another loader task.
            if (!mImages.containsKey(cat.getImage())) {
                CategoryImageLoader.CategoryImageHolder holder = new CategoryImageLoader.CategoryImageHolder();
                holder.setCat(cat);
                holder.setView(image);
                new CategoryImageLoader(getActivity(), mImages).execute(holder);
            }
            return convertView;
        }
    }
}
