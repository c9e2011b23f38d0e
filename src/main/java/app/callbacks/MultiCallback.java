/*
 * Routes many kinds of callbacks to one target object, which each method casts to the type it
 * needs. mode chooses a branch in apply (an HTTP upload, an event-store cleanup, or grouping
 * cursor rows), in attachCompleter (three completer targets) and in then (a crash report upload or
 * a remote config activation). The other methods ignore mode. The callbacks cover a camera
 * permission result, a color pick, a purchase lookup, tab titles, renaming a history item, a
 * native component becoming available and a failed image scan. Checked exceptions thrown in apply
 * escape undeclared through rethrow.
 */
package app.callbacks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.google.android.datatransport.cct.internal.LogResponse;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.abt.AbtException;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;
import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.BarcodeDatabaseHelper;
import com.cytatia.qr.code.BillingManager;
import com.cytatia.qr.code.MainActivityViewQRcode;
import com.cytatia.qr.code.R;
import com.cytatia.qr.code.save.GenerateQRActivity;
import app.history.DefaultBottomSheetDialog;
import app.history.ImageScanDialog;
import app.history.PermissionRationaleCallback;
import app.history.ScannerFragment;
import app.util.ContentItem;
import crash.log.CrashLogger;
import crash.ndk.NativeComponent;
import crash.ndk.NativeComponentHolder;
import crash.report.ReportUploader;
import crash.report.SessionReport;
import eventstore.EventStore;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import interop.CaptureRequestController;
import preview.TexturePreview;
import transport.HttpTransportBackend;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;

