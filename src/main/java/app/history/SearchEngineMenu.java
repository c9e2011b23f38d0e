/*
 * Builds the settings tab from the layout and AppPreferences. Each switch row gets a listener that
 * changes a stored flag, while the switch only mirrors it. The search-engine row shows the stored
 * engine, the theme list scrolls to the current theme, and the remove-ads button is hidden once
 * ads are removed. refreshTheme walks the whole view tree at creation and again after a theme
 * pick, recolouring cards, switches and labels from the stored colours. updateSearchEngine,
 * refreshTheme and updateLayout all use content or searchEngineText, so they need onCreateView to
 * have run first.
 */
package app.history;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ActionClickListener;
import app.dialog.ActionClickListener2;
import app.dialog.DialogClickListener;
import app.dialog.ItemClickListener;
import app.dialog.ThemePickerAdapter;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.FeedbackPlayer;
import com.cytatia.qr.code.R;
import com.cytatia.qr.code.ScannerActivity;

/**
 * The settings tab: sound, vibration, auto-open links, auto-merge, search engine, theme, remove ads,
 * privacy policy and licences. activity, context and scannerActivity are all the host activity.
 */
public class SearchEngineMenu extends Fragment implements ThemePickerAdapter.ThemeHost {
    // Same ids and order as the search engine popup (ActionClickListener2).
    public static final String[] ENGINE_NAMES = {"Google", "Bing", "Yahoo", "DuckDuckGo", "Baidu", "Ecosia", "Ask.com", "Yandex"};
    /**
     * Index i pairs with ENGINE_NAMES[i], and updateSearchEngine relies on that pairing. Each URL
     * ends with its engine's query parameter name followed by "=".
     */
    public static final String[] ENGINE_URLS = {
            "https://www.google.com/search?q=",
            "https://www.bing.com/search?q=",
            "https://search.yahoo.com/search?p=",
            "https://duckduckgo.com/?q=",
            "https://www.baidu.com/s?wd=",
            "https://www.ecosia.org/search?q=",
            "https://www.ask.com/web?q=",
            "https://yandex.com/search/?text="};

    /**
     * activity, context and scannerActivity are assigned only in onCreateView, so they are null
     * before it runs.
     */
    public Context activity;
    public FragmentActivity context;
    public ScannerActivity scannerActivity;
    public FeedbackPlayer feedbackHelper;
    public View content;
    public TextView searchEngineText;
    public ThemePickerAdapter themeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = inflater.inflate(R.layout.layout_fragment_setting, container, false);
        // The cast assumes the host is a ScannerActivity; any other host throws ClassCastException
        // here.
        scannerActivity = (ScannerActivity) getActivity();
        activity = scannerActivity;
        context = scannerActivity;
        feedbackHelper = new FeedbackPlayer(scannerActivity);
        AppPreferences prefs = AppPreferences.getInstance(context);

        // The rows take the clicks; the switches only show the state.
        SwitchCompat soundSwitch = content.findViewById(R.id.switch_sound);
        soundSwitch.setChecked(prefs.isKeySound());
        content.findViewById(R.id.layout_sound).setOnClickListener(new SoundToggleListener(this, prefs, soundSwitch));

        SwitchCompat vibrateSwitch = content.findViewById(R.id.switch_vibrate);
        vibrateSwitch.setChecked(prefs.isVibratorOn());
        content.findViewById(R.id.layout_vibrate).setOnClickListener(new VibrationToggleListener(this, prefs, vibrateSwitch));

        SwitchCompat autoOpenSwitch = content.findViewById(R.id.switch_auto_open_web);
        autoOpenSwitch.setChecked(prefs.isAutoOpenWeb());
        content.findViewById(R.id.layout_auto_open_web).setOnClickListener(new AutoOpenToggleListener(prefs, autoOpenSwitch));

        SwitchCompat autoMergeSwitch = content.findViewById(R.id.switch_auto_merge);
        autoMergeSwitch.setChecked(prefs.isAutoMergeBarcodes());
        content.findViewById(R.id.layout_auto_merge).setOnClickListener(new AutoMergeToggleListener(autoMergeSwitch, prefs));

        searchEngineText = content.findViewById(R.id.text_search_engine);
        // This call must come after searchEngineText is found, because updateSearchEngine writes
        // into that view.
        updateSearchEngine();
        // Any kind outside 0-8 opens the search engine popup.
        content.findViewById(R.id.layout_search_engine).setOnClickListener(new ActionClickListener2(this, 9));

