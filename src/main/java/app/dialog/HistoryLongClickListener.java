/*
 * Long-pressing a history row puts its adapter into selection mode and rebinds every row, so each
 * menu button shows the delete icon. Returning true consumes the long press.
 */
package app.dialog;

import android.view.View;

public final class HistoryLongClickListener implements View.OnLongClickListener {
    public final HistoryAdapter.HistoryViewHolder holder;

    public HistoryLongClickListener(HistoryAdapter.HistoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        HistoryAdapter adapter = holder.adapter;
        adapter.selectionMode = true;
        adapter.notifyDataSetChanged();
        return true;
    }
}
