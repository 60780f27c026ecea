/*
 * Walks the name-ringtone flow through PrefixNameActivity, PostfixListActivity,
 * LanguageListActivity and RingtonPreviewActivity. Each screen's started Intent is fed to the next
 * buildActivity, so the extras carry through and the preview shows the joined text. A second test
 * covers an empty prefix and the language list in PICK mode, where the choice is returned as a
 * result instead.
 */
package com.selravia.myname.ringtone.maker.nameRingtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selravia.myname.ringtone.maker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NameRingtoneFlowTest {

    /**
     * Runs posted work first because RecyclerView lays out its rows in posted passes, and
     * findViewHolderForAdapterPosition returns null for a row that is not yet laid out.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void prefixNamePostfixAndLanguageMakeThePreviewText() {
        PrefixNameActivity prefixScreen = Robolectric.setupActivity(PrefixNameActivity.class);
        ((Spinner) prefixScreen.findViewById(R.id.spn_prefix)).setSelection(1);
        // With no name entered, a toast shows and no screen is started.
        prefixScreen.findViewById(R.id.btn_next).performClick();
        assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(prefixScreen).getNextStartedActivity());
        ((EditText) prefixScreen.findViewById(R.id.txt_name)).setText("John");
        prefixScreen.findViewById(R.id.btn_next).performClick();
        Intent toPostfix = shadowOf(prefixScreen).getNextStartedActivity();
        // Spinner position 1 gives the prefix "Hello"; the name must also be filled before the
        // screen finishes.
        assertEquals("Hello", toPostfix.getStringExtra("prefix"));
        assertTrue(prefixScreen.isFinishing());

        PostfixListActivity postfixScreen = Robolectric.buildActivity(PostfixListActivity.class, toPostfix).setup().get();
        postfixScreen.findViewById(R.id.btn_next).performClick();
        // Next with no message selected only toasts.
        assertEquals("Please select Postfix message", ShadowToast.getTextOfLatestToast());
        RecyclerView messages = postfixScreen.findViewById(R.id.rv_postfix_message_list);
        // Selection is single: tapping row 2 after row 0 clears row 0's marker.
        row(messages, 0).findViewById(R.id.card_create).performClick();
        row(messages, 2).findViewById(R.id.card_create).performClick();
        assertEquals(View.GONE, row(messages, 0).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.VISIBLE, row(messages, 2).findViewById(R.id.iv_selected).getVisibility());
        assertEquals("Please\u00a0pick\u00a0up\u00a0the\u00a0phone", ((EditText) postfixScreen.findViewById(R.id.txt_selected_postfix)).getText().toString());
        postfixScreen.findViewById(R.id.btn_next).performClick();
        Intent toLanguage = shadowOf(postfixScreen).getNextStartedActivity();
        assertEquals("John", toLanguage.getStringExtra("name"));

        LanguageListActivity languageScreen = Robolectric.buildActivity(LanguageListActivity.class, toLanguage).setup().get();
        RecyclerView languages = languageScreen.findViewById(R.id.rv_language);
        // Row 0 is selected by default; tapping row 1 moves the marker, and that row gives
        // "French".
        assertEquals(View.VISIBLE, row(languages, 0).findViewById(R.id.iv_selected).getVisibility());
        row(languages, 1).findViewById(R.id.card_create).performClick();
        assertEquals(View.GONE, row(languages, 0).findViewById(R.id.iv_selected).getVisibility());
        languageScreen.findViewById(R.id.btn_next).performClick();
        Intent toPreview = shadowOf(languageScreen).getNextStartedActivity();
        assertEquals(RingtonPreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        assertEquals("French", toPreview.getStringExtra("language"));

        RingtonPreviewActivity preview = Robolectric.buildActivity(RingtonPreviewActivity.class, toPreview).setup().get();
        // The text is joined as prefix, space, name, comma and space, then postfix: "Hello" + " "
        // + "John" + ", " + the message.
        assertEquals("Hello John, Please\u00a0pick\u00a0up\u00a0the\u00a0phone", ((TextView) preview.findViewById(R.id.tv_final_ringtone)).getText().toString());
    }

    @Test
    public void noPrefixAndPickModeReturnTheChoiceInstead() {
        PrefixNameActivity prefixScreen = Robolectric.setupActivity(PrefixNameActivity.class);
        ((EditText) prefixScreen.findViewById(R.id.txt_name)).setText("Ann");
        prefixScreen.findViewById(R.id.btn_next).performClick();
        // With the spinner left alone, the prefix extra is an empty string rather than missing.
        assertEquals("", shadowOf(prefixScreen).getNextStartedActivity().getStringExtra("prefix"));

        // The "PICK" command changes the button text; tapping it returns the default row 0,
        // "English", as the result and starts nothing.
        LanguageListActivity picker = Robolectric.buildActivity(LanguageListActivity.class,
                new Intent().putExtra("command", "PICK")).setup().get();
        assertEquals("Select Image", ((TextView) picker.findViewById(R.id.btn_next)).getText().toString());
        picker.findViewById(R.id.btn_next).performClick();
        assertEquals("English", shadowOf(picker).getResultIntent().getStringExtra("language"));
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
