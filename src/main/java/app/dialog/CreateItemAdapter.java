/*
 * Binds a list of CreateOption entries to rows of the item_create layout, one holder type for
 * every position. Accent and text colors are read from AppPreferences once in the constructor and
 * applied to every row. Each holder installs an ItemClickListener with code 0, which reaches back
 * through the holder's adapter field to the items list and the listener to open the screen for the
 * tapped option.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CreateOption;
import app.util.UiHelper;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;

import java.util.ArrayList;

//ITEM_CREATE
public final class CreateItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<CreateOption> items;
    public final Callback listener;

    public final int iconColor;
    public final int textColor;

    /**
     * The colors are read once here, so a later color change in preferences shows only in a newly
     * built adapter.
     */
    public CreateItemAdapter(final ArrayList<CreateOption> items, final Context context, final Callback listener) {
        this.items = items;
        this.listener = listener;
        this.iconColor = AppPreferences.getInstance(context).getColorAccent();
        this.textColor = AppPreferences.getInstance(context).getColorText();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final CreateOption item = this.items.get(position);
        // The cast holds because onCreateViewHolder ignores viewType and always returns an
        // ItemViewHolder.
        final ItemViewHolder holder = ((ItemViewHolder) viewHolder);
        //icon
        UiHelper.setIconWithTint(holder.icon, item.icon, this.iconColor);
        holder.label.setText(item.title);
        holder.label.setTextColor(textColor);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new ItemViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_create, parent, false));
    }

    /**
     * Declares no methods, and ItemClickListener casts the listener to CreateCodeFragment, so the
     * callback given to this adapter must be one.
     */
    public interface Callback {
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        // the owning adapter, read by the click listener
        public final CreateItemAdapter adapter = CreateItemAdapter.this;
        public TextView label;
        public ImageView icon;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            this.label = itemView.findViewById(R.id.text);
            this.icon = itemView.findViewById(R.id.icon);
            // The listener is set once per holder, not per bind, so it reads the position at click
            // time instead of keeping a stale one.
            itemView.setOnClickListener(new ItemClickListener(this, 0));
        }
    }
}
