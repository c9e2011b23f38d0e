/*
 * Handles clicks for many unrelated views through one listener, choosing the behaviour from the
 * kind code fixed at construction and casting target to the type that branch expects. Kinds 0 to 8
 * cancel or dismiss dialogs, open a time picker, report an edit request, select a colour, save
 * information, start a purchase, or pick an image. Any other kind shows a search-engine popup
 * menu. If the kind does not match the target's type, the click fails with a ClassCastException.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.dialogs.BaseDialog;
import app.callbacks.ContactSaveListener;
import app.history.ImageScanDialog;
import app.history.InformationDialog;
import app.history.RemoveAdsDialog;
import app.history.ScannerFragment;
import app.history.SearchEngineMenu;
import app.util.ContentItem;
import app.util.ResultAction;

import com.android.billingclient.api.SkuDetails;
import com.cytatia.qr.code.BillingManager;
import com.cytatia.qr.code.customview.PickerColorHorizontal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick, and values outside 0 to 8 fall through to the search-engine
     * menu.
     */
    public final int kind;
    /**
     * Cast on every click to the type required by kind, so both must be chosen together at
     * construction.
     */
    public final Object target;

    public ActionClickListener2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((Dialog) target).cancel();
                break;

            case 1: {
                EditItemAdapter.CalendarHolder calendarHolder = (EditItemAdapter.CalendarHolder) target;
                EditItemAdapter.showTimePicker(calendarHolder.adapter, calendarHolder.timeStart, 0);
                break;
            }

            case 2: {
                ResultAdapter.AddInfoViewHolder addInfoViewHolder = (ResultAdapter.AddInfoViewHolder) target;
                ResultAdapter.ResultActionListener listener = addInfoViewHolder.listener;
                // A holder without a listener ignores the click.
                if (listener != null) {
                    listener.onItemEdit(ResultAction.ADD_INFORMATION, addInfoViewHolder.getAdapterPosition());
                }
                break;
            }

            case 3: {
                PickerColorHorizontal.ColorAdapter.ColorHolder holder = (PickerColorHorizontal.ColorAdapter.ColorHolder) target;
                int position = holder.position();
                // Clicks are ignored while the adapter is disabled, or when the position lies
                // outside the item list, such as -1 or a value equal to the list size.
                if (holder.adapter.enabled && position >= 0 && position < holder.adapter.items.size()) {
                    ContentItem itemAt = holder.adapter.items.get(position);
                    // An item of type 3 is still reported to the listener but leaves the current
                    // selection and its highlight unchanged.
                    if (itemAt.type != 3) {
                        holder.adapter.selectedPosition = position;
                        // Redraws the views so the new selection is shown.
                        holder.adapter.notifyChanged();

                    }
                    if (holder.adapter.listener != null) {
                        holder.adapter.listener.onColorSelected(position, itemAt);
                    }
                }
                break;
            }

            case 4: {
                ((BaseDialog) target).dismiss();
                break;
            }

            case 5: {
                InformationDialog dialog = (InformationDialog) target;
                // A null target fails here with a NullPointerException rather than inside
                // saveInformation.
                Objects.requireNonNull(dialog);
                // A JSON failure while saving is only logged, and the dialog is dismissed either
                // way.
                try {
                    dialog.saveInformation();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                break;
            }

            case 6: {
                // Start the purchase flow with the prepared billing parameters
                RemoveAdsDialog removeADDialog = (RemoveAdsDialog) target;
                // If the manager, its prepared flow parameters or its client is null, the click
                // does nothing.
                BillingManager billingManager = removeADDialog.billing;

                if (billingManager != null) {
                    com.android.billingclient.api.BillingFlowParams flowParams = billingManager.purchaseDialog;
                    if (flowParams != null) {
                        com.android.billingclient.api.BillingClient billingClient = billingManager.billingClient;

                        if (billingClient != null && flowParams != null) {
                            Activity activity = billingManager.activity;
                            // The billing flow runs on the manager's own activity, not on the
                            // dialog.
                            billingClient.launchBillingFlow(activity, flowParams);
                        }
                    }
                }
                break;
            }

            case 7: {
                ImageScanDialog imageScanDialog = (ImageScanDialog) target;
                imageScanDialog.dismiss();
                break;
            }

            case 8: {
                ScannerFragment scannerFragment = (ScannerFragment) target;
                Objects.requireNonNull(scannerFragment);
                try {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK);
                    // Limits the pick to image MIME types.
                    pickIntent.setType("image/*");
                    // The picker is launched only when some activity resolves ACTION_PICK for
                    // images. Otherwise openImagePicker is used, and the same fallback runs after
                    // any exception has been passed to Crashlytics.
                    if (pickIntent.resolveActivity(scannerFragment.activity.getPackageManager()) != null) {
                        scannerFragment.imagePickerLauncher.launch(pickIntent);
                    } else {
                        scannerFragment.openImagePicker();
                    }
                } catch (Exception e) {
                    // The failure is recorded with Crashlytics before the fallback, so the user
                    // still gets a picker.
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                    scannerFragment.openImagePicker();
                }
                break;
            }

            default: {
                // Search engine chooser menu
                SearchEngineMenu searchEngineMenu = (SearchEngineMenu) target;
                // Anchors the popup to the clicked view, aligned to its end edge.
                PopupMenu popupMenu = new PopupMenu(searchEngineMenu.activity, v, Gravity.END);
                Menu menu = popupMenu.getMenu();
                // Item ids 0 to 7 follow the display order, so the click listener can tell the
                // engines apart by id alone.
                menu.add(Menu.NONE, 0, 0, "Google");
                menu.add(Menu.NONE, 1, 1, "Bing");
                menu.add(Menu.NONE, 2, 2, "Yahoo");
                menu.add(Menu.NONE, 3, 3, "DuckDuckGo");
                menu.add(Menu.NONE, 4, 4, "Baidu");
                menu.add(Menu.NONE, 5, 5, "Ecosia");
                menu.add(Menu.NONE, 6, 6, "Ask.com");
                menu.add(Menu.NONE, 7, 7, "Yandex");
                // Selection is handled by a ContactSaveListener bound to the menu object with kind
                // 14.
                popupMenu.setOnMenuItemClickListener(new ContactSaveListener(searchEngineMenu, 14));
                popupMenu.show();
                break;
            }
        }
    }
}
