package app.history;

import com.cytatia.qr.code.BarcodeDatabaseHelper;

import app.dialogs.BaseDialog;

/**
 * Renames the favorite at index. index must still point at the same item when the result arrives,
 * since that item's id picks the database row.
 */
public final class ScanResultHandler implements BaseDialog.ScanListener {
    public final FavoriteFragment fragment;
    public final int index;

    public ScanResultHandler(FavoriteFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onTextEntered(String text) {
        BarcodeDatabaseHelper db = new BarcodeDatabaseHelper(fragment.scannerActivity);
        db.updateName(text, fragment.items.get(index).id);
        if (fragment.adapter != null) {
            fragment.items.get(index).name = text;
            fragment.adapter.notifyItemChanged(index);
        }
        // Set even when there is no adapter to refresh now. The History tab shows the same row.
        HistoryFragment.needsRefresh = true;
    }
}
