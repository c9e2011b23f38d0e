/*
 * Compound view built in code: an accent-tinted icon followed by an accent-coloured label, laid
 * out horizontally, centred and padded by 8 dp. When the view is inflated from XML, the title and
 * icon attributes of the ButtonIcon styleable are applied. When it is built from code, both stay
 * empty until setTitle and setIcon are called.
 */
package com.cytatia.qr.code.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;

/** A dialog button: an icon beside a label, both in the accent colour. */
public class ButtonIcon extends LinearLayout {
    public final ImageView iconView;
    public final TextView titleView;

    public ButtonIcon(Context context) {
        this(context, null);
    }

    public ButtonIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        // 8 dp in pixels, used for the outer padding and for the gap between icon and label; at
        // density 2.0 it is 16 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        // The accent is read once, so a later theme change does not recolour this view.
        int accent = AppPreferences.getInstance(context).getColorAccent();
        iconView = new ImageView(context);
        iconView.setColorFilter(accent);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        addView(iconView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextColor(accent);
        titleView.setPadding(padding, 0, 0, 0);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // attrs is null when the one-argument constructor is used, so styled attributes are read
        // only when the view is inflated.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonIcon);
            setTitle(a.getString(R.styleable.ButtonIcon_title));
            // A missing icon attribute gives 0, which setIcon turns into a hidden icon.
            setIcon(a.getResourceId(R.styleable.ButtonIcon_icon, 0));
            a.recycle();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
        // Resource 0 means no icon: GONE removes the empty 24 dp slot, so the label is not
        // shifted.
        iconView.setVisibility(resId == 0 ? GONE : VISIBLE);
    }
}
