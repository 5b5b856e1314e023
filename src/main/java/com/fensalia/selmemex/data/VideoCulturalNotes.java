/*
 * Holds one video cultural note read from an XML element: its name, video name, video ID and text.
 * parse always copies the name and, for a deep parse, the other three attributes; a shallow parse
 * leaves them null.
 */
package com.fensalia.selmemex.data;

import org.w3c.dom.Node;

public class VideoCulturalNotes {
    private String mName;
    private String mVideo;
    private String mVideoID;
    private String mWords;

    public String getVideoID() {
        return mVideoID;
    }
    public String getName() {
        return mName;
    }
    public void setName(String mName) {
        this.mName = mName;
    }
    public void setVideoID(String mUrl)
    {
        this.mVideoID = mUrl;
    }
    public String getVideo() {
        return mVideo;
    }
    public void setVideo(String mVideo) {
        this.mVideo = mVideo;
    }
    public String getWords() {
        return mWords;
    }
    public void setWords(String mWords) {
        this.mWords = mWords;
    }
    public static VideoCulturalNotes parse(Node n, boolean isDeep) {
        VideoCulturalNotes item = new VideoCulturalNotes();
        item.setName(n.getAttributes().getNamedItem("name").getNodeValue());
        if (isDeep) {
            // The url attribute is stored as the video ID.
            item.setVideoID(n.getAttributes().getNamedItem("url").getNodeValue());
            item.setVideo(n.getAttributes().getNamedItem("video").getNodeValue());
            item.setWords(n.getAttributes().getNamedItem("words").getNodeValue());
        }
        return item;
    }
    public static VideoCulturalNotes parse(Node n) {
        return parse(n, true);
    }

}
