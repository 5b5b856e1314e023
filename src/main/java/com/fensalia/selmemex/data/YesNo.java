/*
 * Holds the file names of a yes and a no recording, read by parse from a list of sibling nodes. It
 * turns each name into an audio descriptor through the resource manager. The constructor is
 * private, so instances come only from parse.
 */
package com.fensalia.selmemex.data;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.fensalia.selmemex.HoChunkApp;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class YesNo {

	private String mYes;
	private String mNo;
	private Context mContext;

	private YesNo() {
	}

	public String getYes() {
		return mYes;
	}

	public void setYes(String yes) {
		this.mYes = yes;
	}

	public String getNo() {
		return mNo;
	}

	public void setNo(String no) {
		this.mNo = no;
	}

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	public AssetFileDescriptor getYesSound() throws Exception {
		return HoChunkApp.getInstance().getResManager().getTalkFilesYesNoAudioFD(getYes());
	}

	public AssetFileDescriptor getNoSound() throws Exception {
		return HoChunkApp.getInstance().getResManager().getTalkFilesYesNoAudioFD(getNo());
	}

	/**
	 * Nodes named yes or no, ignoring case, set the matching field from their name attribute, and
	 * every other node is ignored. A side with no matching node stays null, and a later duplicate
	 * overwrites an earlier one.
	 */
	public static YesNo parse(NodeList nodes) {
		YesNo yesNo = new YesNo();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			NamedNodeMap attrs = n.getAttributes();

			if (n.getNodeName().equalsIgnoreCase("yes")) {
				yesNo.setYes(attrs.getNamedItem("name").getNodeValue());
			} else if (n.getNodeName().equalsIgnoreCase("no")) {
				yesNo.setNo(attrs.getNamedItem("name").getNodeValue());
			}
		}
		return yesNo;
	}

}
