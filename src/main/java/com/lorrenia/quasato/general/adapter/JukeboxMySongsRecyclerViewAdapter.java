/*
 * Lists the user's songs on the load-more base adapter, inflating one JukeboxHolder per song row.
 * A click passed to the holder is throttled to one per 600 ms, then opens the song through
 * IntentFactory with a log record built from the page name and row position.
 */
package com.lorrenia.quasato.general.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.core.log.model.LogRecordBean;
import com.lorrenia.quasato.core.toolkit.ClickThrottle;
import com.lorrenia.quasato.general.bean.SongList;

import launcher.IntentFactory;

public class JukeboxMySongsRecyclerViewAdapter extends PullBaseAdapter<SongList.Song> {

    protected String pageName;

    public JukeboxMySongsRecyclerViewAdapter(Context context, String pageName) {
        super(context);
        this.pageName = pageName;
    }

    @Override
    protected boolean hasHeader() {
        // No header row, so adapter positions map straight onto list indexes.
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.quasato.general.R.layout.item_jukebox, parent, false);
        return new JukeboxHolder(itemView);
    }

    private void onSongClick(SongList.Song song, int position, JukeboxHolder holder, View view) {
        // ignore repeated clicks within 600 ms
        if (ClickThrottle.isFastClick(600L)) {
            return;
        }

        reportSongClick(song, pageName, position, holder);
    }

    protected void bindSongHolder(RecyclerView.ViewHolder holder, int position, SongList.Song s){
        JukeboxHolder normalHolder = (JukeboxHolder) holder;
        // The listener captures the position at bind time, which is the position the click report
        // logs.
        normalHolder.bind(s, view -> onSongClick(s, position, (JukeboxHolder) holder, view));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Super runs first for the base class's footer layout handling, then the song at the same
        // index is bound.
        super.onBindViewHolder(holder, position);
        bindSongHolder(holder, position, getItems().get(position));
    }

    /**
     * Overridable; opens the song with its own pos value and a log record of page name, an empty
     * string and the row position.
     */
    public void reportSongClick(SongList.Song song, String pageName, int position, RecyclerView.ViewHolder holder){
        IntentFactory.INSTANCE.openSong(context, song, song.getPos(), LogRecordBean.obtain(pageName, "", position));
    }
}
