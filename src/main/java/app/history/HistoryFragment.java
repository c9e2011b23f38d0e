/*
 * Lists the scan history, filled on a background thread by HistoryLoader, and lets the user edit,
 * favorite, unfavorite or delete rows. It shares its layout and its loading pattern with
 * FavoriteFragment: the view is built once, and onResume reloads when the static needsRefresh flag
 * is raised. The two fragments raise each other's flag whenever a change affects the other tab.
 * Results from the view screen arrive through editResultLauncher and are re-read from the database
 * by id. Deleting a favorite only hides it from history, so it stays in the favorites tab.
 */
package app.history;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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

import app.callbacks.HistoryLoader;
import app.dialog.HistoryAdapter;
import app.util.HistoryItem;
import app.util.UiHelper;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.BarcodeDatabaseHelper;
import com.cytatia.qr.code.FastScroller;
import com.cytatia.qr.code.MainActivityViewQRcode;
import com.cytatia.qr.code.MenuClickListener;
import com.cytatia.qr.code.R;
import com.cytatia.qr.code.ScannerActivity;

import java.util.ArrayList;

public class HistoryFragment extends Fragment implements HistoryAdapter.HistoryListener {

    /**
     * Shared across instances; FavoriteFragment raises it after removing a favorite, and onResume
     * consumes it.
     */
    public static boolean needsRefresh = false;
    public ScannerActivity scannerActivity;
    public View rootView;
    public ImageView emptyView;
    public HistoryAdapter adapter;
    /**
     * Backing list for the adapter; every change is paired with a notify call on the adapter.
     */
    public final ArrayList<HistoryItem> items = new ArrayList<>();
    /**
     * The launcher is registered as a field because registration must happen before the fragment
     * is created.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final ActivityResultLauncher<Intent> editResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent data = result.getData();
                if (result.getResultCode() != Activity.RESULT_OK || data == null)
                    return;

                // -1 means the extra is missing; the change position is only read when no delete
                // position is present.
                int deletePosition = data.getIntExtra("delete_position", -1);
                if (deletePosition >= 0) {
                    // The result screen has already written the delete from its own copy, so the
                    // row is read again by id: a favorite kept hidden stays, a deleted row reads null.
                    HistoryItem deletedItem = deletePosition < items.size() ? new BarcodeDatabaseHelper(scannerActivity).getBarcode(items.get(deletePosition).id) : null;
                    // Swapping in the fresh copy makes the favorite check in deleteItem use the
                    // database state; when the read is null, the stale item in memory decides.
                    if (deletedItem != null) {
                        items.set(deletePosition, deletedItem);
                        FavoriteFragment.needsRefresh = true;
                    }
                    // deleteItem repeats the bounds check, so a delete position past the end of
                    // the list changes nothing.
                    deleteItem(deletePosition);
                } else {
                    int changerPosition = data.getIntExtra("changer_position", -1);
                    if (changerPosition >= 0 && changerPosition < items.size()) {
                        // Unlike the favorites tab, the refreshed row always stays here, whatever
                        // its favorite state.
                        HistoryItem changedItem = new BarcodeDatabaseHelper(scannerActivity).getBarcode(items.get(changerPosition).id);
                        items.set(changerPosition, changedItem);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        // Favorite state may have changed on the view screen, so the favorites tab
                        // reloads on its next resume.
                        FavoriteFragment.needsRefresh = true;
                    }
                }
            });
    /**
     * Becomes true in onDestroy and stays true.
     */
    public boolean destroyed = false;

