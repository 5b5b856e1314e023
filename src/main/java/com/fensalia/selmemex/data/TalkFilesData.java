/*
 * Parses the talk files XML structure from the app's resource manager once, at construction, and
 * serves its categories, words and yes/no data from that DOM. The category list, the YesNo object
 * and the word list are each built on first request and cached. The unfiltered and filtered
 * getWords share one cached word list, so clearWords must be called before a different filter
 * takes effect.
 */
package com.fensalia.selmemex.data;

import android.content.Context;

import com.fensalia.selmemex.HoChunkApp;
import com.fensalia.selmemex.utils.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TalkFilesData {
	private Context mContext;
    private Document mDom;
    private XPath mXpath;
    private Element mRoot;
    private NodeList mCategories;
    private YesNo mYesNo;
    private NodeList mWords;

    public TalkFilesData(Context context) throws Exception {
        mContext = context;

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbf.newDocumentBuilder();
        mDom = dBuilder.parse(HoChunkApp.getInstance().getResManager().getTalkFilesStructure());

        mRoot = mDom.getDocumentElement();

        mXpath = XPathFactory.newInstance().newXPath();

    }
    public NodeList getCategories() {
        if (mCategories == null) {
            mCategories = mRoot.getElementsByTagName("Category");
        }
        return mCategories;
    }
    public NodeList getWords() {
        if (mWords == null) {
            mWords = mRoot.getElementsByTagName("Word");
        }
        return mWords;
    }
    public NodeList getWords(String filterText) {
        if ((filterText == null) || (filterText.length() == 0)) {
            // A null or empty filter falls back to every Word element.
            return getWords();
        }
        // A cached list is returned as is, whatever the filter, until clearWords resets it.
        if (mWords == null) {
            try {
                // Matches Word elements whose name, lowercased for A–Z only, contains the
                // lowercased filter. Double quotes are removed so the text stays inside the quoted
                // XPath string; for example, filter Be"ar becomes contains(..., "bear").
                String query = String.format("//Word[contains(translate(@name,'ABCDEFGHIJKLMNOPQRSTUVWXYZ', 'abcdefghijklmnopqrstuvwxyz'), \"%s\")]",
                        filterText.toLowerCase().replace("\"", ""));
                Logger.v(query);
                XPathExpression expr = mXpath.compile(query);
                mWords = (NodeList)expr.evaluate(mDom, XPathConstants.NODESET);
            } catch (Exception e) {
                // On failure mWords stays null and the method returns null.
                Logger.e(e);
            }
        }
        return mWords;
    }
    public void clearWords() {
        mWords = null;
    }
    public Node getCategory(int pos) {
        return getCategories().item(pos);
    }
    public YesNo getYesNo() {
        if (mYesNo == null) {
            // Uses the children of the first YesNo element, so the document must contain one.
            mYesNo = YesNo.parse(mRoot.getElementsByTagName("YesNo").item(0).getChildNodes());
            mYesNo.setContext(mContext);
        }
        return mYesNo;
    }
    public Element getRoot() {
        return mRoot;
    }

}
