/*
 * Shows the songs returned by PermissionUtil.queryTracks in a fast-scrolling list and sends the
 * chosen song's path back to the caller as the FILE_PATH extra with RESULT_OK. onSongClicked and
 * showSongMenu are public entry points that take a list position and index into the same songs
 * list, which is built once in onCreate. The per-song menu can also open the song for editing, set
 * it as the default ringtone or notification, or open a contact-assignment dialog with the song's
 * path. Setting a default needs the write-settings check to pass first.
 */
package com.selravia.myname.ringtone.maker.activities;

import android.content.ContentUris;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravia.myname.ringtone.maker.R;
import com.selravia.myname.ringtone.maker.helpers.FastScroller;

import app.adapters.SongAdapter;
import app.audio.player.PermissionUtil;
import app.dialogs.SelectContactDialog;
import app.info.DetailInfo;

import java.util.ArrayList;

/**
 * Lists the device's music; the song picked goes back to the editor as FILE_PATH.
 */
public class SelectMusicActivity extends AppCompatActivity {
    /**
     * Filled once in onCreate and given to the adapter as the same object, so a position valid in
     * the list is a valid index here.
     */
    ArrayList<DetailInfo> songs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The false flag and empty string are passed to queryTracks as they stand.
        songs = PermissionUtil.queryTracks(this, false, "");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SongAdapter(this, songs));
        ((FastScroller) findViewById(R.id.fast_scroller)).setRecyclerView(recyclerView);
    }

    public void onSongClicked(int position) {
        // The caller reads the path from FILE_PATH, and finishing right after setResult delivers
        // it. A position outside the list throws IndexOutOfBoundsException.
        setResult(RESULT_OK, new Intent().putExtra("FILE_PATH", songs.get(position).path));
        finish();
    }

    /**
     * Hides items by category as the saved screen does: ringtone and music hide the notification
     * item, notification hides the ringtone and contact items.
     */
    public void showSongMenu(View anchor, int position) {
        DetailInfo song = songs.get(position);
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.inflate(R.menu.popup_song);
        Menu menu = popup.getMenu();
        // The comparisons ignore case. A category matching none of the three names hides nothing,
        // and a null category throws NullPointerException.
        if (song.category.equalsIgnoreCase("IS_RINGTONE") || song.category.equalsIgnoreCase("IS_MUSIC")) {
            menu.findItem(R.id.popup_song_set_default_notification).setVisible(false);
        } else if (song.category.equalsIgnoreCase("IS_NOTIFICATION")) {
            menu.findItem(R.id.popup_song_set_default_ringtone).setVisible(false);
            menu.findItem(R.id.popup_song_assign_to_contact).setVisible(false);
        }
        // The listener captures this call's song and position, so it acts on the row that was
        // long-pressed even if the list scrolls.
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.popup_song_edit) {
                onSongClicked(position);
            } else if (id == R.id.popup_song_set_default_ringtone || id == R.id.popup_song_set_default_notification) {
                setDefaultRingtone(song);
            } else if (id == R.id.popup_song_assign_to_contact) {
                new SelectContactDialog(this, song.path).show();
            }
            // Returning false reports the click as not consumed. Each action above has already run
            // by then.
            return false;
        });
        popup.show();
    }

    /**
     * As on the saved screen: music becomes the ringtone by its external id, a ringtone the
     * ringtone and anything else the notification by their internal ids.
     */
    private void setDefaultRingtone(DetailInfo song) {
        // When this returns false, nothing is set and no toast appears.
        if (PermissionUtil.canWriteSettings(this)) {
            boolean music = song.category.equalsIgnoreCase("IS_MUSIC");
            // For example, IS_NOTIFICATION or any unknown category gives notification = true with
            // the internal id. IS_RINGTONE gives music = false and notification = false, so it
            // becomes the ringtone by its internal id.
            boolean notification = !music && !song.category.equalsIgnoreCase("IS_RINGTONE");
            // Long.parseLong throws NumberFormatException if song.id is not a decimal number.
            RingtoneManager.setActualDefaultRingtoneUri(this,
                    notification ? RingtoneManager.TYPE_NOTIFICATION : RingtoneManager.TYPE_RINGTONE,
                    ContentUris.withAppendedId(music ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Audio.Media.INTERNAL_CONTENT_URI, Long.parseLong(song.id)));
            Toast.makeText(this, notification ? R.string.default_notification_success_message
                    : R.string.default_ringtone_success_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate only closes the picker, so the caller gets
        // RESULT_CANCELED unless a result was set earlier.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
