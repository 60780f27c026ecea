/*
 * Binds song records to item_songs rows that show the title, artist, formatted duration and album
 * art, with the art loaded through Universal Image Loader. Taps go back to the adapter's context
 * when it is SelectMusicActivity or SavedRingtonesActivity. Binding runs in two guarded blocks, so
 * a bad duration does not stop the title, artist and art from being set. Each click uses the
 * holder's adapter position at tap time: SelectMusicActivity receives that position, while
 * SavedRingtonesActivity receives the DetailInfo itself.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravia.myname.ringtone.maker.R;
import com.selravia.myname.ringtone.maker.activities.SavedRingtonesActivity;
import com.selravia.myname.ringtone.maker.activities.SelectMusicActivity;

import app.info.DetailInfo;
import app.ringtone.ui.Marker;
import app.audio.player.PermissionUtil;

import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter implements Marker {

    /**
     * May be null, in which case getItemCount reports no rows. The list is shared with the caller,
     * not copied.
     */
    public ArrayList<DetailInfo> songs;
    public Context context;

    public SongAdapter(Context context, ArrayList<DetailInfo> songs) {
        this.context = context;
        this.songs = songs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SongViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_songs, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        try {
            // The duration is read as milliseconds and shown as whole seconds. For example,
            // "215000" is shown as 215 seconds. Values that are not numbers leave the old text in
            // place.
            if (!(this.songs.get(i).duration == null)) {
                ((SongViewHolder) holder).durationView.setText(PermissionUtil.formatDuration(this.context.getApplicationContext(), Integer.parseInt(this.songs.get(i).duration) / 1000));
            }
        } catch (Exception ignored) {
        }
        // A failure here, such as an album id that is not numeric, stops the rest of this bind
        // without an error; the album art then shows default_art instead of the recycled row's.
        try {
            ((SongViewHolder) holder).songNameView.setText(this.songs.get(i).title);
            ((SongViewHolder) holder).artistNameView.setText(this.songs.get(i).artist);
            // The art URI is built from the album id parsed as a long. Images are cached in memory
            // and on disk, and default_art shows while an image loads and when the load fails.
            ImageLoader imageLoader = ImageLoader.getInstance();
            String uri = PermissionUtil.albumArtUri(Long.parseLong(this.songs.get(i).albumId)).toString();
            ImageView albumArtView = ((SongViewHolder) holder).albumArtView;
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.showImageOnLoading(R.drawable.default_art);
            builder.showImageOnFail(R.drawable.default_art);
            builder.cacheOnDisk(true);
            imageLoader.displayImage(uri, albumArtView, builder.build());
        } catch (Exception ignored) {
            // Passing a null URI gives this view a new, empty request in place of any pending
            // request from the row's earlier binding.
            ImageLoader.getInstance().displayImage(null, ((SongViewHolder) holder).albumArtView);
        }
    }

    @Override
    public int getItemCount() {
        ArrayList<DetailInfo> arrayList = this.songs;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    /**
     * Returns the first character of the title at position i, or "-" when any exception occurs,
     * such as a missing or empty title or an index out of range. For example, a title of "Rain"
     * gives "R".
     */
    public String getSectionTitle(int i) {
        try {
            return String.valueOf(this.songs.get(i).title.charAt(0));
        } catch (Exception ignored) {
            return "-";
        }
    }

    /**
     * Declared as an inner class so clicks can reach the adapter's context and songs. The holder
     * itself listens to both the overflow icon and the create card.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView albumArtView;
        public CardView createCard;
        public TextView artistNameView;
        public ImageView overflowButton;
        public TextView durationView;
        public TextView songNameView;

        public SongViewHolder(View view) {
            super(view);
            albumArtView = view.findViewById(R.id.album_art_image_view);
            songNameView = view.findViewById(R.id.song_name);
            artistNameView = view.findViewById(R.id.artist_name);
            durationView = view.findViewById(R.id.song_duration);
            createCard = view.findViewById(R.id.card_create);
            overflowButton = view.findViewById(R.id.overflow);
            overflowButton.setOnClickListener(this);
            createCard.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The overflow icon opens a song menu. The create card, the only other view using this
            // listener, goes to onSongClicked or playSong, depending on the context.
            if (view.getId() == R.id.overflow) {
                Context context = SongAdapter.this.context;
                if (context instanceof SelectMusicActivity) {
                    ((SelectMusicActivity) context).showSongMenu(view, getAdapterPosition());
                } else if (context instanceof SavedRingtonesActivity) {
                    ((SavedRingtonesActivity) context).showSongMenu(view, songs.get(getAdapterPosition()));
                }
            } else {
                Context clickContext = SongAdapter.this.context;
                if (clickContext instanceof SelectMusicActivity) {
                    ((SelectMusicActivity) clickContext).onSongClicked(getAdapterPosition());
                } else if (clickContext instanceof SavedRingtonesActivity) {
                    ((SavedRingtonesActivity) clickContext).playSong(songs.get(getAdapterPosition()));
                }
            }
        }
    }
}
