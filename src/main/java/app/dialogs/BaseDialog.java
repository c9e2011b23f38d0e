/*
 * Builds a themed one-field text dialog whose OK and Cancel buttons are wired to shared click
 * listeners in modes 5 and 4.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;

import app.dialog.ActionClickListener;
import app.dialog.ActionClickListener2;

/** The rename dialog: one text field holding the current name; OK hands the text to listener. */
public class BaseDialog extends Dialog {
    public final ScanListener listener;
    public final EditText input;

    public BaseDialog(Context context, String text, ScanListener listener) {
        super(context, R.style.Theme_Dialog);
        this.listener = listener;
        // Window features must be requested before setContentView, or Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_rename);
        // The background and text colours come from the app's colour preferences and are read
        // once, when the dialog is built.
        AppPreferences prefs = AppPreferences.getInstance(context);
        ((CardView) findViewById(R.id.background)).setCardBackgroundColor(prefs.getColorBackground());
        ((TextView) findViewById(R.id.text_title)).setTextColor(prefs.getColorText());
        input = findViewById(R.id.edit_text_name);
        input.setTextColor(prefs.getColorText());
        if (text != null) {
            input.setText(text);
            // Putting the cursor at the end of the current text lets typing carry it on; a null
            // text leaves the field empty.
            input.setSelection(text.length());
        }
        findViewById(R.id.button_ok).setOnClickListener(new ActionClickListener(this, 5));
        findViewById(R.id.button_cancel).setOnClickListener(new ActionClickListener2(this, 4));
    }

    public interface ScanListener {
        void onTextEntered(String text);
    }
}
