/*
 * Supplies ViewPager2 with the history and favourites pages as fragments, making a new fragment
 * for each page request.
 */
package app.dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.history.FavoriteFragment;
import app.history.HistoryFragment;

/**
 * The two pages of the history tab: 0 is the history list, 1 the favourites.
 */
public final class HistoryTabsAdapter extends FragmentStateAdapter {

    public HistoryTabsAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 yields the favourites page.
        return position == 0 ? new HistoryFragment() : new FavoriteFragment();
    }

    @Override
    public int getItemCount() {
        // The count is fixed at two, which keeps createFragment from seeing positions past 1.
        return 2;
    }
}
