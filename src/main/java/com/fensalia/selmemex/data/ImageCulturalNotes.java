/*
 * Holds one image cultural note read from an XML element: its name and the names of its picture
 * and text. parse fills the fields from the element's attributes. The Context-taking methods pass
 * the picture name to the app's resource manager for a stream, then read only the image size,
 * decode it fully, or decode it downsampled toward a maximum height.
 */
package com.fensalia.selmemex.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.fensalia.selmemex.HoChunkApp;

import org.w3c.dom.Node;

import java.io.InputStream;

public class ImageCulturalNotes {
    private String mName;
    private String mPicture;
    private String mWords;

    public Rect getPictureRect(Context con) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the header is decoded here; outWidth and outHeight become -1 if the stream cannot
        // be decoded.
        opts.inJustDecodeBounds = true;
        try (InputStream is = HoChunkApp.getInstance().getResManager().getCulturalNotePicture(getPicture())) {
            BitmapFactory.decodeStream(is, null, opts);
        }
        int imgHeight = opts.outHeight;
        int imgWidth  = opts.outWidth;

        return new Rect(0, 0, imgWidth, imgHeight);
    }

    public Bitmap getPicture (Context con) throws Exception{
        try (InputStream is = HoChunkApp.getInstance().getResManager().getCulturalNotePicture(getPicture())) {
            return BitmapFactory.decodeStream(is);
        }
    }

    public Bitmap getPicture (Context con, int maxHeight) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Bounds are read first so the sample size can be chosen; that stream is used up, so a
        // fresh one is opened below for the actual decode.
        try (InputStream is = HoChunkApp.getInstance().getResManager().getCulturalNotePicture(getPicture())) {
            BitmapFactory.decodeStream(is, null, opts);
        }
        int imgHeight = opts.outHeight;
        // Equals floor(imgHeight / maxHeight). Height 800 with maxHeight 250 gives round(2.7) = 3,
        // while any height below maxHeight gives 0, which decodes at full size.
        int scaleTo = Math.round((float)imgHeight / maxHeight - 0.5f);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = scaleTo;

        try (InputStream is = HoChunkApp.getInstance().getResManager().getCulturalNotePicture(getPicture())) {
            return BitmapFactory.decodeStream(is, null, opts);
        }
    }

    public String getName() {
        return mName;
    }
    public void setName(String mName) {
        this.mName = mName;
    }
    public String getPicture() {
        return mPicture;
    }
    public void setPicture(String mPicture) {
        this.mPicture = mPicture;
    }
    public String getWords() {
        return mWords;
    }
    public void setWords(String mWords) {
        this.mWords = mWords;
    }
    public static ImageCulturalNotes parse(Node n, boolean isDeep) {
        ImageCulturalNotes item = new ImageCulturalNotes();
        // The name attribute is read even for a shallow parse; picture and words stay null unless
        // isDeep is set.
        item.setName(n.getAttributes().getNamedItem("name").getNodeValue());
        if (isDeep) {
            item.setPicture(n.getAttributes().getNamedItem("picture").getNodeValue());
            item.setWords(n.getAttributes().getNamedItem("words").getNodeValue());
        }
        return item;
    }
    public static ImageCulturalNotes parse(Node n) {
        // Without the flag, parsing is deep.
        return parse(n, true);
    }

}