    @Override
    public void onItemClicked(View view, int position) {
        PopupMenu sPopup = new PopupMenu(scannerActivity, view, Gravity.NO_GRAVITY);
        Menu menu = sPopup.getMenu();
        int accentColor;
        // An invalid position produces an empty popup that is still shown.
        if (position >= 0 && position < items.size()) {
            accentColor = AppPreferences.getInstance(scannerActivity).getColorAccent();

            MenuItem mItem = menu.add(Menu.NONE, 0, 0, getResources().getString(R.string.edit_name));
            mItem.setIcon(UiHelper.getTintedDrawable(scannerActivity, R.drawable.ic_item_edit_name,
                    accentColor));

            // Item id 1 removes the favorite and id 2 adds it; both use order 1, so whichever one
            // appears sits between edit name (id 0) and delete (id 3).
            if ("favorite".equals(items.get(position).favorite)) {
                mItem = menu.add(Menu.NONE, 1, 1, getResources().getString(R.string.delete_favorite));
                mItem.setIcon(
                        UiHelper.getTintedDrawable(scannerActivity, R.drawable.ic_item_favorite, accentColor));

            } else {
                mItem = menu.add(Menu.NONE, 2, 1, getResources().getString(R.string.add_to_favorites));
                mItem.setIcon(
                        UiHelper.getTintedDrawable(scannerActivity, R.drawable.ic_item_favorite, accentColor));
            }

            mItem = menu.add(Menu.NONE, 3, 2, getResources().getString(R.string.delete));
            mItem.setIcon(
                    UiHelper.getTintedDrawable(scannerActivity, R.drawable.ic_item_delete, accentColor));
        }

        // The listener receives the tapped position along with the ids 0 to 3 chosen above.
        sPopup.setOnMenuItemClickListener(new MenuClickListener(this, position, 2));

        // Popup icons stay hidden unless appcompat's MenuBuilder is told to show them.
        if (menu instanceof MenuBuilder)
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        sPopup.show();
    }

    @Override
    public void onItemMenuOpened(int position) {
        // The caller must pass a valid index; the view screen's answer arrives in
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
        // Built once and reused, so the list, the scroller and the initial load are not repeated
        // when the view is requested again.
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

            // Cleared before the first load so that the onResume that follows does not start a
            // duplicate one.
            needsRefresh = false;
            new Thread(new HistoryLoader(this, 8)).start();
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
        // A raised flag triggers one background reload and is then consumed.
        if (needsRefresh) {
            needsRefresh = false;
            new Thread(new HistoryLoader(this, 8)).start();
        }
    }

    /**
     * Writes the database and the in-memory item together, so the row can be redrawn without a
     * reload; "favorite" marks the flag, and the empty string clears it.
     */
    public void setFavorite(int position, boolean favorite) {
        if (position >= 0 && position < items.size()) {
            HistoryItem itemAdded = items.get(position);
            BarcodeDatabaseHelper databaseHelper = new BarcodeDatabaseHelper(scannerActivity);
            if (favorite) {
                databaseHelper.setFavorite(true, itemAdded.id);
                itemAdded.favorite = "favorite";
            } else {
                databaseHelper.setFavorite(false, itemAdded.id);
                itemAdded.favorite = "";
            }
            if (adapter != null)
                adapter.notifyItemChanged(position);
            // The favorites tab gains or loses this row, so it reloads when next resumed.
            FavoriteFragment.needsRefresh = true;
        }
    }

    /**
     * Works the same way as in the favorites tab but uses the no-history image; the placeholder is
     * added once and then only toggled.
     */
    public void updateEmptyView() {
        if (items.size() == 0) {
            if (emptyView == null) {
                emptyView = new ImageView(scannerActivity);
                emptyView.setAlpha(0.6f);
                int size = UiHelper.dpToPx(scannerActivity, 80.0f);
                android.widget.FrameLayout.LayoutParams slParams = new android.widget.FrameLayout.LayoutParams(size, size, Gravity.CENTER);
                emptyView.setLayoutParams(slParams);
                emptyView.setImageResource(R.drawable.ic_no_history);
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
     * Out-of-range positions do nothing.
     */
    public void deleteItem(int position) {
        if (position < 0 || position >= items.size())
            return;
        HistoryItem deletingItem = items.get(position);
        BarcodeDatabaseHelper databaseHelper = new BarcodeDatabaseHelper(scannerActivity);

        // The favorite flag is passed as the hidden flag: a favorite row gives setHidden(id,
        // true), a plain row gives setHidden(id, false), and the row leaves this list in both
        // cases.
        boolean isFavorite = "favorite".equals(deletingItem.favorite);
        databaseHelper.setHidden(deletingItem.id, isFavorite);

        items.remove(position);
        if (adapter != null)
            adapter.notifyItemRemoved(position);
        updateEmptyView();
    }

}
