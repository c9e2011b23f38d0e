/*
 * RecyclerView adapter that lists scanned items, each with its name, its content, and a type icon
 * tinted with the accent color. The accent is read from AppPreferences at every bind, while text
 * colors are set once when a holder is created. Each holder makes the whole row clickable and
 * exposes this adapter through its adapter field to the listener it installs.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.HistoryItem;
import app.util.ResultBuilder;
import app.util.UiHelper;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;

import java.util.ArrayList;

public final class ScanResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<HistoryItem> items;
    /**
     * Stored for outside use; its interface declares no methods.
     */
    public final ScanResultListener listener;

    public ScanResultAdapter(ArrayList<HistoryItem> items, ScanResultListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        HistoryItem item = items.get(pos);
        ScanResultViewHolder scanResultViewHolder = (ScanResultViewHolder) holder;
        scanResultViewHolder.titleView.setText(item.name);
        scanResultViewHolder.bodyView.setText(item.content);
        // The accent is re-read on every bind, so rows bound after a theme change pick up the new
        // accent.
        UiHelper.setIconWithTint(scanResultViewHolder.iconView, ResultBuilder.iconForType(item.type), AppPreferences.getInstance(holder.itemView.getContext()).getColorAccent());

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_scanner, parent, false);
        return new ScanResultViewHolder(view);
    }

    /**
     * Declares no methods.
     */
    public interface ScanResultListener {
    }

    public final class ScanResultViewHolder extends RecyclerView.ViewHolder {
        public final ScanResultAdapter adapter = ScanResultAdapter.this;
        public TextView titleView;
        public TextView bodyView;
        public ImageView iconView;

        public ScanResultViewHolder(View view) {
            super(view);
            AppPreferences preferences = AppPreferences.getInstance(view.getContext());
            titleView = view.findViewById(R.id.text_title);
            titleView.setTextColor(preferences.getColorUnselected());
            bodyView = view.findViewById(R.id.text_body);
            bodyView.setTextColor(preferences.getColorText());
            iconView=view.findViewById(R.id.icon);
            // The whole row, not a single button, takes the click.
            view.setOnClickListener(new ActionClickListener(this,2));

        }
    }
}
