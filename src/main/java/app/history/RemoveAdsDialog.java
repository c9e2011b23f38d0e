/*
 * Bottom sheet that offers removing ads. If AppPreferences already reports the upgrade, it shows
 * the purchased state at once; otherwise it creates a BillingManager that reports the price and a
 * completed purchase back through the PurchaseCallback methods. A purchase sets purchased and
 * stores "remove_ads" as true. When the fragment is destroyed, a set purchased hides the remove-ad
 * button on the owning SearchEngineMenu and refreshes its layout, and any billing connection is
 * ended.
 */
package app.history;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.BillingManager;
import com.cytatia.qr.code.R;

import app.callbacks.RemoveAdsListener;
import app.dialog.ActionClickListener2;
import app.dialog.ClickHandler;
import app.util.UiHelper;

public class RemoveAdsDialog extends BottomSheetDialogFragment implements BillingManager.PurchaseCallback {

	public static final int defaultMode = 0;

	public BottomSheetDialog dialog;

	public TextView titleText;
	public TextView messageText;
	public TextView priceText;
	public Button okButton;
	public ProgressBar progressBar;
	
	public FragmentActivity host;
	public BillingManager billing;

	public boolean purchased = false;

	public Listener listener;

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		host = getActivity();
		dialog = new BottomSheetDialog(host, R.style.Theme_BottomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_remove_ads);

		AppPreferences prefs = AppPreferences.getInstance(host);
		((CardView) dialog.findViewById(R.id.background)).setCardBackgroundColor(prefs.getColorBackground());

		titleText = dialog.findViewById(R.id.text_title);
		titleText.setTextColor(prefs.getColorText());

		messageText = dialog.findViewById(R.id.textMessger);
		messageText.setTextColor(prefs.getColorText());

		priceText = dialog.findViewById(R.id.textPrice);
		priceText.setTextColor(prefs.getColorAccent());

		progressBar = dialog.findViewById(R.id.progressBar);
		int color = prefs.getColorAccent();
		// The spinner stays, tinted with the accent colour, until onPriceLoaded hides it.
		progressBar.getIndeterminateDrawable().setColorFilter(UiHelper.createTintFilter(color));
		
		Button button = dialog.findViewById(R.id.buttonCancel);
        button.setOnClickListener(new ClickHandler(this, 4));

		okButton = dialog.findViewById(R.id.buttonOK);
        // No BillingManager is created when the upgrade is already stored, so billing stays null
        // and onDestroy skips the billing cleanup.
        if (prefs.isRemoveAds()) {
            showPurchasedState();
        }
		else {
			billing = new BillingManager(host, this);
		}
		
        // The listener is set in both branches, but in the purchased state the OK button is
        // invisible.
        okButton.setOnClickListener(new ActionClickListener2(this, 6));
		
		return dialog;
	}
	
	public final void showPurchasedState() {
		titleText.setText(getString(R.string.app_name) + " PRO");
		messageText.setText(getString(R.string.app_has_upgraded_to_pro));
		priceText.setVisibility(View.GONE);
		// INVISIBLE rather than GONE, so the button keeps its space and the layout does not shift.
		okButton.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (listener != null) {
			// listener must be a RemoveAdsListener whose owner is a SearchEngineMenu, or these casts throw.
			SearchEngineMenu screen = (SearchEngineMenu) ((RemoveAdsListener) listener).owner;
			// Only a purchase completed while this dialog was open triggers the screen update.
			if (purchased) {
				screen.content.findViewById(R.id.button_remove_ad).setVisibility(View.GONE);
				screen.updateLayout();
			}
		}

		BillingManager manager = billing;
		if (manager != null) {
			BillingClient client = manager.billingClient;
			if (client != null) {
				// end the billing connection and release its resources
				client.endConnection();
			}
			// Cleared so that the ended client is not used again through this manager.
			manager.billingClient = null;
		}
	}

	@Override
	public final void onPriceLoaded(String price) {
		// The price text is shown exactly as received.
		priceText.setText(price);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onPurchased() {
		purchased = true;
		// The flag is persisted before the UI changes, so the upgrade outlives this dialog.
		AppPreferences.getInstance(host).edit().putBoolean("remove_ads", true).apply();
		showPurchasedState();
	}

	public interface Listener {}
	
}
