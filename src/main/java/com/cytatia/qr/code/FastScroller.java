/*
 * A vertical fast-scroll bar beside a RecyclerView. It has a bubble that follows the list's scroll
 * position and a label handle shown while the bubble is dragged. Scroll events move the bubble in
 * proportion to the first visible item and may make the bar visible. A drag maps the bubble's y
 * back to an item index, scrolls the LinearLayoutManager there and asks the adapter, as a
 * StringProvider, for the label. isDragging keeps the two directions from fighting, and
 * hideRunnable is posted 2 s after a drag ends or after each quick scroll burst. Until
 * setRecyclerView is called, a drag moves only the bubble.
 */
package com.cytatia.qr.code;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.TaskRunnable;
import app.util.UiHelper;

public class FastScroller extends LinearLayout {

    public final TaskRunnable hideRunnable = new TaskRunnable(this, 4);
    public RecyclerView recyclerView;
    public ImageView bubble;
    public TextView handle;
    public View firstChild;
    /**
     * View height in px, updated by onSizeChanged. All track maths uses it.
     */
    public float viewHeight;
    public int viewWidth;
    public boolean isDragging, isHandleTouched = false;
    public ScrollChangeListener scrollChangeListener = null;
    public ScrollListener scrollListener = null;
    /**
     * Position changes seen since the last visibility sample. It restarts at every third.
     */
    public int scrollCount = 0;
    public int lastScrollPosition = 0;
    /**
     * A sample arriving before this time counts as part of a quick burst. It stays 0 until the
     * first sample.
     */
    public long hideTime = 0L;
    /**
     * Item index the drag last scrolled to. -1 forces the next drag position through.
     */
    public int currentPosition = 0;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
        LayoutInflater.from(context).inflate(R.layout.recycler_view_fast_scroller__fast_scroller, this);

        bubble = findViewById(R.id.fastscroller_bubble);
        handle = findViewById(R.id.fastscroller_handle);

        AppPreferences appPreferences = AppPreferences.getInstance(context);

        bubble.setColorFilter(appPreferences.getColorAccent());
        handle.setBackground(UiHelper.getTintedDrawable(context, R.drawable.c_fastscroller_preview, appPreferences.getColorBackgroundItem()));
        handle.setTextColor(appPreferences.getColorAccent());

