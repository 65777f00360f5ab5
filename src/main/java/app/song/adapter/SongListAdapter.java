/*
 * Shows a generic song list in item_common_song_list rows. Each row carries the artist, an
 * uploader line taken from description, the sing count, a title with its tags, a cover image and a
 * free marker. The sing button starts playback through SongPlayer with no LogParams source, and a
 * row tap opens the song page. The base header/footer adapter binds first and supplies the item
 * list and the context.
 */
package app.song.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.general.bean.SongList;
import com.lorrenia.quasato.util.ActivityUtils;
import com.lorrenia.quasato.util.ProfileTagDecorator;
import com.lorrenia.quasato.view.viewHolder.SingCommonSongListViewHolder;

import adapter2.HeaderFooterAdapter;
import imageloader.ImageLoader;
import player.SongPlayer;

public class SongListAdapter extends HeaderFooterAdapter<SongList.Song> {

    public SongListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        super.onBindViewHolder(viewHolder, position);
        final SongList.Song song = getItems().get(position);
        SingCommonSongListViewHolder holder = (SingCommonSongListViewHolder) viewHolder;

        holder.authorTextView.setText(song.artist);
        // A non-empty description is shown with the uploader icon. Otherwise the row shows the
        // app_name string with the official icon, and the view is VISIBLE in both branches.
        if (!TextUtils.isEmpty(song.description)) {
            holder.uploaderTextView.setText(song.description);
            holder.uploaderTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_song_uploader, 0, 0, 0);
            holder.uploaderTextView.setVisibility(View.VISIBLE);
        } else {
            holder.uploaderTextView.setText(org.libpag.R.string.app_name);
            holder.uploaderTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_song_official, 0, 0, 0);
            holder.uploaderTextView.setVisibility(View.VISIBLE);
        }

        // Zero or negative counts hide the view (GONE); positive counts are shown as plain digits.
        if (song.sing_count > 0) {
            holder.detailTextView.setVisibility(View.VISIBLE);
            holder.detailTextView.setText(String.valueOf(song.sing_count));
        } else {
            holder.detailTextView.setVisibility(View.GONE);
        }
        String songTitle = song.title;
        if (!TextUtils.isEmpty(songTitle)) {
            holder.nameTextView.setText(songTitle);
        }
        // Both the fourth and the fifth applyTags arguments are the constant false, so this list
        // never shows the score marker.
        ProfileTagDecorator.instance.applyTags(holder.nameTextView, song.is_vip, song.token_price, false, false, song.isSupoortCorrectAudio(), song.isLimitFree);

        ImageLoader.with(context)
                .load(song.cover_image)
                .placeholder(R.drawable.song_place_holder)
                .error(R.drawable.song_place_holder)
                .into(holder.headImageView);

        holder.freeImageView.setVisibility(song.isUnlockVipSongPlayad ? View.VISIBLE : View.GONE);
        holder.singView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // The last argument is null, so SongPlayer gets no
                                                   // LogParams page or source from this adapter.
                                                   SongPlayer.play(context, song, position, null);
                                               }
                                           }
        );

        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   ActivityUtils.openSongPage(context, song.title, song.id);
                                               }
                                           }
        );
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_song_list, parent, false);
        return new SingCommonSongListViewHolder(view);
    }

}
