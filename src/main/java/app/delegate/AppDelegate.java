/*
 * Abstract activity delegate covering content views, the support action bar, lifecycle callbacks,
 * title, window features, menu inflation and night mode. attachBaseContext returns its argument
 * unchanged and setTheme does nothing unless overridden. All delegates share one static registry
 * of weak references, guarded by lock and pruned by removeActiveInstance.
 */
package app.delegate;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class AppDelegate {
    public static final Object lock = new Object();
    /**
     * Weak references keep the registry from holding delegates alive; a collected delegate leaves
     * an entry whose get() returns null until removeActiveInstance clears it. Read and change this
     * set only while holding lock.
     */
    public static final androidx.collection.ArraySet<WeakReference<AppDelegate>> activeDelegates = new androidx.collection.ArraySet<>(0);

    public abstract <T extends View> T findViewById(int id);

    public abstract void setContentView(View v, ViewGroup.LayoutParams lp);

    public abstract void setContentView(View v);

    public abstract void addContentView(View v, ViewGroup.LayoutParams lp);

    public abstract void setSupportActionBar(Toolbar toolbar);

    public abstract ActionBar getSupportActionBar();

    public abstract void invalidateOptionsMenu();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onCreate();

    public abstract void setTitle(CharSequence title);

    public abstract boolean requestWindowFeature(int featureId);

    public void setTheme(int resId) {
    }

    public abstract MenuInflater getMenuInflater();

    public Context attachBaseContext(Context context) {
        return context;
    }

    public abstract void installViewFactory();

    public int getLocalNightMode() {
        // Unless overridden, the delegate reports no local night-mode preference.
        return AppCompatDelegate.MODE_NIGHT_UNSPECIFIED;
    }

    public abstract void setLocalNightMode(int localNightMode);

    public static void removeActiveInstance(AppDelegate instance) {
        synchronized (lock) {
            Iterator<WeakReference<AppDelegate>> i = activeDelegates.iterator();
            while (i.hasNext()) {
                AppDelegate del = i.next().get();
                // A single pass drops the given instance and every entry whose referent is gone.
                // For example, with entries {A, collected, B}, removing A leaves {B}; passing null
                // removes only the collected entries.
                if (del == instance || del == null) {
                    i.remove();
                }
            }
        }
    }
}
