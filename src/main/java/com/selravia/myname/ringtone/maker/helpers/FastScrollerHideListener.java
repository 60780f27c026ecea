package com.selravia.myname.ringtone.maker.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides FastScroller's bubble once its fade-out ends and forgets the finished animator.
 */
public class FastScrollerHideListener extends AnimatorListenerAdapter {
    public final FastScroller scroller;

    public FastScrollerHideListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        scroller.bubble.setVisibility(View.INVISIBLE);
        scroller.animator = null;
    }
}
