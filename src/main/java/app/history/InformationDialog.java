/*
 * Edits saved details for one entry. On creation it reads a JSON string stored under key in the
 * "data_information" preferences, fills the picre and note fields from its "picre" and "other"
 * members, and shows a currency kept in AppPreferences. If no entry exists, the delete button is
 * hidden. saveInformation writes the fields back, removing the key when both fields are empty,
 * saves or clears the currency, then calls listener. key and listener must be set before use, and
 * listener must be a ContactSaveListener.
 */
package app.history;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;
import com.cytatia.qr.code.customview.ButtonIcon;

import app.dialog.ActionClickListener;
import app.dialog.ActionClickListener2;
import app.dialog.ClickHandler;
import app.callbacks.ContactSaveListener;

import java.util.Currency;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationDialog extends DialogFragment {

	public Context context;
    public Listener listener;
    
    public ButtonIcon deleteButton;

    public AppCompatEditText picreInput;
    public AppCompatEditText currencyInput;
    public AppCompatEditText noteInput;

    public SharedPreferences prefs;
    public String key;
    public Dialog dialog;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        context = getContext();
        dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_add_information);
	    
        // This local prefs hides the SharedPreferences field, which is assigned further down.
        AppPreferences prefs = AppPreferences.getInstance(context);
	    ((TextView) dialog.findViewById(R.id.text_title)).setTextColor(prefs.getColorText());
	    ((TextView) dialog.findViewById(R.id.title_picre)).setTextColor(prefs.getColorText());
	    ((TextView) dialog.findViewById(R.id.title_note)).setTextColor(prefs.getColorText());
	    
	    picreInput = dialog.findViewById(R.id.edit_text_picre);
		picreInput.setTextColor(prefs.getColorText());
	    noteInput = dialog.findViewById(R.id.edit_text_note);
	    noteInput.setTextColor(prefs.getColorText());
	    currencyInput = dialog.findViewById(R.id.edit_text_currency);
	    currencyInput.setTextColor(prefs.getColorText());
	    
        ((ImageView) dialog.findViewById(R.id.icon_picre)).setColorFilter(prefs.getColorAccent());
        ((ImageView) dialog.findViewById(R.id.icon_note)).setColorFilter(prefs.getColorAccent());
        ((CardView) dialog.findViewById(R.id.background)).setCardBackgroundColor(AppPreferences.getInstance(context).getColorBackground());
        // A private store holding one entry per key. saveInformation writes to the same file.
        this.prefs = context.getSharedPreferences("data_information", Context.MODE_PRIVATE);

        dialog.findViewById(R.id.button_cancel).setOnClickListener(new ClickHandler(this, 3));

        dialog.findViewById(R.id.button_save).setOnClickListener(new ActionClickListener2(this, 5));

        deleteButton = dialog.findViewById(R.id.button_delete);
        deleteButton.setOnClickListener(new ActionClickListener(this, 6));

		// This is read under "currency", the key that saveInformation writes through
		// AppPreferences.edit().
		String currency = AppPreferences.getInstance(context).prefs.getString("currency", "");
        // A locale with no country, or a region such as 419, has no currency: no hint then.
        try {
            currencyInput.setHint(Currency.getInstance(Locale.getDefault()).getSymbol());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
	    // A stored currency becomes the field text over the locale hint. An empty value means none
	    // is stored.
	    if (currency != null && currency.length() > 0) {
		    currencyInput.setText(currency);
	    }
	    
	    if (this.prefs.contains(key)) {
		    String info = this.prefs.getString(key, null);
		    String picre = null;
		    String note = null;
		    if (info != null) {
			    try {
				    // A malformed string is logged, and both fields stay empty instead of failing
				    // the dialog.
				    JSONObject json = new JSONObject(info);
				    if (json.has("picre")) picre = json.getString("picre");
				    if (json.has("other")) note = json.getString("other");
			    }
			    catch (JSONException e) {
				    e.printStackTrace();
			    }
		    }
		    
		    if (note != null && note.length() > 0) {
			    noteInput.setText(note);
		    }
		    
		    if (picre != null && picre.length() > 0) {
			    picreInput.setText(picre);
			    // Puts the cursor after the existing text.
			    picreInput.setSelection(picre.length());
		    }
	    }
	    else {
            // With no saved entry there is nothing to delete, so the weight sum drops to 2 for the
            // two buttons left.
            LinearLayout hline = dialog.findViewById(R.id.content_button);
            hline.setWeightSum(2);
		    deleteButton.setVisibility(View.GONE);
	    }
	    
        return dialog;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Clearing these flags lets the window take focus and input, and the soft input mode
            // opens the keyboard when the dialog resumes.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
		// Focus goes to the first field, so typing starts there.
		picreInput.requestFocus();
    }

    /**
     * Empty fields are left out of the JSON, so an entry with both fields empty is removed rather
     * than stored as an empty object.
     */
    public final void saveInformation() throws JSONException {
		JSONObject data = new JSONObject();
		
		CharSequence picre = picreInput.getText();
		if (picre != null && picre.length() > 0) {
			data.put("picre", picre);
		}
		
		CharSequence currency = currencyInput.getText();
	    if (currency != null && currency.length() > 0) {
		    // The currency is global, not per entry: it is saved for every entry and cleared when
		    // left empty.
		    AppPreferences.getInstance(context).edit().putString("currency", currency.toString()).apply();
	    }
	    else {
		    AppPreferences.getInstance(context).edit().remove("currency").apply();
	    }
		
		CharSequence note = noteInput.getText();
		if (note != null && note.length() > 0) {
			data.put("other", note);
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		if (data.length() > 0) {
			editor.putString(key, data.toString());
		}
		else {
			editor.remove(key);
		}
		// apply writes asynchronously. The listener is then called with the raw field contents,
		// even when they are empty.
		editor.apply();

		((ContactSaveListener) listener).onSave(picre, note);
    }

    public interface Listener {
        /**
         * Receives the field contents as typed, which may be empty.
         */
        void onSave(CharSequence picre, CharSequence note);
    }

}
