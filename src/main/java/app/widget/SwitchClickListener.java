/*
 * Click listener bound to one ButtonSwitch and a position; each click passes both to the static
 * ButtonSwitch.onButtonClick, so every button index needs its own instance.
 */
package app.widget;

import android.view.View;

import com.cytatia.qr.code.customview.ButtonSwitch;

public final class SwitchClickListener implements View.OnClickListener {
    public final ButtonSwitch switchView;
    public final int position;

    public SwitchClickListener(ButtonSwitch switchView, int position) {
        this.switchView = switchView;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ButtonSwitch.onButtonClick(switchView, position);
    }
}