        // Starts hidden; updateVisibility makes it visible once scrolling is under way.
        if (getVisibility() != INVISIBLE)
            setVisibility(INVISIBLE);
    }

    /**
     * Bounds value to [0, max], with max as the first argument. If max is negative the result is
     * max, e.g. clamp(-3, 5) gives -3.
     */
    public final int clamp(int max, int value) {
        return Math.min(Math.max(0, value), max);
    }

    private void setPosition(float y) {

        int bubbleHeight = bubble.getHeight();
        // Keeps the bubble inside the view: y = 900 in a 1000 px view with a 120 px bubble gives
        // 880.
        bubble.setY(clamp((int) (viewHeight - bubbleHeight), (int) y));

        int handleHeight = handle.getHeight();
        // The handle's bottom edge sits at y, the bubble's top, and is clamped so the handle never
        // runs past viewHeight minus both heights.
        handle.setY(clamp((int) (viewHeight - handleHeight - bubbleHeight), (int) (y - handleHeight)));
    }

    private void setRecyclerViewPosition(float y) {

        if (recyclerView != null) {
            int bubbleHeight = bubble.getHeight();

            int itemCount = recyclerView.getAdapter().getItemCount();

            // Spreads the free track over the item indexes. With viewHeight 1000, a 100 px bubble
            // and 10 items, each item gets 900 / 9 = 100 px, so y = 450 gives index 4. With one
            // item, float division by zero gives infinity or NaN, and the result is still index 0.
            int targetPos = clamp(itemCount - 1, (int) (y / ((viewHeight - bubbleHeight) / (itemCount - 1))));
            // Only a change of index scrolls and relabels, so moves within one item's band do no
            // work.
            if (currentPosition != targetPos) {
                currentPosition = targetPos;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Scroll to the target item with no offset and drop any pending saved anchor
                layoutManager.scrollToPositionWithOffset(targetPos, 0);

                // The adapter must implement StringProvider; the label is its text for the target
                // item.
                handle.setText(((StringProvider) recyclerView.getAdapter()).getString(targetPos));
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewHeight = h;
        this.viewWidth = w;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        float touchY = event.getY();
        // Subtracting half the bubble's height keeps the finger on the bubble's middle.
        float offset = touchY - (bubble.getHeight() / 2f);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch outside the bubble's vertical span is not consumed and passes on.
                if (touchY < bubble.getY() || touchY > bubble.getY() + bubble.getHeight()) {
                    return false;
                }
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops the parent from taking the gesture over as its own scroll during the
                    // drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // No pending hide may fire while the drag lasts.
                removeCallbacks(hideRunnable);
                // Only touches in the right-hand band, twice the bubble width, drive the list.
                // With a 200 px view and a 40 px bubble, x must be over 120. Other touches are
                // consumed but move nothing.
                isHandleTouched = event.getX() > (viewWidth - (bubble.getWidth() * 2));

                isDragging = true;
                // The list may have been scrolled by hand since the last drag, so the first item
                // this drag reaches always scrolls the list and updates the label.
                currentPosition = -1;
                if (isHandleTouched) {
                    if (handle.getVisibility() == GONE) {
                        handle.setVisibility(VISIBLE);
                    }
                    setPosition(offset);
                    setRecyclerViewPosition(offset);
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if (isHandleTouched) {
                    setPosition(offset);
                    setRecyclerViewPosition(offset);
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // The label is visible only during a drag, and the 2 s delay starts at release.
                handle.setVisibility(GONE);
                postDelayed(hideRunnable, 2000);
                return true;
        }

        return super.onTouchEvent(event);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        // Below API 23, View.OnScrollChangeListener is not available, so the deprecated
        // setOnScrollListener is used. Each listener is created once and reused.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (scrollListener == null)
                scrollListener = new ScrollListener();
            recyclerView.setOnScrollListener(scrollListener);

        } else {
            if (scrollChangeListener == null)
                scrollChangeListener = new ScrollChangeListener();
            recyclerView.setOnScrollChangeListener(scrollChangeListener);
        }
    }

    /**
     * Moves the bubble and label to y; both scroll listeners go through it.
     */
    public static void setScrollerPosition(FastScroller scroller, float y) {
        scroller.setPosition(y);
    }

    // Shows the scroller again only while scroll updates keep arriving in quick succession
    public static void updateVisibility(FastScroller scroller, int position) {
        // Repeated calls for the same first item are ignored.
        if (scroller.lastScrollPosition != position) {
            scroller.lastScrollPosition = position;
            ++scroller.scrollCount;
            // Only every third position change is taken as a sample.
            if (scroller.scrollCount >= 3) {
                scroller.scrollCount = 0;
                long mTimeNowMillis = System.currentTimeMillis();
                // The bar is shown only if this sample comes before the previous one's 500 ms
                // window ends. Each show pushes hideRunnable 2 s ahead.
                if (scroller.hideTime > mTimeNowMillis) {
                    scroller.removeCallbacks(scroller.hideRunnable);
                    scroller.postDelayed(scroller.hideRunnable, 2000L);
                    if (scroller.getVisibility() != VISIBLE) {
                        scroller.setVisibility(VISIBLE);
                    }
                }
                // Example: samples at t = 1000 and t = 1300 show the bar on the second, since 1300
                // < 1500. A lone sample only opens a 500 ms window.
                scroller.hideTime = mTimeNowMillis + 500L;
            }
        }
    }

    /**
     * API 23 and up path. It reads the list's state on each scroll change instead of using the
     * deltas.
     */
    public final class ScrollChangeListener extends RecyclerView.OnScrollListener implements View.OnScrollChangeListener {

        @Override
        public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Skipped during a drag, so the list movement the drag causes does not pull the bubble
            // back.
            if (!isDragging && recyclerView != null) {
                firstChild = recyclerView.getChildAt(0);
                RecyclerView.ViewHolder holder = firstChild != null ? recyclerView.getChildViewHolder(firstChild) : null;
                // With no child laid out, position is -1, which gives a y at or below 0 that
                // setPosition clamps to the top.
                int position = holder != null ? holder.getLayoutPosition() : -1;
                int childCount = recyclerView.getChildCount();
                int hiddenCount = recyclerView.getAdapter().getItemCount() - childCount;
                float bubbleHeight = bubble.getHeight();
                float step = 0.0f;
                // Spreads the free track over the off-screen items. A 1000 px view, a 100 px
                // bubble and 40 items with 10 shown give 900 / 30 = 30 px per item, so first item
                // 15 puts the bubble at 450. With nothing hidden the step stays 0 and the bubble
                // stays at the top.
                if (hiddenCount > 0 && viewHeight - bubbleHeight > 0.0f)
                    step = (viewHeight - bubbleHeight) / hiddenCount;
                setScrollerPosition(FastScroller.this, step * position);
                updateVisibility(FastScroller.this, position);
            }
        }
    }

    /**
     * Path for releases below API 23; same computation as ScrollChangeListener, driven by
     * onScrolled.
     */
    public final class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!isDragging) {
                firstChild = recyclerView.getChildAt(0);
                RecyclerView.ViewHolder holder = firstChild != null ? recyclerView.getChildViewHolder(firstChild) : null;
                int position = holder != null ? holder.getLayoutPosition() : -1;
                int childCount = recyclerView.getChildCount();
                int hiddenCount = recyclerView.getAdapter().getItemCount() - childCount;
                float bubbleHeight = bubble.getHeight();
                float step = 0.0f;
                if (hiddenCount > 0 && viewHeight - bubbleHeight > 0.0f)
                    step = (viewHeight - bubbleHeight) / hiddenCount;
                setScrollerPosition(FastScroller.this, step * position);
                updateVisibility(FastScroller.this, position);
            }
        }
    }
}
