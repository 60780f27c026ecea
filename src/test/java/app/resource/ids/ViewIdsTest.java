package app.resource.ids;

import static org.junit.Assert.assertEquals;

import com.selravia.myname.ringtone.maker.R;

import org.junit.Test;

/**
 * Every id the code reads through ViewIds must have the same value in the generated R class, or
 * findViewById misses the view at run time.
 */
public class ViewIdsTest {

    /** The ids the code reads through ViewIds, pinned in res/values/public.xml. */
    private static final String[] NAMES = {
        "btn_create", "btn_language", "btn_next", "btn_set_ringtone", "card_create",
        "card_name_ringtone", "card_quote", "card_quotes_ringtone", "card_ringtone_editor",
        "card_saved", "card_saved_ringtone", "grid_ads", "iv_loading", "iv_plus_icon",
        "iv_remove_quote", "iv_selected", "ll_banner", "ll_policy", "ll_rate", "ll_share",
        "native_ad", "play", "rv_contactbook", "rv_name_ringtone", "rv_quote_ringtone", "rv_quotes",
        "spn_prefix", "tabLayout", "tv_add_quote", "tv_cancel", "tv_close", "tv_contact_image",
        "tv_contact_name", "tv_contact_number", "tv_message", "tv_no_ringtone", "tv_quote",
        "tv_save", "txt_filename", "txt_name", "txt_search", "viewPager"
    };

    @Test
    public void generatedIdsMatchViewIds() throws Exception {
        for (String name : NAMES) {
            assertEquals(name, ViewIds.class.getField(name).getInt(null), R.id.class.getField(name).getInt(null));
        }
    }
}
