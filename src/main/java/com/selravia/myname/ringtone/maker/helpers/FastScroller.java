/*
 * A side scrollbar for a RecyclerView: dragging its handle scrolls the list, and scrolling the
 * list moves the handle. setRecyclerView must be called first; it stores the list and registers
 * ScrollListener. A drag first moves the handle and bubble, then maps the handle's place to an
 * item, scrolls there and shows that item's section title. While the handle is selected, meaning a
 * drag is in progress, ScrollListener leaves it alone so list scrolling does not fight the finger.
 * viewHeight is the track length that both directions scale against.
 */
package com.selravia.myname.ringtone.maker.helpers;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selravia.myname.ringtone.maker.R;
import app.adapters.SongAdapter;

public class FastScroller extends LinearLayout {

    public final ScrollListener scrollListener = new ScrollListener();
    public RecyclerView recyclerView;
    public TextView bubble;
    public View handle;
    /**
     * Height of this view from the last onSizeChanged. It is 0 until the first layout, and every
     * position is scaled against it.
     */
    public int viewHeight;
    public ObjectAnimator animator = null;

    public FastScroller(Context context) {
        super(context);
        initView(context);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewHeight = h;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(this.scrollListener);
    }

    /**
     * Reads the handle's current Y, so it relies on setBubbleAndHandlePosition having already
     * moved the handle for the same y. The adapter must be a SongAdapter, or the cast below throws
     * ClassCastException.
     */
    private void setRecyclerViewPosition(float y) {
        if (recyclerView != null) {
            int itemCount = recyclerView.getAdapter().getItemCount();
            float proportion;

            // set handle to end if dragged to the end
            float positionY = handle.getY();
            float newPositionY = y;

            // A handle at the top maps to proportion 0, and a handle within 5 px of the bottom
            // maps to 1. Otherwise the finger's y is scaled: y 250 on a 1000 px track gives 0.25,
            // and with 40 items that is 0.25 times 40 = item 10.
            if (positionY == 0) {
                proportion = 0f;
            } else if (handle.getY() + handle.getHeight() >= viewHeight - 5) {
                proportion = 1f;
            } else {
                proportion = newPositionY / (float) viewHeight;
            }

            // A proportion of 1 gives itemCount, one past the end, so the clamp brings it back to
            // the last index.
            int targetPos = clamp(0, itemCount - 1, (int) (proportion * (float) itemCount));
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(targetPos, 0);
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(targetPos, 0);
            }

            String firstLetter = ((SongAdapter)recyclerView.getAdapter()).getSectionTitle(targetPos);
            bubble.setText(firstLetter);
        }
    }

    /**
     * Bounds value to the range from min to max. If max is below min, max wins: clamp(0, -1, 5)
     * returns -1.
     */
    public final int clamp(int min, int max, int value) {
        return Math.min(Math.max(min, value), max);
    }

    /**
     * Centres the handle on y and puts the bubble's bottom edge at y, keeping both inside the
     * track. On a 1000 px track with a 40 px handle and a 60 px bubble, y 500 puts the handle at
     * 480 and the bubble at 440.
     */
    private void setBubbleAndHandlePosition(float y) {
        int bubbleHeight = bubble.getHeight();
        int handleHeight = handle.getHeight();
        this.handle.setY(this.clamp(0, this.viewHeight - handleHeight, (int) (y - ((float) (handleHeight / 2)))));
        this.bubble.setY(this.clamp(0, this.viewHeight - bubbleHeight - handleHeight / 2, (int) (y - (float) bubbleHeight)));
    }

    public final void initView(Context context) {
        this.setOrientation(HORIZONTAL);
        this.setClipChildren(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true adds the layout's views as children of this view, and
        // the findViewById calls below depend on that.
        inflater.inflate(R.layout.recyclerview_fastscroller, this, true);
        this.bubble = this.findViewById(R.id.fastscroller_bubble);
        this.handle = this.findViewById(R.id.fastscroller_handle);
        this.bubble.setVisibility(INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press left of the handle's x returns false, so this view does not take the
                // gesture and its later events go elsewhere.
                if (event.getX() < this.handle.getX()) {
                    return false;
                } else {
                    if (this.animator != null) {
                        this.animator.cancel();
                    }

                    if (this.bubble.getVisibility() == INVISIBLE) {
                        this.bubble.setVisibility(VISIBLE);
                        if (this.animator != null) {
                            this.animator.cancel();
                        }

                        this.animator = ObjectAnimator.ofFloat(this.bubble, "alpha", 0.0F, 1.0F).setDuration(100L);
                        this.animator.start();
                    }

                    this.handle.setSelected(true);
                    float downY = event.getY();
                    this.setBubbleAndHandlePosition(downY);
                    this.setRecyclerViewPosition(downY);
                    return true;
                }
            // Deselect the handle and fade the bubble out.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.handle.setSelected(false);
                if (this.animator != null) {
                    this.animator.cancel();
                }

                this.animator = ObjectAnimator.ofFloat(this.bubble, "alpha", 1.0F, 0.0F).setDuration(100L);
                this.animator.addListener(new FastScrollerHideListener(this));
                this.animator.start();
                return true;
            // Handle and list follow the finger.
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                this.setBubbleAndHandlePosition(y);
                this.setRecyclerViewPosition(y);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (FastScroller.this.handle.isSelected())
                return;

            View firstVisibleView = FastScroller.this.recyclerView.getChildAt(0);
            int topPosition = FastScroller.this.recyclerView.getChildLayoutPosition(firstVisibleView);
            int visibleRange = FastScroller.this.recyclerView.getChildCount();
            int lastVisiblePosition = topPosition + visibleRange;
            int itemCount = FastScroller.this.recyclerView.getAdapter().getItemCount();
            int position;

            // The top of the list maps to 0, and a last visible row at the end maps to itemCount.
            // Otherwise the first visible position is scaled over the scrollable range: with 100
            // items, 10 on screen and the first at 45, 45 / 90 = 0.5 gives position 50, and on a
            // 1000 px track the handle is centred at y 500.
            if (topPosition == 0) {
                position = 0;
            } else if (lastVisiblePosition == itemCount) {
                position = itemCount;
            } else {
                float proportion = topPosition / ((float) itemCount - visibleRange);
                position = (int) (proportion * itemCount);
            }
            float proportion = position / (float) itemCount;
            setBubbleAndHandlePosition(proportion * viewHeight);
        }
    }
}
