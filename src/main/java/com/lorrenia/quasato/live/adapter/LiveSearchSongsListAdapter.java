/*
 * Binds song search results for a live room into the row holders of MySongsRecyclerViewAdapter,
 * overriding only the binding step. Each row shows the title with tags, the artist, a description
 * line, the sing count and a cover image. The action area depends on the download progress
 * reported by SongHelper. At 100 it shows one label and a tap reaches the listener's
 * onSongPrimary. During a download it shows the progress bar and cannot be clicked. Otherwise it
 * shows another label and a tap reaches onSongSecondary.
 */
package com.lorrenia.quasato.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import song.SongHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.g0_2;
import com.bumptech.glide.load.resource.bitmap.l_2;
import com.lorrenia.quasato.adapter.MySongsRecyclerViewAdapter;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.feature.sing.util.SongTagBinder;
import com.lorrenia.quasato.general.bean.SongBean;
import com.lorrenia.quasato.general.bean.SongWrapBean;

public class LiveSearchSongsListAdapter extends MySongsRecyclerViewAdapter {

    private SongActionListener listener;

    /**
     * Supplies empty strings for the parent constructor's two String arguments.
     */
    public LiveSearchSongsListAdapter(Context context) {
        super(context, "", "");
    }

    /**
     * Bound when the song is neither fully downloaded nor downloading. It forwards to the
     * listener's onSongSecondary and does nothing when no listener is set.
     */
    private void onSongPrimaryClick(SongBean bean, View view) {
        if (listener != null) {
            listener.onSongSecondary(bean);
        }
    }

    /**
     * Bound once download progress reaches 100. It forwards to the listener's onSongPrimary and
     * does nothing when no listener is set.
     */
    private void onSongSecondaryClick(SongBean bean, View view) {
        if (listener != null) {
            listener.onSongPrimary(bean);
        }
    }

    public void setActionListener(SongActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Items must be SongWrapBean instances. A null wrapper or a null song returns early,
        // leaving the reused holder showing whatever it held before.
        SongWrapBean songWrapBean = (SongWrapBean) getItems().get(position);
        if (songWrapBean == null) return;
        SongBean songBean = songWrapBean.getSongBean();
        if (songBean == null) return;
        MySongsRecyclerViewAdapter.MySongsViewHolder songsViewHolder = (MySongsViewHolder) holder;
        songsViewHolder.titleView.setText(songBean.title);
        // The boxed Boolean flags may be null. Null counts as false so unboxing cannot throw.
        boolean isSupportAIVoice = songBean.supportAiVoice != null ? songBean.supportAiVoice : false;
        boolean isSuperSing = songBean.isSuperSing != null ? songBean.isSuperSing : false;

        SongTagBinder.INSTANCE.bindTags(songsViewHolder.titleView, songBean.is_vip, songBean.token_price,songBean.hd, songBean.showScore, songBean.isSupoortCorrectAudio(),songBean.isLimitFree, isSupportAIVoice, isSuperSing, songBean.superSingDifficultyLevel,songBean.isPro);
        songsViewHolder.artistView.setText(songBean.artist);
        // Both branches set text, icon and visibility so a reused holder never keeps the previous
        // song's description. An empty description falls back to a fixed string with a different
        // icon.
        if (!TextUtils.isEmpty(songBean.description)) {
            songsViewHolder.descriptionView.setText(songBean.description);
            songsViewHolder.descriptionView.setCompoundDrawablesWithIntrinsicBounds(com.lorrenia.starmakerapp.R.drawable.l4, 0, 0, 0);
            songsViewHolder.descriptionView.setVisibility(View.VISIBLE);
        } else {
            songsViewHolder.descriptionView.setText(com.lorrenia.quasato.shared.resource.R.string.w0);
            songsViewHolder.descriptionView.setCompoundDrawablesWithIntrinsicBounds(com.lorrenia.quasato.general.R.drawable.x1, 0, 0, 0);
            songsViewHolder.descriptionView.setVisibility(View.VISIBLE);
        }
        // A sing count of 0 hides the view instead of showing "0".
        if (songBean.sing_count != 0) {
            songsViewHolder.singCountView.setVisibility(View.VISIBLE);
            songsViewHolder.singCountView.setText(String.valueOf(songBean.sing_count));
        } else {
            songsViewHolder.singCountView.setVisibility(View.GONE);
        }

        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(songBean.cover_image);
        int placeholder = com.lorrenia.quasato.shared.resource.R.drawable.M;
        // The same placeholder drawable goes to both p0 and p. The second transform takes 8dp
        // converted to pixels.
        requestBuilder.p0(placeholder).p(placeholder).transform(new l_2(), new g0_2(DensityUtils.dpToPx(8.0F))).into(songsViewHolder.coverView);
        int sourceStatus = SongHelper.INSTANCE.getDownloadProgress(songBean.id);
        // A value of exactly 100 counts as downloaded; any other value goes on to the downloading
        // check.
        if (sourceStatus == 100) {
            songsViewHolder.progressView.setVisibility(View.GONE);
            songsViewHolder.actionTextView.setVisibility(View.VISIBLE);
            songsViewHolder.actionTextView.setText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.fV));
            songsViewHolder.actionView.setClickable(true);
            songsViewHolder.actionView.setOnClickListener(v -> onSongSecondaryClick(songBean, v));
        } else {
            // While downloading, zero or negative progress is drawn as 0, so -1 shows an empty
            // bar. The action view is made unclickable for the duration.
            if (SongHelper.INSTANCE.isDownloading(songBean)) {
                songsViewHolder.progressView.setVisibility(View.VISIBLE);
                if (sourceStatus > 0) {
                    songsViewHolder.progressView.setProgress(sourceStatus, false);
                } else {
                    songsViewHolder.progressView.setProgress(0, false);
                }
                songsViewHolder.actionTextView.setVisibility(View.GONE);
                songsViewHolder.actionView.setClickable(false);
            } else {
                songsViewHolder.progressView.setVisibility(View.GONE);
                songsViewHolder.actionTextView.setVisibility(View.VISIBLE);
                songsViewHolder.actionTextView.setText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.mg));
                songsViewHolder.actionView.setClickable(true);
                songsViewHolder.actionView.setOnClickListener(v -> onSongPrimaryClick(songBean, v));
            }
        }
    }

    /**
     * The action tap reaches only one of these two methods, chosen by download state in
     * onBindViewHolder.
     */
    public interface SongActionListener {
        void onSongSecondary(SongBean songBean);

        void onSongPrimary(SongBean songBean);
    }

}
