package com.cytatia.qr.code.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dialog.EditItemAdapter;
import app.util.CountryInfo;
import app.widget.SwitchClickListener;

import com.cytatia.qr.code.ActivityEnterQRBarcode;
import com.cytatia.qr.code.BarcodeListener;
import com.cytatia.qr.code.R;

import java.util.ArrayList;

/**
 * Row of equal-width options. The chosen option is written into the enter screen's fields: the
 * Wi-Fi encryption label (adding or removing the password row), or the link prefix of the
 * Facebook, YouTube and Instagram kinds.
 */
public class ButtonSwitch extends LinearLayout {
    public final Context context;
    public TextView[] buttons = new TextView[0];
    public ArrayList<String> options;
    public EditItemAdapter.EditItemListener listener;
    public int position = 0;

    public ButtonSwitch(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Option 0 of each social kind is the prefix set in ActivityEnterQRBarcode.onCreate.
     */
    public static String[] prefixes(String contentType) {
        switch (contentType) {
            case "facebook":
                return new String[]{"https://www.facebook.com/", "https://www.facebook.com/profile.php?id="};
            case "youtube":
                return new String[]{"https://www.youtube.com/watch?v=", "https://www.youtube.com/channel/"};
            case "instagram":
                return new String[]{"https://www.instagram.com/p/", "https://www.instagram.com/"};
            default:
                return null;
        }
    }

    public void setOptions(ArrayList<String> options, EditItemAdapter.EditItemListener listener) {
        this.options = options;
        this.listener = listener;
        removeAllViews();
        // A weight sum equal to the count with weight 1 per button gives each button an equal share.
        setWeightSum(options.size());
        buttons = new TextView[options.size()];
        for (int i = 0; i < options.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);

            final TextView btn = new TextView(context);
            btn.setLayoutParams(layoutParams);
            btn.setGravity(Gravity.CENTER);
            btn.setTypeface(null, Typeface.BOLD);
            btn.setOnClickListener(new SwitchClickListener(this, i));

            buttons[i] = btn;
            addView(btn);
        }
        // A holder made again for a row keeps the choice already written into the fields.
        position = Math.max(0, currentOption());
        setColor(position);
    }

    public final int currentOption() {
        if (!(listener instanceof BarcodeListener)) {
            return 0;
        }
        ActivityEnterQRBarcode activity = ((BarcodeListener) listener).barcodeActivity;
        if ("wifi".equals(activity.contentType)) {
            return options.indexOf(activity.items.get(1).title);
        }
        String[] prefixes = prefixes(activity.contentType);
        if (prefixes != null) {
            for (int i = 0; i < prefixes.length; i++) {
                if (prefixes[i].equals(activity.items.get(0).title)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Only the button at position is highlighted.
     */
    private void setColor(int position) {
        for (int i = 0; i < buttons.length; i++) {
            TextView btn = buttons[i];
            btn.setText(options.get(i));
            if (i == position) {
                btn.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                btn.setBackgroundResource(R.drawable.bg_button_encyption);
            } else {
                btn.setTextColor(ContextCompat.getColor(context, R.color.colorTextTitle));
                btn.setBackground(null);
            }
        }
    }

    public static void onButtonClick(ButtonSwitch view, int position) {
        view.setColor(position);
        view.position = position;
        if (view.listener != null) {
            // The listener must be a BarcodeListener or this cast throws.
            ActivityEnterQRBarcode activity = ((BarcodeListener) view.listener).barcodeActivity;
            if (activity.contentType.equals("wifi")) {
                activity.items.get(1).title = view.options.get(position);
                // "None" removes the password row when there are exactly 3. Any other option adds
                // it back when there are fewer than 3.
                switch (position) {
                    default:
                        if (activity.items.size() < 3) {
                            activity.items.add(new CountryInfo(activity.getString(R.string.password), 1, 1));
                            activity.adapter.notifyItemInserted(2);
                            activity.adapter.notifyItemChanged(1);
                        }
                        break;

                    case 2:
                        if (activity.items.size() == 3) {
                            activity.items.remove(2);
                            activity.adapter.notifyItemRemoved(2);
                            activity.adapter.notifyItemChanged(1);
                        }
                        break;
                }
            } else {
                String[] prefixes = prefixes(activity.contentType);
                if (prefixes != null && position < prefixes.length) {
                    // Item 0 holds the prefix, and row 1 previews prefix + the typed part.
                    activity.items.get(0).title = prefixes[position];
                    activity.adapter.notifyItemChanged(1);
                }
            }
        }
    }

    public int getPosition() {
        return position;
    }
}
