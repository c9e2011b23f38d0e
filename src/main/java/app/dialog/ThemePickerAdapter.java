/*
 * Builds a fixed list of 14 theme choices and shows them as color swatches. Position 0 is the
 * custom light theme (type 1), 1 to 6 are light presets using color_accent_0 to color_accent_5,
 * position 7 is the custom dark theme (type 2), and 8 to 13 are dark presets. Binding marks the
 * selected position and shows an eyedropper icon on the two custom entries. selectTheme stores the
 * chosen colors in preferences, refreshes the host, which must be a SearchEngineMenu, and clears
 * LabelOverlay's static paints.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.history.SearchEngineMenu;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;
import com.cytatia.qr.code.customview.LabelOverlay;

import java.util.ArrayList;

public final class ThemePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<ThemeOption> options;
    public final Context context;
    public final ThemeHost host;
    /**
     * Defaults to 1, the first light preset, when nothing is stored yet.
     */
    public int selectedPosition;

    public ThemePickerAdapter(Context context, ThemeHost host) {
        this.context = context;
        this.host = host;
        this.options = new ArrayList<>();
        selectedPosition = AppPreferences.getInstance(context).prefs
                .getInt("position_selected_theme", 1);
        options.add(new ThemeOption(1, 0,
                R.color.color_background_light, R.color.color_background_item_light,
                R.color.color_text_light,
                AppPreferences.getInstance(context).getColorAccentLight(),
                R.color.color_unselected_light));
        String packageName = context.getPackageName();
        Resources resources = context.getResources();
        // Accent resources are looked up by name. A missing name gives id 0, and then
        // ContextCompat.getColor throws Resources.NotFoundException.
        for (int i = 0; i < 6; i++) {
            String colorName = "color_accent_" + i;
            int colorResId = resources.getIdentifier(colorName, "color", packageName);
            options.add(new ThemeOption(0, 0,
                    R.color.color_background_light, R.color.color_background_item_light,
                    R.color.color_text_light,
                    ContextCompat.getColor(this.context, colorResId),
                    R.color.color_unselected_light));
        }
        // Position 7: the custom dark entry, which starts with the stored dark accent.
        options.add(new ThemeOption(2, 1,
                R.color.color_background_dark,
                R.color.color_background_item_dark,
                R.color.color_text_dark,
                AppPreferences.getInstance(this.context).getColorAccentDark(),
                R.color.color_unselected_dark));

        for (int i = 0; i < 6; i++) {
            String colorName = "color_accent_" + i;
            int colorResId = resources.getIdentifier(colorName, "color", packageName);
            options.add(new ThemeOption(0, 1,
                    R.color.color_background_dark,
                    R.color.color_background_item_dark,

                    R.color.color_text_dark,
                    ContextCompat.getColor(this.context, colorResId),
                    R.color.color_unselected_dark));
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;
        ThemeOption option = options.get(pos);
        if (selectedPosition == pos) {
            themeViewHolder.selectedButton.setBackgroundResource(R.drawable.bg_selected_color);
        } else {
            themeViewHolder.selectedButton.setBackground(null);
        }
        // Only the custom entries, types 1 and 2, show the eyedropper icon.
        if (option.type == 1 || option.type == 2) {
            themeViewHolder.selectedButton.setImageResource(R.drawable.ic_eyedropper_tool);
        } else {
            themeViewHolder.selectedButton.setImageDrawable(null);
        }
        // Custom entries read their accent from preferences on each bind rather than from
        // option.accentColor, so they show the currently stored custom color.
        switch (option.type) {
            case 1:
                themeViewHolder.accentView.setBackgroundColor(
                        AppPreferences.getInstance(context).getColorAccentLight());
                break;
            case 2:
                themeViewHolder.accentView.setBackgroundColor(
                        AppPreferences.getInstance(context).getColorAccentDark());
                break;
            default:
                themeViewHolder.accentView.setBackgroundColor(option.accentColor);
        }
        themeViewHolder.backgroundView.setBackgroundColor(ContextCompat.getColor(context, option.itemBackgroundColor));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);
        return new ThemeViewHolder(view);
    }

    /**
     * Stores the option at pos as the active theme, then casts host to SearchEngineMenu, refreshes
     * it and reapplies its activity's theme; any other host type throws ClassCastException.
     */
    public void selectTheme(int pos) {
        selectedPosition = pos;
        ThemeOption option = options.get(pos);
        SharedPreferences.Editor editor = AppPreferences.getInstance(context).prefs.edit();
        editor.putInt("position_selected_theme", pos);
        // accentColor is already a color int; the other fields are resource ids and are resolved
        // below.
        editor.putInt("color_accent", option.accentColor);
        editor.putInt("color_text", ContextCompat.getColor(context, option.textColor));
        editor.putInt("color_background", ContextCompat.getColor(context, option.backgroundColor));
        editor.putInt("color_background_item", ContextCompat.getColor(context, option.itemBackgroundColor));
        editor.putInt("color_unselected", ContextCompat.getColor(context, option.unselectedColor));
        editor.putInt("my_theme", option.myTheme);
        // apply() updates the in-memory preferences at once, so the refreshes that follow already
        // read the new values.
        editor.apply();
        ((SearchEngineMenu) host).refreshTheme();
        ((SearchEngineMenu) host).scannerActivity.applyTheme();
        // Cleared after the refreshes; they stay null until assigned again.
        LabelOverlay.strokePaint = null;
        LabelOverlay.fillPaint = null;
        LabelOverlay.textPaint = null;
    }

    public interface ThemeHost {
    }

    /**
     * One swatch. type is 0 for presets, 1 for custom light and 2 for custom dark. myTheme is 0
     * for light and 1 for dark. accentColor is a color int; the other colors are resource ids.
     */
    public static final class ThemeOption {
        public int type;
        public int myTheme;
        public int backgroundColor;
        public int itemBackgroundColor;
        public int textColor;
        public int accentColor;
        public int unselectedColor;

        public ThemeOption(int type, int myTheme, int backgroundColor, int itemBackgroundColor, int textColor, int accentColor, int unselectedColor) {
            this.type = type;
            this.myTheme = myTheme;
            this.backgroundColor = backgroundColor;
            this.itemBackgroundColor = itemBackgroundColor;
            this.textColor = textColor;
            this.accentColor = accentColor;
            this.unselectedColor = unselectedColor;
        }
    }

    public final class ThemeViewHolder extends RecyclerView.ViewHolder {
        public View accentView;
        public View backgroundView;
        public ImageView selectedButton;
        public final ThemePickerAdapter adapter = ThemePickerAdapter.this;

        @SuppressLint("NotifyDataSetChanged")
        public ThemeViewHolder(View view) {
            super(view);
            accentView = view.findViewById(R.id.color_accent);
            backgroundView = view.findViewById(R.id.color_background);
            selectedButton = view.findViewById(R.id.button_selected);
            // Only the swatch button reacts to taps, not the whole row.
            selectedButton.setOnClickListener(new ClickHandler(this, 2));
        }
    }
}
