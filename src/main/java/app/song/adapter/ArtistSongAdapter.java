/*
 * Shows an artist's songs in a list that can have a header and footer, inflating
 * item_common_song_list rows into SingCommonSongListViewHolder. onBindViewHolder lets the base
 * class bind first. It then fills in the text and tags, an uploader badge chosen by showType, the
 * sing count and a rounded cover. It also fires a song_show analytics event using the pageName and
 * sourceName given to the constructor. Taps go to the SongClickListener passed in: the sing button
 * always asks to sing, while a row tap is throttled and becomes a sing request whenever the sing
 * guide is available.
 */
package app.song.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.melodi.android.melodi.R;
import com.lorrenia.recorder.recorderlib.recordsong.ui.RalviRaFragment;
import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.core.toolkit.MapUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.general.bean.ArtistSongs;
import com.lorrenia.quasato.guide.sing.SingGuideManager;
import com.lorrenia.quasato.util.ProfileTagDecorator;
import com.lorrenia.quasato.view.viewHolder.SingCommonSongListViewHolder;

import adapter2.HeaderFooterAdapter;
import analytics.AnalyticsTracker;
import imageloader.ImageLoader;
import logging.LogParams;
import throttle.ClickThrottle;

/**
 * 歌手详情的歌曲列表
 */
public class ArtistSongAdapter extends HeaderFooterAdapter<ArtistSongs.SongListBean> implements LogParams {

    /**
     * These two fields feed only the song_show event. getPageName and getSourceName return
     * RalviRaFragment's values instead, so the two pairs can differ.
     */
    private String pageName;
    private String sourceName;

    @Override
    public String getSourceName() {
        return RalviRaFragment.Companion.getSourceName();
    }

    /**
     * Returns only the size of the item list, with nothing added for the header or footer.
     */
    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public String getPageName() {
        return RalviRaFragment.Companion.getPageName();
    }

    /**
     * The host implements this callback. onItemClick handles a plain row tap and onSingClick
     * handles a request to sing, which a row tap also sends while the guide is available.
     */
    public interface SongClickListener {
        /**
         * @param song     歌曲详情
         * @param position 点击位置
         */
        void onItemClick(ArtistSongs.SongListBean song, int position);

        void onSingClick(ArtistSongs.SongListBean song, int position);
    }

    // 播放点击监听
    private SongClickListener listener;

    /**
     * The listener may be null; both click handlers check for null and do nothing in that case.
     */
    public ArtistSongAdapter(Context context, String pageName, String sourceName, SongClickListener l) {
        super(context);
        this.listener = l;
        this.pageName = pageName;
        this.sourceName = sourceName;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // The base class binds first. The item is then read straight from getItems() at this
        // position, so position must be a valid index into the item list.
        super.onBindViewHolder(viewHolder, position);
        final ArtistSongs.SongListBean song = getItems().get(position);
        SingCommonSongListViewHolder holder = (SingCommonSongListViewHolder) viewHolder;
        holder.authorTextView.setText(song.artist);
        holder.detailTextView.setText("" + song.total_time);

        // applyTags decorates nameTextView with the VIP, token price, score, correct-audio and
        // limit-free markers, and the fourth argument is always false. The title is set only when
        // it is non-empty, so a null or empty title leaves nameTextView as it was.
        ProfileTagDecorator.instance.applyTags(holder.nameTextView, song.is_vip, song.token_price, false, song.showScore, song.isSupoortCorrectAudio(), song.isLimitFree);
        String songTitle = song.title;
        if (!TextUtils.isEmpty(songTitle)) {
            holder.nameTextView.setText(songTitle);
        }
        // showType picks the uploader badge. A value of 1 gives a red rounded pill with 4/2 dp
        // padding and no icon. A value of 3 shows showDesc with the user icon. Any other value
        // shows the app_name string with the official icon. Each branch sets the background and
        // the drawables again, so a recycled holder does not keep another type's look.
        switch (song.showType) {
            case 1:
                holder.uploaderTextView.setBackground(ResourceUtils.getDrawable(R.drawable.bg_red_corner_song));
                holder.uploaderTextView.setTextColor(ResourceUtils.getColor(R.color.common_base_color));
                holder.uploaderTextView.setText(ResourceUtils.toDisplayText(song.showDesc.isEmpty() ? "" : song.showDesc));
                holder.uploaderTextView.setPadding(ResourceUtils.dpToPx(4), ResourceUtils.dpToPx(2), ResourceUtils.dpToPx(4), ResourceUtils.dpToPx(2));
                holder.uploaderTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 3: // 用户Up主
                holder.uploaderTextView.setBackground(null);
                holder.uploaderTextView.setTextColor(ResourceUtils.getColor(R.color.song_desc_color));
                holder.uploaderTextView.setText(ResourceUtils.toDisplayText(song.showDesc.isEmpty() ? "" : song.showDesc));
                holder.uploaderTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_song_user, 0, 0, 0);
                break;
            default:
                holder.uploaderTextView.setBackground(null);
                holder.uploaderTextView.setTextColor(ResourceUtils.getColor(R.color.song_desc_color));
                holder.uploaderTextView.setText(org.libpag.R.string.app_name);
                holder.uploaderTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.icon_song_official, 0, 0, 0);
                break;
        }

        // A sing_count of zero or less hides the detail view (GONE). A positive count replaces the
        // total_time text set earlier.
        if (song.sing_count > 0) {
            holder.detailTextView.setText(String.valueOf(song.sing_count));
            holder.detailTextView.setVisibility(View.VISIBLE);
        } else {
            holder.detailTextView.setVisibility(View.GONE);
        }

        // The cover gets 2 dp rounded corners, converted to pixels. A missing or failing
        // cover_image falls back to song_place_holder.
        ImageLoader.with(context)
                .load(song.cover_image)
                .placeholder(R.drawable.song_place_holder)
                .error(R.drawable.song_place_holder)
                .transform(new RoundedCorners(DensityUtils.dpToPx(2f)))
                .into(holder.headImageView);

        holder.freeImageView.setVisibility(song.isUnlockVipSongPlayad ? View.VISIBLE : View.GONE);

        // This event fires on every bind, so a row scrolled back into view is reported again.
        // show_song_position is the bind position.
        AnalyticsTracker.getInstance().trackEvent(pageName, "song_show", sourceName, MapUtils.of(
                "song_id", song.id, "show_song_position", position
        ));

        holder.singView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   if (listener != null) {
                                                       listener.onSingClick(song, position);
                                                   }
                                               }
                                           }
        );

        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {

                                                   // ClickThrottle drops rapid repeat row taps before
                                                   // any callback runs. The sing button above is not
                                                   // throttled.
                                                   if (ClickThrottle.instance.isThrottled()) {
                                                       return;
                                                   }
                                                   if (listener != null) {
                                                       if (SingGuideManager.INSTANCE.isGuideAvailable()) { // 如果引导显示，点击item默认为唱歌
                                                           listener.onSingClick(song, position);
                                                       } else {
                                                           listener.onItemClick(song, position);
                                                       }
                                                   }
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
