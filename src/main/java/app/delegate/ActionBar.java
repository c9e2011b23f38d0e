/*
 * Abstract action-bar contract in which subclasses supply the themed context, display options,
 * title, logo, key shortcuts and menu invalidation. A few queries default to false: split bar,
 * open state, expanded action view and menu key. startSupportActionMode defaults to null and
 * onPostResume does nothing. The nested LayoutParams adds a gravity to margin params for children
 * laid out inside the bar.
 */
package app.delegate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;

public abstract class ActionBar {
    public abstract Context getThemedContext();

    public abstract boolean isShowing();

    public abstract int getDisplayOptions();

    public abstract void setCollapsible(boolean value);

    public abstract void setHomeButtonEnabled(boolean value);

    public abstract void setBackNavigation(boolean value);

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract void onDestroy();

    public abstract void setLogo(Drawable drawable);

    public boolean hasSplitActionBar() {
        return false;
    }

    public boolean isOpen() {
        return false;
    }

    public boolean hasExpandedActionView() {
        return false;
    }

    public abstract void dismissPopups();

    public androidx.appcompat.view.ActionMode startSupportActionMode(androidx.appcompat.view.ActionMode.Callback callback) {
        return null;
    }

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract boolean onKeyShortcut(int keyCode, KeyEvent event);

    public boolean onMenuKeyEvent(KeyEvent event) {
        return false;
    }

    public abstract void invalidateOptionsMenu();

    public void onPostResume() {
    }

    @Deprecated
    public abstract static class ModeCallback {
        public abstract void handleBackPressed();
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Only the no-argument constructor keeps this START | CENTER_VERTICAL default; every other
         * constructor overwrites gravity.
         */
        public int gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        public LayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            gravity = Gravity.NO_GRAVITY;
            TypedArray a = c.obtainStyledAttributes(attrs, androidx.appcompat.R.styleable.ActionBarLayout);
            // Reads layout_gravity through the ActionBarLayout styleable and falls back to
            // NO_GRAVITY when the attribute is absent; recycle must follow the read, because the
            // TypedArray cannot be used after it.
            gravity = a.getInt(androidx.appcompat.R.styleable.ActionBarLayout_android_layout_gravity, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            // A plain ViewGroup.LayoutParams carries no gravity, so the copy gets NO_GRAVITY
            // instead of the field's START | CENTER_VERTICAL default.
            gravity = Gravity.NO_GRAVITY;
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            gravity = Gravity.NO_GRAVITY;
            // The copy constructor ends with the source's gravity, so the NO_GRAVITY assignment
            // just above has no lasting effect.
            this.gravity = source.gravity;
        }
    }

    public interface Listener {
        void onDismiss();
    }
}
