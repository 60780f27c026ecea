package app.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps list and spinner phrases together on one line.
 */
public final class TextReplacer {
    /**
     * A new list of the items with each space replaced by a no-break space (U+00A0).
     */
    public static List<String> replaceSpacesToSpinnerChars(String[] items) {
        ArrayList<String> result = new ArrayList<>();
        for (String item : items) {
            // A no-break space stops wrapping between words; tabs and other whitespace stay as
            // they were.
            result.add(item.replace(' ', '\u00a0'));
        }
        return result;
    }
}
