/*
 * Shows saved ringtones in a three-tab pager for name, quote and plain ringtones. It also holds
 * one shared MediaPlayer for previews and runs the actions picked from each song's popup menu.
 * onCreate asks for storage read and write access, builds the pager only when both are granted,
 * and shows or hides the banner from a stored flag. selectTab needs the adapter that
 * setupViewPager creates, so tab highlighting works only after the permission grant. A song action
 * either plays the file, opens the editor through pendingAction and mData, or sets a system
 * default sound.
 */
package com.selravia.myname.ringtone.maker.activities;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.selravia.myname.ringtone.maker.MyApplication;
import com.google.android.material.tabs.TabLayout;

import app.resource.ids.ViewIds;
import app.audio.player.PermissionUtil;
import app.ringtone.controller.PageChangeListener;
import app.ringtone.controller.MenuItemClickListener;
import app.adapters.TabPagerAdapter;
import app.ringtone.ui.AdKeys;
import app.ringtone.ui.PrefsHelper;
import app.info.DetailInfo;
import app.fragments.NameRingtoneFragment;
import app.fragments.QuoteRingtoneFragment;
import app.fragments.RingtoneFragment;

import com.fondesa.kpermissions.PermissionStatus;
import com.fondesa.kpermissions.PermissionStatusKt;
import com.fondesa.kpermissions.extension.PermissionsBuilderKt;
import com.fondesa.kpermissions.request.PermissionRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.util.HashMap;

public final class SavedRingtonesActivity extends AppCompatActivity {
    /**
     * playSong, onPause and onDestroy all use this one player; it is null until the first song is
     * played.
     */
    public MediaPlayer mediaPlayer;
    /**
     * launchPendingEditor reads the path from this song, so it must be set before an
     * "EDIT_RINGTONE" action runs.
     */
    public DetailInfo mData;
    /**
     * Raw map from boxed view id to view, created lazily by getCachedView.
     */
    public HashMap viewCache;
    /**
     * Stays null until both storage permissions are granted, so calling selectTab before then
     * fails when it reads the adapter.
     */
    public TabPagerAdapter adapter;
    /**
     * An empty string means nothing is pending; launchPendingEditor sets it back to empty after
     * each call.
     */
    public String pendingAction = "";
    
