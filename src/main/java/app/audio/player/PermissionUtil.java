/*
 * Static helpers for the audio screens: ImageLoader setup, dp-to-pixel conversion, album-art URIs,
 * duration text, MediaStore audio queries that build DetailInfo lists, and runtime permission
 * checks. queryTracks and searchTracks share the two projections and read the columns by position,
 * so indexes 0 to 10 must keep their order. The permission helpers return true when the permission
 * is already granted; otherwise they may start a request and return false, and the outcome reaches
 * the activity's permission-result callback under that request's code.
 */
package app.audio.player;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selravia.myname.ringtone.maker.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import app.info.DetailInfo;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * Configures the ImageLoader singleton, which must be initialised before any image is
     * displayed through it: default art while loading, for empty URIs and on failure, a 500 ms
     * fade-in, and a weak-reference memory cache sized at 13 percent of memory.
     */
    public static void initImageLoader(Context ctx) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_art)
                .showImageForEmptyUri(R.drawable.default_art)
                .showImageOnFail(R.drawable.default_art)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(500))
                .handler(new Handler())
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSizePercentage(13)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);

    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by the display density and truncates with the int cast; e.g. 16 dp at density 2.0
        // gives 32 px, and 3 dp at 1.5 gives 4.5, cut down to 4.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }
    /**
     * Content URI of the album art for the given album id.
     */
    public static Uri albumArtUri(long album_id) {
        final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        // The album id is appended as the last path segment, e.g. id 7 gives .../albumart/7.
        return ContentUris.withAppendedId(sArtworkUri, album_id);
    }

    public static final String formatDuration(final Context context,
                                              final long durationsecs) {
        long duration = durationsecs;
        // Input is in seconds; e.g. 3725 splits into 1 hour, 2 minutes and 5 seconds.
        final long hours = duration / (60 * 60);
        duration -= hours * (60 * 60);
        final long minutes = duration / 60;
        duration -= minutes * 60;
        final long seconds = duration;

        // The short format is used only when hours is zero, but all three values are always passed
        // and the format string decides which of them it shows.
        String durationformat = context.getResources()
                .getString(hours == 0 ? R.string.durationformatshort
                        : R.string.durationformatlong);
        return String.format(durationformat, hours, minutes, seconds);
    }


    /**
     * Lists internal or external tracks sorted by title key, keeping only those whose path
     * contains type. Matching is a case-sensitive substring test. Any query failure leaves the
     * list as collected so far.
     */
    public static ArrayList<DetailInfo> queryTracks(Context context, boolean is_internal, String type) {
        ArrayList<DetailInfo> detailInfos = new ArrayList<>();
        Uri uri = null;
        String[] projection = null;
        if (is_internal) {
            uri = android.provider.MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
            projection = INTERNAL_PROJECTION;
        } else {
            uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            projection = EXTERNAL_PROJECTION;
        }
        Cursor cursor = null;
        try {
            // No selection is given, so every audio row on the chosen volume is fetched, and the
            // type filter is applied in Java below.
            cursor = context.getContentResolver().query(uri, projection, null, null, MediaStore.Audio.Media.TITLE_KEY);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String category;
                    try {
                        // Columns 6, 7 and 8 are the ringtone, alarm and notification flags,
                        // checked in that order, so the first one equal to "1" wins and IS_MUSIC
                        // is the fallback; a null flag throws, and the catch then marks the row
                        // IS_RINGTONE.
                        String is_ring = cursor.getString(6);
                        if (is_ring.equalsIgnoreCase("1")) {
                            category = "IS_RINGTONE";
                        } else if (cursor.getString(7).equalsIgnoreCase("1")) {
                            category = "IS_ALARM";
                        } else if (cursor.getString(8).equalsIgnoreCase("1")) {
                            category = "IS_NOTIFICATION";
                        } else
                            category = "IS_MUSIC";
                    } catch (Exception e) {
                        category = "IS_RINGTONE";
                    }

                    // Arguments are columns 0 to 5 and column 10 (album id) of the projection;
                    // columns 9 and 11 are not read.
                    DetailInfo detailInfo = new DetailInfo(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(10),
                            category
                    );

                    if (detailInfo.path.contains(type))
                        detailInfos.add(detailInfo);
                } while (cursor.moveToNext());

            }

            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            if (cursor != null)
                cursor.close();
        }

        return detailInfos;
    }

    /**
     * Like queryTracks, but it filters on the title inside the query instead of on the path, and a
     * null or empty type returns every row.
     */
    public static ArrayList<DetailInfo> searchTracks(Context context, boolean is_internal, String type) {
        ArrayList<DetailInfo> detailInfos = new ArrayList<>();
        Uri uri = null;
        String[] projection = null;
        Cursor cursor = null;
        String strWhere = null;
        String[] strParams = null;

        if (type != null && type.length() > 0) {
            strWhere = MediaStore.Audio.Media.TITLE + " LIKE " + "?";
            // The term is wrapped in % wildcards and bound as a parameter, so quotes in it cannot
            // alter the SQL; e.g. "rain" matches any title containing "rain", and a '%' or '_'
            // typed into it acts as a wildcard.
            strParams = new String[]{"%" + type + "%"};
        }
        if (is_internal) {
            uri = android.provider.MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
            projection = INTERNAL_PROJECTION;
        } else {
            uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            projection = EXTERNAL_PROJECTION;
        }

        try {
            cursor = context.getContentResolver().query(uri, projection, strWhere, strParams, MediaStore.Audio.Media.TITLE_KEY);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String category;

                    try {
                        String is_ring = cursor.getString(6);
                        if (is_ring.equalsIgnoreCase("1")) {
                            category = "IS_RINGTONE";
                        } else if (cursor.getString(7).equalsIgnoreCase("1")) {
                            category = "IS_ALARM";
                        } else if (cursor.getString(8).equalsIgnoreCase("1")) {
                            category = "IS_NOTIFICATION";
                        } else
                            category = "IS_MUSIC";
                    } catch (Exception e) {
                        category = "IS_RINGTONE";
                    }

                    DetailInfo detailInfo = new DetailInfo(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(10),
                            category
                    );

                    // No path filter here: every row returned by the query is kept.
                    detailInfos.add(detailInfo);
                } while (cursor.moveToNext());

            }
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
        }

        return detailInfos;
    }

    /**
     * Order matters: indexes 0 to 10 are read by position in both query methods. The extra quoted
     * URI at index 11 is never read by them.
     */
    public static final String[] INTERNAL_PROJECTION = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.IS_RINGTONE,
            MediaStore.Audio.Media.IS_ALARM,
            MediaStore.Audio.Media.IS_NOTIFICATION,
            MediaStore.Audio.Media.IS_MUSIC,
            MediaStore.Audio.Media.ALBUM_ID,
            "\"" + MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "\""
    };

    public static final String[] EXTERNAL_PROJECTION = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.IS_RINGTONE,
            MediaStore.Audio.Media.IS_ALARM,
            MediaStore.Audio.Media.IS_NOTIFICATION,
            MediaStore.Audio.Media.IS_MUSIC,
            MediaStore.Audio.Media.ALBUM_ID,
            "\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\""
    };

    /**
     * Returns true only if the permission is already granted; otherwise it asks with request code
     * 46 and returns false without waiting for the answer.
     */
    public static boolean requestRecordAudioPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 46);
            return false;
        }
        return true;
    }

    /**
     * Same pattern as above, for contact access, with request code 47.
     */
    public static boolean requestContactsPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 47);
            return false;
        }
        return true;
    }

    /**
     * With request false it only checks, without prompting; with request true it also asks with
     * code 45. Either way it returns false while the permission is missing.
     */
    public static boolean hasReadStoragePermission(Activity activity, boolean request) {
        List<String> permissionsNeeded = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!permissionsNeeded.isEmpty()) {
            if (request)
                ActivityCompat.requestPermissions(activity, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 45);
            return false;
        }
        return true;
    }

    /**
     * On API 23 and above, writing system settings needs a grant on a separate settings screen. If
     * that grant is missing, a dialog that cannot be dismissed by tapping outside offers to open
     * the screen, and the method returns false at once without waiting. Below API 23 it always
     * returns true.
     */
    public static boolean canWriteSettings(Activity activity) {
        boolean can_set_ringtone = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(activity)) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.set_ringtone)
                        .setMessage(activity.getString(R.string.write_setting_text))
                        .setPositiveButton(R.string.alert_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                // The "package:" URI opens this app's own entry on the
                                // write-settings screen.
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();

                can_set_ringtone = false;
            }
        }
        return can_set_ringtone;
    }
}
