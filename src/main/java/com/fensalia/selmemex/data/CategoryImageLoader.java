/*
 * Loads category pictures off the main thread and places them into list item views. Each holder
 * pairs a Category with the ImageView that should show it. doInBackground fills in each holder's
 * bitmap; onPostExecute, on the main thread, sets a bitmap only on a view still tagged with that
 * category's position, and records every result in the shared map keyed by image file name.
 */
package com.fensalia.selmemex.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.Map;

public class CategoryImageLoader extends AsyncTask<CategoryImageLoader.CategoryImageHolder, Integer, CategoryImageLoader.CategoryImageHolder[]>{
    public static class CategoryImageHolder {
        private Bitmap mBitmap;
        private ImageView mView;
        private Category mCat;

        public Bitmap getBitmap() {
            return mBitmap;
        }
        public void setBitmap(Bitmap mBitmap) {
            this.mBitmap = mBitmap;
        }
        public ImageView getView() {
            return mView;
        }
        public void setView(ImageView mView) {
            this.mView = mView;
        }
        public Category getCat() {
            return mCat;
        }
        public void setCat(Category mCat) {
            this.mCat = mCat;
        }
    }

    private Map<String, Bitmap> mStorage;
    private Context mContext;
    public CategoryImageLoader(Context context, Map<String, Bitmap> storage) {
        super();
        this.mStorage = storage;
        mContext = context;
    }
    @Override
    protected CategoryImageHolder[] doInBackground(CategoryImageHolder... holder) {
        for (int i = 0; i < holder.length; i++) {
            CategoryImageHolder item = holder[i];
            try {
                // A failed load is ignored and leaves that holder's bitmap null; a cancelled task
                // stops after the current item.
                item.setBitmap(item.getCat().getImage(mContext));
            } catch (Exception e) {}
            if (isCancelled()) {
                break;
            }
        }
        return holder;
    }

    @Override
    protected void onPostExecute(CategoryImageHolder[] result) {
        for (int i = 0; i < result.length; i++) {
            // Each view's tag must hold an Integer position. A recycled view now tagged with
            // another position is left alone, so a late result does not overwrite it.
            int curPos = (Integer)result[i].getView().getTag();
            if (curPos == result[i].getCat().getPos()) {
                result[i].getView().setImageBitmap(result[i].getBitmap());
            }
            // The bitmap is cached even when it was not shown, and even when it is null after a
            // failed load.
            mStorage.put(result[i].getCat().getImage(), result[i].getBitmap());
        }
    }
}
