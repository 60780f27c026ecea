/*
 * Lets the user pick a quote and a speech language, hear the quote spoken, and then open the
 * ringtone preview with both. Tapping the quote label opens QuotesListActivity (request 1001) and
 * the language button opens LanguageListActivity (request 1002). Their results come back through
 * onActivityResult into quoteText and language. The TextToSpeech engine is built in onCreate and
 * rebuilt after each language pick, and its asynchronous onInit applies the locale. The create
 * button may first show an interstitial ad, then reaches createRingtone through
 * continueRingtoneCreation, guarded by the pendingAction flag. Views are fetched through
 * findCachedView, which keeps them in viewCache.
 */
package com.selravia.myname.ringtone.maker.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selravia.myname.ringtone.maker.MyApplication;
import com.selravia.myname.ringtone.maker.R;
import com.selravia.myname.ringtone.maker.nameRingtone.LanguageListActivity;
import com.selravia.myname.ringtone.maker.nameRingtone.RingtonPreviewActivity;

import app.resource.ids.ViewIds;

import app.ringtone.ui.AdKeys;
import app.ringtone.ui.AdManager;
import app.ringtone.ui.PrefsHelper;

import app.dialogs.LoadingAdDialog;

import java.util.HashMap;

public final class QuoteRingtoneActivity extends AppCompatActivity implements View.OnClickListener, TextToSpeech.OnInitListener {
    /**
     * Created lazily by findCachedView and keyed by the view id boxed as an Integer.
     */
    public HashMap viewCache;

    /**
     * An empty string means no quote is chosen, and the create button then refuses with a toast.
     * It is set from request 1001 and cleared by the remove icon.
     */
    public String quoteText = "";
    /**
     * Shown on the language button, turned into a Locale by MyApplication.getLocale in onInit, and
     * passed to the preview screen.
     */
    public String language = "English";

    /**
     * Created in onCreate, replaced after each language pick, and stopped and shut down in
     * onDestroy.
     */
    public TextToSpeech textToSpeech;
    /**
     * createRingtone acts only while this holds "CREATE_RINGTONE" and clears it afterwards, so a
     * repeated call after the first does nothing.
     */
    public String pendingAction = "";


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 is the quote list started from onClick. A result without a "quote" extra
        // throws instead of keeping the old text. A new quote replaces the plus icon with the
        // remove icon.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            String quote = data.getStringExtra("quote");
            if (quote == null) {
                throw new NullPointerException();
            }
            quoteText = quote;
            ((TextView) findCachedView(ViewIds.tv_add_quote)).setText(quoteText);

