/*
 * Handles clicks for create-option rows, edit and result holders, bottom sheets and the menu, with
 * the branch chosen by an integer code fixed at construction. Code 0 opens ActivityEnterQRBarcode
 * for the tapped option, code 1 shows the country picker whose row clicks ActionClickListener code
 * 0 handles, and codes 2 to 4 forward to listeners or close sheets. Any other code shows the
 * open-source licenses page in an alert dialog. The target must have the type its code expects, or
 * onClick throws ClassCastException.
 */
package app.dialog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import app.history.CountryDialog;
import app.history.CreateCodeFragment;
import app.history.DefaultBottomSheetDialog;
import app.history.SearchEngineMenu;
import app.util.CreateOption;
import app.util.ResultAction;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cytatia.qr.code.ActivityEnterQRBarcode;
import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.R;

public final class ItemClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ItemClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                CreateItemAdapter.ItemViewHolder holder = ((CreateItemAdapter.ItemViewHolder) this.target);

                final int position = holder.getAdapterPosition();
                // Positions are checked against the adapter's items, but the option is read from
                // the fragment's items, so both lists must hold the same entries in the same
                // order.
                if (position < 0 || position >= holder.adapter.items.size())
                    return;
                CreateCodeFragment source = (CreateCodeFragment) holder.adapter.listener;
                final CreateOption item = source.items.get(position);

                // open create code
                Intent intent = new Intent(source.host, ActivityEnterQRBarcode.class);
                intent.putExtra("title", item.title);
                intent.putExtra("type", item.type);
                intent.putExtra("barcode_format", item.barcodeFormat);
                source.startActivity(intent);
                // Called right after startActivity so the enter and exit animations apply to this
                // transition.
                source.host.overridePendingTransition(R.anim.anim_enter_activity, R.anim.anim_exit_activity);
                break;
				
            case 1:
                EditItemAdapter.CountryCodeHolder countryHolder = ((EditItemAdapter.CountryCodeHolder) this.target);
                // The adapter's context is cast to ActivityEnterQRBarcode, so this row only works
                // inside that activity.
                ActivityEnterQRBarcode activityEdit = (ActivityEnterQRBarcode) countryHolder.adapter.context;
                FragmentManager fragmentManager = activityEdit.getSupportFragmentManager();
                CountryDialog countryDialog = new CountryDialog();
                countryDialog.show(fragmentManager, "fragment_codes_country");
                break;
            case 2:
                final ResultAdapter.OtherInfoViewHolder otherViewHolder = (ResultAdapter.OtherInfoViewHolder) this.target;

                if (otherViewHolder.listener != null)
                    otherViewHolder.listener.onItemEdit(ResultAction.EDIT_INFORMATION, otherViewHolder.getAdapterPosition());
                break;
            case 3:
                ((BottomSheetDialog) this.target).cancel();
                break;
            case 4:
                final DefaultBottomSheetDialog dialog = (DefaultBottomSheetDialog) this.target;
                if (dialog.listener != null)
                    dialog.listener.onCancel(dialog.againCheckBox);
                dialog.dismiss();
                break;
            default:
                final SearchEngineMenu menu = ((SearchEngineMenu) this.target);
                //show opensource
                final WebView webView = (WebView) LayoutInflater.from(menu.context).inflate(R.layout.dialog_licenses, null);
                webView.loadUrl("file:///android_asset/open_source_licenses.html");
                AlertDialog.Builder builder;
                // A theme value of 1 picks the dark alert style, and any other value the light
                // one.
                if (AppPreferences.getInstance(menu.context).getTheme() == 1) {
                    builder = new AlertDialog.Builder(menu.context, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(menu.context, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
                }
                builder.setTitle(menu.getString(R.string.open_source_license));
                builder.setView(webView);
                // A null listener means OK only closes the dialog.
                builder.setPositiveButton(android.R.string.ok, null);
                builder.create().show();
                break;
        }
    }
}
