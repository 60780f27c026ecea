/*
 * Runs the screen that offers four ringtone tools: name, quote, editor and saved, plus optional
 * native, banner and cross-promotion ads. onCreate wires each card to onClick and chooses whether
 * to load or hide each ad slot from a preference flag. A card tap records its target in
 * pendingAction and then calls startPendingActivity, either at once or after an interstitial
 * closes. The interstitial path runs through a loading dialog, the UI thread and the ad's close
 * callback. Grid taps and openStorePage open a promoted app's store page, with a web link when no
 * market app is present.
 */
package com.selravia.myname.ringtone.maker.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;

import com.selravia.myname.ringtone.maker.MyApplication;
import com.selravia.myname.ringtone.maker.R;
import com.selravia.myname.ringtone.maker.helpers.ExpandableHeightGridView;
import com.selravia.myname.ringtone.maker.nameRingtone.PrefixNameActivity;

import app.resource.ids.ViewIds;
import app.adapters.CrossAdsAdapter;
import app.ringtone.ui.AdKeys;
import app.ringtone.ui.AdManager;
import app.ringtone.ui.AppLinks;
import app.ringtone.ui.PrefsHelper;
import app.dialogs.LoadingAdDialog;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class CreateMenuActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds views keyed by their Integer id; it is created lazily on the first lookup.
     */
    public HashMap viewCache;
    /**
     * Target of the last card tap, set in onClick and read by startPendingActivity; the empty
     * string means nothing is pending.
     */
    public String pendingAction = "";

    // Looks up a view by id once and caches it for later calls.
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A missing view is stored as null, so every later call for that id misses the cache and
        // looks the view up again.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow (android.R.id.home) closes the screen the same way back does; every other
        // item goes to the superclass.
        if (menuItem != null) {
            boolean handled;
            if (menuItem.getItemId() != android.R.id.home) {
                handled = super.onOptionsItemSelected(menuItem);
            } else {
                finish();
                handled = true;
            }
            return handled;
        }
        // A null item reaches Kotlin's parameter check, which throws before anything is handled.
        Intrinsics.checkNotNullParameter(menuItem, "item");
        throw null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_create_menu);
        // All listener and ad setup is nested inside both action-bar checks. If either
        // getSupportActionBar call returns null, Intrinsics.throwNpe throws a NullPointerException
        // and no card becomes clickable.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                ((CardView) findCachedViewById(ViewIds.card_name_ringtone)).setOnClickListener(this);
                ((CardView) findCachedViewById(ViewIds.card_quotes_ringtone)).setOnClickListener(this);
                ((CardView) findCachedViewById(ViewIds.card_ringtone_editor)).setOnClickListener(this);
                ((CardView) findCachedViewById(ViewIds.card_saved_ringtone)).setOnClickListener(this);
                // A true flag for this screen's native key loads an ad into the native_ad frame;
                // false hides the frame.
                PrefsHelper prefs = MyApplication.Companion.getPrefsHelper();
                if (prefs.getFlag(AdKeys.Companion.createMenuNativeKey())) {
                    MyApplication.Companion.getAdManager().loadNativeAd((FrameLayout) findCachedViewById(ViewIds.native_ad));
                } else {
                    FrameLayout frameLayout = (FrameLayout) findCachedViewById(ViewIds.native_ad);
                    Intrinsics.checkNotNullExpressionValue(frameLayout, "native_ad");
                    // The empty ad slot takes up no space in the layout.
                    frameLayout.setVisibility(View.GONE);
                }
                // The banner follows the same rule with its own key, so the two ad slots are
                // enabled independently.
                PrefsHelper bannerPrefs = MyApplication.Companion.getPrefsHelper();
                if (bannerPrefs.getFlag(AdKeys.Companion.createMenuBannerKey())) {
                    MyApplication.Companion.getAdManager().loadBanner((LinearLayout) findCachedViewById(ViewIds.ll_banner));
                } else {
                    LinearLayout linearLayout = (LinearLayout) findCachedViewById(ViewIds.ll_banner);
                    Intrinsics.checkNotNullExpressionValue(linearLayout, "ll_banner");
                    linearLayout.setVisibility(View.GONE);
                }
                // setExpanded(true) is called before the adapter is attached. Each grid position i
                // is then resolved through entry i of the cross-ads list, so the adapter must
                // present items in that list's order.
                ExpandableHeightGridView expandableHeightGridView = (ExpandableHeightGridView) findCachedViewById(ViewIds.grid_ads);
                expandableHeightGridView.setExpanded(true);
                expandableHeightGridView.setAdapter(new CrossAdsAdapter(this));
                expandableHeightGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                        openStorePage(AppLinks.Companion.getCrossAdsList().get(i).appPackage);
                    }
                });
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Each card picks its own pendingAction and then takes one of two paths. If shouldShowAd is
     * true, the method returns early and the launch happens from the ad's close callback.
     * Otherwise it falls through to the startPendingActivity call at the end. For example, a tap
     * on the saved card with shouldShowAd false sets "SAVED", falls through, starts
     * SavedRingtonesActivity and resets pendingAction to "".
     */
    @Override
    public void onClick(View view) {
        if (Intrinsics.areEqual(view, (CardView) findCachedViewById(ViewIds.card_name_ringtone))) {
            this.pendingAction = "NAME_RINGTONE";
            AdManager adManager = MyApplication.Companion.getAdManager();
            if (adManager.shouldShowAd(AdKeys.Companion.createMenuInterstitialKey())) {
                new LoadingAdDialog(this, new LoadingAdDialog.LoadingListener() {
                    @Override
                    public void onFinished() {
                        // runOnUiThread makes sure the interstitial is shown from the UI thread,
                        // whichever thread the dialog calls onFinished on.
                        CreateMenuActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                AdManager manager = MyApplication.Companion.getAdManager();
                                manager.showInterstitial(AdKeys.Companion.createMenuInterstitialKey(), new AdManager.AdCallback() {
                                    @Override
                                    public final void onAdClosed() {
                                        // The screen opens only after the interstitial reports
                                        // closed. pendingAction is read at that moment, so a later
                                        // tap that overwrites it changes which screen opens.
                                        startPendingActivity();
                                    }
                                });
                            }
                        });
                    }
                }).show();
                // The early return keeps the fall-through launch below from also running, which
                // would open the screen twice.
                return;
            }
        } else if (Intrinsics.areEqual(view, (CardView) findCachedViewById(ViewIds.card_quotes_ringtone))) {
            this.pendingAction = "QUOTE_RINGTONE";
            AdManager adManager = MyApplication.Companion.getAdManager();
            if (adManager.shouldShowAd(AdKeys.Companion.createMenuInterstitialKey())) {
                new LoadingAdDialog(this, new LoadingAdDialog.LoadingListener() {
                    @Override
                    public void onFinished() {
                        CreateMenuActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                AdManager manager = MyApplication.Companion.getAdManager();
                                manager.showInterstitial(AdKeys.Companion.createMenuInterstitialKey(), new AdManager.AdCallback() {
                                    @Override
                                    public final void onAdClosed() {
                                        startPendingActivity();
                                    }
                                });
                            }
                        });
                    }
                }).show();
                return;
            }
        } else if (Intrinsics.areEqual(view, (CardView) findCachedViewById(ViewIds.card_ringtone_editor))) {
            this.pendingAction = "RINGTONE_EDITOR";
            AdManager adManager = MyApplication.Companion.getAdManager();
            if (adManager.shouldShowAd(AdKeys.Companion.createMenuInterstitialKey())) {
                new LoadingAdDialog(this, new LoadingAdDialog.LoadingListener() {
                    @Override
                    public void onFinished() {
                        CreateMenuActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                AdManager manager = MyApplication.Companion.getAdManager();
                                manager.showInterstitial(AdKeys.Companion.createMenuInterstitialKey(), new AdManager.AdCallback() {
                                    @Override
                                    public final void onAdClosed() {
                                        startPendingActivity();
                                    }
                                });
                            }
                        });
                    }
                }).show();
                return;
            }
        } else if (Intrinsics.areEqual(view, (CardView) findCachedViewById(ViewIds.card_saved_ringtone))) {
            this.pendingAction = "SAVED";
            AdManager adManager = MyApplication.Companion.getAdManager();
            if (adManager.shouldShowAd(AdKeys.Companion.createMenuInterstitialKey())) {
                new LoadingAdDialog(this, new LoadingAdDialog.LoadingListener() {
                    @Override
                    public void onFinished() {
                        CreateMenuActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                AdManager manager = MyApplication.Companion.getAdManager();
                                manager.showInterstitial(AdKeys.Companion.createMenuInterstitialKey(), new AdManager.AdCallback() {
                                    @Override
                                    public final void onAdClosed() {
                                        startPendingActivity();
                                    }
                                });
                            }
                        });
                    }
                }).show();
                return;
            }
        } else {
            // Any other view, such as an unrelated click target, neither sets an action nor
            // launches anything.
            return;
        }
        startPendingActivity();
    }

    /**
     * Maps the pendingAction string to an activity class and starts it. The strings must match the
     * ones set in onClick exactly, or the default branch silently launches nothing.
     */
    public final void startPendingActivity() {
        String str = this.pendingAction;
        Intent intent;
        switch (str) {
            case "RINGTONE_EDITOR":
                intent = new Intent(this, RingtoneEditorActivity.class);
                startActivity(intent);
                break;
            case "QUOTE_RINGTONE":
                intent = new Intent(this, QuoteRingtoneActivity.class);
                startActivity(intent);
                break;
            case "SAVED":
                intent = new Intent(this, SavedRingtonesActivity.class);
                startActivity(intent);
                break;
            case "NAME_RINGTONE":
                intent = new Intent(this, PrefixNameActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        // The reset keeps a repeated or late call from relaunching the same screen.
        this.pendingAction = "";
    }

    /**
     * Tries the market: scheme first. When no installed app handles it, startActivity throws
     * ActivityNotFoundException and the Play Store web URL for the same package is opened instead.
     */
    public final void openStorePage(String str) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + str)));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + str)));
        }
    }
}
