/*
 * Runs the app's home screen: two cards lead to the create menu and saved ringtones, and three
 * links handle rate, share and privacy policy. onCreate registers every clickable view with
 * onClick and loads or hides the native and banner ad slots according to preference flags. Card
 * taps set pendingAction and go through startPendingActivity, either directly or after an
 * interstitial closes. Back needs two presses within two seconds before ExitHelper.exitApp is
 * called.
 */
package com.selravia.myname.ringtone.maker.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.selravia.myname.ringtone.maker.MyApplication;
import com.selravia.myname.ringtone.maker.R;
import com.selravia.myname.ringtone.maker.helpers.ExpandableHeightGridView;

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

public final class MainMenuActivity extends AppCompatActivity implements View.OnClickListener {
    public HashMap viewCache;
    /**
     * Set by the first back press and cleared by a delayed task, so it marks a two-second window
     * in which a second press exits.
     */
    public boolean backPressedOnce;
    /**
     * Target of the last card tap, "CREATE" or "SAVED", consumed and cleared by
     * startPendingActivity.
     */
    public String pendingAction = "";

    // Looks up a view by id once and caches it for later calls.
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        if (this.backPressedOnce) {
            ExitHelper.exitApp();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // The Handler is created on the main thread, so the reset runs there 2000 ms later. A
        // second press before then calls exitApp; a press after that starts the warning cycle
        // again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                MainMenuActivity.this.backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_menu);

        ((CardView) findCachedViewById(ViewIds.card_create)).setOnClickListener(this);
        ((CardView) findCachedViewById(ViewIds.card_saved)).setOnClickListener(this);
        ((LinearLayout) findCachedViewById(ViewIds.ll_rate)).setOnClickListener(this);
        ((LinearLayout) findCachedViewById(ViewIds.ll_share)).setOnClickListener(this);
        ((LinearLayout) findCachedViewById(ViewIds.ll_policy)).setOnClickListener(this);

        // The native and banner slots each check their own menu key; a false flag sets the
        // container to GONE instead of loading.
        PrefsHelper prefs = MyApplication.Companion.getPrefsHelper();
        if (prefs.getFlag(AdKeys.Companion.menuNativeKey())) {
            MyApplication.Companion.getAdManager().loadNativeAd((FrameLayout) findCachedViewById(ViewIds.native_ad));
        } else {
            FrameLayout frameLayout = (FrameLayout) findCachedViewById(ViewIds.native_ad);
            Intrinsics.checkNotNullExpressionValue(frameLayout, "native_ad");
            // A disabled ad slot leaves no gap in the layout.
            frameLayout.setVisibility(View.GONE);
        }
        PrefsHelper bannerPrefs = MyApplication.Companion.getPrefsHelper();
        if (bannerPrefs.getFlag(AdKeys.Companion.menuBannerKey())) {
            MyApplication.Companion.getAdManager().loadBanner((LinearLayout) findCachedViewById(ViewIds.ll_banner));
        } else {
            LinearLayout linearLayout = (LinearLayout) findCachedViewById(ViewIds.ll_banner);
            Intrinsics.checkNotNullExpressionValue(linearLayout, "ll_banner");
            linearLayout.setVisibility(View.GONE);
        }

        // A tapped grid position indexes straight into the cross-ads list, so the adapter's item
        // order must match that list.
        ExpandableHeightGridView expandableHeightGridView = (ExpandableHeightGridView) findCachedViewById(ViewIds.grid_ads);
        expandableHeightGridView.setExpanded(true);
        expandableHeightGridView.setAdapter(new CrossAdsAdapter(this));
        expandableHeightGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int i, long j) {
                openStorePage(AppLinks.Companion.getCrossAdsList().get(i).appPackage);
            }
        });
    }

    /**
     * Cards defer navigation through pendingAction and the interstitial flow, while the share,
     * rate and policy links act at once and return. A card tap falls through to
     * startPendingActivity only when shouldShowAd returns false.
     */
    @Override
    public void onClick(View view) {
        if (Intrinsics.areEqual(view, (CardView) findCachedViewById(ViewIds.card_create))) {
            this.pendingAction = "CREATE";
            AdManager adManager = MyApplication.Companion.getAdManager();
            if (adManager.shouldShowAd(AdKeys.Companion.menuInterstitialKey())) {
                new LoadingAdDialog(this, new LoadingAdDialog.LoadingListener() {
                    @Override
                    public void onFinished() {
                        // The interstitial is shown on the UI thread, and its close callback
                        // triggers the deferred launch.
                        MainMenuActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                AdManager manager = MyApplication.Companion.getAdManager();
                                manager.showInterstitial(AdKeys.Companion.menuInterstitialKey(), new AdManager.AdCallback() {
                                    @Override
                                    public final void onAdClosed() {
                                        startPendingActivity();
                                    }
                                });
                            }
                        });
                    }
                }).show();
                // Returning here leaves the launch to onAdClosed, so the call at the end of the
                // method does not also fire.
                return;
            }
        } else if (Intrinsics.areEqual(view, (CardView) findCachedViewById(ViewIds.card_saved))) {
            this.pendingAction = "SAVED";
            AdManager adManager = MyApplication.Companion.getAdManager();
            if (adManager.shouldShowAd(AdKeys.Companion.menuInterstitialKey())) {
                new LoadingAdDialog(this, new LoadingAdDialog.LoadingListener() {
                    @Override
                    public void onFinished() {
                        MainMenuActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                AdManager manager = MyApplication.Companion.getAdManager();
                                manager.showInterstitial(AdKeys.Companion.menuInterstitialKey(), new AdManager.AdCallback() {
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
            if (Intrinsics.areEqual(view, (LinearLayout) findCachedViewById(ViewIds.ll_share))) {
                // The share text ends with a Play Store web link built from this app's own package
                // name, sent as plain text through ACTION_SEND.
                String str = "Create Ringtone with your name, Cut Ringtone with Ringtone Editor, Click here to download \nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, str);
                intent.setType("text/plain");
                startActivity(intent);
            } else if (Intrinsics.areEqual(view, (LinearLayout) findCachedViewById(ViewIds.ll_rate))) {
                // Opens this app's own store listing, with the same market-to-web fallback that
                // openStorePage uses for promoted apps.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException unused) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            } else if (Intrinsics.areEqual(view, (LinearLayout) findCachedViewById(ViewIds.ll_policy))) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.Companion.getPolicyUrl())));
                } catch (ActivityNotFoundException unused2) {
                    // This error is shown instead of crashing when no browser is installed.
                    Toast.makeText(this, "No application can handle this request. Please install a web browser or check your URL.", Toast.LENGTH_LONG).show();
                }
            }
            // Link taps never reach startPendingActivity, so pendingAction is left unchanged by
            // them.
            return;
        }
        startPendingActivity();
    }

    /**
     * Only "CREATE" and "SAVED" launch a screen; any other value, including the empty default,
     * does nothing. The action is cleared in every case.
     */
    public final void startPendingActivity() {
        Intent intent;
        String str = this.pendingAction;
        switch (str) {
            case "CREATE":
                intent = new Intent(this, CreateMenuActivity.class);
                startActivity(intent);
                break;
            case "SAVED":
                intent = new Intent(this, SavedRingtonesActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        this.pendingAction = "";
    }

    /**
     * Opens a promoted package's listing in the market app, or in a browser through the https URL
     * if no market handler exists.
     */
    public final void openStorePage(String str) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + str)));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + str)));
        }
    }
}
