/*
 * Checks the all-words list adapter against the word data loaded on entering the app: substring
 * filtering in any case, and the letter index that maps sections to list positions and back. Each
 * test builds a fresh adapter from the activity AppHost.enterApp() returns.
 */
package com.fensalia.selmemex.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.fensalia.selmemex.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllWordsListAdapterTest {

    /**
     * Joins the shown names in list order with single spaces, so an adapter showing nothing gives
     * the empty string the no-match case compares against.
     */
    private static String names(AllWordsListAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            sb.append(adapter.getItem(i).getName()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void eachFilterReplacesTheLastAndMatchesNamesInAnyCase() throws Exception {
        AllWordsListAdapter adapter = new AllWordsListAdapter(AppHost.enterApp());
        adapter.setFilter("o");
        assertEquals("Boat Caribou Cold Dog Goose House Moon Snow Wolf", names(adapter));
        // "Ea" matches the lower-case "ea" inside Bear and Seal, and no word kept only by the
        // earlier "o" filter remains, so each filter works on the full list.
        adapter.setFilter("Ea");
        assertEquals("Bear Seal", names(adapter));
        adapter.setFilter("xyz");
        assertEquals("", names(adapter));
        adapter.setFilter("");
        assertEquals(24, adapter.getCount());
    }

    @Test
    public void eachSectionStartsAtTheFirstWordOfItsLetter() throws Exception {
        AllWordsListAdapter adapter = new AllWordsListAdapter(AppHost.enterApp());
        String[] alphabet = adapter.getAlphabet();
        assertEquals("BCDFGHIKLMRSTW", String.join("", alphabet));
        for (int section = 0; section < alphabet.length; section++) {
            int start = adapter.getPositionForSection(section);
            assertEquals(alphabet[section], adapter.getItem(start).getFirstChar());
            // The word before a section's start must have another letter, so the section begins
            // exactly at the letter boundary; position 0 has nothing before it to check.
            if (start > 0) {
                assertNotEquals(alphabet[section], adapter.getItem(start - 1).getFirstChar());
            }
        }
        for (int pos = 0; pos < adapter.getCount(); pos++) {
            assertEquals(adapter.getItem(pos).getFirstChar(), alphabet[adapter.getSectionForPosition(pos)]);
        }
    }
}
