/*
 * Lists a category's songs in item_common_song_list rows and fills each row much like the artist
 * song list. Here the uploader line comes from description, and the cover has no rounded corners.
 * The sing button sends a search report and starts playback through SongPlayer, passing this
 * adapter as the LogParams source. A row tap opens the song page. getSourceName and getPageName
 * both return the fixed value "library:category_detail".
 */
package app.song.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.bean.PlayListSongs;
import com.lorrenia.quasato.util.ActivityUtils;
import com.lorrenia.quasato.util.ProfileTagDecorator;
import com.lorrenia.quasato.view.viewHolder.SingCommonSongListViewHolder;

import adapter2.HeaderFooterAdapter;
import reporter.SearchReporter;
import imageloader.ImageLoader;
import logging.LogParams;
import player.SongPlayer;

public class PlayListSongAdapter extends HeaderFooterAdapter<PlayListSongs.SongLists> implements LogParams {

    public PlayListSongAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);
        final PlayListSongs.SongLists songList = getItems().get(position);
        SingCommonSongListViewHolder holder = (SingCommonSongListViewHolder) viewHolder;
        holder.authorTextView.setText(songList.artist);
        // A non-empty description is shown with the uploader icon. Otherwise the row shows the
        // app_name string with the official icon. Both branches make the view VISIBLE, so it never
        // stays hidden after recycling.
        if (!TextUtils.isEmpty(songList.description)) {
            holder.uploaderTextView.setText(songList.description);
            holder.uploaderTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_song_uploader, 0, 0, 0);
            holder.uploaderTextView.setVisibility(View.VISIBLE);
        } else {
            holder.uploaderTextView.setText(org.libpag.R.string.app_name);
            holder.uploaderTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_song_official, 0, 0, 0);
            holder.uploaderTextView.setVisibility(View.VISIBLE);
        }

        // Only positive sing counts are shown; zero or negative counts hide the view (GONE).
        if (songList.sing_count > 0) {
            holder.detailTextView.setVisibility(View.VISIBLE);
            holder.detailTextView.setText(String.valueOf(songList.sing_count));
        } else {
            holder.detailTextView.setVisibility(View.GONE);
        }
        // An empty or null title leaves nameTextView as it was.
        String songTitle = songList.title;
        if (!TextUtils.isEmpty(songTitle)) {
            holder.nameTextView.setText(songTitle);
        }
        // The fourth applyTags argument is always false, while showScore, correct-audio support
        // and limit-free come from the song.
        ProfileTagDecorator.instance.applyTags(holder.nameTextView, songList.is_vip, songList.token_price, false, songList.showScore, songList.isSupoortCorrectAudio(), songList.isLimitFree);

        ImageLoader.with(context)
                .load(songList.cover_image)
                .placeholder(R.drawable.song_place_holder)
                .error(R.drawable.song_place_holder)
                .into(holder.headImageView);

        holder.freeImageView.setVisibility(songList.isUnlockVipSongPlayad ? View.VISIBLE : View.GONE);

        holder.singView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // The report uses the same literal as getSourceName,
                                                   // so both page and source are
                                                   // "library:category_detail", with the bind position.
                                                   SearchReporter.report("library:category_detail", getSourceName(), position);
                                                   // Passing PlayListSongAdapter.this gives SongPlayer
                                                   // this adapter's LogParams values, whereas
                                                   // SongListAdapter passes null.
                                                   SongPlayer.play(context, songList, position, PlayListSongAdapter.this);
                                               }
                                           }
        );

        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // Opens the song page using the song's title and id,
                                                   // without any throttling.
                                                   ActivityUtils.openSongPage(context, songList.title, songList.id);
                                               }
                                           }
        );
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_song_list, parent, false);
        return new SingCommonSongListViewHolder(view);
    }

    @Override
    public String getSourceName() {
        return "library:category_detail";
    }

    @Override
    public String getPageName() {
        return "library:category_detail";
    }
}
