/*
 * Routes many unrelated callback interfaces through one small class: each instance holds a target
 * object and an int, and each callback casts the target to the type it needs. The int either picks
 * a branch (attachCompleter, then(Object)) or serves as a list position (onColorSelected,
 * onTextEntered, onMenuItemClick). The class keeps no state beyond these two final fields. An
 * instance only works for the callbacks that match its target's type; any other callback fails
 * with ClassCastException.
 */
package app.dialog;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.history.FavoriteFragment;
import app.history.HistoryFragment;
import app.history.ScanResultHandler;
import app.dialogs.BaseDialog;
import app.dialogs.ChoiceDialog;

import analytics.AnalyticsEventListener;
import analytics.AnalyticsEventRelay;
import eventstore.EventStoreTask;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.ActivateContinuation;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.cytatia.qr.code.AppPreferences;
import com.cytatia.qr.code.BarcodeDatabaseHelper;

import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.callbacks.CaptureSession;
import app.callbacks.SynchronizedCaptureSessionImpl;
import app.callbacks.x0_2;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public final class ActionDispatcher implements ChoiceDialog.OnChoiceListener, PopupMenu.OnMenuItemClickListener, BaseDialog.ScanListener, x0_2.a_2 , CallbackToFutureAdapter.Resolver, SynchronizationGuard.CriticalSection, AnalyticsEventListener, Continuation, SuccessContinuation {
    /**
     * Cast on every callback, so it must be created with the type that the invoked callback
     * expects.
     */
    public final Object target;
    /**
     * attachCompleter tests for 1 and then(Object) tests for 7; the UI callbacks read it as an
     * index into the target's list.
     */
    public final int kind;

    public ActionDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onEvent(Bundle params) {
        ((AnalyticsEventRelay) target).listener.onEvent(params);
    }

    /**
     * Saves the picked color under the custom dark accent key, puts it on the option at this
     * position, then selects that option and redraws every row.
     */
    @Override
    public void onColorSelected(int color) {
        ThemePickerAdapter adapter = (ThemePickerAdapter) target;
        int position = this.kind;
        ThemePickerAdapter.ThemeOption option = adapter.options.get(position);
        AppPreferences.getInstance(adapter.context).edit().putInt("color_accent_custom_dark", color).apply();
        // Must be set before selectTheme, because selectTheme copies option.accentColor into the
        // "color_accent" preference.
        option.accentColor = color;
        adapter.selectTheme(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public Object execute() {
        return ((EventStoreTask) target).execute();
    }

    /**
     * Renames the history item at this position in the database first, then in memory, so the
     * stored name changes even when no adapter exists.
     */
    @Override
    public void onTextEntered(String newText) {
        HistoryFragment fragment = (HistoryFragment) target;
        int position = this.kind;
        BarcodeDatabaseHelper helper = new BarcodeDatabaseHelper(fragment.scannerActivity);
        helper.updateName(newText, fragment.items.get(position).id);
        // With no adapter, the in-memory item keeps its old name and only the database row
        // changes.
        if (fragment.adapter != null) {
            fragment.items.get(position).name = newText;
            fragment.adapter.notifyItemChanged(position);
        }
        // Set on every rename, whether or not the adapter was present.
        FavoriteFragment.needsRefresh = true;
    }

    /**
     * The returned string becomes the future's debug tag in CallbackToFutureAdapter.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (kind) {
            case 1:
                SynchronizedCaptureSessionImpl session = (SynchronizedCaptureSessionImpl) target;
                // The session stores the completer and completes it later; nothing is resolved
                // here.
                session.startStreamingCompleter = completer;
                return "StartStreamingFuture[session=" + session + "]";
            default:
                ListenableFuture future = (ListenableFuture) target;
                // The false argument stops cancelling the returned future from cancelling the
                // source future, which is what the tag reports.
                Futures.propagateTransform(false, future, completer, CameraXExecutors.directExecutor());
                return "nonCancellationPropagating[" + future + "]";
        }
    }

    /**
     * Under the session's stateLock, reissues the repeating capture requests from sessionConfig
     * only when state equals 5; in any other state it returns without doing anything.
     */
    public void f() {
        CaptureSession session = (CaptureSession) target;
        synchronized (session.stateLock) {
            if (session.state != 5) {
                return;
            }
            session.issueRepeatingCaptureRequests(session.sessionConfig);
        }
    }

    /**
     * Item id 0 opens a rename dialog prefilled with the current name, and id 3 deletes the item.
     * Any other id does nothing, but the click is still reported as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        FavoriteFragment fragment = (FavoriteFragment) target;
        int position = this.kind;
        Objects.requireNonNull(fragment);
        int id = item.getItemId();
        if (id != 0) {
            if (id == 3) {
                fragment.deleteItem(position);
            }
        } else {
            BaseDialog dialog = new BaseDialog(fragment.scannerActivity, fragment.items.get(position).name, new ScanResultHandler(fragment, position));
            dialog.show();
        }
        return true;
    }

    /**
     * Kind 7 starts activation from the two config caches; any other kind ignores the argument and
     * returns an already-completed task holding the target response.
     */
    @Override
    public Task then(Object o) {
        switch (kind) {
            case 7:
                FirebaseRemoteConfig config = (FirebaseRemoteConfig) target;
                Task<ConfigContainer> fetchedConfigsAsync = config.fetchedConfigsCache.get();
                Task<ConfigContainer> activatedConfigsAsync = config.activatedConfigsCache.get();
                // whenAllComplete succeeds even if either cache task fails, so
                // ActivateContinuation gets both tasks and checks each outcome itself.
                return Tasks.whenAllComplete(fetchedConfigsAsync, activatedConfigsAsync).continueWithTask(config.executor, new ActivateContinuation(config, fetchedConfigsAsync, activatedConfigsAsync));
            default:
                ConfigFetchHandler.FetchResponse response = (ConfigFetchHandler.FetchResponse) target;
                return Tasks.forResult(response);
        }
    }

    /**
     * Counts the latch down once for each completed task, whether it succeeded or failed; the null
     * result is not used here.
     */
    @Override
    public Object then(Task task) {
        CountDownLatch latch = (CountDownLatch) target;
        latch.countDown();
        return null;
    }
}
