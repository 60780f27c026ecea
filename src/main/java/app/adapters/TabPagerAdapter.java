package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selravia.myname.ringtone.maker.R;

import d.l.a.r;

import java.util.ArrayList;

/**
 * Pager adapter that holds fragments and their tab titles in matching order.
 */
public final class TabPagerAdapter extends r {
    public final Context context;

    public final ArrayList<Fragment> fragments;

    public final ArrayList<String> titles;

    public TabPagerAdapter(d.l.a.j fm, Context context) {
        super(fm);
        this.context = context;
        this.fragments = new ArrayList<>();
        this.titles = new ArrayList<>();
    }

    @Override
    public int a() {
        return this.fragments.size();
    }

    /**
     * Fragment and title are added together so that the same index refers to both.
     */
    public final void addFragment(Fragment fragment, String str) {
        fragments.add(fragment);
        titles.add(str);
    }

    public final View getTabView(int i) {
        // Each call inflates a new tab view labelled with the title at that index.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.custom_tab, null);
        View findViewById = inflate.findViewById(R.id.tabTextView);
        ((TextView) findViewById).setText(this.titles.get(i));
        return inflate;
    }
}
