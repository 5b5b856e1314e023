/*
 * Parses the image cultural notes XML structure supplied by the app's resource manager into a DOM
 * once, at construction, and hands out its Image elements by position. The element list is
 * gathered on the first getImage call and reused afterwards; the positional form indexes into it,
 * and ImageCulturalNotes.parse reads the resulting nodes.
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

public class ImageCulturalNotesFilesData {
    @SuppressWarnings("unused")
	private Context mContext;
    private Document mDom;
    @SuppressWarnings("unused")
	private XPath mXpath;
    private Element mRoot;
    private NodeList mImage;

    public ImageCulturalNotesFilesData(Context context) throws Exception {
        mContext = context;

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbf.newDocumentBuilder();
        mDom = dBuilder.parse(HoChunkApp.getInstance().getResManager().getImageCulturalNotesStructure());

        mRoot = mDom.getDocumentElement();

        mXpath = XPathFactory.newInstance().newXPath();

    }
    public NodeList getImage() {
        if (mImage == null) {
            // Matches Image elements at any depth below the root, in document order.
            mImage = mRoot.getElementsByTagName("Image");
        }
        return mImage;
    }
    public Node getImage(int pos) {
        // Out-of-range positions give null, as NodeList.item does.
        return getImage().item(pos);
    }

}