        RecyclerView themeList = content.findViewById(R.id.recycler_theme);
        themeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        themeAdapter = new ThemePickerAdapter(context, this);
        themeList.setAdapter(themeAdapter);
        // Scrolling to the adapter's selectedPosition brings the current theme into view in the
        // horizontal list.
        themeList.scrollToPosition(themeAdapter.selectedPosition);

        Button removeAdsButton = content.findViewById(R.id.button_remove_ad);
        removeAdsButton.setOnClickListener(new DialogClickListener(this, 7));
        // Once ads are removed the button is GONE, so it takes no space in the layout.
        if (prefs.isRemoveAds())
            removeAdsButton.setVisibility(View.GONE);

        content.findViewById(R.id.layout_privacy_policy).setOnClickListener(new ActionClickListener(this, 7));
        // Any action from 5 up opens the licences.
        content.findViewById(R.id.layout_licenses).setOnClickListener(new ItemClickListener(this, 5));

        // Runs last so the recolouring walk reaches every view that was inflated and set up above.
        refreshTheme();
        return content;
    }

    /**
     * Shows the name of the engine stored in "search_engine", or its host for an unknown URL.
     */
    public void updateSearchEngine() {
        // When nothing is stored, the default is ENGINE_URLS[0], the first engine in the list.
        String url = AppPreferences.getInstance(context).prefs.getString("search_engine", ENGINE_URLS[0]);
        // The host is the fallback label. A stored URL that matches a listed one is replaced by
        // that engine's name: the stored DuckDuckGo URL matches index 3, so the label is
        // "DuckDuckGo". A string with no host leaves the label null.
        String label = Uri.parse(url).getHost();
        for (int i = 0; i < ENGINE_URLS.length; i++) {
            // The match is exact, so a URL that differs from a listed one even slightly keeps the
            // host label.
            if (ENGINE_URLS[i].equals(url))
                label = ENGINE_NAMES[i];
        }
        searchEngineText.setText(label);
    }

    /**
     * Recolours the screen from the stored theme colours, after a theme is picked.
     */
    public void refreshTheme() {
        AppPreferences prefs = AppPreferences.getInstance(context);
        content.setBackgroundColor(prefs.getColorBackground());
        // The checked state set comes first because a ColorStateList uses the first state set that
        // matches. The empty set then matches every other state.
        int[][] states = {new int[]{android.R.attr.state_checked}, new int[]{}};
        ColorStateList thumbs = new ColorStateList(states, new int[]{prefs.getColorAccent(), prefs.getColorUnselected()});
        // The tracks keep the RGB of the thumb colours but force the alpha to 0x80, about half
        // opacity. For example, an accent of 0xFF2196F3 gives a track colour of 0x802196F3.
        ColorStateList tracks = new ColorStateList(states, new int[]{
                (prefs.getColorAccent() & 0x00FFFFFF) | 0x80000000, (prefs.getColorUnselected() & 0x00FFFFFF) | 0x80000000});
        recolor(content, prefs, thumbs, tracks);
        // The button is coloured here because recolor deliberately skips Buttons when it sets text
        // colours.
        Button removeAdsButton = content.findViewById(R.id.button_remove_ad);
        removeAdsButton.setBackgroundTintList(ColorStateList.valueOf(prefs.getColorAccent()));
        removeAdsButton.setTextColor(prefs.getColorBackgroundItem());
    }

    /**
     * Walks the view tree depth first. Cards get the item background and still have their children
     * visited, switches get the tint lists, and plain TextViews get the accent or text colour.
     * Buttons are left as they are.
     */
    private void recolor(View view, AppPreferences prefs, ColorStateList thumbs, ColorStateList tracks) {
        if (view instanceof CardView) {
            ((CardView) view).setCardBackgroundColor(prefs.getColorBackgroundItem());
        } else if (view instanceof SwitchCompat) {
            ((SwitchCompat) view).setThumbTintList(thumbs);
            ((SwitchCompat) view).setTrackTintList(tracks);
            return;
        } else if (view instanceof TextView && !(view instanceof Button)) {
            // Section headers (tag "header") and the engine name take the accent colour.
            boolean accent = "header".equals(view.getTag()) || view == searchEngineText;
            ((TextView) view).setTextColor(accent ? prefs.getColorAccent() : prefs.getColorText());
        }
        // The walk recurses into every group, so labels and switches nested inside cards are
        // reached too.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                recolor(group.getChildAt(i), prefs, thumbs, tracks);
        }
    }

    /**
     * Lays the screen out again after a row was shown or hidden (the remove-ads button).
     */
    public void updateLayout() {
        // Only asks for a new layout pass; the views and colours stay as they are.
        content.requestLayout();
    }
}
