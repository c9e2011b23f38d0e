package app.history;

import com.cytatia.qr.code.BarcodeDatabaseHelper;

import app.input.BaseDialog;

/**
 * Renames the favorite at index. index must still point at the same item when the result arrives,
 * since that item's id picks the database row.
 */
public final class ScanResultHandler implements BaseDialog.ResultListener {
    public final FavoriteFragment fragment;
    public final int index;

    public ScanResultHandler(FavoriteFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onResult(String text) {
        FavoriteFragment fragment = this.fragment;
        int index = this.index;
        BarcodeDatabaseHelper db = new BarcodeDatabaseHelper(fragment.scannerActivity);
        db.updateName(text, fragment.items.get(index).id);
        if (fragment.adapter != null) {
            fragment.items.get(index).text = text;
            fragment.adapter.refreshItem(index);
        }
        // Set even when there is no adapter to refresh now.
        FavoriteFragment.needsRefresh = true;
    }
}