    /**
     * Looks a view up once and serves later calls from the map. A null result from findViewById is
     * stored too, but get then returns null again, so the lookup just repeats next time.
     */
    public View getCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(com.selravia.myname.ringtone.maker.R.layout.activity_saved_ringtones);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // Both permissions are requested together, and the listener gets one status per
        // permission.
        PermissionRequest permissionRequest = PermissionsBuilderKt.permissionsBuilder(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).build();
        // The tabs are only built once the storage permissions are granted.
        Function1<String[], Unit> accepted = result -> {
                setupViewPager();
                return Unit.INSTANCE;
            };
        Function1<String[], Unit> denied = result -> Unit.INSTANCE;
        // Picks accepted only when every status is granted and passes it the permission names. A
        // partial grant goes to denied, which does nothing, so the pager stays empty.
        permissionRequest.addListener(statuses -> (PermissionStatusKt.allGranted(statuses) ? accepted : denied)
                .invoke(statuses.stream().map(PermissionStatus::getPermission).toArray(String[]::new)));
        permissionRequest.send();
        PrefsHelper prefsHelper = MyApplication.Companion.getPrefsHelper();
        // The banner is shown only when the stored flag for this key is set.
        boolean isShow = prefsHelper.getFlag(AdKeys.Companion.savedRingtoneBannerKey());
        if(isShow) {
            MyApplication.Companion.getAdManager().loadBanner((LinearLayout)this.getCachedView(ViewIds.ll_banner));
        } else {
            LinearLayout layout = (LinearLayout) this.getCachedView(ViewIds.ll_banner);
            // The empty banner takes no space.
            layout.setVisibility(View.GONE);
        }
    }
    
    /**
     * prepare is synchronous, so the call blocks until the file is ready. A bad path surfaces as
     * the IOException, rethrown unchecked rather than caught.
     */
    public final void playSong(DetailInfo song) {
        try {
            // The previous player is released before a new one is created, so only one plays.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
            this.mediaPlayer = new MediaPlayer();
            MediaPlayer mediaPlayer = this.mediaPlayer;
            // The same path is passed as FILE_PATH to the editor.
            mediaPlayer.setDataSource(song.path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException exception) {
            // sneakyThrow always throws, so the throw keyword here only tells the compiler the
            // method ends.
            throw sneakyThrow(exception);
        }
    }
    
    public final void launchPendingEditor() {
        String action = this.pendingAction;
        // Only the exact "EDIT_RINGTONE" string launches the editor.
        switch(action) {
            case "EDIT_RINGTONE":
                Intent intent = new Intent(this, RingtoneEditorActivity.class);
                intent.putExtra("FILE_PATH", this.mData.path);
                this.startActivity(intent);
            // There is no break, so the editor case runs on into default. pendingAction is
            // therefore cleared both after a launch and for any other value.
            default:
                this.pendingAction = "";
        }
    }
    
    /**
     * position must be a valid tab index, because getTabAt returns null otherwise and
     * setCustomView then throws.
     */
    public final void selectTab(int position) {
        // Reset every tab to its plain view, then give the selected tab the highlighted one.
        TabLayout tabLayout = (TabLayout) this.getCachedView(ViewIds.tabLayout);
        int tabCount = tabLayout.getTabCount();
        int index = 0;
        while (index < tabCount) {
            TabLayout.Tab tab = ((TabLayout) this.getCachedView(ViewIds.tabLayout)).getTabAt(index);
            tab.setCustomView((View) null);
            tab.setCustomView(this.adapter.getTabView(index));
            ++index;
        }

        TabLayout.Tab selectedTab = ((TabLayout)this.getCachedView(ViewIds.tabLayout)).getTabAt(position);
        // Clearing first detaches the plain view before the highlighted one is set.
        selectedTab.setCustomView((View) null);
        
        TabPagerAdapter adapter2 = this.adapter;
        // The highlighted view is inflated here rather than taken from getTabView, so it shows the
        // same title but in yellow. For example, position 1 shows "Quote Ringtone" in yellow.
        View view = LayoutInflater.from(adapter2.context).inflate(com.selravia.myname.ringtone.maker.R.layout.custom_tab, null);
        TextView tabTextView = (TextView) view.findViewById(com.selravia.myname.ringtone.maker.R.id.tabTextView);
        tabTextView.setText(adapter2.titles.get(position));
        tabTextView.setTextColor(ContextCompat.getColor(adapter2.context, com.selravia.myname.ringtone.maker.R.color.yellow));
        selectedTab.setCustomView(view);
    }
    
    private final void setupViewPager() {
        FragmentManager manager = this.getSupportFragmentManager();
        this.adapter = new TabPagerAdapter(manager, this);
     
        TabPagerAdapter adapter2 = this.adapter;
        // The order of the addFragment calls fixes the tab positions: 0 is name, 1 is quote and 2
        // is plain ringtone.
        adapter2.addFragment(new NameRingtoneFragment(), "Name Ringtone");
        adapter2.addFragment(new QuoteRingtoneFragment(), "Quote Ringtone");
        adapter2.addFragment(new RingtoneFragment(), "Ringtone");
    
        ViewPager viewPager = (ViewPager) this.getCachedView(ViewIds.viewPager);
        viewPager.setAdapter(adapter2);
    
        ((TabLayout) this.getCachedView(ViewIds.tabLayout)).setupWithViewPager((ViewPager) this.getCachedView(ViewIds.viewPager));
        ((ViewPager) this.getCachedView(ViewIds.viewPager)).addOnPageChangeListener(new PageChangeListener(this));
        TabLayout tabLayout = (TabLayout) this.getCachedView(ViewIds.tabLayout);
        int tabCount = tabLayout.getTabCount();
        int index = 0;
        
        while (index < tabCount) {
            TabLayout.Tab tab = ((TabLayout) this.getCachedView(ViewIds.tabLayout)).getTabAt(index);
            tab.setCustomView((View) null);
            tab.setCustomView(adapter2.getTabView(index));
            ++index;
        }
        // Highlights the first tab, which matches the page the pager shows at start.
        this.selectTab(0);
    
    }
    
    /**
     * Starts from the full menu and hides the options that do not fit the category, comparing
     * without regard to case. For example, "is_notification" hides both default-ringtone and
     * assign-to-contact, which leaves default notification. An unknown or null category keeps
     * every option.
     */
    public final void showSongMenu(View anchor, DetailInfo mData) {
        PopupMenu menu = new PopupMenu(this, anchor);
        menu.setOnMenuItemClickListener(new MenuItemClickListener(this, mData));
        menu.inflate(com.selravia.myname.ringtone.maker.R.menu.popup_song);
        
        String category = mData.category;
        if(StringsKt.equals(category, "IS_RINGTONE", true)) {
            MenuItem item = menu.getMenu().findItem(com.selravia.myname.ringtone.maker.R.id.popup_song_set_default_notification);
            item.setVisible(false);
        } else if(StringsKt.equals(mData.category, "IS_NOTIFICATION", true)) {
            MenuItem item = menu.getMenu().findItem(com.selravia.myname.ringtone.maker.R.id.popup_song_set_default_ringtone);
            item.setVisible(false);
            item = menu.getMenu().findItem(com.selravia.myname.ringtone.maker.R.id.popup_song_assign_to_contact);
            item.setVisible(false);
        } else if(StringsKt.equals(mData.category, "IS_MUSIC", true)) {
            MenuItem item = menu.getMenu().findItem(com.selravia.myname.ringtone.maker.R.id.popup_song_set_default_notification);
            item.setVisible(false);
        }
        menu.show();
    }
    
    /**
     * Does nothing when the app may not write system settings. mData.id must parse as a long, or
     * parseLong throws NumberFormatException.
     */
    public final void setDefaultRingtone(DetailInfo mData) {
        if(PermissionUtil.canWriteSettings(this)) {
            String category = mData.category;
            Uri contentUri;
            if(StringsKt.equals(category, "IS_RINGTONE", true)) {
                contentUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
                Uri ringtoneUri = ContentUris.withAppendedId(contentUri,
                        Long.parseLong(mData.id));
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
                Toast.makeText(this, com.selravia.myname.ringtone.maker.R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
            } else if(!StringsKt.equals(mData.category, "IS_MUSIC", true)) {
                Uri internalContentUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
                Uri notiUri = ContentUris.withAppendedId(internalContentUri,
                        Long.parseLong(mData.id));
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, notiUri);
                Toast.makeText(this, com.selravia.myname.ringtone.maker.R.string.default_notification_success_message, Toast.LENGTH_SHORT).show();
            } else {
                // Music is looked up in external storage, while the other two cases use the
                // internal content URI.
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                Uri musicUri = ContentUris.withAppendedId(contentUri,
                        Long.parseLong(mData.id));
                // Music is set as the phone ringtone, not as a notification.
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, musicUri);
                Toast.makeText(this, com.selravia.myname.ringtone.maker.R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    
    @Override
    public void onBackPressed() {
        this.finish();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's up arrow is handled here, and it closes the screen the same way
        // back does.
        if(item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            this.finish();
            return true;
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Only pauses; the player is released in onDestroy, so playback can continue from here.
        if(this.mediaPlayer != null) {
            this.mediaPlayer.pause();
        }
    
    }

    @Override
    public void onDestroy() {
        // Frees the player's native resources, which would otherwise stay held after the activity
        // ends.
        if(this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        super.onDestroy();
    }
    
    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the checked exception passes through untouched.
        // The RuntimeException return type only lets callers write throw before the call.
        throw (T) thrown;
    }
}
