/*
 * Resolves a color state list for a context's resources and theme. It first checks a cache shared
 * under a lock, keyed by the resources and theme pair, with one entry per resource id. On a miss,
 * non-color values are inflated from XML with the theme and cached together with the current
 * configuration. Plain colors and failed inflations fall back to the platform lookup, whose
 * results are not cached. Drawables are fetched through ResourceManagerInternal.
 */
package compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.res.ColorStateListInflaterCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.WeakHashMap;

/**
 * Helper for accessing features in {@link Resources}.
 *
 */
@SuppressLint("RestrictedAPI")
public final class CompatResources {

    /**
     * Returns a themed ColorStateList for the given id.
     *
     * @param context the Android context
     * @param id      the resource id of the ColorStateList to retrieve
     * @return a themed ColorStateList
     * @throws NotFoundException if the given ID does not exist.
     */
    public static ColorStateList getColorStateList(Context context, int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ResourcesCompat.c_2 cacheKey = new ResourcesCompat.c_2(resources, theme);
        Object cacheLock = ResourcesCompat.c;
        ColorStateList inflated;
        ColorStateList result;
        // The labeled block lets a valid hit leave both the lock and the lookup at once with
        // result already set.
        cacheLookup: {
            synchronized (cacheLock) {
                SparseArray<ResourcesCompat.b_2> entries = ResourcesCompat.b.get(cacheKey);
                inflated = null;
                if (entries != null && entries.size() > 0) {
                    ResourcesCompat.b_2 entry = entries.get(id);
                    if (entry != null) {
                        // A cached entry is only valid for the configuration it was created with
                        if (entry.b.equals(resources.getConfiguration())) {
                            result = entry.a;
                            break cacheLookup;
                        }
                        // The stale entry is dropped so the value is inflated again for the
                        // current configuration.
                        entries.remove(id);
                    }
                }
                result = null;
            }
        }
        if (result == null) {
            ThreadLocal<TypedValue> valueHolder = ResourcesCompat.a;
            // The TypedValue is kept one per thread, so repeated calls reuse it instead of
            // allocating a new one.
            TypedValue value = valueHolder.get();
            if (value == null) {
                value = new TypedValue();
                valueHolder.set(value);
            }
            // Passing true resolves references, so the type checked below is that of the final
            // value.
            resources.getValue(id, value, true);
            int type = value.type;
            // Plain color values are left to the framework, anything else may be a color state list XML
            if (type < TypedValue.TYPE_FIRST_COLOR_INT || type > TypedValue.TYPE_LAST_COLOR_INT) {
                XmlResourceParser parser = resources.getXml(id);
                try {
                    inflated = ColorStateListInflaterCompat.createFromXml(resources, parser, theme);
                } catch (Exception e) {
                    // A failed inflation leaves inflated null, which routes the call to the
                    // platform fallback below.
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                } finally {
                    parser.close();
                }
            }
            if (inflated != null) {
                synchronized (ResourcesCompat.c) {
                    WeakHashMap<ResourcesCompat.c_2, SparseArray<ResourcesCompat.b_2>> caches = ResourcesCompat.b;
                    SparseArray<ResourcesCompat.b_2> entries = caches.get(cacheKey);
                    if (entries == null) {
                        entries = new SparseArray<>();
                        caches.put(cacheKey, entries);
                    }
                    // The entry records the configuration at store time, which is what the lookup
                    // above compares against.
                    entries.append(id, new ResourcesCompat.b_2(inflated, cacheKey.a.getConfiguration()));
                    result = inflated;
                }
            } else if (Build.VERSION.SDK_INT >= 23) {
                result = ResourcesCompat.a_2.a(resources, id, theme);
            } else {
                result = resources.getColorStateList(id);
            }
        }
        return result;
    }

    public static Drawable getDrawable(Context context, int id) {
        return ResourceManagerInternal.get().getDrawable(context, id);
    }
}
