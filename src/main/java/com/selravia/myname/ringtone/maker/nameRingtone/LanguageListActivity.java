/*
 * Screen where a language is chosen, in one of two modes set by the starting intent. With a
 * command extra equal to PICK, Next returns the current language to the caller as a result.
 * Otherwise Next sets pendingAction, may show a loading dialog and an interstitial ad, and
 * navigateNext then opens RingtonPreviewActivity with prefix, name, postfix and language. The
 * language starts as English and changes through setLanguage, and the LanguageAdapter given to the
 * list receives this activity.
 */
package com.selravia.myname.ringtone.maker.nameRingtone;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravia.myname.ringtone.maker.MyApplication;
import com.selravia.myname.ringtone.maker.R;
import app.adapters.LanguageAdapter;
import app.dialogs.LoadingAdDialog;
import app.ringtone.ui.AdKeys;
import app.ringtone.ui.AdManager;
import app.ringtone.ui.PrefsHelper;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public final class LanguageListActivity extends AppCompatActivity {
    /**
     * Raw map from view id to found view, created lazily by findCachedView.
     */
    public HashMap viewCache;
    public String prefix = "";
    public String name = "";
    public String postfix = "";
    public String language = "English";
    public String command = "";

    public final void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Holds NEXT between the click and the end of the ad flow. navigateNext acts only on NEXT and
     * then clears it.
     */
    public String pendingAction = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_list);
        ActionBar actionBar = this.getSupportActionBar();

        // The theme must supply an action bar; without one, onCreate throws NullPointerException.
        if (actionBar == null) {
            throw new NullPointerException();
        } else {
            actionBar.setDisplayShowHomeEnabled(true);
            ActionBar actionBar2 = this.getSupportActionBar();

            if (actionBar2 == null) {
                throw new NullPointerException();
            } else {
                actionBar2.setDisplayHomeAsUpEnabled(true);

                Intent intent = getIntent();
                // Once prefix is present, name and postfix are required too, and a missing one
                // throws NullPointerException. Without prefix, all three keep their empty
                // defaults.
                if (intent.hasExtra("prefix")) {
                    String prefix = getIntent().getStringExtra("prefix");
                    if (prefix == null) {
                        throw new NullPointerException();
                    }
                    this.prefix = prefix;

                    String name = getIntent().getStringExtra("name");

                    if (name == null) {
                        throw new NullPointerException();
                    }
                    this.name = name;

                    String value = getIntent().getStringExtra("postfix");

                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.postfix = value;
                }

                // Any command extra relabels the button, not only PICK; the value itself decides
                // what the click does.
                if (intent.hasExtra("command")) {
                    Button next_btn = (Button) findCachedView(R.id.btn_next);
                    next_btn.setText("Select Image");
                    String command = intent.getStringExtra("command");

                    if (command == null) {
                        throw new NullPointerException();
                    } else {
                        this.command = command;
                    }
                }

                RecyclerView rv_language = (RecyclerView) this.findCachedView(R.id.rv_language);
                rv_language.setAdapter(new LanguageAdapter(this));
                rv_language.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                Button btn_next = (Button) this.findCachedView(R.id.btn_next);
                btn_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // command is never null here because it defaults to an empty string. In
                        // PICK mode no ad is shown, and the language goes back under the key
                        // language with RESULT_OK.
                        if ("PICK".equals(LanguageListActivity.this.command)) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("language", LanguageListActivity.this.language);
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        } else {
                            pendingAction = "NEXT";
                            AdManager adManager = MyApplication.Companion.getAdManager();
                            if (adManager.shouldShowAd(AdKeys.Companion.createNameRtInterstitialKey())) {
                                new LoadingAdDialog(LanguageListActivity.this, new LoadingAdDialog.LoadingListener() {
                                    @Override
                                    public void onFinished() {
                                        // runOnUiThread puts the interstitial on the main thread,
                                        // whichever thread onFinished runs on.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public final void run() {
                                                AdManager manager = MyApplication.Companion.getAdManager();
                                                manager.showInterstitial(AdKeys.Companion.createNameRtInterstitialKey(), new AdManager.AdCallback() {
                                                    @Override
                                                    public final void onAdClosed() {
                                                        // Navigation is tied to the ad's close callback, so
                                                        // the next screen opens once AdManager reports the
                                                        // ad closed.
                                                        navigateNext(LanguageListActivity.this);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }).show();
                            } else {
                                navigateNext(LanguageListActivity.this);
                            }
                        }
                    }
                });

                PrefsHelper prefsHelper = MyApplication.Companion.getPrefsHelper();
                // A true flag loads a banner into ll_banner; otherwise the container is set to
                // GONE so it takes no space.
                if (prefsHelper.getFlag(AdKeys.Companion.createNameRtBannerKey())) {
                    AdManager ads = MyApplication.Companion.getAdManager();
                    LinearLayout ll_banner = (LinearLayout) this.findCachedView(R.id.ll_banner);
                    ads.loadBanner(ll_banner);
                } else {
                    LinearLayout bannerLayout = (LinearLayout) this.findCachedView(R.id.ll_banner);
                    bannerLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up each id once and reuses the view afterwards. A null result is stored, but get reads
     * it back as null, so a missing id is searched again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Static and takes the activity explicitly. It starts the preview screen and finishes this one
     * only when pendingAction is NEXT, and it clears pendingAction in every case, so a repeated
     * call does nothing.
     */
    public static final void navigateNext(LanguageListActivity activity) {
        String action = activity.pendingAction;
        if (action.equals("NEXT")) {
            Intent intent = new Intent(activity, RingtonPreviewActivity.class);
            intent.putExtra("prefix", activity.prefix)
                    .putExtra("name", activity.name)
                    .putExtra("postfix", activity.postfix).putExtra("language", activity.language);
            activity.startActivity(intent);
            activity.finish();
        }

        activity.pendingAction = "";
    }
}
