/*
 * Shows the scans marked as favorite in a list and keeps that list in step with the database and
 * with the history tab. onCreateView builds the view once and starts a FavoriteLoader thread over
 * items, and onResume starts another load only when the static needsRefresh flag has been raised.
 * Tapping a row opens a popup whose choices go to an ActionDispatcher. Opening a row starts the
 * view screen through editResultLauncher, whose result either drops the row or re-reads it from
 * the database. Every removal here raises HistoryFragment.needsRefresh, so the history tab reloads
 * when it next resumes.
 */
package app.history;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.FavoriteLoader;
import app.dialog.ActionDispatcher;
import app.dialog.HistoryAdapter;
import app.util.HistoryItem;
import app.util.UiHelper;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.BarcodeDatabaseHelper;
import com.cytatia.qr.code.FastScroller;
import com.cytatia.qr.code.MainActivityViewQRcode;
import com.cytatia.qr.code.R;
import com.cytatia.qr.code.ScannerActivity;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment implements HistoryAdapter.HistoryListener {

    /**
     * Static, so it is shared by every instance; HistoryFragment sets it when it changes a
     * favorite, and onResume reads and clears it.
     */
    public static boolean needsRefresh = false;
    public ScannerActivity scannerActivity;
    public View rootView;
    public ImageView emptyView;
    public HistoryAdapter adapter;
    /**
     * The adapter is built over this list, so each change to it is followed by an adapter notify
     * call.
     */
    public final ArrayList<HistoryItem> items = new ArrayList<>();
    /**
     * registerForActivityResult has to run before the fragment is created, which is why the
     * launcher is a field initializer and not set up in onCreateView.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final ActivityResultLauncher<Intent> editResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent data = result.getData();
                if (result.getResultCode() != Activity.RESULT_OK || data == null)
                    return;

                // A delete position takes precedence over a change position; -1 stands for an
                // absent extra, and only then is the change position read.
                int deletePosition = data.getIntExtra("delete_position", -1);
                if (deletePosition >= 0) {
                    deleteItem(deletePosition);
                } else {
                    int changerPosition = data.getIntExtra("changer_position", -1);
                    if (changerPosition >= 0 && changerPosition < items.size()) {
                        // The edited state is read back from the database by the row's id, not
                        // taken from the returned intent.
                        HistoryItem changedItem = new BarcodeDatabaseHelper(scannerActivity).getBarcode(items.get(changerPosition).id);
                        // If the edit removed the favorite mark, the row leaves this list through
                        // deleteItem, which also writes its own database update for that row.
                        if (!"favorite".equals(changedItem.favorite)) { // No longer a favorite
                            deleteItem(changerPosition);
                        } else {
                            // The whole list is redrawn instead of one row, which is what the
                            // NotifyDataSetChanged suppression above covers.
                            items.set(changerPosition, changedItem);
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            // The same row also appears in the history tab, so that tab reloads on
                            // its next resume.
                            HistoryFragment.needsRefresh = true;
                        }
                    }
                }
            });
    /**
     * Set once in onDestroy and never cleared again.
     */
    public boolean destroyed = false;

    @Override
    public void onItemClicked(View view, int position) {
        // When the position is out of range, the popup is still shown, but it has no entries.
        PopupMenu sPopup = new PopupMenu(scannerActivity, view, Gravity.NO_GRAVITY);
        Menu menu = sPopup.getMenu();
        if (position >= 0 && position < items.size()) {
            MenuItem mItem = menu.add(Menu.NONE, 0, 0, getResources().getString(R.string.edit_name));
            mItem.setIcon(UiHelper.getTintedDrawable(scannerActivity, R.drawable.ic_item_edit_name,
                    AppPreferences.getInstance(scannerActivity).getColorAccent()));

            // Item ids 0 and 3 are the values the click handler receives; order 2 puts delete
            // below edit name.
            mItem = menu.add(Menu.NONE, 3, 2, getResources().getString(R.string.delete_favorite));
            mItem.setIcon(UiHelper.getTintedDrawable(scannerActivity, R.drawable.ic_item_delete,
                    AppPreferences.getInstance(scannerActivity).getColorAccent()));
        }

        // The position is bound into the listener here, so each popup acts on the row that was
        // tapped.
        sPopup.setOnMenuItemClickListener(new ActionDispatcher(this, position));

        // PopupMenu hides item icons by default; only appcompat's MenuBuilder exposes the switch
        // that shows them.
        if (menu instanceof MenuBuilder)
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        sPopup.show();
    }

    @Override
    public void onItemMenuOpened(int position) {
        // There is no bounds check here, so position must index items; the result comes back to
        // editResultLauncher.
        MainActivityViewQRcode.openForResult(scannerActivity, editResultLauncher, items.get(position), position);
    }

    @Override
    public void onItemDeleted(int position) {
        deleteItem(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The view is cached and reused when the fragment's view is requested again, so setup and
        // the first load happen only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_fragment_history, container, false);
            scannerActivity = (ScannerActivity) getActivity();

            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            adapter = new HistoryAdapter(scannerActivity, this, items);
            LinearLayoutManager layoutManager = new LinearLayoutManager(scannerActivity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.setAdapter(adapter);

            FastScroller fastScroller = rootView.findViewById(R.id.fastScroller);
            fastScroller.setRecyclerView(recyclerView);

            // The flag is cleared before loading so that the onResume that follows does not start
            // a second load.
            needsRefresh = false;
            new Thread(new FavoriteLoader(this, 5)).start();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Check and clear together, so one raised flag causes exactly one reload.
        if (needsRefresh) {
            needsRefresh = false;
            new Thread(new FavoriteLoader(this, 5)).start();
        }
    }

     /**
      * The first time the list is empty, an 80 dp placeholder image is created and centered inside
      * content_history; later calls only show it or hide it.
      */
     public void updateEmptyView() {
        if (items.size() == 0) {
            if (emptyView == null) {
                emptyView = new ImageView(scannerActivity);
                emptyView.setAlpha(0.6f);
                int size = UiHelper.dpToPx(scannerActivity, 80.0f);
                android.widget.FrameLayout.LayoutParams slParams = new android.widget.FrameLayout.LayoutParams(size, size, Gravity.CENTER);
                emptyView.setLayoutParams(slParams);
                emptyView.setImageResource(R.drawable.ic_no_favorite);
                FrameLayout wrapper = rootView.findViewById(R.id.content_history);
                wrapper.addView(emptyView);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * An out-of-range position is ignored without any change.
     */
    public void deleteItem(int position) {
        if (position < 0 || position >= items.size())
            return;

        HistoryItem deletingItem = items.get(position);
        BarcodeDatabaseHelper databaseHelper = new BarcodeDatabaseHelper(scannerActivity);

        // Is this item hidden in "History"?
        boolean isHidden = false;
        // The row is fetched by mID from barcode_qr to read its data_3 column; if the cursor is
        // null or empty, isHidden stays false.
        Cursor cursor = databaseHelper.getReadableDatabase().query("barcode_qr", null,
                "mID =?", new String[] { "" + deletingItem.id }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                isHidden = "hidden".equals(cursor.getString(cursor.getColumnIndex("data_3")));
            }
            cursor.close();
        }

        // A favorite deleted from history is only hidden there, so such a row is unhidden instead
        // of having its favorite flag cleared.
        if (isHidden) {
            databaseHelper.setHidden(deletingItem.id, false);
        } else {
            databaseHelper.setFavorite(false, deletingItem.id);
        }

        // The same position is passed to notifyItemRemoved so the adapter's animation matches the
        // list after the removal.
        items.remove(position);
        if (adapter != null)
            adapter.notifyItemRemoved(position);
        updateEmptyView();
        HistoryFragment.needsRefresh = true;
    }

}
