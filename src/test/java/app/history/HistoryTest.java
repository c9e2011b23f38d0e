/*
 * Robolectric tests of the history tab in ScannerActivity, reached through the bottom navigation.
 * Each test writes rows straight into BarcodeDatabaseHelper, opens the tab, then drives rows,
 * their popup menus, the rename dialog, the result screen and the fast scroller. It checks both
 * the stored rows and what the History and Favorite pages show. The pages load on loader threads,
 * so helpers poll the main looper through until() instead of idling it once. The static
 * needsRefresh flags on both page classes are how one page tells the other to reload, and the
 * tests reset and read them directly.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.qr.code.BarcodeDatabaseHelper;
import com.cytatia.qr.code.FastScroller;
import com.cytatia.qr.code.MainActivityViewQRcode;
import com.cytatia.qr.code.R;
import com.cytatia.qr.code.ScannerActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.dialogs.BaseDialog;
import app.util.HistoryItem;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * The tests rely on the activity's lists reading the same rows this helper writes.
     */
    private final BarcodeDatabaseHelper db = new BarcodeDatabaseHelper(RuntimeEnvironment.getApplication());
    private ScannerActivity main;

    @Before
    public void clearFlags() {
        // The flags are static, so a value set in one test would otherwise leak into the next.
        HistoryFragment.needsRefresh = false;
        FavoriteFragment.needsRefresh = false;
    }

    private HistoryItem save(String name, boolean favorite) {
        // The favourite column holds "favorite" or "", as the assertions read it back. The tests
        // use item.id after this call, relying on saveBarcode to fill the id in.
        HistoryItem item = new HistoryItem(0, 0, name, "QR code", "text", favorite ? "favorite" : "", name + " text", name, "{}");
        db.saveBarcode(item, false);
        return item;
    }

    /** Opens the history tab from the app's own screen; waits for the history page's first load. */
    private HistoryFragment open() {
        // setup() takes the activity through create, start and resume, so the bottom navigation
        // exists before the history item is selected.
        main = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        main.bottomNavigationView.setSelectedItemId(R.id.item_history);
        HistoryFragment history = until(() -> find(HistoryFragment.class) != null) ? find(HistoryFragment.class) : null;
        // Either the empty image or a row means the first load has finished.
        until(() -> history.emptyView != null || !history.items.isEmpty());
        return history;
    }

    private FavoriteFragment favorites() {
        // Index 1 is the Favorite tab, as the first test asserts.
        tabs().getTabAt(1).select();
        // The page may already exist before it is shown, so the helper also waits for it to be
        // resumed.
        until(() -> find(FavoriteFragment.class) != null && find(FavoriteFragment.class).isResumed());
        FavoriteFragment favorites = find(FavoriteFragment.class);
        until(() -> favorites.emptyView != null || !favorites.items.isEmpty());
        return favorites;
    }

    private TabLayout tabs() {
        return main.findViewById(R.id.tab_layout);
    }

    /** A page of the history tab: the pages are children of the tabs fragment. */
    private <T extends Fragment> T find(Class<T> type) {
        Fragment tabs = main.getSupportFragmentManager().findFragmentByTag("fragment_history_favorite");
        if (tabs == null) return null;
        for (Fragment f : tabs.getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** Runs the main looper (and the loader threads' posts) until done holds, for up to 5 s. */
    private static boolean until(BooleanSupplier done) {
        // Each of the 250 rounds advances the main looper by 20 ms, then sleeps 20 ms of real time
        // so loader threads can run and post. A condition that is already true still costs one
        // round.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
        return false;
    }

    private static View row(Fragment page, int position) {
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Lets the list lay out first. findViewHolderForAdapterPosition gives null for a row that
        // is not laid out, so the row must be on screen.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens a row's item menu and picks the entry with this id from the popup that shows. */
    private static void menu(Fragment page, int position, int id) {
        row(page, position).findViewById(R.id.buttonMenu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content wraps its ListView in other views, so it is searched for.
        ListView list = listIn(popup.getContentView());
        for (int i = 0; i < list.getCount(); i++)
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) list.performItemClick(null, i, 0);
        // Runs the work the click posted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static ListView listIn(View view) {
        // Depth-first: the first ListView met in child order is returned, and a leaf that is not a
        // ListView gives null.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void bothPagesListTheirRowsNewestFirst() {
        // Saved oldest first as plain, hidden, cocoa; each page lists newest first.
        save("plain", false);
        HistoryItem hidden = save("hidden", true);
        // A favourite hidden from history, so it shows only on the favourites page.
        db.setHidden(hidden.id, true);
        HistoryItem product = new HistoryItem(0, 0, "cocoa", "EAN 13", "product", "favorite", "4006381333931", "4006381333931", "{}");
        db.saveBarcode(product, false);

        HistoryFragment history = open();
        assertEquals("History", tabs().getTabAt(0).getText().toString());
        assertEquals("Favorite", tabs().getTabAt(1).getText().toString());
        // cocoa and plain; the hidden row is left out.
        assertEquals(2, history.items.size());
        View first = row(history, 0);
        assertEquals("cocoa", text(first, R.id.name));
        assertEquals("\uD83C\uDDE9\uD83C\uDDEA 4006381333931", text(first, R.id.suggest));
        assertEquals("EAN 13", text(first, R.id.format));
        // The star image is set only for a favourite row; row 1 below has none.
        assertNotNull(((android.widget.ImageView) first.findViewById(R.id.favorite)).getDrawable());
        assertEquals("plain", text(row(history, 1), R.id.name));
        assertNull(((android.widget.ImageView) row(history, 1).findViewById(R.id.favorite)).getDrawable());

        FavoriteFragment favorites = favorites();
        assertEquals(2, favorites.items.size());
        assertEquals("cocoa", favorites.items.get(0).name);
        // plain is absent from favourites, and hidden is present even though history skips it.
        assertEquals("hidden", favorites.items.get(1).name);
    }

    @Test
    public void emptyImageShowsUntilRowsCome() {
        // No rows are saved, so the first load leaves the empty image showing.
        HistoryFragment empty = open();
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
        assertEquals(R.drawable.ic_no_history, shadowOf(empty.emptyView.getDrawable()).getCreatedFromResId());

        save("plain", false);
        // A fresh activity, so the saved row is read on this load.
        HistoryFragment history = open();
        // The empty view may never have been made when rows arrive first, hence the null case.
        assertTrue(history.emptyView == null || history.emptyView.getVisibility() != View.VISIBLE);
        FavoriteFragment favorites = favorites();
        assertEquals(R.drawable.ic_no_favorite, shadowOf(favorites.emptyView.getDrawable()).getCreatedFromResId());

        // Favourited on the history page, the row comes to the favourites page and the image goes.
        tabs().getTabAt(0).select();
        menu(history, 0, 2);
        assertEquals("favorite", db.getBarcode(history.items.get(0).id).favorite);
        assertNotNull(((android.widget.ImageView) row(history, 0).findViewById(R.id.favorite)).getDrawable());
        // The earlier favorites reference is reused below, so the same page instance is expected
        // back, reloaded on show.
        favorites();
        assertTrue(until(() -> favorites.items.size() == 1));
        assertEquals(View.GONE, favorites.emptyView.getVisibility());

        // Unfavourited again: the star goes and the favourites page empties on its next show.
        tabs().getTabAt(0).select();
        // Waits for the history page to be resumed before its row menu is used.
        until(history::isResumed);
        menu(history, 0, 1);
        assertEquals("", db.getBarcode(history.items.get(0).id).favorite);
        assertNull(((android.widget.ImageView) row(history, 0).findViewById(R.id.favorite)).getDrawable());
        favorites();
        assertTrue(until(() -> favorites.items.isEmpty()));
        assertEquals(View.VISIBLE, favorites.emptyView.getVisibility());
    }

    @Test
    public void renameOnEitherPageIsStoredShownAndFlagsTheOtherPage() {
        HistoryItem item = save("old", true);
        HistoryFragment history = open();
        // Menu id 0 opens the rename dialog, prefilled with the current name.
        menu(history, 0, 0);
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals("old", dialog.input.getText().toString());
        dialog.input.setText("new");
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals("new", db.getBarcode(item.id).name);
        assertEquals("new", text(row(history, 0), R.id.name));
        // Renaming on one page flags the other to reload; the reverse flag is checked below.
        assertTrue(FavoriteFragment.needsRefresh);

        FavoriteFragment favorites = favorites();
        // Polled, since the new name reaches the favourites list only after its reload.
        assertTrue(until(() -> "new".equals(favorites.items.get(0).name)));
        menu(favorites, 0, 0);
        dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        dialog.input.setText("newer");
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals("newer", db.getBarcode(item.id).name);
        assertEquals("newer", text(row(favorites, 0), R.id.name));
        assertTrue(HistoryFragment.needsRefresh);
        tabs().getTabAt(0).select();
        // History picks up the rename once it is shown again.
        assertTrue(until(() -> "newer".equals(history.items.get(0).name)));
    }

    @Test
    public void deleteKeepsFavouritesAndDeletesTheRest() {
        HistoryItem plain = save("plain", false);
        HistoryItem kept = save("kept", true);
        HistoryItem fav = save("fav", true);
        HistoryFragment history = open();
        // History order: fav, kept, plain. A plain row is deleted; a favourite only leaves history.
        menu(history, 2, 3);
        // A plain row deleted from history is gone from the database.
        assertNull(db.getBarcode(plain.id));
        menu(history, 0, 3);
        // The favourite stays in the database, only marked hidden in its data_3 column.
        assertEquals("hidden", hiddenColumn(fav.id));
        // Only kept remains listed.
        assertEquals(1, history.items.size());

        FavoriteFragment favorites = favorites();
        // fav and kept, with fav first.
        assertEquals(2, favorites.items.size());
        // Removing the favourite hidden from history deletes it; the other stays in history.
        menu(favorites, 0, 3);
        // fav was the row hidden from history, so this delete removes it from the database.
        assertNull(db.getBarcode(fav.id));
        menu(favorites, 0, 3);
        assertEquals("", db.getBarcode(kept.id).favorite);
        assertEquals(View.VISIBLE, favorites.emptyView.getVisibility());
        assertTrue(HistoryFragment.needsRefresh);
        // kept is the one row still in history, now unfavourited.
        assertEquals(1, db.getHistory().size());
    }

    private String hiddenColumn(long id) {
        // Reads the raw data_3 column of the row whose mID matches. The row must exist: with no
        // row, moveToFirst returns false and getString fails.
        android.database.Cursor c = db.getReadableDatabase().rawQuery("SELECT data_3 FROM barcode_qr WHERE mID = ?", new String[]{"" + id});
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        return value;
    }

    @Test
    public void openedRowReturnsWithChangeOrDelete() {
        // Saved as c, a, b, so history shows b, a, c and position 1 is a.
        save("c", false);
        HistoryItem a = save("a", false);
        save("b", true);
        HistoryFragment history = open();

        // Favourited on the result screen: the row is read again, the favourites page flagged.
        MainActivityViewQRcode screen = openRow(history, 1);
        assertEquals(a.id, screen.historyItem.id);
        shadowOf(screen).clickMenuItem(R.id.item_favorite);
        returnFrom(screen);
        // Position 1 still holds a, now with the favourite value.
        assertEquals("favorite", history.items.get(1).favorite);
        assertTrue(FavoriteFragment.needsRefresh);

        // Deleted on the result screen: the row leaves the list.
        returnFrom(clickDelete(openRow(history, 1)));
        // a is gone, leaving b and c.
        assertEquals(2, history.items.size());
        assertEquals("b", history.items.get(0).name);

        // Favourited, then deleted, in one visit: the row leaves this page and stays a favourite.
        FavoriteFragment.needsRefresh = false;
        // Position 1 is now c.
        MainActivityViewQRcode both = openRow(history, 1);
        shadowOf(both).clickMenuItem(R.id.item_favorite);
        returnFrom(clickDelete(both));
        assertEquals(1, history.items.size());
        assertTrue(FavoriteFragment.needsRefresh);

        // On the favourites page an unfavourited row is dropped.
        FavoriteFragment favorites = favorites();
        // b, a and c, newest first; c is kept even though it left history.
        assertEquals(3, favorites.items.size());
        // Position 0 is b, the one unfavourited here.
        MainActivityViewQRcode fromFavorites = openRow(favorites, 0);
        shadowOf(fromFavorites).clickMenuItem(R.id.item_favorite);
        returnFrom(fromFavorites);
        assertEquals(2, favorites.items.size());
        assertEquals("a", favorites.items.get(0).name);
        assertEquals("c", favorites.items.get(1).name);
    }

    private Intent started;

    private MainActivityViewQRcode openRow(Fragment page, int position) {
        row(page, position).performClick();
        // This takes the launch off the queue, and the intent is kept so returnFrom can answer it.
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MainActivityViewQRcode.class.getName(), started.getComponent().getClassName());
        // As on a device, the screen gets a parcelled copy of the item, not the list's own object.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // setup() runs the result screen to resumed, with the parcelled copy as its intent.
        return Robolectric.buildActivity(MainActivityViewQRcode.class, copy).setup().get();
    }

    private static MainActivityViewQRcode clickDelete(MainActivityViewQRcode screen) {
        shadowOf(screen).clickMenuItem(R.id.item_delete);
        return screen;
    }

    private void returnFrom(MainActivityViewQRcode screen) {
        // Deleting may already have finished the screen; otherwise Back finishes it.
        if (!screen.isFinishing()) screen.onBackPressed();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Hands the screen's result to the main activity as the answer to the request that openRow
        // recorded.
        shadowOf(main).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        // Runs whatever the result handling posted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void deleteModeDeletesByIconUntilBack() {
        save("a", false);
        save("b", false);
        HistoryFragment history = open();
        // A long click enters selection mode, which turns every row's menu button into the delete
        // icon.
        row(history, 0).performLongClick();
        assertTrue(history.adapter.selectionMode);
        assertEquals(R.drawable.ic_item_delete, shadowOf(((android.widget.ImageButton) row(history, 1).findViewById(R.id.buttonMenu)).getDrawable()).getCreatedFromResId());
        // A row tap opens nothing in delete mode; the icon deletes the row at once.
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The loop above drains earlier launches, so the assertNull sees only what this tap
        // starts.
        row(history, 0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // The icon deletes at once, with no menu or dialog; b, the newest row, was row 0.
        row(history, 0).findViewById(R.id.buttonMenu).performClick();
        assertEquals(1, db.getHistory().size());
        assertEquals("a", history.items.get(0).name);

        // Back leaves selection mode instead of finishing the activity, and the menu icon returns.
        main.onBackPressed();
        assertFalse(history.adapter.selectionMode);
        assertFalse(main.isFinishing());
        assertEquals(R.drawable.ic_item_other, shadowOf(((android.widget.ImageButton) row(history, 0).findViewById(R.id.buttonMenu)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fastScrollerShowsOnQuickScrollAndDragScrollsToItsRow() {
        // 41 rows, so the drag formula below divides by n - 1 = 40.
        for (int i = 0; i < 41; i++) save("row" + i, false);
        HistoryFragment history = open();
        RecyclerView list = history.getView().findViewById(R.id.recyclerView);
        FastScroller scroller = history.getView().findViewById(R.id.fastScroller);
        // Hidden until the list is scrolled.
        assertEquals(View.INVISIBLE, scroller.getVisibility());
        for (int i = 0; i < 6; i++) {
            // Six quick 200 px scrolls, each followed by a looper run, make it show.
            list.scrollBy(0, 200);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, scroller.getVisibility());
        // Two seconds without scrolling hide it again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, scroller.getVisibility());

        // Dragging the right strip to y picks row y / ((height - bubble) / (n - 1)).
        float x = scroller.getWidth() - 1;
        // x sits one pixel inside the right edge, on the strip, and the down event lands one pixel
        // below the bubble's top, so it grabs the bubble.
        float bubbleTop = scroller.bubble.getY() + 1;
        int bubble = scroller.bubble.getHeight();
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bubbleTop, 0));
        float y = scroller.getHeight() / 2f;
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        // Example: a height of 1000 and a bubble of 100 give 900 / 40 = 22.5 px per row, and y =
        // 500 gives (500 - 50) / 22.5 = row 20.
        int target = (int) ((y - bubble / 2f) / ((scroller.getHeight() - bubble) / 40f));
        assertTrue(target > 0);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertEquals(target, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // The handle shows the adapter's label for the row scrolled to.
        assertEquals(history.adapter.getString(target), scroller.handle.getText().toString());
        assertEquals(View.VISIBLE, scroller.handle.getVisibility());
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(View.GONE, scroller.handle.getVisibility());

        // Scrolled by hand until the bubble covers y again, the list is elsewhere: a new drag
        // there still scrolls to the row.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // Scrolls 20 px at a time, at most 400 steps, until y falls within the bubble.
        for (int i = 0; i < 400 && !(scroller.bubble.getY() <= y && y <= scroller.bubble.getY() + bubble); i++) {
            list.scrollBy(0, 20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertNotEquals(target, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // A down event alone, with no move, at y on the bubble.
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // The same row comes back for the same y.
        assertEquals(target, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
