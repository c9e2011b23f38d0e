/*
 * Reads the scan history on a background thread and hands it to HistoryFragment on the UI thread.
 */
package app.callbacks;

import android.annotation.SuppressLint;

import com.cytatia.qr.code.BarcodeDatabaseHelper;

import app.history.HistoryFragment;
import app.util.HistoryItem;

import java.util.ArrayList;

/**
 * Runs on a worker thread: reads the history rows, then fills the fragment's list on the UI thread
 * unless the fragment is gone by then. Mode 8 is the only one built.
 */
public final class HistoryLoader implements Runnable {
    public final HistoryFragment fragment;
    public final int mode;

    public HistoryLoader(HistoryFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void run() {
        ArrayList<HistoryItem> rows = new BarcodeDatabaseHelper(fragment.scannerActivity).getHistory();
        fragment.scannerActivity.runOnUiThread(() -> {
            if (fragment.destroyed)
                return;
            // Clearing and then adding replaces the whole list, so rows deleted from the database
            // disappear too; every row is redrawn before the empty view is updated to match.
            fragment.items.clear();
            fragment.items.addAll(rows);
            fragment.adapter.notifyDataSetChanged();
            fragment.updateEmptyView();
        });
    }
}
