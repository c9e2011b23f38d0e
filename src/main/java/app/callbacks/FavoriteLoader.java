/*
 * Loads favourites off the UI thread and swaps them into FavoriteFragment's list on the UI thread.
 */
package app.callbacks;

import android.annotation.SuppressLint;

import com.cytatia.qr.code.BarcodeDatabaseHelper;

import app.history.FavoriteFragment;
import app.util.HistoryItem;

import java.util.ArrayList;

/**
 * Runs on a worker thread: reads the favourite rows, then fills the fragment's list on the UI thread
 * unless the fragment is gone by then. Mode 5 is the only one built.
 */
public final class FavoriteLoader implements Runnable {
    public final FavoriteFragment fragment;
    public final int mode;

    public FavoriteLoader(FavoriteFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void run() {
        // Each run makes a new database helper, and the query runs on whichever thread called
        // run().
        ArrayList<HistoryItem> rows = new BarcodeDatabaseHelper(fragment.scannerActivity).getFavorites();
        fragment.scannerActivity.runOnUiThread(() -> {
            // The check runs on the UI thread, so a fragment destroyed during the query never has
            // its adapter touched.
            if (fragment.destroyed)
                return;
            fragment.items.clear();
            fragment.items.addAll(rows);
            fragment.adapter.notifyDataSetChanged();
            fragment.updateEmptyView();
        });
    }
}
