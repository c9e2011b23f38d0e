/*
 * RecyclerView adapter that draws scan-history rows: a type icon, the name, the content with an
 * optional country flag for products, the date, the format, a favorite marker, and a menu button.
 * Colors come from AppPreferences once, when the adapter is built. One shared Calendar formats
 * dates both for binding and for getString. Each holder installs click listeners that receive the
 * holder and reach this adapter through its adapter field. A long press sets selectionMode, which
 * swaps every menu button to a delete icon; clearSelection turns it back off.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.barcode.EanPrefixTable;
import app.util.CountryFlags;
import app.util.HistoryItem;
import app.util.ResultBuilder;
import app.util.UiHelper;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;
import com.cytatia.qr.code.StringProvider;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StringProvider {
    public final Context context;
    public final HistoryListener listener;
    /**
     * These three colors are read once, so a later theme change only shows in a newly built
     * adapter.
     */
    public final int accentColor;
    public final int textColor;
    public final int subtextColor;
    public List<HistoryItem> items;
    public boolean selectionMode = false;
    /**
     * Mutable and shared, so every use sets its time immediately before formatting.
     */
    public final Calendar calendar;

    public HistoryAdapter(Context context, HistoryListener listener, List<HistoryItem> items) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.calendar = Calendar.getInstance();
        AppPreferences preferences = AppPreferences.getInstance(context);
        accentColor = preferences.getColorAccent();
        textColor = preferences.getColorText();
        subtextColor = preferences.getColorUnselected();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the formatted scan date for a position, or an empty string for any index outside the
     * list.
     */
    @Override
    public String getString(int pos) {
        if (pos >= 0 && pos < items.size()) {
            calendar.setTimeInMillis(items.get(pos).timeMillis);
            return UiHelper.formatDate(context, calendar);
        }
        return "";
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        HistoryItem item = items.get(pos);
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;

        // For "text" items the icon comes from the barcode format: "Aztec", "PDF 417" and "Data
        // Matrix" map to their own icon types, and any other format keeps "text".
        String type = item.type;

        if (Objects.equals(type, "text")) {
            String formatName = item.format;
            // A "text" item with a null format throws here.
            Objects.requireNonNull(formatName);
            switch (formatName) {
                case "Aztec":
                    type = "aztec";
                    break;
                case "PDF 417":
                    type = "pdf_417";
                    break;
                case "Data Matrix":
                    type = "data_matrix";
                    break;
                default:
                    break;
            }
        }
        UiHelper.setIconWithTint(historyViewHolder.iconView, ResultBuilder.iconForType(type), accentColor);
        historyViewHolder.nameView.setText(item.name);

        String flagEmoji = null;
        // Uses the original item.type, so the remapping above has no effect on flags.
        if ("product".equals(item.type)) {
            String barcode = item.code;
            String key = item.format;
            Objects.requireNonNull(key);
            switch (key) {
                // "UPC A" always shows both flags, whatever the digits are.
                case "UPC A": {
                    String us = CountryFlags.codeToFlag("US");
                    String ca = CountryFlags.codeToFlag("CA");
                    flagEmoji = us + " / " + ca;
                    break;
                }
                case "EAN 13": {
                    // Looks up the first three digits, or the whole code if it is shorter. For
                    // example, "4006381333931" gives the prefix "400"; if the table has no country
                    // for a prefix, no flag is shown.
                    String prefix = barcode.substring(0, Math.min(3, barcode.length()));
                    String code = EanPrefixTable.findCountry(prefix);
                    if (code != null) flagEmoji = CountryFlags.codeToFlag(code);
                    break;
                }
            }
        }
        // With a flag, the row shows the flag, a space, then the content; without one, it shows
        // the content alone.
        String suggest = flagEmoji != null
                ? flagEmoji + " " + item.content : item.content;
        historyViewHolder.suggestText.setText(suggest);
        calendar.setTimeInMillis(item.timeMillis);
        // Because holders are reused, the drawable is cleared explicitly for rows that are not
        // favorites.
        if ("favorite".equals(item.favorite)) {
            historyViewHolder.favoriteIcon.setImageResource(R.drawable.ic_item_favorite_history);
        } else {
            historyViewHolder.favoriteIcon.setImageDrawable(null);
        }
        historyViewHolder.dateText.setText(UiHelper.formatDate(context, calendar));
        historyViewHolder.formatText.setText(item.format);
        // In selection mode the menu button becomes an accent-tinted delete icon; otherwise it is
        // the overflow icon tinted with the subtext color.
        if (selectionMode) {
            historyViewHolder.menuButton.setImageResource(R.drawable.ic_item_delete);
            historyViewHolder.menuButton.setColorFilter(accentColor);
        } else {
            historyViewHolder.menuButton.setImageResource(R.drawable.ic_item_other);
            historyViewHolder.menuButton.setColorFilter(subtextColor);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearSelection() {
        selectionMode = false;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        return new HistoryViewHolder(view);
    }

    public interface HistoryListener {
        void onItemClicked(View view, int pos);

        void onItemDeleted(int pos);

        void onItemMenuOpened(int pos);
    }

    /**
     * Holds one row's views. Its listeners get the holder itself rather than a fixed position.
     */
    public final class HistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView favoriteIcon;
        public ImageView iconView;
        public TextView nameView;
        public TextView suggestText;
        public TextView dateText;
        public ImageButton menuButton;
        public TextView formatText;

        @SuppressLint("NotifyDataSetChanged")
        public HistoryViewHolder(View view) {
            super(view);
            favoriteIcon = view.findViewById(R.id.favorite);
            iconView = view.findViewById(R.id.image_icon);
            nameView = view.findViewById(R.id.name);
            suggestText = view.findViewById(R.id.suggest);
            dateText = view.findViewById(R.id.day_month);
            menuButton = view.findViewById(R.id.buttonMenu);
            formatText = view.findViewById(R.id.format);

            menuButton.setOnClickListener(new DialogClickListener(this, 2));
            view.setOnClickListener(new ClickHandler(this, 1));
            view.setOnLongClickListener(new HistoryLongClickListener(this));

            // Colors are applied once per holder; onBindViewHolder does not reset them.
            nameView.setTextColor(textColor);
            suggestText.setTextColor(textColor);
            formatText.setTextColor(subtextColor);
            dateText.setTextColor(subtextColor);
        }

        // Gives listeners outside this file access to the enclosing adapter.
        public final HistoryAdapter adapter = HistoryAdapter.this;
    }
}
