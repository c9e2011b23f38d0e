/*
 * Checks how BarcodeDatabaseHelper merges, hides and removes saved scans, using HistoryItems that
 * ResultBuilder builds from Barcode values. saveBarcode writes the new or reused row id back into
 * the item it is given, and the assertions compare those ids across saves. Row counts are exact
 * because each test starts from an empty database.
 */
package com.cytatia.qr.code;

import static org.junit.Assert.*;

import com.google.mlkit.vision.barcode.common.Barcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.HistoryItem;
import app.util.ResultBuilder;

@RunWith(RobolectricTestRunner.class)
public class BarcodeDatabaseHelperTest {
    final BarcodeDatabaseHelper db = new BarcodeDatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * The content serves as both the raw and the display value, so only the format and the text
     * make two scans differ.
     */
    HistoryItem scan(int format, String text) {
        return new ResultBuilder(RuntimeEnvironment.getApplication()).buildResult(new Barcode(format, 7, text, text, null, null));
    }

    @Test public void autoMergeRefreshesTheVisibleRowWithTheSameCodeAndFormat() {
        HistoryItem first = scan(256, "hello");
        db.saveBarcode(first, true);
        assertTrue(first.id > 0);
        db.updateName("Mine", first.id);
        db.setFavorite(true, first.id);
        HistoryItem again = scan(256, "hello");
        db.saveBarcode(again, true);
        // With merging on, the second save reuses the first row's id and comes back with the name
        // and favourite state set on that row.
        assertEquals(first.id, again.id);
        assertEquals("Mine", again.name);
        assertEquals("favorite", again.favorite);
        HistoryItem otherFormat = scan(2048, "hello");
        db.saveBarcode(otherFormat, true);
        HistoryItem noMerge = scan(256, "hello");
        db.saveBarcode(noMerge, false);
        // There are three rows: the merged one, one of another format, and one saved with merging
        // off even though it matches. getHistory lists the newest first.
        assertEquals(3, db.getHistory().size());
        assertEquals(noMerge.id, db.getHistory().get(0).id);
        // a hidden row is not merged into
        db.setHidden(first.id, true);
        // The flag given matches each row's favourite state, as in the next test: the favourite
        // first row is hidden and the plain noMerge row is removed. No visible row with this code
        // and format is then left to merge into.
        db.setHidden(noMerge.id, false);
        HistoryItem afterHide = scan(256, "hello");
        db.saveBarcode(afterHide, true);
        assertNotEquals(first.id, afterHide.id);
    }

    @Test public void deleteHidesAFavouriteAndRemovesAnyOtherRow() {
        HistoryItem fav = scan(256, "a");
        HistoryItem plain = scan(256, "b");
        db.saveBarcode(fav, false);
        db.saveBarcode(plain, false);
        db.setFavorite(true, fav.id);
        db.setHidden(fav.id, true);
        db.setHidden(plain.id, false);
        assertEquals(0, db.getHistory().size());
        assertEquals(fav.id, db.getFavorites().get(0).id);
        assertNull(db.getBarcode(plain.id));
    }
}
