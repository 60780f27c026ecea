/*
 * Backs a ViewPager with fragments added in order through addFragment, and keeps each fragment's
 * title at the same index so getTabView can build a custom tab label for page i. The page count
 * covers only what has been added, so fragments added after the pager has read the count need a
 * notifyDataSetChanged.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selravia.myname.ringtone.maker.R;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    public final Context context;

    public final ArrayList<Fragment> fragments;

    public final ArrayList<String> titles;

    public TabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        this.fragments = new ArrayList<>();
        this.titles = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }

    public final void addFragment(Fragment fragment, String str) {
        fragments.add(fragment);
        titles.add(str);
    }

    public final View getTabView(int i) {
        // Inflated with no parent, so the view is returned unattached for the caller to place.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.custom_tab, null);
        ((TextView) inflate.findViewById(R.id.tabTextView)).setText(this.titles.get(i));
        return inflate;
    }
}
