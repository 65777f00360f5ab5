/*
 * Extends KtvSingerSongListAdapter for a live room's singer song list. It inflates
 * LiveSingerSongListHolder rows and adds order and request actions on top of the parent's binding.
 * For each row, SongHelper reports whether the song is already ordered, and that sets the order
 * icon and the request button. Taps call SongHelper.orderSong or requestSong and then update the
 * row in place. Every tap handler returns early when ClickThrottle.isFastClick(600L) reports a
 * fast click, and impressions, order taps and request taps are logged to AnalyticsTracker2 with
 * 1-based positions.
 */
package com.lorrenia.quasato.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import song.SongHelper;

import com.lorrenia.quasato.core.toolkit.ToastUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ClickThrottle;
import com.lorrenia.quasato.general.bean.ArtistSongs;
import com.lorrenia.quasato.general.bean.SongBean;
import com.lorrenia.quasato.general.bean.SongList;
import com.lorrenia.quasato.ktv.adapter.KtvSingerSongListAdapter;
import com.lorrenia.quasato.live.holder.LiveSingerSongListHolder;
import com.lorrenia.quasato.online.event.LiveSongOrderSuccessEvent;
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2;

import bus.EventBus;

public class LiveSingerSongListAdapter extends KtvSingerSongListAdapter {

    private SongOrderListener listener2;

    /**
     * Either listener may be null. songSelectListener goes to the parent, and listener2 receives
     * taps from the order icon.
     */
    public LiveSingerSongListAdapter(Context context, int type, @Nullable OnSongSelectListener songSelectListener, @Nullable SongOrderListener listener2) {
        super(context, type, songSelectListener);
        this.listener2 = listener2;
    }


    /**
     * 执行点歌操作
     */
    private void orderSong(ArtistSongs.SongListBean songBean, int position, LiveSingerSongListHolder holder) {
        // Orders the song through SongHelper and shows the returned text as a toast when it is
        // non-empty. The row's icon is then redrawn at once rather than through a notify call.
        // Last, the tap is logged and a LiveSongOrderSuccessEvent carrying the id and the returned
        // text is posted.
        SongList.Song song = SongList.readFromArtistSong(songBean);
        String orderSongText = SongHelper.INSTANCE.orderSong(song);
        if (!TextUtils.isEmpty(orderSongText)) {
            ToastUtils.show(orderSongText);
        }
        updateOrderButton(holder, songBean);
        AnalyticsTracker2.Companion.logEvent("live_liverequestsong_recommendesongbtn_click", new AnalyticsTracker2.EventBuilder()
                .putInt("position", position + 1)
                .putString("songid", songBean.id)
        );
        EventBus.getInstance().post(new LiveSongOrderSuccessEvent(songBean.id, orderSongText, true));
    }

    private void onSongClick(ArtistSongs.SongListBean songListBean, int position, View view) {
        // Wired to orderIconView in onBindViewHolder. It forwards the item to listener2 and does
        // nothing when listener2 is null.
        if (ClickThrottle.INSTANCE.isFastClick(600L)) return;
        if (listener2 != null) {
            listener2.onSongItemClick(songListBean, position);
        }
    }

    /**
     * 点歌
     */
    private void onOrderClick(ArtistSongs.SongListBean songListBean, int position, LiveSingerSongListHolder holder, View view) {
        // Wired to the row's contentView, so a tap on the row body orders the song.
        if (ClickThrottle.INSTANCE.isFastClick(600L)) return;
        orderSong(songListBean, position, holder);
    }

