/*
 * Holds one audio cultural note read from an XML element: its name plus the names of its sound,
 * picture and text. parse fills the fields from the element's attributes. The Context-taking
 * methods then pass the stored names to the app's resource manager to get a sound descriptor, a
 * full or downsampled bitmap, or just the picture's dimensions.
 */
package com.fensalia.selmemex.data;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.fensalia.selmemex.HoChunkApp;

import org.w3c.dom.Node;

import java.io.InputStream;

public class AudioCulturalNotes {
    private String mName;
    private String mPicture;
    private String mSound;
    private String mWords;

    public AssetFileDescriptor getSound (Context con) throws Exception {
        // Looks up the sound by the name stored in mSound. After a shallow parse that name is
        // null.
        return (HoChunkApp.getInstance().getResManager().getCulturalNoteSoundFD(getSound()));

    }

    public Bitmap getPicture (Context con) throws Exception{
        // try-with-resources closes the picture stream once decoding returns or fails.
        try (InputStream is = HoChunkApp.getInstance().getResManager().getCulturalNotePicture(getPicture())) {
            return BitmapFactory.decodeStream(is);
        }
    }

    public Rect getPictureRect(Context con) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decoding reads the image header and allocates no pixels; outWidth and
        // outHeight are set to -1 if the stream cannot be decoded.
        opts.inJustDecodeBounds = true;
        try (InputStream is = HoChunkApp.getInstance().getResManager().getCulturalNotePicture(getPicture())) {
            BitmapFactory.decodeStream(is, null, opts);
        }
        int imgHeight = opts.outHeight;
        int imgWidth  = opts.outWidth;

        return new Rect(0, 0, imgWidth, imgHeight);
    }

    public Bitmap getPicture (Context con, int maxHeight) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This first stream is used up by the bounds pass, so a fresh stream is opened below for
        // the real decode.
        try (InputStream is = HoChunkApp.getInstance().getResManager().getCulturalNotePicture(getPicture())) {
            BitmapFactory.decodeStream(is, null, opts);
        }
        int imgHeight = opts.outHeight;
        // round(h / max - 0.5) equals floor(h / max). A 1000-pixel picture with maxHeight 300
        // gives round(2.83) = 3, requesting sample size 3, while a picture shorter than maxHeight
        // gives 0, which decodes at full size.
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
    public String getSound() {
        return mSound;
    }
    public void setSound(String mSound) {
        this.mSound = mSound;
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
    public static AudioCulturalNotes parse(Node n, boolean isDeep) {
        AudioCulturalNotes item = new AudioCulturalNotes();
        // The element must carry a name attribute; it is read for both shallow and deep parses.
        item.setName(n.getAttributes().getNamedItem("name").getNodeValue());
        // A shallow parse leaves sound, picture and words null, so the resource methods need a
        // deep-parsed item.
        if (isDeep) {
            item.setSound(n.getAttributes().getNamedItem("sound").getNodeValue());
            item.setPicture(n.getAttributes().getNamedItem("picture").getNodeValue());
            item.setWords(n.getAttributes().getNamedItem("words").getNodeValue());
        }
        return item;
    }
    public static AudioCulturalNotes parse(Node n) {
        // Without the flag, parsing is deep.
        return parse(n, true);
    }

}