public final class MultiCallback
        implements CallbackToFutureAdapter.Resolver,
        EventStore.DatabaseFunction,
        Deferred.DeferredHandler,
        Continuation,
        shared.ResultListener,
        app.dialogs.BaseDialog.ScanListener,
        support.SupportHelper.Callback,
        com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy,
        OnFailureListener,
        androidx.activity.result.ActivityResultCallback, com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener,
        app.dialogs.ChoiceDialog.OnChoiceListener {
    /**
     * Read by apply, attachCompleter and then only. Values not handled there fall to each method's
     * last branch.
     */
    public final int mode;
    /**
     * Must be of the type expected by the callback that is actually invoked, because every cast is
     * unchecked.
     */
    public final Object target;

    public MultiCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object o) {
//        Permission listener
        ScannerFragment fragment = (ScannerFragment) target;

        // The result is unboxed in the if below, so a null result would throw a
        // NullPointerException.
        Boolean isGranted = (Boolean) o;

        Objects.requireNonNull(fragment);
        if (isGranted) {
            // The camera is started only when no camera future exists yet, so a repeated grant
            // does not start it a second time.
            if (fragment.cameraFuture == null) {
                fragment.startCamera();
            }
        } else {
            // On denial, a bottom sheet explains why the camera is needed. Its buttons are handled
            // by a PermissionRationaleCallback bound to the fragment.
            DefaultBottomSheetDialog dialog = new DefaultBottomSheetDialog();
            // Not cancelable, so the user must pick one of the two buttons. Back and outside taps
            // do not close it.
            dialog.setCancelable(false);
            dialog.title = fragment.activity.getString(R.string.application_permissions);
            dialog.message = fragment.activity.getString(R.string.you_need_to_authorize_the_camera);
            dialog.listener = new PermissionRationaleCallback(fragment);
            dialog.cancelText = fragment.activity.getResources().getString(R.string.cancel);
            dialog.cancelIcon = R.drawable.ic_button_cancel;
            dialog.okText = fragment.activity.getResources().getString(R.string.grant_now);
            dialog.okIcon = R.drawable.ic_buttom_permission;
            dialog.show(fragment.activity.getSupportFragmentManager(), "Fragment_default");
        }
    }

    /**
     * Mode 11: the bottom navigation of ScannerActivity; the chosen item's id selects the tab.
     */
    @Override
    public boolean onNavigationItemSelected(android.view.MenuItem item) {
        ((com.cytatia.qr.code.ScannerActivity) target).selectTab(item.getItemId());
        // Returning true tells the navigation bar to show the item as selected.
        return true;
    }

    @Override
    public Object apply(Object o) {
        try {
            if (mode == 3) {
                HttpTransportBackend backend = (HttpTransportBackend) target;
                HttpTransportBackend.Request request = (HttpTransportBackend.Request) o;
                Objects.requireNonNull(backend);
                Logging.d("CctTransportBackend", "Making request to: %s", request.url);
                HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
                // The connect timeout is fixed at 30000 ms, while the read timeout comes from the
                // backend.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(backend.readTimeout);
                connection.setDoOutput(true);
                // Redirects are not followed here. A 301, 302 or 307 is handed back below with its
                // Location, so the caller chooses whether to retry.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("POST");
                // The header becomes "datatransport/3.1.2 android/".
                connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.2"));
                connection.setRequestProperty("Content-Encoding", "gzip");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept-Encoding", "gzip");
                String apiKey = request.apiKey;
                // The API key header is sent only when the request carries a key.
                if (apiKey != null) {
                    connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                }
                // Only failures while sending the gzipped body are turned into 500/400 responses
                try (OutputStream outputStream = connection.getOutputStream();
                     OutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
                    backend.encoder.encode(request.body, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
                } catch (ConnectException | UnknownHostException e) {
                    Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                    // These two are subclasses of IOException, so Java requires them to be caught
                    // before the clause below. They map to 500, while every other write or
                    // encoding failure maps to 400.
                    return new HttpTransportBackend.Response(500, null, 0L);
                } catch (EncodingException | IOException e) {
                    Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                    return new HttpTransportBackend.Response(400, null, 0L);
                }
                // Failures while reading the status are not mapped to a code. They reach the outer
                // catch and are rethrown.
                int responseCode = connection.getResponseCode();
                Logging.d("CctTransportBackend", "Status Code: " + responseCode);
                Logging.d("CctTransportBackend", "Content-Type: " + connection.getHeaderField("Content-Type"));
                Logging.d("CctTransportBackend", "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));
                if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
//                    Location redirection
                    String headerField = connection.getHeaderField("Location");
                    // For example, a 302 with a Location header returns Response(302, thatUrl, 0).
                    return new HttpTransportBackend.Response(responseCode, new URL(headerField), 0L);
                }
                // Any other non-200 code, such as 404, returns that code with no redirect URL and
                // zero wait.
                if (responseCode != 200) {
                    return new HttpTransportBackend.Response(responseCode, null, 0L);
                }
                try (InputStream inputStream = connection.getInputStream()) {
                    // The body is decompressed only when the server's Content-Encoding header is
                    // exactly "gzip".
                    InputStream inputStream2 = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                    HttpTransportBackend.Response response;
                    try {
                        // The wait comes from the JSON body. For example, a body whose
                        // next-request wait is 60000 yields Response(200, null, 60000).
                        long waitMillis = LogResponse.fromJson(new BufferedReader(new InputStreamReader(inputStream2))).getNextRequestWaitMillis();
                        response = new HttpTransportBackend.Response(responseCode, null, waitMillis);
                    } catch (Throwable th) {
                        // On a parse failure, the possibly wrapping stream is closed first. Any
                        // close failure is attached as suppressed, and the original error is
                        // rethrown.
                        if (inputStream2 != null) {
                            try {
                                inputStream2.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                    // Closing the gzip wrapper also closes the raw stream. The surrounding
                    // try-with-resources then closes the raw stream again.
                    if (inputStream2 != null) {
                        inputStream2.close();
                    }
                    return response;
                }

            } else if (mode == 4) {
                EventStore eventStore = (EventStore) target;
                // The caller supplies the database, as an EventStore.DatabaseFunction.
                SQLiteDatabase database = (SQLiteDatabase) o;
                Objects.requireNonNull(eventStore);
                // All dropped-event rows are removed first. The last upload time is then stamped
                // with the store clock's current time.
                database.compileStatement("DELETE FROM log_event_dropped").execute();
                // The time value is concatenated straight into the SQL text as a number.
                database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute();
                return null;
            } else {
                // Groups the metadata rows of the cursor by event id
                Map map = (Map) target;
                // Column 0 holds the event id, and columns 1 and 2 form each Metadata pair. The
                // map is keyed by the boxed long id.
                Cursor cursor = (Cursor) o;
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    Set set = (Set) map.get(id);
                    // The first row for an id creates its set. For example, rows (5,a,b), (5,c,d)
                    // and (7,e,f) give {5: {(a,b),(c,d)}, 7: {(e,f)}}.
                    if (set == null) {
                        HashSet hashSet = new HashSet();
                        map.put(id, hashSet);
                        set = hashSet;
                    }
                    set.add(new EventStore.Metadata(cursor.getString(1), cursor.getString(2)));
                }
                return null;
            }
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions such as IOException leave apply unchanged. The throw
            // keyword only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onColorSelected(int selectedColor) {
//        Color picker
        GenerateQRActivity activity = (GenerateQRActivity) target;
        Objects.requireNonNull(activity);
        // Saves the picked color and resets "curent_color_create_text" to 0, so later sessions
        // reuse the custom color.
        AppPreferences.getInstance(activity).edit().putInt("color_create_text", selectedColor)
                .putInt("curent_color_create_text", 0).apply();

        activity.textColorPicker.setCustomColor(selectedColor);
        ContentItem contentItem = activity.colorSettings.text;
        // The text item's type is set to 3 and its color to the selection. The re-render below
        // then uses both.
        contentItem.type = 3;
        contentItem.color = selectedColor;
        // Asks the activity to render the barcode again with the new text color.
        activity.requestBarcode(GenerateQRActivity.ACTION_RENDER);
    }

    /**
     * Proceeds only when the response code is 0 and at least one SkuDetails exists. Only the first
     * entry is used.
     */
    public void startPurchaseFlow(BillingResult result, List list) {
        BillingManager manager = (BillingManager) target;
        Objects.requireNonNull(manager);
        if (result.getResponseCode() != 0 || list == null || list.size() <= 0) {
            return;
        }
        // Entries past the first are ignored.
        SkuDetails skuDetails = (SkuDetails) list.get(0);
        manager.purchaseDialog = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // The price of the first SKU is passed to the handler as a PairRunnable with mode 8; the
        // params are kept in manager.purchaseDialog.
        manager.mainHandler.post(new PairRunnable(manager, skuDetails.getPrice(), 8));
    }

    /**
     * Mode 12: target is the array of tab titles, in page order.
     */
    @Override
    public void onConfigureTab(com.google.android.material.tabs.TabLayout.Tab tab, int position) {
        // Position indexes the titles array directly, so the array needs at least as many entries
        // as there are pages.
        tab.setText(((String[]) target)[position]);
    }

    @Override
    public void onTextEntered(String item) {
        MainActivityViewQRcode activity = (MainActivityViewQRcode) target;
        Objects.requireNonNull(activity);
        // The new name is stored in the database under the history item's id first. Then the
        // in-memory item and the title view are updated.
        BarcodeDatabaseHelper databaseHelper = new BarcodeDatabaseHelper(activity);
        databaseHelper.updateName(item, activity.historyItem.id);
        activity.historyItem.name = item;
        activity.titleView.setText(item);
        // Records which list entry changed by copying keyPosition.
        activity.changedPosition = activity.keyPosition;

    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Mode 0 updates the session config, mode 1 adds capture request options, and any other
        // mode waits for the next texture frame. The returned string serves only as the future's
        // debug label.
        if (mode == 0) {
            SessionUpdater updater = (SessionUpdater) target;
            // The completer goes to a CompleterTask with mode 1, which runs on the updater's
            // executor rather than on the calling thread.
            updater.executor.execute(new CompleterTask(updater, completer, 1));
            return "updateSessionConfigAsync";
        } else if (mode != 1) {
            ((TexturePreview) target).nextFrameCompleter.set(completer);
            // The completer is only stored here, to be completed when the preview sees its next
            // frame.
            return "textureViewImpl_waitForNextFrame";
        } else {
            CaptureRequestController controller = (CaptureRequestController) target;
            // Same pattern as mode 0, but the CompleterTask uses mode 7 and runs on the
            // controller's executor.
            controller.executor.execute(new CompleterTask(controller, completer, 7));
            return "addCaptureRequestOptions";
        }
    }

    @Override
    public void handle(Provider provider) {
        NativeComponentHolder holder = (NativeComponentHolder) target;
        Objects.requireNonNull(holder);
        // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
        // that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        // Stores the component from the deferred provider once it becomes available.
        holder.component.set((NativeComponent) provider.get());
    }

    @Override
    public void onFailure(Exception exc) {
        // When the image scan task fails, the dialog refreshes its UI.
        ImageScanDialog dialog = (ImageScanDialog) target;
        dialog.updateUi();
    }

    @Override
    public Object then(Task task) {
        boolean succeeded = false;

        // Mode 7 handles the result of enqueuing a crash report. Any other mode handles a remote
        // config activation.
        if (mode == 7) {
            ReportUploader uploader = (ReportUploader) target;
            Objects.requireNonNull(uploader);
            if (task.isSuccessful()) {
                SessionReport report = (SessionReport) task.getResult();
                CrashLogger logger = CrashLogger.INSTANCE;
                StringBuilder enqueuedMessage = new StringBuilder("Crashlytics report successfully enqueued to DataTransport: ");
                enqueuedMessage.append(report.getSessionId());
                logger.debug(enqueuedMessage.toString());
                File reportFile = report.getFile();
                // Failing to delete the file only logs a warning, and the upload still counts as a
                // success.
                if (reportFile.delete()) {
                    StringBuilder deletedMessage = new StringBuilder("Deleted report file: ");
                    deletedMessage.append(reportFile.getPath());
                    logger.debug(deletedMessage.toString());
                } else {
                    StringBuilder failedMessage = new StringBuilder("Crashlytics could not delete report file: ");
                    failedMessage.append(reportFile.getPath());
                    logger.warn(failedMessage.toString(), null);
                }
                succeeded = true;
            } else {
                // On failure the report file is kept, and false is returned.
                Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
            }
            return Boolean.valueOf(succeeded);
        }

        // Activation finished: clear the cached configs and pass the experiments on
        FirebaseRemoteConfig config = (FirebaseRemoteConfig) target;
        // Remote config activation: the fetched cache is cleared only when the task succeeded.
        Objects.requireNonNull(config);
        if (task.isSuccessful()) {
            ConfigCacheClient cache = config.fetchedConfigsCache;
            synchronized (cache) {
                // The cached fetch is replaced by an already completed task holding null, under
                // the cache's lock.
                cache.cachedContainerTask = Tasks.forResult(null);
            }
            ConfigStorageClient storageClient = cache.storageClient;
            synchronized (storageClient) {
                // The fetched config file is deleted from app storage, under the storage client's
                // lock.
                storageClient.context.deleteFile(storageClient.fileName);
            }
            // A null activation result only logs an error. The method still returns true.
            if (task.getResult() != null) {
                JSONArray abtExperiments = ((ConfigContainer) task.getResult()).abtExperiments;
                // Without firebaseAbt, the experiments in the response are not applied.
                if (config.firebaseAbt != null) {
                    try {
                        List<Map<String, String>> experiments = FirebaseRemoteConfig.toExperimentsList(abtExperiments);
                        config.firebaseAbt.replaceAllExperiments(experiments);
                    } catch (JSONException e) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e);
                    } catch (AbtException e2) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e2);
                    }
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
            }
            // Success depends only on the task's status, so parse or update failures for the
            // experiments still return true.
            succeeded = true;
        }
        return Boolean.valueOf(succeeded);
    }

    // Lets checked exceptions leave apply without being declared
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown whatever its
        // type. The declared return type lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
