/*
 * Renders a singer's songs (ArtistSongs.SongListBean) with the same row layout and holder as the
 * common song list. It hands user actions to a SongItemListener supplied by the caller and
 * launches nothing itself. onBindViewHolder fills the text and tags, styles the description by
 * showType, loads a rounded cover and installs two click handlers. The sing button always calls
 * onSongAction, while a row tap is debounced and then calls onSongAction during an active sing
 * guide or onSongSelected otherwise. Page and source names are read from static companion state,
 * so every instance reports the same values.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lorrenia.recorder.recorderlib.recordsong.ui.RalviRaInteractionFragment;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.feature.sing.util.SongTagBinder;
import com.lorrenia.quasato.general.R;
import com.lorrenia.quasato.general.adapter.PullBaseAdapter;
import com.lorrenia.quasato.general.bean.ArtistSongs;
import com.lorrenia.quasato.guide.sing.SingGuideHelper;
import com.lorrenia.quasato.view.viewHolder.SingCommonSongListViewHolder;

import click.ClickDebouncer;
import page.PageNameProvider;

/**
 * Binds ArtistSongs.SongListBean items into the common song list row and forwards taps to the
 * listener. Page and source names come from RalviRaInteractionFragment.
 */
public class SingerSongListAdapter extends PullBaseAdapter<ArtistSongs.SongListBean> implements PageNameProvider {

    /**
     * May be null. Both click handlers check it before calling, so with a null listener the taps
     * do nothing.
     */
    private SongItemListener listener;
    private String source;
    private String singerId;

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    public SingerSongListAdapter(Context context, String soure, String singerId, SongItemListener listener) {
        super(context);
        this.listener = listener;
        this.source = soure;
        this.singerId = singerId;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.starmakerapp.R.layout.item_record_song_common_song_list, parent, false);
        return new SingCommonSongListViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        super.onBindViewHolder(holder, position);
        final ArtistSongs.SongListBean song = getItems().get(position);
        SingCommonSongListViewHolder viewHolder = (SingCommonSongListViewHolder) holder;
        viewHolder.artistView.setText(song.artist);
        viewHolder.singCountView.setText("" + song.total_time);
        final String title = song.title;
        final int showType = song.showType;
        // The nullable Boolean flags are unboxed by hand, with null treated as false, to avoid a
        // NullPointerException from auto-unboxing.
        boolean supportAI = song.supportAiVoice != null ? song.supportAiVoice : false;
        boolean superSing = song.isSuperSing != null ? song.isSuperSing : false;
        SongTagBinder.INSTANCE.bindSongTags(viewHolder.artistView, song.is_vip, song.token_price, false, song.showScore, song.isSupoortCorrectAudio(), song.isLimitFree, supportAI, superSing, song.superSingDifficultyLevel, song.isPro);
        if (!TextUtils.isEmpty(title)) {
            viewHolder.titleView.setText(title);
        }


        // Type 1 styles the description as a padded tag with a background and no icon. Type 3
        // shows showDesc as plain text with the show-desc icon, and any other value shows the
        // default description. Every branch sets the background and text color, so a recycled row
        // does not keep another type's styling. For types 1 and 3, showDesc must be non-null,
        // since isEmpty is called on it.
        switch (showType) {
            case 1: {
                viewHolder.descriptionView.setBackground(ResourceUtils.getDrawable(com.lorrenia.quasato.shared.view.R.drawable.bg_song_show_desc));
                viewHolder.descriptionView.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.song_show_desc_tag_text));
                viewHolder.descriptionView.setText(ResourceUtils.formatText(song.showDesc.isEmpty() ? "" : song.showDesc));
                // Uses 4 dp horizontal and 2 dp vertical padding, converted to pixels for the
                // current screen density.
                viewHolder.descriptionView.setPadding(ResourceUtils.dpToPx(4), ResourceUtils.dpToPx(2), ResourceUtils.dpToPx(4), ResourceUtils.dpToPx(2));
                viewHolder.descriptionView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            break;
            case 3: {
                viewHolder.descriptionView.setBackground(null);
                viewHolder.descriptionView.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.view.R.color.song_description_text));
                viewHolder.descriptionView.setText(ResourceUtils.formatText(song.showDesc.isEmpty() ? "" : song.showDesc));
                viewHolder.descriptionView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_song_show_desc, 0, 0, 0);
            }
            break;
            default: {
                viewHolder.descriptionView.setBackground(null);
                viewHolder.descriptionView.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.view.R.color.song_description_text));
                viewHolder.descriptionView.setText(com.lorrenia.quasato.shared.resource.R.string.song_default_description);
                viewHolder.descriptionView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_song_default_description, 0, 0, 0);
            }
            break;
        }

        // A count of zero or less hides the counter.
        if (song.sing_count > 0) {
            viewHolder.singCountView.setText(String.valueOf(song.sing_count));
            viewHolder.singCountView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.singCountView.setVisibility(View.GONE);
        }

        // The rounded placeholder matches the RoundedCorners transformation, which clips the
        // loaded cover to a 2 dp corner radius.
        Glide.u(context).z(song.cover_image).p0(com.lorrenia.quasato.shared.resource.R.drawable.song_cover_placeholder_rounded).p(com.lorrenia.quasato.shared.resource.R.drawable.song_cover_placeholder_rounded).G0(new RoundedCorners(DensityUtils.dpToPx(2.0F))).b1(viewHolder.coverView);
        viewHolder.unlockVipView.setVisibility(song.isUnlockVipSongPlayad ? View.VISIBLE : View.GONE);
        // Unlike the row tap below, the sing button is not debounced.
        viewHolder.singButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSongAction(song, position);
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the debouncer's window are dropped before any listener
                // call.
                if (ClickDebouncer.INSTANCE.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    // While the sing guide is active, a row tap is routed to onSongAction, the
                    // same callback as the sing button.
                    if (SingGuideHelper.INSTANCE.isGuideActive()) {
                        listener.onSongAction(song, position);
                    } else {
                        listener.onSongSelected(song, position);
                    }
                }
            }
        });
    }

    @Override
    public String getSourceName() {
        return RalviRaInteractionFragment.Companion.getSourceName();
    }

    @Override
    public String getCurrentPageName() {
        return RalviRaInteractionFragment.Companion.getPageName();
    }

    /**
     * Both callbacks receive the bound song and the position captured at bind time. onSongAction
     * comes from the sing button or from a row tap during the guide, and onSongSelected comes from
     * any other row tap that passes the debouncer.
     */
    public interface SongItemListener {

        void onSongSelected(ArtistSongs.SongListBean song, int position);

        void onSongAction(ArtistSongs.SongListBean song, int position);
    }
}