    /**
     * Static, so it acts only through its arguments. After requesting the song, it switches the
     * request button to the same text and background that binding uses for an ordered song,
     * without waiting for a rebind. The position is logged 1-based, so position 0 becomes 1.
     */
    private static void onRequestClick(ArtistSongs.SongListBean songListBean, LiveSingerSongListHolder holder, int position, View view) {
        if (ClickThrottle.INSTANCE.isFastClick(600L)) return;
        SongHelper.INSTANCE.requestSong(songListBean);
        holder.requestView.setText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.bG));
        holder.requestView.setBackground(ResourceUtils.getDrawable(com.lorrenia.livelib.R.drawable.V));
        AnalyticsTracker2.Companion.logEvent("live_liverequestsong_recommendesongbtn_click", new AnalyticsTracker2.EventBuilder()
                .putInt("position", position + 1)
                .putString("songid", songListBean.id)
        );

    }

    private void updateOrderButton(LiveSingerSongListHolder holder, ArtistSongs.SongListBean songListBean) {
        // An ordered song gets one icon and a disabled icon view, and a disabled view does not
        // deliver its click listener. An unordered song gets the other icon with the view enabled.
        boolean isOrdering = SongHelper.INSTANCE.isOrdered(songListBean);
        int imageIcon = isOrdering ? com.lorrenia.quasato.shared.resource.R.drawable.F : com.lorrenia.quasato.shared.resource.R.drawable.D;
        holder.orderIconView.setImageResource(imageIcon);
        holder.orderIconView.setEnabled(!isOrdering);
    }


    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The parent binds first. The lines below then overwrite visibility, listeners and
        // request-button state for the live row.
        super.onBindViewHolder(holder, position);
        ArtistSongs.SongListBean songListBean = (ArtistSongs.SongListBean) getItems().get(position);
        LiveSingerSongListHolder songListHolder = (LiveSingerSongListHolder) holder;
        // When the inherited listType is 18, the request button is hidden and the status view
        // shown. Any other type shows the request button instead.
        if (listType == 18) {
            songListHolder.requestView.setVisibility(View.GONE);
            songListHolder.statusView.setVisibility(View.VISIBLE);
        } else {
            songListHolder.requestView.setVisibility(View.VISIBLE);
            songListHolder.statusView.setVisibility(View.GONE);
        }
        updateOrderButton(songListHolder, songListBean);
        // Listeners are set on every bind so they capture this row's bean and position. The icon
        // forwards to listener2, while the row body orders the song.
        songListHolder.orderIconView.setOnClickListener(v -> onSongClick(songListBean, position, v));
        songListHolder.contentView.setOnClickListener(v -> onOrderClick(songListBean, position, songListHolder, v));

        // Resets the request button to the default text first, since the holder may come from an
        // ordered row. An ordered song then gets the ordered text, and only an unordered one gets
        // a request click bound.
        songListHolder.requestView.setText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.aG));
        songListHolder.requestView.setBackground(ResourceUtils.getDrawable(com.lorrenia.livelib.R.drawable.V));

        if (SongHelper.INSTANCE.isOrdered(songListBean)) {
            songListHolder.requestView.setText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.bG));
            songListHolder.requestView.setBackground(ResourceUtils.getDrawable(com.lorrenia.livelib.R.drawable.V));
        } else {
            songListHolder.bindRequestClick(songListBean, v -> onRequestClick(songListBean, songListHolder, position, v));
        }

        // isShow on the bean records that the impression was logged, so each bean is logged once
        // even when its row is bound again.
        if (!songListBean.isShow) {
            AnalyticsTracker2.Companion.logEvent("live_liverequestsong_recommendesongbtn_show", new AnalyticsTracker2.EventBuilder()
                    .putInt("position", position + 1)
                    .putString("songid", songListBean.id)
            );
            songListBean.isShow = true;
        }

    }


    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, as RecyclerView requires.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.quasato.general.R.layout.X, parent, false);
        return new LiveSingerSongListHolder(itemView);
    }

    /**
     * Receives taps forwarded by onSongClick. It is passed an ArtistSongs.SongListBean, which is
     * therefore assignable to SongBean.
     */
    public interface SongOrderListener {
        void onSongItemClick(SongBean songBean, int position);
    }

}
