/*
 * A GridView that measures itself tall enough to lay out every row once setExpanded(true) has been
 * called; otherwise it measures like a plain GridView.
 */
package com.selravia.myname.ringtone.maker.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public final class ExpandableHeightGridView extends GridView {
    public boolean expanded;

    public ExpandableHeightGridView(Context context) {
        this(context, null, 0);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.expanded) {
            // Measure with the largest possible height so every row is laid out
            int expandSpec = View.MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            // Writing the measured height into the layout params makes the parent's later layout
            // keep the full height.
            layoutParams.height = this.getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * Does not request a layout itself, so the flag takes effect at the next measure pass.
     */
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
