/*
 * Robolectric walk-through of the quote ringtone screen: picking a quote in QuotesListActivity,
 * picking a language in LanguageListActivity, speaking the quote through text-to-speech, and
 * starting the preview. Results are passed back by hand with receiveResult, because Robolectric
 * does not deliver a child activity's result to its parent. The test also follows the TextToSpeech
 * engine: choosing a language replaces it and shuts the old one down, and destroying the screen
 * shuts down the current one.
 */
package com.selravia.myname.ringtone.maker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selravia.myname.ringtone.maker.R;
import com.selravia.myname.ringtone.maker.nameRingtone.LanguageListActivity;
import com.selravia.myname.ringtone.maker.nameRingtone.RingtonPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuoteRingtoneActivityTest {

    @Test
    public void pickQuoteAndLanguagePlayAndCreateThePreview() {
        ActivityController<QuoteRingtoneActivity> controller = Robolectric.buildActivity(QuoteRingtoneActivity.class).setup();
        QuoteRingtoneActivity screen = controller.get();
        // With no quote chosen yet, create only shows a toast.
        screen.findViewById(R.id.btn_create).performClick();
        assertEquals("Select Quote to create ringtone", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_add_quote).performClick();
        Intent toQuotes = shadowOf(screen).getNextStartedActivity();
        // The quotes screen is built from the exact intent the quote screen started, so any extras
        // it carries reach it.
        QuotesListActivity quotes = Robolectric.buildActivity(QuotesListActivity.class, toQuotes).setup().get();
        RecyclerView list = quotes.findViewById(R.id.rv_quotes);
        // Idling lets the RecyclerView lay out its rows, so that
        // findViewHolderForAdapterPosition(1) is not null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(quotes.quotes.size(), list.getAdapter().getItemCount());
        // Position 1 is the second quote, and the quote result extra must carry that same text.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_quote).performClick();
        String quote = quotes.quotes.get(1);
        assertEquals(quote, shadowOf(quotes).getResultIntent().getStringExtra("quote"));
        shadowOf(screen).receiveResult(toQuotes, Activity.RESULT_OK, shadowOf(quotes).getResultIntent());
        assertEquals(quote, ((TextView) screen.findViewById(R.id.tv_add_quote)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_remove_quote).getVisibility());

        screen.findViewById(R.id.btn_language).performClick();
        Intent toLanguages = shadowOf(screen).getNextStartedActivity();
        assertEquals(LanguageListActivity.class.getName(), toLanguages.getComponent().getClassName());
        // The language list is opened with the command extra set to PICK.
        assertEquals("PICK", toLanguages.getStringExtra("command"));
        // Keeps the first engine so the test can check that it is replaced and shut down after the
        // language changes.
        Object engine = screen.textToSpeech;
        shadowOf(screen).receiveResult(toLanguages, Activity.RESULT_OK, new Intent().putExtra("language", "German"));
        assertNotSame(engine, screen.textToSpeech);
        assertTrue(shadowOf((TextToSpeech) engine).isShutdown());
        // The host's speech engine reports that it is ready.
        shadowOf(screen.textToSpeech).getOnInitListener().onInit(0);
        // Status 0 is TextToSpeech.SUCCESS. Only after onInit reports it is the German locale
        // expected on the new engine.
        assertEquals(java.util.Locale.GERMAN, shadowOf(screen.textToSpeech).getCurrentLanguage());
        assertEquals("German", ((TextView) screen.findViewById(R.id.btn_language)).getText().toString());

        screen.findViewById(R.id.play).performClick();
        // Play speaks the quote text itself.
        assertEquals(quote, shadowOf(screen.textToSpeech).getLastSpokenText());

        screen.findViewById(R.id.btn_create).performClick();
        Intent toPreview = shadowOf(screen).getNextStartedActivity();
        assertEquals(RingtonPreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        // The quote travels as a CharSequence extra, so it is read with getCharSequenceExtra.
        assertEquals(quote, toPreview.getCharSequenceExtra("quoteText").toString());
        assertEquals("German", toPreview.getStringExtra("language"));
        // Starting the preview also finishes this screen.
        assertTrue(screen.isFinishing());
        controller.destroy();
        // Destroying the screen shuts down the current engine, not only the one that was replaced.
        assertTrue(shadowOf(screen.textToSpeech).isShutdown());
    }

    @Test
    public void removeClearsTheQuote() {
        QuoteRingtoneActivity screen = Robolectric.setupActivity(QuoteRingtoneActivity.class);
        screen.findViewById(R.id.tv_add_quote).performClick();
        // The quote result is fed in directly, without building the quotes screen.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("quote", "Keep going."));
        screen.findViewById(R.id.iv_remove_quote).performClick();
        // Remove restores the default label and hides its own icon, and create is blocked again.
        assertEquals("Add New Quote", ((TextView) screen.findViewById(R.id.tv_add_quote)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_remove_quote).getVisibility());
        screen.findViewById(R.id.btn_create).performClick();
        assertEquals("Select Quote to create ringtone", ShadowToast.getTextOfLatestToast());
    }
}
