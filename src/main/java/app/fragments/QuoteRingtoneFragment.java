package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.ids.ViewIds;
import app.adapters.SongAdapter;
import app.info.DetailInfo;
import app.audio.player.PermissionUtil;

import com.selravia.myname.ringtone.maker.R;
import com.selravia.myname.ringtone.maker.activities.QuoteRingtoneActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragments contain downloaded ringtones in Quote ringtone category
 */
public final class QuoteRingtoneFragment extends Fragment {

    /**
     * Quote ringtone ringtones
     */
    public final ArrayList<DetailInfo> ringtones = new ArrayList<>();

    /**
     * Song list adapter
     */
    public SongAdapter adapter;

    /**
     * Cache of views looked up by id in the fragment view
     */
    public HashMap viewCache;

    /**
     * Called when create fragment view
     *
     * @param inflater The layout inflater
     * @param container The container of view
     * @param savedInstanceState Bundle of saved data by activity
     * @return Fragment view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quote_ringtone, container, false);
    }

    /**
     * Returns the view with the given id from the fragment view, caching the lookup.
     *
     * @param id View id
     * @return Found view, or null when the fragment has no view
     */
    public View findCachedViewById(int id) {
        // The cache map is created on first lookup.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A missing or null entry triggers a fresh lookup, so views not found are retried each
        // call.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle) has returned,
     * but before any saved state has been restored in to the view.
     *
     * @param view View returned from onCreateView(LayoutInflater,ViewGroup,Bundle)
     * @param savedInstanceState Bundle of saved data by activity
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The empty message reflects the list as it is when the view is created.
        if (ringtones.size() == 0) {
            ((TextView) findCachedViewById(ViewIds.tv_no_ringtone)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findCachedViewById(ViewIds.tv_no_ringtone)).setVisibility(View.GONE);
        }

        adapter = new SongAdapter(getContext(), ringtones);

        ((RecyclerView) findCachedViewById(ViewIds.rv_quote_ringtone)).setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) findCachedViewById(ViewIds.rv_quote_ringtone)).setAdapter(adapter);

        ((TextView) findCachedViewById(ViewIds.tv_no_ringtone)).setOnClickListener(v -> {
            // Open the activity that makes quote ringtones, then close the current one.
            Intent intent = new Intent(getActivity(), QuoteRingtoneActivity.class);
            startActivity(intent);
            Activity activity = getActivity();
            // Fail at once if no activity is available to finish.
            if (activity == null) {
                throw new NullPointerException();
            }
            activity.finish();
        });
    }

    /**
     * Loads the list of downloaded ringtones.
     *
     * @param savedInstanceState Bundle of saved data by activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Generate ringtones
        String ringtoneDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Ringtones are read from this folder under external storage.
        ringtoneDir += "/Ringtone Maker/Quote Ringtone";
        // The list is cleared so repeated calls do not duplicate entries.
        ringtones.clear();
        ringtones.addAll(PermissionUtil.queryTracks(getContext(), true, ringtoneDir));
        // Results for true come first, then those for false.
        ringtones.addAll(PermissionUtil.queryTracks(getContext(), false, ringtoneDir));
    }

    /**
     * Clears the cache of looked-up views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
