/*
 * Horizontal RecyclerView of colour swatches backed by ColorAdapter, which draws each ContentItem
 * as an oval filled with a solid colour, a linear gradient or a radial gradient. setColors builds
 * a new adapter on every call, so the selection resets to the given value and enabled resets to
 * true. selectedPosition is the state shared by the adapter, its holders' click handling and
 * setCustomColor.
 */
package com.cytatia.qr.code.customview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ActionClickListener2;
import app.util.ContentItem;
import app.util.UiHelper;

import com.cytatia.qr.code.R;

import java.util.ArrayList;

/**
 * Horizontal row of colour swatches. A tap is ActionClickListener2 3, which moves the selection
 * (except on the custom swatch, type 3) and reports the swatch to the listener.
 */
public final class PickerColorHorizontal extends RecyclerView {
    public ColorAdapter adapter;

    public PickerColorHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }

    public void setColors(ArrayList<ContentItem> items, int selected, Listener listener) {
        adapter = new ColorAdapter(items, selected, listener);
        setAdapter(adapter);
    }

    /**
     * Before setColors there is no adapter, so the call does nothing.
     */
    public void setEnable(boolean enabled) {
        if (adapter != null) {
            adapter.enabled = enabled;
        }
    }

    /**
     * Gives the custom swatch (position 0) a new colour and selects it.
     */
    public void setCustomColor(int color) {
        // setColors must have been called with a non-empty list, or this line throws.
        adapter.items.get(0).color = color;
        adapter.selectedPosition = 0;
        // A full refresh, so the swatch that was selected before loses its highlight.
        adapter.notifyChanged();
    }

    public interface Listener {
        void onColorSelected(int position, ContentItem item);
    }

    public static final class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
        public boolean enabled = true;
        public final ArrayList<ContentItem> items;
        public int selectedPosition;
        public final Listener listener;

        public ColorAdapter(ArrayList<ContentItem> items, int selectedPosition, Listener listener) {
            this.items = items;
            this.selectedPosition = selectedPosition;
            this.listener = listener;
        }

        public void notifyChanged() {
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_picker, parent, false);
            return new ColorHolder(view, this);
        }

        @Override
        public void onBindViewHolder(ColorHolder holder, int position) {
            ContentItem item = items.get(position);
            // A thirdColor of 0 gives a two-stop gradient, and any other value gives three stops.
            // The solid branch below uses only item.color.
            int[] colors = item.thirdColor == 0 ? new int[]{item.color, item.secondColor}
                    : new int[]{item.color, item.secondColor, item.thirdColor};
            GradientDrawable drawable;
            switch (item.type) {
                // Type 1 is a linear gradient from top-left to bottom-right.
                case 1:
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
                    break;
                case 2:
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
                    // Type 2 uses the same colours radiating out with a 20 dp radius.
                    drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                    drawable.setGradientRadius(UiHelper.dpToPx(holder.itemView.getContext(), 20));
                    break;
                // Any other type, including the custom swatch type 3, is one solid colour.
                default:
                    drawable = new GradientDrawable();
                    drawable.setColor(item.color);
                    break;
            }
            // The shape is set after the switch, so every kind is drawn as an oval.
            drawable.setShape(GradientDrawable.OVAL);
            holder.colorView.setImageDrawable(drawable);
            // Only the custom swatch shows the icon over its colour.
            holder.iconView.setVisibility(item.type == 3 ? View.VISIBLE : View.GONE);
            // Each bind either sets or clears the background, because a recycled view still
            // carries the previous row's state.
            if (position == selectedPosition) {
                holder.itemView.setBackgroundResource(R.drawable.bg_selected_color);
            } else {
                holder.itemView.setBackground(null);
            }
        }

        public static final class ColorHolder extends RecyclerView.ViewHolder {
            public final ColorAdapter adapter;
            public final ImageView colorView;
            public final ImageView iconView;

            public ColorHolder(View itemView, ColorAdapter adapter) {
                super(itemView);
                this.adapter = adapter;
                colorView = itemView.findViewById(R.id.color);
                iconView = itemView.findViewById(R.id.icon);
                // The click handler is built with this holder, which gives it access to adapter
                // and position().
                itemView.setOnClickListener(new ActionClickListener2(this, 3));
            }

            public int position() {
                // May be RecyclerView.NO_POSITION (-1) while the row is being removed or the
                // adapter is updating.
                return getAdapterPosition();
            }
        }
    }
}
