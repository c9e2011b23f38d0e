/*
 * Segmented selector with three TextView buttons, of which only the first options.size() are
 * shown. setOptions sets the labels and the listener and then calls bind, which turns a stored
 * Wi-Fi encryption value into a position. setColor repaints the buttons. A tap passes through
 * SwitchClickListener to onButtonClick and onOptionSelected, which also edits the enter screen's
 * item list. The listener must be a BarcodeListener whose activity holds items and adapter.
 * position is the state shared by bind, taps and getPosition.
 */
package com.cytatia.qr.code.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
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
 * Row of equal-width options. The selected index is written into the enter screen's fields as
 * the option's label (Wi-Fi) or link prefix (Facebook, YouTube, Instagram).
 */
public class ButtonSwitch extends LinearLayout {
    public final Context context;
    /**
     * Always three views, created once; setOptions only hides the ones not needed.
     */
    public TextView[] buttons;
    public EditItemAdapter.EditItemListener listener;
    public ArrayList<String> options;
    /**
     * The Wi-Fi encryption row, whose value follows the selection. It is null for other content
     * types, and then setColor only repaints.
     */
    public CountryInfo item;
    /**
     * Index of the highlighted option. It survives setOptions calls, because bind changes it only
     * for a recognised Wi-Fi value.
     */
    public int position = 0;

    public ButtonSwitch(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        buttons = new TextView[3];
        // A weight sum of 3 with weight 1 per button gives each button a third of the row.
        setWeightSum(3.0f);
        setOrientation(LinearLayout.HORIZONTAL);
        for(int i = 0; i<3; i++){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);

            final TextView btn = new TextView(context);
            btn.setLayoutParams(layoutParams);
            btn.setGravity(Gravity.CENTER);
            btn.setTypeface(null,Typeface.BOLD);

            // Each listener is built with its button index i.
            btn.setOnClickListener(new SwitchClickListener(this, i));

            buttons[i] = btn;
            addView(btn);
        }
    }

    /**
     * Two-option kinds hide the third button, and the weight sum shrinks with it.
     */
    public void setOptions(ArrayList<String> options, EditItemAdapter.EditItemListener listener) {
        this.options = options;
        this.listener = listener;
        // For example, two options give a sum of 2.0, so each visible button takes half the row.
        setWeightSum(options.size());
        for (int i = 0; i < 3; i++)
            buttons[i].setVisibility(i < options.size() ? View.VISIBLE : View.GONE);
        // The cast requires listener to be a BarcodeListener. For Wi-Fi, item 1 (the encryption
        // row) is bound; other types bind null.
        ActivityEnterQRBarcode activity = ((BarcodeListener) listener).barcodeActivity;
        bind("wifi".equals(activity.contentType) ? activity.items.get(1) : null, listener);
    }
    /**
     * Every button is relabelled on each call. Only the button at position is highlighted and
     * writes its label into item.value. A position outside 0..2 highlights nothing and leaves item
     * unchanged.
     */
    private void setColor(int position){
        // Loops over options, not buttons, so a hidden third button keeps its old text and
        // colours.
        for(int i = 0; i<options.size(); i++){
            TextView btn = buttons[i];
            switch (i){
                case 0:
                    btn.setText(options.get(i));
                    if (i == position){
                        if (item != null)
                            item.value = options.get(i);
                        btn.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                        btn.setBackgroundResource(R.drawable.bg_button_encyption);
                    }
                    else {
                        btn.setTextColor(ContextCompat.getColor(context, R.color.colorTextTitle));
                        btn.setBackground(null);
                    }
                    break;

                case 1:
                    btn.setText(options.get(i));
                    if (i == position){
                        if (item != null)
                            item.value = options.get(i);
                        btn.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                        btn.setBackgroundResource(R.drawable.bg_button_encyption);
                    }
                    else {
                        btn.setTextColor(ContextCompat.getColor(context, R.color.colorTextTitle));
                        btn.setBackground(null);
                    }
                    break;

                case 2:
                    btn.setText(options.get(i));
                    if (i == position){
                        if (item != null)
                            item.value = options.get(i);
                        btn.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                        btn.setBackgroundResource(R.drawable.bg_button_encyption);
                    }
                    else {
                        btn.setTextColor(ContextCompat.getColor(context, R.color.colorTextTitle));
                        btn.setBackground(null);
                    }
                    break;
            }
        }
    }

    /**
     * Static entry point that forwards the tapped index to the view's own handler.
     */
    public static void onButtonClick(ButtonSwitch view, int position) {
        view.onOptionSelected(position, view);
    }

    public void onOptionSelected(int position, View v){
        // setColor gets the new index as an argument, so it paints correctly before position is
        // stored. For Wi-Fi it also writes the label into item.value.
        setColor(position);
        this.position = position;
        if (listener != null) {
            // The listener must be a BarcodeListener or this cast throws.
            BarcodeListener screen = (BarcodeListener) listener;
            ActivityEnterQRBarcode activity = screen.barcodeActivity;
            // contentType must not be null here, since equals is called on it.
            if (activity.contentType.equals("wifi")) {

                // Position 2 ("None") removes the third row when there are exactly 3. Any other
                // position adds a password row when there are fewer than 3. This toggles the list
                // between 2 and 3 items.
                switch (position) {
                    default:
                        // For example, items [ssid, encryption] with a tap on WPA/WPA2 become
                        // [ssid, encryption, password]; a tap on None then removes index 2 again.
                        if (activity.items.size() < 3) {
                            // The password row is appended at index 2, which matches
                            // notifyItemInserted(2), and row 1 is rebound afterwards.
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
                // prefixes gives null for types without link prefixes, and the length check drops
                // positions beyond the prefixes; for example, position 2 with two prefixes changes
                // nothing.
                String[] prefixes = ActivityEnterQRBarcode.prefixes(activity.contentType);
                if (prefixes != null && position < prefixes.length) {
                    // Item 0 holds the prefix, and row 1 previews prefix + the typed part.
                    activity.items.get(0).value = prefixes[position];
                    activity.adapter.notifyItemChanged(1);
                }
            }
        }
    }

    /**
     * An unrecognised value keeps the previous position, and setColor then overwrites item.value
     * with that option's label. A null value throws in the String switch.
     */
    public void bind(CountryInfo item, EditItemAdapter.EditItemListener listener){
        // Both fields are replaced even when item is null, so setColor stops writing into a
        // previously bound row.
        this.item = item;
        this.listener = listener;

        if (item != null)
        switch (item.value){
            case "WPA/WPA2":
                position = 0;
                break;

            case "WEB":
                position = 1;
                break;

            case "None":
                position = 2;
                break;
        }

        // Always repaints, with either the position just found or the one kept from before.
        setColor(position);
    }

    public int getPosition() {
        return position;
    }
}
