package app.dialog;

import a3.v_2;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.s0_2;

import base.BaseDialog;
import app.callbacks.ContactSaveListener;
import app.history.ImageScanDialog;
import app.history.InformationDialog;
import app.history.RemoveAdsDialog;
import app.history.ScannerFragment;
import app.history.SearchEngineMenu;
import app.util.ContentItem;
import app.util.ResultAction;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzz;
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

/**
 * One click handler shared by several screens. The kind value picks the branch and fixes the
 * runtime type that target must have, so a mismatched pair fails with ClassCastException only when
 * clicked. Any kind outside 0–8 falls through to the search-engine menu branch.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    public final int kind;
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
                EditItemAdapter.showTimePicker(calendarHolder.adapter, calendarHolder.textView, 0);
                break;
            }

            case 2: {
                ResultAdapter.AddInfoViewHolder addInfoViewHolder = (ResultAdapter.AddInfoViewHolder) target;
                ResultAdapter.ResultActionListener listener = addInfoViewHolder.listener;
                if (listener != null) {
                    listener.onItemEdit(ResultAction.ADD_INFORMATION, addInfoViewHolder.position());
                }
                break;
            }

            case 3: {
                PickerColorHorizontal.ColorAdapter.ColorHolder holder = (PickerColorHorizontal.ColorAdapter.ColorHolder) target;
                int TAG = PickerColorHorizontal.ColorAdapter.ColorHolder.tag;
                int position = holder.position();
                // The holder's position can be -1 or past the end after the list changes, so it is
                // checked against the current list. A disabled adapter ignores the click entirely.
                if (holder.adapter.enabled && position >= 0 && position < holder.adapter.items.size()) {
                    ContentItem itemAt = holder.adapter.items.get(position);
                    // Items of type 3 are still reported to the listener but never become the
                    // selected position, so the highlight stays where it was.
                    if (itemAt.type != 3) {
                        holder.adapter.selectedPosition = position;
                        holder.adapter.notifyChanged();

                    }
                    if (holder.adapter.listener != null) {
                        holder.adapter.listener.onColorSelected(position, itemAt);
                    }
                }
                break;
            }

            case 4: {
                int flag = BaseDialog.dialogFlag;
                ((BaseDialog) target).dismiss();
                break;
            }

            case 5: {
                InformationDialog dialog = (InformationDialog) target;
                int DEFAULT = InformationDialog.defaultMode;
                // A JSONException from saving is only printed. The dialog is dismissed either way,
                // so an edit that failed to save is dropped without notice.
                Objects.requireNonNull(dialog);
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
                BillingManager billingManager = removeADDialog.billing;

                if (billingManager != null) {
                    com.android.billingclient.api.d_2 flowParams = billingManager.purchaseDialog;
                    if (flowParams != null) {
                        com.android.billingclient.api.b_2 billingClient = billingManager.billingClient;

                        if (billingClient != null && flowParams != null) {
                            Activity activity = billingManager.activity;
                            // Every early stop below passes a distinct result constant to
                            // billingClient.c and returns without starting an activity. Only a
                            // zero response code reaches startActivity.
                            if (billingClient.a()) {
                                ArrayList skuDetailsList = new ArrayList();
                                // The SKU list is copied into a new list. The size checks and
                                // indexing below work on that copy.
                                skuDetailsList.addAll(flowParams.g);
                                List productDetailsList = flowParams.f;
                                SkuDetails skuDetails = (SkuDetails) zzz.zza(skuDetailsList, null);
                                com.android.billingclient.api.c_2 productDetails = (com.android.billingclient.api.c_2) zzz.zza(productDetailsList, null);
                                // A null skuDetails ends the click with NullPointerException
                                // before any request is built.
                                Objects.requireNonNull(skuDetails);
                                String productId = skuDetails.b.optString("productId");
                                String skuType = skuDetails.a();
                                // The feature checks run in a fixed order: subscriptions, extra
                                // params, multi-item, product details, then alternative billing.
                                // The first unsupported feature ends the flow with its own result
                                // constant.
                                if (skuType.equals("subs") && !billingClient.h) {
                                    zzb.zzn("BillingClient", "Current client doesn't support subscriptions.");
                                    billingClient.c(com.android.billingclient.api.g_2.n);
                                } else {
                                    // True when any of these five fields is set. Only then does
                                    // the request also require j.
                                    boolean hasExtraParams = (!flowParams.h && flowParams.b == null && flowParams.d == null && flowParams.e == 0 && !flowParams.a) ? false : true;
                                    if (!hasExtraParams || billingClient.j) {
                                        // A single SKU always passes this check. More than one SKU
                                        // also requires o.
                                        if (skuDetailsList.size() <= 1 || billingClient.o) {
                                            if (!productDetailsList.isEmpty() && !billingClient.p) {
                                                zzb.zzn("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                                billingClient.c(com.android.billingclient.api.g_2.q);
                                            } else {
                                                boolean alternativeBilling = billingClient.r;
                                                if (!alternativeBilling || billingClient.j) {
                                                    Future future;
                                                    if (billingClient.j) {
                                                        Bundle extraParams = zzb.zzf(flowParams, billingClient.k, billingClient.q, alternativeBilling, billingClient.b);
                                                        if (skuDetailsList.isEmpty()) {
                                                            ArrayList<String> additionalSkus = new ArrayList<>(productDetailsList.size() - 1);
                                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(productDetailsList.size() - 1);
                                                            ArrayList<String> detailsTokens = new ArrayList<>();
                                                            ArrayList<String> offerIdTokens = new ArrayList<>();
                                                            if (productDetailsList.size() > 0) {
                                                                com.android.billingclient.api.c_2 firstProduct = (com.android.billingclient.api.c_2) productDetailsList.get(0);
                                                                throw null;
                                                            }
                                                            extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                            if (!detailsTokens.isEmpty()) {
                                                                extraParams.putStringArrayList("skuDetailsTokens", detailsTokens);
                                                            }
                                                            if (!additionalSkus.isEmpty()) {
                                                                extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                                                extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                            }
                                                        } else {
                                                            ArrayList<String> detailsTokens = new ArrayList<>();
                                                            ArrayList<String> offerIds = new ArrayList<>();
                                                            ArrayList<String> offerIdTokens = new ArrayList<>();
                                                            ArrayList<Integer> offerTypes = new ArrayList<>();
                                                            ArrayList<String> serializedDocIds = new ArrayList<>();
                                                            boolean hasOfferIdToken = false;
                                                            boolean hasOfferId = false;
                                                            boolean hasOfferType = false;
                                                            boolean hasSerializedDocId = false;
                                                            // offerIdTokens, offerIds, offerTypes and
                                                            // serializedDocIds get one entry per SKU, with an
                                                            // empty string or 0 when the value is missing, so
                                                            // index i always belongs to SKU i. detailsTokens
                                                            // skips empty tokens, so its positions need not line
                                                            // up with the SKU list.
                                                            for (Object item : skuDetailsList) {
                                                                SkuDetails skuDetails2 = (SkuDetails) item;
                                                                if (!skuDetails2.b.optString("skuDetailsToken").isEmpty()) {
                                                                    detailsTokens.add(skuDetails2.b.optString("skuDetailsToken"));
                                                                }
                                                                // Falls back to the snake_case key when the
                                                                // camelCase one is empty or absent.
                                                                String offerIdToken = skuDetails2.b.optString("offerIdToken");
                                                                if (offerIdToken.isEmpty()) {
                                                                    offerIdToken = skuDetails2.b.optString("offer_id_token");
                                                                }
                                                                String offerId = skuDetails2.b.optString("offer_id");
                                                                int offerType = skuDetails2.b.optInt("offer_type");
                                                                String serializedDocId = skuDetails2.b.optString("serializedDocid");
                                                                offerIdTokens.add(offerIdToken);
                                                                // Each flag records whether at least one SKU carried
                                                                // a value. A list is put into the bundle only when
                                                                // its flag is set, so an all-empty list is never
                                                                // sent. Example: with two SKUs whose offer_id values
                                                                // are "" and "x", SKU_OFFER_ID_LIST is sent as ["",
                                                                // "x"].
                                                                hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                                                offerIds.add(offerId);
                                                                hasOfferId |= !TextUtils.isEmpty(offerId);
                                                                offerTypes.add(Integer.valueOf(offerType));
                                                                hasOfferType |= offerType != 0;
                                                                hasSerializedDocId |= !TextUtils.isEmpty(serializedDocId);
                                                                serializedDocIds.add(serializedDocId);
                                                            }
                                                            if (!detailsTokens.isEmpty()) {
                                                                extraParams.putStringArrayList("skuDetailsTokens", detailsTokens);
                                                            }
                                                            if (hasOfferIdToken) {
                                                                extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                            }
                                                            if (hasOfferId) {
                                                                extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                                            }
                                                            if (hasOfferType) {
                                                                extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                                            }
                                                            if (hasSerializedDocId) {
                                                                extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                                            }
                                                            // The first SKU is the main product, whose id and
                                                            // type were read above. additionalSkus and
                                                            // additionalSkuTypes hold the rest in the same
                                                            // order. Example: with 3 SKUs they hold the entries
                                                            // at indexes 1 and 2.
                                                            if (skuDetailsList.size() > 1) {
                                                                ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                                                ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                                                for (int i = 1; i < skuDetailsList.size(); i++) {
                                                                    additionalSkus.add(((SkuDetails) skuDetailsList.get(i)).b.optString("productId"));
                                                                    additionalSkuTypes.add(((SkuDetails) skuDetailsList.get(i)).a());
                                                                }
                                                                extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                                                extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                            }
                                                        }
                                                        // This check runs after all list keys are in place.
                                                        // An offer-id-token list without m support stops
                                                        // with result p before any request is made.
                                                        if (extraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.m) {
                                                            billingClient.c(com.android.billingclient.api.g_2.p);
                                                            return;
                                                        }
                                                        boolean hasSkuPackageName;
                                                        // hasSkuPackageName is true only for a non-empty
                                                        // skuDetails.b(). It decides whether version 15 can
                                                        // be chosen below.
                                                        if (!TextUtils.isEmpty(skuDetails.b())) {
                                                            extraParams.putString("skuPackageName", skuDetails.b());
                                                            hasSkuPackageName = true;
                                                        } else {
                                                            if (productDetails != null) {
                                                                throw null;
                                                            }
                                                            hasSkuPackageName = false;
                                                        }
                                                        if (!TextUtils.isEmpty(null)) {
                                                            extraParams.putString("accountName", null);
                                                        }
                                                        // A missing intent is only logged. The purchase goes
                                                        // on without any proxy keys.
                                                        Intent activityIntent = activity.getIntent();
                                                        if (activityIntent == null) {
                                                            zzb.zzn("BillingClient", "Activity's intent is null.");
                                                        } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                                                            String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                                                            extraParams.putString("proxyPackage", proxyPackage);
                                                            // An unresolvable proxy package is recorded as the
                                                            // literal text "package not found" rather than
                                                            // ending the purchase.
                                                            try {
                                                                extraParams.putString("proxyPackageVersion",
                                                                        billingClient.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                                            } catch (PackageManager.NameNotFoundException ex) {
                                                                extraParams.putString("proxyPackageVersion", "package not found");
                                                            }
                                                        }
                                                        // Choose the buy intent API version from the supported features
                                                        int apiVersion;
                                                        // The highest applicable version wins: 17 needs p
                                                        // and product details, 15 needs n and a package
                                                        // name, 9 needs k. Otherwise the version is 7 when
                                                        // flowParams.h is set and 6 when it is not. Example:
                                                        // with n and k both true, a package name present and
                                                        // no product details, the version is 15.
                                                        if (billingClient.p && !productDetailsList.isEmpty()) {
                                                            apiVersion = 17;
                                                        } else if (billingClient.n && hasSkuPackageName) {
                                                            apiVersion = 15;
                                                        } else if (billingClient.k) {
                                                            apiVersion = 9;
                                                        } else {
                                                            apiVersion = flowParams.h ? 7 : 6;
                                                        }
                                                        // Both request forms pass 5000L to f. The wait below
                                                        // also uses 5000 ms.
                                                        future = billingClient.f(new a3.t_2(billingClient, apiVersion, productId, skuType, flowParams, extraParams), 5000L, null, billingClient.c);
                                                    } else {
                                                        // Without j no extra bundle is built. The request
                                                        // carries only the product id and type.
                                                        future = billingClient.f(new v_2(billingClient, productId, skuType), 5000L, null, billingClient.c);
                                                    }
                                                    try {
                                                        // onClick runs on the main thread, so this wait
                                                        // holds it for up to 5000 ms.
                                                        Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                                        int responseCode = zzb.zzb(buyIntentBundle, "BillingClient");
                                                        String debugMessage = zzb.zzj(buyIntentBundle, "BillingClient");
                                                        // A non-zero code is reported with its debug
                                                        // message, and no billing activity is started.
                                                        if (responseCode != 0) {
                                                            zzb.zzn("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                                            com.android.billingclient.api.e billingResult = new com.android.billingclient.api.e();
                                                            billingResult.a = responseCode;
                                                            billingResult.b = debugMessage;
                                                            billingClient.c(billingResult);
                                                            return;
                                                        }
                                                        Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                                        // The PendingIntent is forwarded under the same
                                                        // BUY_INTENT key it arrived under.
                                                        intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                                        activity.startActivity(intent);
                                                    } catch (TimeoutException | CancellationException ex) {
                                                        zzb.zzo("BillingClient", "Time out while launching billing flow. Try to reconnect", ex);
                                                        billingClient.c(com.android.billingclient.api.g_2.m);
                                                        return;
                                                    } catch (Exception ex) {
                                                        zzb.zzo("BillingClient", "Exception while launching billing flow. Try to reconnect", ex);
                                                        billingClient.c(com.android.billingclient.api.g_2.l);
                                                        return;
                                                    }
                                                    com.android.billingclient.api.e okResult = com.android.billingclient.api.g_2.k;
                                                } else {
                                                    zzb.zzn("BillingClient", "Current client doesn't support alternative billing.");
                                                    billingClient.c(com.android.billingclient.api.g_2.r);
                                                }
                                            }
                                        } else {
                                            zzb.zzn("BillingClient", "Current client doesn't support multi-item purchases.");
                                            billingClient.c(com.android.billingclient.api.g_2.o);
                                        }
                                    } else {
                                        zzb.zzn("BillingClient", "Current client doesn't support extra params for buy intent.");
                                        billingClient.c(com.android.billingclient.api.g_2.h);
                                    }
                                }
                            } else {
                                billingClient.c(com.android.billingclient.api.g_2.l);
                            }
                        }
                    }
                }
                break;
            }

            case 7: {
                ImageScanDialog imageScanDialog = (ImageScanDialog) target;
                int TASK_LOAD = ImageScanDialog.LOAD_TASK;
                imageScanDialog.dismiss();
                break;
            }

            case 8: {
                ScannerFragment scannerFragment = (ScannerFragment) target;
                int INIT = ScannerFragment.INITIAL_FLAG;
                Objects.requireNonNull(scannerFragment);
                try {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK);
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
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                    scannerFragment.openImagePicker();
                }
                break;
            }

            default: {
                // Search engine chooser menu
                SearchEngineMenu searchEngineMenu = (SearchEngineMenu) target;
                // The popup is anchored to the clicked view and aligned to its end edge.
                s0_2 popupMenu = new s0_2(searchEngineMenu.activity, v, Gravity.END);
                androidx.appcompat.view.menu.e menu = popupMenu.a;
                // Item ids 0–7 equal the display order. Anything that reads the chosen item by id
                // depends on this numbering staying fixed.
                menu.a(0, 0, 0, "Google");
                menu.a(0, 1, 1, "Bing");
                menu.a(0, 2, 2, "Yahoo");
                menu.a(0, 3, 3, "DuckDuckGo");
                menu.a(0, 4, 4, "Baidu");
                menu.a(0, 5, 5, "Ecosia");
                menu.a(0, 6, 6, "Ask.com");
                menu.a(0, 7, 7, "Yandex");
                popupMenu.d = new ContactSaveListener(searchEngineMenu, 14);
                popupMenu.a();
                break;
            }
        }
    }
}
