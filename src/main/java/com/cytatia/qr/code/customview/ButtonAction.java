/*
 * Horizontal bar of result actions. items holds the ButtonItem data, and each ButtonItem is shown
 * as an ActionButton. ClickListener is the interface through which a chosen ResultAction and its
 * position are reported. ActionButton routes its own taps through ActionClickListener to its
 * StateListener. Colours for the bar, icons and labels are read from AppPreferences when each view
 * is built, so existing views keep their colours after a theme change.
 */
package com.cytatia.qr.code.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.qr.code.AppPreferences;

import java.util.ArrayList;

import app.dialog.ActionClickListener;
import app.util.ResultAction;

/** The result screen's bottom bar: one ActionButton per ButtonItem, in the order they were added. */
public class ButtonAction extends LinearLayout {
    public final ArrayList<ButtonItem> items = new ArrayList<>();
    public ClickListener listener;

    public ButtonAction(Context context) {
        this(context, null);
    }

    public ButtonAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The background colour is read once; later preference changes do not recolour an existing
        // bar.
        setBackgroundColor(AppPreferences.getInstance(context).getColorBackgroundItem());
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    public void setOnClickListenner(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onAction(ResultAction action, int position);
    }

    public interface StateListener {
        void onItemClicked(int position);
    }

    /**
     * Immutable description of one button: icon resource, label text and the action it stands for.
     */
    public static class ButtonItem {
        public final int iconRes;
        public final String text;
        public final ResultAction action;

        public ButtonItem(int iconRes, String text, ResultAction action) {
            this.iconRes = iconRes;
            this.text = text;
            this.action = action;
        }
    }

    /** An icon over a label; a tap reports its position to clickListener. */
    public static class ActionButton extends LinearLayout {
        public final ImageView icon;
        public final TextView label;
        /**
         * Whoever adds the button must set position; it starts at 0.
         */
        public int position;
        public StateListener clickListener;

        public ActionButton(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setClickable(true);
            setFocusable(true);
            AppPreferences preferences = AppPreferences.getInstance(context);
            // 24 dp converted to pixels for the screen density, for example 72 px at density 3.0.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    getResources().getDisplayMetrics());
            icon = new ImageView(context);
            icon.setColorFilter(preferences.getColorAccent());
            addView(icon, new LayoutParams(size, size));
            label = new TextView(context);
            label.setTextColor(preferences.getColorText());
            label.setGravity(Gravity.CENTER);
            // A long label is cut to one line instead of wrapping.
            label.setMaxLines(1);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Click handling lives in ActionClickListener, which is built with this button and
            // mode 4.
            setOnClickListener(new ActionClickListener(this, 4));
        }
    }
}
