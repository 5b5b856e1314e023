/*
 * Represents a word category read from a Category XML element: its name, the file name of its
 * picture, the element itself and its list position. parse copies the name and Image attributes
 * and keeps the node, whose child nodes act as the category's words. The getRandomWords methods
 * pick from those children by index and parse each pick with Word.parse. CategoryImageLoader
 * compares the position set by the two-argument parse against a view's tag before showing the
 * picture.
 */
package com.fensalia.selmemex.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fensalia.selmemex.HoChunkApp;
import com.fensalia.selmemex.utils.Standart;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;

public class Category {

    private String mName;
    private String mImage;
    private Node mNode;
    /**
     * Stays -1 until parse(Node, int) sets a position.
     */
    private int mPos = -1;

    public int getPos() {
        return mPos;
    }
    public void setPos(int mPos) {
        this.mPos = mPos;
    }
    public String getName() {
        return mName;
    }
    public void setName(String name) {
        this.mName = name;
    }
    public String getImage() {
        return mImage;
    }
    public Node getNode() {
        return mNode;
    }
    public void setNode(Node node) {
        this.mNode = node;
    }
    public Bitmap getImage(Context con) throws Exception {
        // Decodes the full picture named by the Image attribute and closes the stream afterwards.
        try (InputStream is = HoChunkApp.getInstance().getResManager().getTalkFilesPicture(getImage())) {
            return BitmapFactory.decodeStream(is);
        }
    }
    public void setImage(String picture) {
        this.mImage = picture;
    }

    public static Category parse(Node n) {
        NamedNodeMap attrs = n.getAttributes();
        Category cat = new Category();
        cat.setName(attrs.getNamedItem("name").getNodeValue());
        // The attribute is read as "Image" with a capital I, unlike the lowercase names read
        // elsewhere.
        cat.setImage(attrs.getNamedItem("Image").getNodeValue());
        cat.setNode(n);
        return cat;
    }
    public static Category parse(Node n, int pos) {
        Category cat = parse(n);
        cat.setPos(pos);
        return cat;
    }

    // Getting array of random words:
    // - the word with pos requiredWordPos is placed at index requiredWordIdxInArray
    // - all other places are filled with shuffled words other than the required one
    public Word[] getRandomWords(int count, int requiredWordPos, int requiredWordIdxInArray) {
        // Example: with 5 children and requiredWordPos 2, input holds [0,1,3,4] before shuffling.
        // With count 3 and requiredWordIdxInArray 1, slots 0 and 2 take input[0] and input[2], and
        // slot 1 takes child 2. input[i] is read for every slot other than the required one, so
        // count must fit within input's length, and requiredWordPos must lie in 0..children-1.
        NodeList l = getNode().getChildNodes();

        int[] input = new int[l.getLength() - 1];
        int k = 0;
        // i runs one past input.length so that, with one index skipped, exactly input.length
        // indices are stored.
        for (int i = 0; i <= input.length; i++) {
            if (i != requiredWordPos) {
                input[k] = i;
                k++;
            }
        }
        Standart.shuffleArray(input);
        Word[] words = new Word[count];

        for (int i = 0; i < count; i++){
            if (requiredWordIdxInArray == i) {
                words[i] = Word.parse(l.item(requiredWordPos));
            } else {
                words[i] = Word.parse(l.item(input[i]));
            }
        }
        return words;
    }

    public Word[] getRandomWords(int needToGenerate) {
        // Takes the first needToGenerate indices in the order Standart.shuffleArray leaves them,
        // so every word comes from a different child; needToGenerate must not exceed
        // getWordsCount().
        NodeList l = getNode().getChildNodes();

        int[] input = new int[l.getLength()];
        for (int i = 0; i < input.length; i++) {
            input[i] = i;
        }
        Standart.shuffleArray(input);
        Word[] words = new Word[needToGenerate];

        for (int i = 0; i < needToGenerate; i++){
            words[i] = Word.parse(l.item(input[i]));
        }
        return words;
    }

    public int getWordsCount() {
        // Counts the node's direct children, the same list that the random-word methods index
        // into.
        NodeList l = getNode().getChildNodes();
        return l.getLength();
    }
}
