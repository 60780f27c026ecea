/*
 * Mutable pair of primary and secondary text, both null until assigned.
 */
package app.info;

public class TextPair {
    public String primaryText;
    public String secondaryText;
}
