/*
 * Parses an XML structure from the app's resource manager into a DOM once, when the object is
 * built, and hands out its Video elements either as a list or one at a time by index. Any parse
 * failure is thrown out of the constructor. The element list is looked up the first time it is
 * asked for and cached, so later calls get the same NodeList.
 */
package com.fensalia.selmemex.data;

import android.content.Context;

import com.fensalia.selmemex.HoChunkApp;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VideoCulturalNotesFilesData {
	
    private Context mContext;
    private Document mDom;
    private Element mRoot;
    private XPath mXpath;
    private NodeList mVideo;

    public VideoCulturalNotesFilesData(Context context) throws Exception {
        mContext = context;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        mDom = db.parse(HoChunkApp.getInstance().getResManager().getVideoCulturalNotesStructure());
        mRoot = mDom.getDocumentElement();
        XPathFactory factory = XPathFactory.newInstance();
        mXpath = factory.newXPath();
    }
    
    public NodeList getVideo() {
        if(mVideo == null) {
        	mVideo = mRoot.getElementsByTagName("Video");
        }
        return mVideo;
    }
    
    /**
     * Indexes into the cached list; by the DOM NodeList contract, item returns null for a position
     * outside 0 to getLength() - 1 instead of throwing.
     */
    public Node getVideo(int pos) {
        return getVideo().item(pos);
    }

}
