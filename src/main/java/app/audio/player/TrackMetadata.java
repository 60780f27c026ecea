/*
 * Finds the title and artist for an audio file path in MediaStore, starting from the file's base
 * name. The constructor runs load() and swallows any exception, so fields keep whatever was set
 * before a failure. load() first maps every genre id to its name, then looks for a genre whose
 * members include the path, and finally reads the media row whose DATA matches the path.
 */
package app.audio.player;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Map;

public class TrackMetadata {
    public Uri contentUri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
    public Activity activity = null;

    public String path = "";
    public String title = "";
    public String artist = "";

    public TrackMetadata(final Activity activity, final String path) {
        this.activity = activity;
        this.path = path;

        // The title is set here so that a usable title remains even if load() throws early.
        this.title = fileBaseName(path);

        try {
            load();
        } catch (Exception ex) {}
    }

    public final void load() {
        final Map<String, String> genres = new HashMap();
        String genre = null;

        Cursor c = this.activity.getContentResolver().query(this.contentUri, new String[]{MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME}, null, null, null);

        c.moveToFirst();

        // Collects every genre as an id-to-name pair for the membership search below.
        while (!c.isAfterLast()) {
            genres.put(c.getString(0), c.getString(1));

            c.moveToNext();
        }

        c.close();

        for (String id : genres.keySet()) {
            // Builds the genre's members URI as genres/<id>/members. No wildcards are added to the
            // path, so only a row whose DATA matches the whole path counts; the search stops at
            // the first matching genre.
            c = this.activity.getContentResolver().query(Uri.parse(this.contentUri.toString() + "/" + id + "/" + MediaStore.Audio.Genres.Members.CONTENT_DIRECTORY), new String[]{MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{this.path}, null);

            if (c.getCount() != 0) {
                genre = genres.get(id);
                c.close();

                break;
            }

            c.close();
        }

        // getContentUriForPath picks the internal or external audio table according to the path.
        Uri tracks = MediaStore.Audio.Media.getContentUriForPath(this.path);

        c = this.activity.getContentResolver().query(tracks, new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{this.path}, null);

        // If no row matches, the title falls back to the base name and the artist becomes empty.
        if (c.getCount() == 0) {
            this.title = fileBaseName(this.path);
            this.artist = "";
            c.close();

            return;
        }

        c.moveToFirst();

        this.title = getColumnString(c, MediaStore.Audio.Media.TITLE);

        // getColumnString turns an empty title into null, so both cases fall back to the base
        // name.
        if (this.title == null || this.title.length() == 0) {
            this.title = fileBaseName(this.path);
        }

        // The artist can be left null here when the column is empty.
        this.artist = getColumnString(c, MediaStore.Audio.Media.ARTIST);

        String album = getColumnString(c, MediaStore.Audio.Media.ALBUM);

        Integer year = c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR));

        if (year != null) {
            year.intValue();
        }

        c.close();
    }

    public final String getColumnString(final Cursor c, final String column) {
        final String v = c.getString(c.getColumnIndexOrThrow(column));

        // Null and empty strings both come back as null, which lets callers test for a missing
        // value in one check.
        return (v == null || v.length() <= 0) ? null : v;
    }

    public final String fileBaseName(final String filePath) {
        // Text between the last '/' and the last '.' after it. For example, "/a/b/song.mp3" gives
        // "song", and "/a.b/song" gives "song".
        int start = filePath.lastIndexOf('/') + 1;
        // With no '/' the start is 0, and with no dot, dot is -1, which is below start, so the
        // whole rest is kept; e.g. "song" gives "song".
        int dot = filePath.lastIndexOf('.');
        return filePath.substring(start, dot < start ? filePath.length() : dot);
    }
}
