/*
 * Runs one of several click actions chosen by an integer code fixed at construction, each acting
 * on the target object that is cast to the type the code expects. Adapters and dialogs create an
 * instance with themselves or their view holder as target and a code, then attach it as a view's
 * click listener. Codes 0 to 7 have their own case, and any other code falls to the default
 * branch, which treats the target as a ConsentFormHelper. If the target type does not match the
 * code, onClick throws ClassCastException.
 */
package app.dialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.BaseDialog;
import app.history.CountryDialog;
import app.history.InformationDialog;
import app.history.ImageScanDialog;
import app.history.SearchEngineMenu;
import app.util.ResultAction;

import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.ConsentFormHelper;
import com.cytatia.qr.code.customview.ButtonAction;


public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick, so it must agree with the runtime type of target.
     */
    public final int action;
    public final Object target;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                CountryAdapter.CountryHolder countryHolder = ((CountryAdapter.CountryHolder) this.target);
                // getAdapterPosition returns a negative value while the holder is not bound, so
                // such taps are ignored.
                int position = countryHolder.getAdapterPosition();
                if (position >= 0) {
                    String[] countryCodes = CountryAdapter.countryCodes;
                    // Only positions below 206 are handled and index countryCodes, so the array
                    // must hold at least that many entries.
                    if (position < 206) {
                        CountryAdapter.Listener countryListener = countryHolder.adapter.dialog;
                        String countryCode = countryCodes[position];
                        CountryDialog countryDialog = (CountryDialog) countryListener;
                        AppPreferences preferences = AppPreferences.getInstance(countryDialog.activity);
                        // The stored value gets a leading plus sign, so a code "1" is saved as
                        // "+1" under the key "code_country".
                        String prefixedCode = "+" + countryCode;
                        preferences.edit().putString("code_country", prefixedCode).apply();
                        // Notifying the activity's adapter lets rows that show the country code
                        // redraw with the new preference before the dialog closes.
                        RecyclerView.Adapter<?> adapter = countryDialog.activity.adapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        countryDialog.dismiss();
                    }
                }
                break;
            case 1:
                EditItemAdapter.CalendarHolder calendarHolder = ((EditItemAdapter.CalendarHolder) this.target);
                EditItemAdapter.showTimePicker(calendarHolder.adapter, calendarHolder.timeEnd, 1);
                break;
            case 2:
                ScanResultAdapter.ScanResultViewHolder holder = ((ScanResultAdapter.ScanResultViewHolder) this.target);
                int i = holder.getAdapterPosition();
                if (i >= 0) {
                    // The listener is cast to ImageScanDialog, and its results list is indexed by
                    // adapter position, so both must keep the same order.
                    ImageScanDialog fragment = (ImageScanDialog) holder.adapter.listener;
                    fragment.openResult(fragment.results.get(i));
                }
                break;
            case 3:
                ResultAdapter.CountryViewHolder countryViewHolder = ((ResultAdapter.CountryViewHolder) this.target);
                if (countryViewHolder.listener != null)
                    countryViewHolder.listener.onItemEdit(ResultAction.OTHER_COUNTRY, countryViewHolder.getAdapterPosition());
                break;
            case 4:
                ButtonAction.ActionButton buttonView = ((ButtonAction.ActionButton) this.target);
                if (buttonView.clickListener != null)
                    buttonView.clickListener.onItemClicked(buttonView.position);
                break;
            case 5:
                BaseDialog baseDialog = ((BaseDialog) this.target);
                // The entered text is delivered only when a listener is set and the input text is
                // not null, but the dialog is dismissed in every case.
                if (baseDialog.listener != null) {
                    CharSequence text = baseDialog.input.getText();
                    if (text != null) {
                        baseDialog.listener.onTextEntered(text.toString());
                    }
                }
                baseDialog.dismiss();
                break;
            case 6:
                InformationDialog contactDialog = ((InformationDialog) this.target);
                // Removing the key clears the saved value, and apply writes it in the background
                // without waiting.
                SharedPreferences.Editor edit = contactDialog.prefs.edit();
                edit.remove(contactDialog.key);
                edit.apply();
                // Two nulls are passed to onSave to report that the value was cleared, not
                // replaced.
                contactDialog.listener.onSave(null, null);
                contactDialog.dismiss();
                break;
            case 7:
                final SearchEngineMenu menu = ((SearchEngineMenu) this.target);
                //show privacy policy
                try {
                    Intent openURL = new Intent(Intent.ACTION_VIEW);
                    openURL.setData(Uri.parse("https://app.example/privacypolicy/qr_barcode.html"));
                    menu.startActivity(openURL);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                // Reached for every code above 7, not just one value.
                final ConsentFormHelper consentFormHelper = ((ConsentFormHelper) this.target);
                consentFormHelper.loadConsentForm();
                break;
        }
    }
}
