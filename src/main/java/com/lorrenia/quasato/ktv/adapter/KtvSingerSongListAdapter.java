/*
 * Shows a singer's songs as a list with one jukebox row for each song and passes a tapped song to
 * the listener given at construction. Each row is bound from getItems() by its adapter position.
 * Clicks that arrive within 600 ms of the one before are dropped before they reach the listener.
 */
package com.lorrenia.quasato.ktv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.core.toolkit.ClickThrottle;
import com.lorrenia.quasato.general.R;
import com.lorrenia.quasato.general.adapter.JukeboxHolder;
import com.lorrenia.quasato.general.adapter.PullBaseAdapter;
import com.lorrenia.quasato.general.bean.ArtistSongs;
import com.lorrenia.quasato.general.bean.SongBean;

public class KtvSingerSongListAdapter extends PullBaseAdapter<ArtistSongs.SongListBean> {

    /**
     * Kept as passed to the constructor and visible to subclasses.
     */
    protected int listType;
    private OnSongSelectListener listener;


    public KtvSingerSongListAdapter(Context context, int type, OnSongSelectListener listener) {
        super(context);
        this.listType = type;
        this.listener = listener;
    }


    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jukebox, parent,false);
        return new JukeboxHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Super runs first, so the base adapter's binding is done before the row is filled with
        // this song.
        super.onBindViewHolder(holder, position);
        // The position indexes getItems() directly, matching getItemCount, so every row is a song
        // with no offset for extra rows.
        final ArtistSongs.SongListBean bean = getItems().get(position);
        ((JukeboxHolder) holder).bind(bean,view -> onSongClicked(bean, view));
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    private void onSongClicked(ArtistSongs.SongListBean songListBean, View view) {
        // ignore clicks repeated within 600 ms
        if (ClickThrottle.DebounceHelper.isFastClick(600L)) {
            return;
        }
        // The listener may be null, in which case a click does nothing.
        if (listener != null) {
            listener.onSongSelected(songListBean);
        }
    }

    public interface OnSongSelectListener {

        void onSongSelected(SongBean songBean);
    }
}
