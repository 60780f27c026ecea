/*
 * Keeps the activity's tab selection in step with the ViewPager by passing each newly selected
 * page index to selectTab. Scroll progress and scroll-state changes are ignored.
 */
package app.ringtone.controller;

import androidx.viewpager.widget.ViewPager;

import com.selravia.myname.ringtone.maker.activities.SavedRingtonesActivity;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final SavedRingtonesActivity activity;


    public PageChangeListener(SavedRingtonesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        activity.selectTab(position);
    }
}
