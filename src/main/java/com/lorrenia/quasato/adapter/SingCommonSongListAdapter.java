/*
 * Binds each SongList.Song in the adapter's item list to a row of the common song list layout,
 * filling artist, description, sing count, title, song tags, cover and the VIP-unlock marker.
 * createItemViewHolder inflates the row and wraps it in SingCommonSongListViewHolder, and
 * onBindViewHolder casts the holder back to that type, so the two must keep using the same holder
 * class. The sing button starts singing through SingLauncher, while a tap elsewhere on the row
 * only records a click event.
 */
package com.lorrenia.quasato.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrenia.quasato.feature.sing.util.SongTagBinder;
import com.lorrenia.quasato.general.adapter.PullBaseAdapter;
import com.lorrenia.quasato.general.bean.SongList;
import com.lorrenia.quasato.view.viewHolder.SingCommonSongListViewHolder;
import com.lorrenia.starmakerapp.R;

import launcher.SingLauncher;
import tracking.EventTracker;

public class SingCommonSongListAdapter extends PullBaseAdapter<SongList.Song> {

    public SingCommonSongListAdapter(Context context) {
        super(context);
    }


    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_song_common_song_list, parent, false);
        return new SingCommonSongListViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        super.onBindViewHolder(holder, position);
        final SongList.Song song = getItems().get(position);
        SingCommonSongListViewHolder viewHolder = (SingCommonSongListViewHolder) holder;
        viewHolder.artistView.setText(song.artist);
        // Both branches set text, icon and visibility, so a recycled row never keeps the previous
        // song's description. An empty or null description falls back to the default string and
        // icon.
        if (!TextUtils.isEmpty(song.description)) {
            viewHolder.descriptionView.setText(song.description);
            viewHolder.descriptionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_song_description, 0, 0, 0);
            viewHolder.descriptionView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.descriptionView.setText(com.lorrenia.quasato.shared.resource.R.string.song_default_description);
            viewHolder.descriptionView.setCompoundDrawablesWithIntrinsicBounds(com.lorrenia.quasato.general.R.drawable.ic_song_default_description, 0, 0, 0);
            viewHolder.descriptionView.setVisibility(View.VISIBLE);
        }
        // A count of zero or less hides the counter instead of showing 0.
        if (song.sing_count > 0) {
            viewHolder.singCountView.setVisibility(View.VISIBLE);
            viewHolder.singCountView.setText(String.valueOf(song.sing_count));
        } else {
            viewHolder.singCountView.setVisibility(View.GONE);
        }
        final String title = song.title;
        if (!TextUtils.isEmpty(title)) {
            viewHolder.titleView.setText(title);
        }
        // The tags are drawn onto artistView. The -1 sits in the slot that SingerSongListAdapter
        // fills with superSingDifficultyLevel.
        SongTagBinder.INSTANCE.bindSongTags(viewHolder.artistView, song.is_vip, song.token_price, false, false, song.isSupoortCorrectAudio(), song.isLimitFree, false, false, -1, song.isPro);
        Glide.u(context).z(song.cover_image).p0(com.lorrenia.quasato.shared.resource.R.drawable.song_cover_placeholder).p(com.lorrenia.quasato.shared.resource.R.drawable.song_cover_placeholder).b1(viewHolder.coverView);
        viewHolder.unlockVipView.setVisibility(song.isUnlockVipSongPlayad ? View.VISIBLE : View.GONE);
        viewHolder.singButton.setOnClickListener(v -> {
            SingLauncher.launchSing(context, song, position, null);
        });
        // A row tap only reports the title and id to EventTracker. A song is started only through
        // the sing button.
        viewHolder.itemView.setOnClickListener(v -> {
            EventTracker.onSongClicked(context, song.title, song.id);
        });
    }
}
