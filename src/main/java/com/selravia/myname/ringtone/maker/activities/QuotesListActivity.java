/*
 * Loads an array of quote strings from the quotes.json asset, lists them in a vertical
 * RecyclerView through QuoteAdapter, and can return a chosen quote to its caller. onCreate reads
 * the whole asset as UTF-8 text, parses it and fills quotes before building the list.
 * finishWithQuote sets RESULT_OK with the text under "quote" and closes the screen. Leaving by
 * home or Back sets no result. The banner uses the same preference key as the quote ringtone
 * screen.
 */
package com.selravia.myname.ringtone.maker.activities;

import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravia.myname.ringtone.maker.MyApplication;
import com.selravia.myname.ringtone.maker.R;

import app.resource.ids.ViewIds;

import app.adapters.QuoteAdapter;
import app.ringtone.ui.AdKeys;
import app.ringtone.ui.PrefsHelper;

import app.io.ResourceCloser;

import kotlin.text.Charsets;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QuotesListActivity extends AppCompatActivity {
    public HashMap viewCache;

    /**
     * Holds the quotes in the file's order. The same list instance is handed to the adapter.
     */
    public ArrayList<String> quotes = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole body sits in one try block, so checked IOException and JSONException from
        // opening, reading or parsing pass out through sneakyThrow unchanged.
        try {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_quotes_list);
            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar == null) {
                throw new NullPointerException();
            } else {
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar = this.getSupportActionBar();
                if (actionBar == null) {
                    throw new NullPointerException();
                } else {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    String fileName = "quotes.json";

                    String json = "";

                    Application application = this.getApplication();
                    AssetManager assets = application.getAssets();
                    // Throws if the asset is missing, which makes onCreate fail.
                    InputStream stream = assets.open(fileName);

                    Reader reader = new InputStreamReader(stream, Charsets.UTF_8);
                    StringWriter buffer = new StringWriter();
                    if (reader instanceof BufferedReader) {
                        reader = (BufferedReader) reader;
                    } else {
                        // Wraps the reader in an 8192-char buffer.
                        reader = new BufferedReader(reader, 8192);
                    }

                    try {
                        char[] chars = new char[8192];
                        int read;
                        // read returns -1 at end of stream. Each chunk of 1 to 8192 chars is
                        // appended, so the asset may be of any length.
                        while ((read = reader.read(chars)) >= 0) {
                            buffer.write(chars, 0, read);
                        }
                        json = buffer.toString();
                    } catch (Throwable e) {
                        // The reader is closed on both paths: here with the error before
                        // rethrowing it, and below with null after success.
                        ResourceCloser.closeResource(reader, e);
                        throw e;
                    }
                    ResourceCloser.closeResource(reader, null);
                    // Expects a top-level object whose "quotes" key holds an array. For example,
                    // {"quotes":["A","B"]} yields the list ["A","B"]. A missing key or a bad
                    // document throws.
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.getJSONArray("quotes");
                    for (int i = 0, n = jsonArray.length(); i < n; i++) {
                        quotes.add(jsonArray.getString(i));
                    }

                    RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.rv_quotes);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                    // The adapter gets this activity together with the list.
                    recyclerView.setAdapter(new QuoteAdapter(this, quotes));

                    PrefsHelper prefsHelper = MyApplication.Companion.getPrefsHelper();
                    if (prefsHelper.getFlag(AdKeys.Companion.quoteRingtoneBannerKey())) {
                        MyApplication.Companion.getAdManager().loadBanner(((LinearLayout) findCachedView(ViewIds.ll_banner)));
                    } else {
                        ((LinearLayout) findCachedView(ViewIds.ll_banner)).setVisibility(View.GONE);
                    }


                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Puts the quote into the result Intent and closes this screen.
     */
    public final void finishWithQuote(String quote) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("quote", quote);
        // RESULT_OK is the only result QuoteRingtoneActivity accepts for request 1001. The text
        // goes under the "quote" key, which the caller reads.
        this.setResult(RESULT_OK, resultIntent);
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The action bar Up/home item closes without a result, so the caller treats it as
        // cancelled.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // Back also ends without a result, the same as the home item.
        this.finish();
    }

    /**
     * The first lookup of an id searches the layout and stores the result in viewCache, and later
     * lookups reuse it. A stored null is treated as a miss and searched again.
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

    // Rethrows checked exceptions (asset reading, JSON parsing) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
