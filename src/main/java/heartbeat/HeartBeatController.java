/*
 * Schedules heartbeat work on a private executor. triggerHeartBeat records a heartbeat through
 * HeartBeatCallable type 0, and getHeartBeatResult hands its work to HeartBeatResultCallable.
 * While the device user is locked, both return an already completed task without touching the
 * executor. Triggering also does nothing when no listeners are registered.
 */
package heartbeat;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import compat.UserManagerHelper;
import com.google.firebase.inject.Provider;
import useragent.UserAgentPublisher;

public final class HeartBeatController implements HeartBeatInfo, HeartBeatService {
    public static final int DEFAULT_MODE;
    public final Set<HeartBeatListener> heartBeatListeners;
    public final Provider<UserAgentStore> storeProvider;
    public final Executor executor;
    public final Provider<UserAgentPublisher> publisherProvider;
    public final Context context;

    static {
        DEFAULT_MODE = 0;
    }

    public HeartBeatController(Context context, String key, Set<HeartBeatListener> listeners, Provider<UserAgentPublisher> userAgentPublisherProvider) {
        // Each get() builds a new UserAgentStore for this context and key; nothing is cached
        // between calls.
        Provider<UserAgentStore> storeProvider = () -> new UserAgentStore(context, key);
        this.storeProvider = storeProvider;
        this.heartBeatListeners = listeners;
        // With zero core threads and at most one worker, queued tasks run one after another in
        // order, and the thread ends after 30 idle seconds.
        this.executor = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), HeartBeatThreadFactory.INSTANCE);
        this.publisherProvider = userAgentPublisherProvider;
        this.context = context;
    }

    public final Task<Void> triggerHeartBeat() {
        if (this.heartBeatListeners.size() <= 0) {
            return Tasks.forResult(null);
        }
        if (!UserManagerHelper.isUserUnlocked(this.context)) {
            return Tasks.forResult(null);
        }
        return Tasks.call(this.executor, new HeartBeatCallable(this, 0));
    }

    @Override
    public final Task<String> getHeartBeatResult() {
        if (!UserManagerHelper.isUserUnlocked(this.context)) {
            return Tasks.forResult("");
        }
        return Tasks.call(this.executor, new HeartBeatResultCallable(this));
    }
}
