/*
 * Tests the first category parsed from the talk-files data: random word draws and picture scaling.
 * The draws are repeated 20 times because the picks are random, so a duplicate or a misplaced word
 * is likely to show up in some round.
 */
package com.fensalia.selmemex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import com.fensalia.selmemex.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    private static Set<String> names(Word[] words) {
        Set<String> names = new HashSet<String>();
        for (Word w : words) {
            names.add(w.getName());
        }
        return names;
    }

    @Test
    public void randomWordsAreDistinctWithTheRequiredWordWhereAsked() throws Exception {
        Category animals = Category.parse(AppHost.enterApp().getTalkFilesData().getCategory(0));
        for (int round = 0; round < 20; round++) {
            assertEquals(8, names(animals.getRandomWords(8)).size());
            // The last word required at the front, with every other word around it.
            Word[] words = animals.getRandomWords(7, 7, 0);
            assertEquals("Wolf", words[0].getName());
            assertEquals(7, names(words).size());
            // Four words, with word 2 of the category required at position 3.
            words = animals.getRandomWords(4, 2, 3);
            assertEquals("Dog", words[3].getName());
            assertEquals(4, names(words).size());
        }
    }

    /**
     * Native graphics mode makes Robolectric decode and scale real bitmaps, so the height and the
     * recycled flag are real values.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureScaledToTheHeightItHasStaysUsable() throws Exception {
        Category animals = Category.parse(AppHost.enterApp().getTalkFilesData().getCategory(0));
        // Parses the category's first child node as a word and asks for its picture 200 px high;
        // the bitmap must have that height and not be recycled.
        Word bear = Word.parse(animals.getNode().getChildNodes().item(0));
        Bitmap picture = bear.getPicture(RuntimeEnvironment.getApplication(), 200);
        assertEquals(200, picture.getHeight());
        assertFalse(picture.isRecycled());
    }
}
