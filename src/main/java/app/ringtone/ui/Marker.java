package app.ringtone.ui;

/**
 * An adapter that names the section of each position, as FastScroller's bubble shows it.
 */
public interface Marker {
    String getSectionTitle(int position);
}
