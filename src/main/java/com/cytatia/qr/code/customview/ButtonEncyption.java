package com.cytatia.qr.code.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.k.c.a_2;

import shared.qr.app.core.WifiEncryptionListener;
import shared.qr.app.core.adapter.CreateItemAdapter;
import shared.qr.app.core.model.CreateItem;

import com.cytatia.qr.code.ActivityEnterQRBarcode;
import com.cytatia.qr.code.R;

/**
 * Row of three equal-width options. The selected index is written into the bound item's value as
 * the option's label.
 */
public class ButtonEncyption extends LinearLayout {
    public final Context context;
    public final TextView[] buttons;
    public CreateItemAdapter.OnEncryptionChangeListener listener;
    public CreateItem item;
    public int position = 0;

    public ButtonEncyption(final Context context, AttributeSet attrs) {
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

            // The loop variable changes on every pass, so the lambda needs this final copy.
            final int finalI = i;
            btn.setOnClickListener(v -> onOptionSelected(finalI, btn));

            buttons[finalI] = btn;
            addView(btn);
        }
    }
    /**
     * Every button is relabelled on each call. Only the button at position is highlighted and
     * writes its label into item.value. A position outside 0..2 highlights nothing and leaves item
     * unchanged.
     */
    private void setColor(int position){
        for(int i = 0; i<3; i++){
            TextView btn = buttons[i];
            switch (i){
                case 0:
                    btn.setText("WPA/WPA2");
                    if (i == position){
                        if (item != null)
                            item.value = "WPA/WPA2";
                        btn.setTextColor(a_2.b(context, R.color.colorWhite));
                        btn.setBackgroundResource(R.drawable.bg_button_encyption);
                    }
                    else {
                        btn.setTextColor(a_2.b(context, R.color.colorTextTitle));
                        btn.setBackground(null);
                    }
                    break;

                case 1:
                    btn.setText("WEB");
                    if (i == position){
                        if (item != null)
                            item.value = "WEB";
                        btn.setTextColor(a_2.b(context, R.color.colorWhite));
                        btn.setBackgroundResource(R.drawable.bg_button_encyption);
                    }
                    else {
                        btn.setTextColor(a_2.b(context, R.color.colorTextTitle));
                        btn.setBackground(null);
                    }
                    break;

                case 2:
                    btn.setText("None");
                    if (i == position){
                        if (item != null)
                            item.value = "None";
                        btn.setTextColor(a_2.b(context, R.color.colorWhite));
                        btn.setBackgroundResource(R.drawable.bg_button_encyption);
                    }
                    else {
                        btn.setTextColor(a_2.b(context, R.color.colorTextTitle));
                        btn.setBackground(null);
                    }
                    break;
            }
        }
    }

    public void onOptionSelected(int position, View v){
        setColor(position);
        this.position = position;
        if (listener != null) {
            // The listener must be a WifiEncryptionListener or this cast throws.
            WifiEncryptionListener screen = (WifiEncryptionListener) listener;
            ActivityEnterQRBarcode activity = screen.activity;
            if (activity.barcodeType.equals("wifi")) {

                // Position 2 ("None") removes the third row when there are exactly 3. Any other
                // position adds a password row when there are fewer than 3. This toggles the list
                // between 2 and 3 items.
                switch (position) {
                    default:
                        if (activity.items.size() < 3) {
                            activity.items.add(new CreateItem(activity.getString(R.string.password), 1,
                                    1, R.drawable.ic_cr_password));
                            activity.adapter.a.d(2, 1);
                            activity.adapter.g(1);
                        }
                        break;

                    case 2:
                        if (activity.items.size() == 3) {
                            activity.items.remove(2);
                            activity.adapter.h(2);
                            activity.adapter.g(1);
                        }
                        break;
                }
            }
        }
    }

    /**
     * An unrecognised value keeps the previous position, and setColor then overwrites item.value
     * with that option's label. A null value throws in the String switch.
     */
    public void bind(CreateItem item, CreateItemAdapter.OnEncryptionChangeListener listener){
        this.item = item;
        this.listener = listener;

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

        setColor(position);
    }

    public int getPosition() {
        return position;
    }
}
