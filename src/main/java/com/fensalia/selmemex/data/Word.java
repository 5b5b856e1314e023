/*
 * Holds one vocabulary entry: its name and the file names of its picture, sound and translation.
 * The values come from setters or from parse, which reads a node's name attribute and its Picture,
 * Sound and Translation children. The stored file names are turned into an asset descriptor or
 * decoded bitmaps through the app's resource manager. One overload scales the decoded picture to a
 * requested height and keeps the aspect ratio.
 */
package com.fensalia.selmemex.data;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fensalia.selmemex.HoChunkApp;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;

public class Word {

    private String mName;
    private String mPicture;
    private String mSound;
    private String mTranslation;
    
    /* data */
    
    public String getSound() {
		return mSound;
	}
    
	public void setSound(String sound) {
		this.mSound = sound;
	}
	
	/**
	 * Resolves the stored sound name through the resource manager. Callers such as
	 * AllWordsFragment.playSound close the returned descriptor after giving it to their player.
	 */
	public AssetFileDescriptor getSound(Context con) throws Exception {
        
        return HoChunkApp.getInstance().getResManager().getTalkFilesSoundFD(getSound());
    }
	
	public String getTranslation() {
		return mTranslation;
	}    
	
	public void setTranslation(String translation) {
		this.mTranslation = translation;
	}
	
	/* model */
    
    public String getName() {
        return mName;
    }
    
    public void setName(String name) {
        mName = name;
    }

    public String getPicture() {
        return mPicture;
    }
    
    public Bitmap getPicture(Context con) throws Exception {
        
    	// The try-with-resources closes the stream once decoding ends, whether or not it succeeds.
    	// BitmapFactory.decodeStream returns null if the data cannot be decoded.
    	try (InputStream is = HoChunkApp.getInstance().getResManager().getTalkFilesPicture(getPicture())) {
    		return BitmapFactory.decodeStream(is);
    	}
    }
    
    public Bitmap getPictureForPhone(Context con) throws Exception {
        
    	try (InputStream is = HoChunkApp.getInstance().getResManager().getTalkFilesPhonePicture(getPicture())) {
    		return BitmapFactory.decodeStream(is);
    	}
    }
    
    public Bitmap getPicture(Context con, int height) throws Exception {
    	Bitmap image = getPicture(con);
        float imageHeight = image.getHeight();
        // The ratio of source height to target height divides both sides. For example, a 400x300
        // source with height 150 gives ratio 2.0 and a 200x150 result. The int casts truncate any
        // fraction of a pixel.
        float ratio = imageHeight / height;
        int dstWidth = (int) (image.getWidth() / ratio);
        int dstHeight = (int) (image.getHeight() / ratio);

		Bitmap reqBitmap = Bitmap.createScaledBitmap(image, dstWidth,
				dstHeight, true);

		// The decoded source is recycled once the scaled copy exists, so only reqBitmap may be
		// used after this. At the requested height already, the scaler hands back the source
		// itself, which is then kept.
		if (reqBitmap != image) {
			image.recycle();
		}

		return reqBitmap;
		
    }
    
    public void setPicture(String pic) {
        mPicture = pic;
    }

    /* parser */
    
    public static Word parse(Node n, boolean deep) {
        Word w = new Word();
        w.setName(n.getAttributes().getNamedItem("name").getNodeValue());
        if(deep) {
            NodeList child = n.getChildNodes();
            for (int i = 0; i < child.getLength(); i++) {
                Node cur = child.item(i);
                if(cur.getNodeName().equalsIgnoreCase("Picture")) {
                    w.setPicture(cur.getAttributes().getNamedItem("name").getNodeValue());
                }
                else if(cur.getNodeName().equalsIgnoreCase("Sound")) {
                    w.setSound(cur.getAttributes().getNamedItem("name").getNodeValue());
                }
                else if(cur.getNodeName().equalsIgnoreCase("Translation")) {
                    w.setTranslation(cur.getAttributes().getNamedItem("name").getNodeValue());
                }
            }
        }
        return w;
    }
    
    public static Word parse(Node n) {
        return parse(n, true);
    }
    
    /**
     * Returns the upper-cased first character, so "apple" gives "A". An empty or null name throws.
     */
    public String getFirstChar(){
    	return mName.substring(0, 1).toUpperCase();
    }	
}
