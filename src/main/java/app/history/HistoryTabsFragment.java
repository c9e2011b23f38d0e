package app.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.callbacks.MultiCallback;
import app.dialog.HistoryTabsAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;

/**
 * Hosts the History and Favorite pages in a ViewPager2, with a tab row kept in sync.
 */
public class HistoryTabsFragment extends Fragment {
    public final static int TAB_HISTORY = 0;
    public ViewPager2 viewPager;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs for the first view only, so the pager, adapter and mediator are wired once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_fragment_history_favorite, container, false);
            TabLayout mTabLayout = rootView.findViewById(R.id.tab_layout);
            viewPager = rootView.findViewById(R.id.view_pager);

            AppPreferences appPreferences = AppPreferences.getInstance(getActivity());

            mTabLayout.setSelectedTabIndicatorColor(appPreferences.getColorAccent());
            mTabLayout.setTabTextColors(
                    appPreferences.getColorUnselected(), appPreferences.getColorAccent());

            // The pages belong to this fragment, so they leave and come back with it.
            HistoryTabsAdapter pagerAdapter = new HistoryTabsAdapter(getChildFragmentManager(), getLifecycle());
            viewPager.setAdapter(pagerAdapter);

            // Titles follow page order. TAB_HISTORY is index 0.
            String[] tabTitles = new String[]{getString(R.string.history),getString(R.string.favorite)};
            TabLayoutMediator mediator = new TabLayoutMediator(mTabLayout, viewPager, new MultiCallback(tabTitles, 12));
            // Attach the mediator: keep tab selection and pager position in sync both ways
            // Throws unless the adapter set above is already on the pager, so setAdapter must stay
            // before this block.
            mediator.attach();
        }

        return rootView;
    }

}
