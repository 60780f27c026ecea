/*
 * Screen where a postfix message is chosen, between the screen that supplies prefix and name and
 * the language screen that follows. prefix and name arrive as required intent extras. setPostfix
 * writes a message into the txt_selected_postfix field, and Next refuses to go on while that field
 * is empty. A valid Next sets pendingAction and may run the loading dialog and interstitial ad;
 * navigateNext then opens LanguageListActivity with prefix, name and the field's text as postfix.
 */
package com.selravia.myname.ringtone.maker.nameRingtone;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravia.myname.ringtone.maker.MyApplication;
import com.selravia.myname.ringtone.maker.R;
import app.adapters.PostfixMessageAdapter;
import app.dialogs.LoadingAdDialog;
import app.ringtone.ui.AdKeys;
import app.ringtone.ui.AdManager;
import app.ringtone.ui.PrefsHelper;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public final class PostfixListActivity extends AppCompatActivity {
    /**
     * Raw map from view id to found view, created lazily by findCachedView.
     */
    public HashMap viewCache;
    public String prefix = "";
    public String name = "";

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Set to NEXT once Next passes its check. navigateNext acts only on that value and clears it
     * afterwards.
     */
    public String pendingAction = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postfix_list);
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
                // prefix and name are read without a hasExtra check, so both extras must be
                // present or onCreate throws NullPointerException.
                String prefix = getIntent().getStringExtra("prefix");
                if (prefix == null) {
                    throw new NullPointerException();
                } else {
                    this.prefix = prefix;
                    String name = getIntent().getStringExtra("name");
                    if (name == null) {
                        throw new NullPointerException();
                    } else {
                        this.name = name;
                        RecyclerView rv_postfix_message_list = (RecyclerView) this.findCachedView(R.id.rv_postfix_message_list);
                        rv_postfix_message_list.setAdapter(new PostfixMessageAdapter(this));
                        rv_postfix_message_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                        Button btn_next = (Button) this.findCachedView(R.id.btn_next);
                        btn_next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                EditText txt_selected_postfix = (EditText) PostfixListActivity.this.findCachedView(R.id.txt_selected_postfix);
                                String temp = txt_selected_postfix.getText().toString();
                                // Only an empty string is refused; text made only of spaces
                                // passes.
                                if (temp.length() == 0) {
                                    Toast.makeText(PostfixListActivity.this, "Please select Postfix message", Toast.LENGTH_SHORT).show();
                                } else {
                                    // pendingAction is set before the ad flow starts because
                                    // navigateNext runs later, from the ad's close callback, and
                                    // checks it.
                                    pendingAction = "NEXT";
                                    AdManager adManager = MyApplication.Companion.getAdManager();
                                    if (adManager.shouldShowAd(AdKeys.Companion.createNameRtInterstitialKey())) {
                                        new LoadingAdDialog(PostfixListActivity.this, new LoadingAdDialog.LoadingListener() {
                                            @Override
                                            public void onFinished() {
                                                // runOnUiThread puts the interstitial on the main
                                                // thread, whichever thread onFinished runs on.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public final void run() {
                                                        AdManager manager = MyApplication.Companion.getAdManager();
                                                        manager.showInterstitial(AdKeys.Companion.createNameRtInterstitialKey(), new AdManager.AdCallback() {
                                                            @Override
                                                            public final void onAdClosed() {
                                                                navigateNext(PostfixListActivity.this);
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        }).show();
                                    } else {
                                        navigateNext(PostfixListActivity.this);
                                    }

                                }
                            }
                        });
                        PrefsHelper prefsHelper = MyApplication.Companion.getPrefsHelper();
                        // A true flag loads a banner into ll_banner; otherwise the container is
                        // set to GONE so it takes no space.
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
     * Replaces the field's text with message. This is the value that Next checks and navigateNext
     * sends on.
     */
    public final void setPostfix(String message) {
        EditText editText = (EditText) this.findCachedView(R.id.txt_selected_postfix);
        editText.setText(message);
    }

    /**
     * The postfix is read from the field when this runs, which is after any ad and not at the
     * click. The activity finishes after starting the language screen.
     */
    public static final void navigateNext(PostfixListActivity activity) {
        String action = activity.pendingAction;
        if (action.equals("NEXT")) {
            Intent intent = new Intent(activity, LanguageListActivity.class);
            intent.putExtra("prefix", activity.prefix).putExtra("name", activity.name);
            EditText txt_selected_postfix = (EditText) activity.findCachedView(R.id.txt_selected_postfix);
            intent.putExtra("postfix", txt_selected_postfix.getText().toString());
            activity.startActivity(intent);
            activity.finish();
        }

        activity.pendingAction = "";
    }
}