            ((ImageView) findCachedView(ViewIds.iv_plus_icon)).setVisibility(View.GONE);
            ((ImageView) findCachedView(ViewIds.iv_remove_quote)).setVisibility(View.VISIBLE);


        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            // Request 1002 is the language list opened with command PICK. Any other code, or a
            // result that is not RESULT_OK, such as the user going back, leaves every field
            // unchanged.
            String pickedLanguage = data.getStringExtra("language");
            if (pickedLanguage == null) {
                throw new NullPointerException();
            }
            language = pickedLanguage;
            // The engine is rebuilt after a language change so that onInit applies the new locale
            // and relabels the button. The previous instance is shut down first.
            textToSpeech.shutdown();
            textToSpeech = new TextToSpeech(this, this);

        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        int requestCode = 0;
        // Each click is matched by identity against the cached widget instances, so only those
        // five views do anything.
        if (view == (TextView) findCachedView(ViewIds.tv_add_quote)) {
            intent = new Intent(this, QuotesListActivity.class);
            requestCode = 1001;
            startActivityForResult(intent, requestCode);
        } else if (view == (Button) findCachedView(ViewIds.btn_language)) {
            intent = new Intent(this, LanguageListActivity.class);
            intent.putExtra("command", "PICK");
            requestCode = 1002;
            startActivityForResult(intent, requestCode);
        } else if (view == (ImageButton) findCachedView(ViewIds.play)) {
            // A rate of 1 is normal speed. QUEUE_FLUSH drops speech still playing, so each tap
            // restarts the quote from its start.
            textToSpeech.setSpeechRate(1);
            // From API 21 the Bundle and utterance-id overload of speak is used. Older devices use
            // the HashMap overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TextToSpeech tts = textToSpeech;
                if (tts == null) {
                    throw new NullPointerException();
                }

                tts.speak(quoteText, TextToSpeech.QUEUE_FLUSH, (Bundle) null, (String) null);
            } else {
                TextToSpeech tts = textToSpeech;
                if (tts == null) {
                    throw new NullPointerException();
                }

                tts.speak(quoteText, TextToSpeech.QUEUE_FLUSH, (HashMap) null);
            }
        } else if (view == (Button) findCachedView(ViewIds.btn_create)) {
            // The flag is set before the empty check, so it remains set when the toast returns
            // early.
            pendingAction = "CREATE_RINGTONE";
            if (quoteText.length() == 0) {
                Toast.makeText(this, "Select Quote to create ringtone", Toast.LENGTH_SHORT).show();
                return;
            }
            AdManager adManager = MyApplication.Companion.getAdManager();
            // When the ad manager reports that this screen's interstitial is due, a loading dialog
            // comes first and creation resumes only from the ad's onAdClosed callback. Otherwise
            // the preview opens at once.
            if (adManager.shouldShowAd(AdKeys.Companion.quoteRingtoneInterstitialKey())) {
                LoadingAdDialog dialog = new LoadingAdDialog(this, new LoadingAdDialog.LoadingListener() {
                    @Override
                    public void onFinished() {
                        // The interstitial is posted to the main thread before it is shown.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AdManager interstitialManager = MyApplication.Companion.getAdManager();
                                interstitialManager.showInterstitial(AdKeys.Companion.quoteRingtoneInterstitialKey(), new AdManager.AdCallback() {
                                    @Override
                                    public void onAdClosed() {
                                        // The anonymous callback reaches the activity through the
                                        // static helper below.
                                        continueRingtoneCreation(QuoteRingtoneActivity.this);
                                    }
                                });
                            }
                        });
                    }
                });
                dialog.show();
            } else {
                createRingtone();
            }

        } else if (view == (ImageView) findCachedView(ViewIds.iv_remove_quote)) {
            // Resets the label, the icons and quoteText to their onCreate state, so create shows
            // the toast again until a new quote is picked.
            quoteText = "";
            ((TextView) findCachedView(ViewIds.tv_add_quote)).setText("Add New Quote");
            ((ImageView) findCachedView(ViewIds.iv_plus_icon)).setVisibility(View.VISIBLE);
            ((ImageView) findCachedView(ViewIds.iv_remove_quote)).setVisibility(View.GONE);
        }

    }

    /**
     * Static bridge that lets the interstitial callback call createRingtone on the given activity.
     */
    public static final void continueRingtoneCreation(QuoteRingtoneActivity activity) {
        activity.createRingtone();
    }


    /**
     * For example, with pendingAction "CREATE_RINGTONE", a chosen quote and language "English", it
     * starts RingtonPreviewActivity with those extras, finishes this screen and clears the flag.
     * With any other flag it only clears it.
     */
    public final void createRingtone() {
        switch (pendingAction){
            case "CREATE_RINGTONE":
                Intent intent = new Intent(this, RingtonPreviewActivity.class);
                // Sends the label's text, which equals quoteText once a quote has been picked.
                intent.putExtra("quoteText", ((TextView)findCachedView(ViewIds.tv_add_quote)).getText());
                intent.putExtra("language", language);
                startActivity(intent);
                // Finishing removes this screen, so Back from the preview does not come back here.
                finish();
                break;
        }
        pendingAction = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_ringtone);
        // Engine setup is asynchronous. The button shows the default language now, and onInit sets
        // the locale later.
        textToSpeech = new TextToSpeech(this, this);

        ((Button) findCachedView(ViewIds.btn_language)).setText(language);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            throw new NullPointerException();
        } else {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar = getSupportActionBar();
            if (actionBar == null) {
                throw new NullPointerException();
            } else {
                actionBar.setDisplayHomeAsUpEnabled(true);
                ((Button) findCachedView(ViewIds.btn_language)).setOnClickListener(this);
                ((Button) findCachedView(ViewIds.btn_create)).setOnClickListener(this);
                ((TextView) findCachedView(ViewIds.tv_add_quote)).setOnClickListener(this);
                ((ImageButton) findCachedView(ViewIds.play)).setOnClickListener(this);
                ((ImageView) findCachedView(ViewIds.iv_remove_quote)).setOnClickListener(this);
                // The banner loads only when the stored flag for this screen's banner key is set.
                // Otherwise its container is hidden and takes no space.
                PrefsHelper prefsHelper = MyApplication.Companion.getPrefsHelper();
                if (prefsHelper.getFlag(AdKeys.Companion.quoteRingtoneBannerKey())) {
                    MyApplication.Companion.getAdManager().loadBanner(((LinearLayout) findCachedView(ViewIds.ll_banner)));
                } else {
                    ((LinearLayout) findCachedView(ViewIds.ll_banner)).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The action bar Up/home item finishes the activity, the same as Back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onInit(int status) {
        // If initialisation fails, the button label and locale are left unchanged.
        if (status == TextToSpeech.SUCCESS) {
            // Runs after every successful init, including the rebuild after a language pick, so
            // the label always matches the field.
            Button languageButton = (Button) findCachedView(ViewIds.btn_language);
            languageButton.setText(this.language);
            TextToSpeech tts = this.textToSpeech;
            if (tts == null) {
                throw new NullPointerException();
            } else {
                int result = tts.setLanguage(MyApplication.Companion.getLocale(this.language));
                // Missing data or an unsupported language shows the toast, but the engine keeps
                // running with its previous language.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast toast = Toast.makeText(this, "This Language is not supported", Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onDestroy() {
        // Speech is stopped before the engine is released, then the framework's own teardown runs.
        textToSpeech.stop();
        textToSpeech.shutdown();
        super.onDestroy();
    }

    /**
     * The first lookup of an id calls findViewById and stores the result, and later lookups return
     * the stored View. A null result is stored too, but it reads as a miss, so the next call
     * searches again.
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
}
