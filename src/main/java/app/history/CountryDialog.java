/*
 * Builds a dialog with a vertical RecyclerView filled by a CountryAdapter. This fragment is passed
 * as the adapter's listener, and the card takes the background colour from AppPreferences.
 */
package app.history;

import android.app.Dialog;
import android.os.Bundle;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytatia.qr.code.ActivityEnterQRBarcode;
import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;

import app.dialog.CountryAdapter;

public class CountryDialog extends DialogFragment implements CountryAdapter.Listener {

    public ActivityEnterQRBarcode activity;
    public RecyclerView recyclerView;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast throws ClassCastException if this dialog is shown from any other activity type.
        activity = (ActivityEnterQRBarcode) getActivity();
        Dialog dialog = new Dialog(activity, R.style.Theme_Dialog_width_80);
        dialog.setContentView(R.layout.layout_fragment_codes_country);
        ((CardView) dialog.findViewById(R.id.background)).setCardBackgroundColor(AppPreferences.getInstance(activity).getColorBackground());
        recyclerView = dialog.findViewById(R.id.recyclerView);

        CountryAdapter adapter = new CountryAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Declares that changes to the items never resize the list itself, so RecyclerView can
        // skip a relayout of the view.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        return dialog;
    }

}
