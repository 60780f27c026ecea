/*
 * Mutable record of one media item's id, title, artist, duration, file path, album id and
 * category, all kept as strings.
 */
package app.info;

public class DetailInfo {
    public String path;
    public String category;
    public String artist;
    public String albumId;
    public String title;
    public String id;
    public String duration;

    // The fifth argument, the album, is accepted but not stored.
    public DetailInfo(String id, String title, String artist, String duration, String album, String path, String albumId, String category) {
        // Arguments are stored as given, with no null or format checks, so a duration stays
        // whatever text the caller passed.
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
        this.path = path;
        this.albumId = albumId;
        this.category = category;
    }
}
