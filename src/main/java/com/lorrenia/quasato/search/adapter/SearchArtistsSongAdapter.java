/*
 * Fills the artist tab of search results, whose rows are plain songs, a best-match song card, a
 * best-match header, a footer or an empty state. createItemViewHolder picks a holder by view type.
 * bindItemViewHolder then dispatches on the holder's class and reads the item at the same position
 * from the shared data list, and plain song rows go through bindSong. Taps on a row or its sing
 * button build a log map, record it through LogTracker and LogSession, and hand the song to the
 * SongActionListener. onItemShown reports a song's first on-screen appearance to the same log and
 * to AnalyticsTracker.
 */
package com.lorrenia.quasato.search.adapter;

import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrenia.quasato.core.toolkit.ClickThrottle;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.melodi.android.melodi.R;
import com.lorrenia.quasato.shared.view.QuasaToButton;
import com.lorrenia.quasato.shared.view.tag.MultiTagTextView;
import com.lorrenia.quasato.activity.SearchActivity;
import com.lorrenia.quasato.core.log.LogBypassBean;
import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.core.toolkit.MapUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ListUtil;
import com.lorrenia.quasato.core.toolkit.ScreenUtils2;
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils;
import com.lorrenia.quasato.core.toolkit.StringUtils;
import com.lorrenia.quasato.general.bean.SearchBest;
import com.lorrenia.quasato.general.bean.SearchSong;
import com.lorrenia.quasato.online.manager.OnlineSongManager;
import com.lorrenia.quasato.search.SearchTypes;
import com.lorrenia.quasato.search.component.BestSongComponent;
import com.lorrenia.quasato.search.component.SearchBaseSongBinder;
import com.lorrenia.quasato.search.component.SearchBestHeaderBinder;
import com.lorrenia.quasato.search.component.SearchFooterComponent;
import com.lorrenia.quasato.search.model.SearchBestHeaderViewModel;
import com.lorrenia.quasato.search.model.SearchFooterViewModel;
import com.lorrenia.quasato.search.model.SearchSongModel;
import com.lorrenia.quasato.search.viewholder.SearchSongViewHolder;
import com.lorrenia.quasato.search.viewholder.SearchBestHeaderViewHolder;
import com.lorrenia.quasato.search.viewholder.SearchFooterViewHolder;
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker;
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker.AnalyticsEventBuilder;
import com.lorrenia.quasato.trend.component.TrendNoContentComponent;
import com.lorrenia.quasato.util.ProfileTagDecorator;

import imageloader.ImageLoader;
import searchkey.IdGenerator;
import searchsession.SearchSession;
import analytics.LogSession;
import tracking.LogTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Items are held as plain Objects, so every bind path checks or casts the element type itself.
 */
public class SearchArtistsSongAdapter extends BaseListAdapter<List<Object>> {

    /**
     * Search text: it is highlighted in song titles and copied into every log and analytics map.
     */
    private String keyword;
    /**
     * Chooses the sing button's mode in bindSong. Live search adds the song to the online song
     * list, and other types hand the song to the listener.
     */
    private int searchType;
    /**
     * Owner passed to ImageLoader for cover loads.
     */
    private Fragment fragment;
    /**
     * May be null. Taps on plain song rows and their sing buttons then do nothing at all, while
     * best-match taps still log.
     */
    private final SongActionListener listener;
    /**
     * Sent as the first argument of every LogTracker call and inside each LogBypassBean.
     */
    private String searchId;
    /**
     * Passed only with the best-match logs; plain-row logs send null in its place.
     */
    private String refer;
    /**
     * Sent as search_source in each analytics event.
     */
    private String searchSource;

    public SearchArtistsSongAdapter(Fragment fragment, String searchId, String refer,
                                    String keyword, int seachType, SongActionListener listener, String searchSource) {
        this.fragment = fragment;
        this.keyword = keyword;
        this.searchType = seachType;
        this.listener = listener;
        this.searchId = searchId;
        this.refer = refer;
        this.searchSource = searchSource;
    }

    /**
     * Binds one plain row: title with keyword highlight and tags, artist, a description styled by
     * showType, cover, free badge, row click and sing button. The holder keeps the song, so click
     * handlers read the one last bound to it, while position is captured at bind time.
     */
    private void bindSong(int position, final ViewHolder holder, final SearchSong song) {
        holder.song = song;
        //title
        String songTitle = song.title;
        // An empty or null title skips setting the text.
        if (!TextUtils.isEmpty(songTitle)) {
            holder.mTvSong.setText(NumberFormatUtils.highlightKeyword(songTitle, keyword, R.color.control_tray_control, false));
        }
        //标签
        ProfileTagDecorator.INSTANCE.applyTags(holder.mTvSong, song.is_vip, song.token_price, song.hd, song.showScore, song.isSupoortCorrectAudio(), song.isLimitFree);
        //歌手
        holder.mTvSinger.setText(song.artist);

        String desStr;
        // showType 1 draws a red rounded tag holding showDesc, and 3 shows showDesc after a user
        // icon. Any other value shows the app name after the official icon; default sits before
        // case 3, but 3 is still matched by value.
        switch (song.showType) {
            case 1:
                holder.mTvDes.setBackground(ResourceUtils.getDrawable(R.drawable.bg_red_corner_song));
                holder.mTvDes.setTextColor(ResourceUtils.getColor(R.color.common_base_color));
                desStr = !song.showDesc.isEmpty() ? song.showDesc : "";
                holder.mTvDes.setText(ResourceUtils.formatText(desStr));
                // Padding is set only in this branch; the other branches keep whatever padding the
                // view already has.
                holder.mTvDes.setPadding(ResourceUtils.dpToPx(4), ResourceUtils.dpToPx(2), ResourceUtils.dpToPx(4), ResourceUtils.dpToPx(2));
                holder.mTvDes.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                break;
            default:    //官方
                holder.mTvDes.setBackground(null);
                holder.mTvDes.setTextColor(ResourceUtils.getColor(R.color.song_desc_color));
                holder.mTvDes.setText(org.libpag.R.string.app_name);
                holder.mTvDes.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_song_official, 0, 0, 0);
                break;
            case 3:   //普通用户
                holder.mTvDes.setBackground(null);
                holder.mTvDes.setTextColor(ResourceUtils.getColor(R.color.song_desc_color));
                desStr = !song.showDesc.isEmpty() ? song.showDesc : "";
                holder.mTvDes.setText(ResourceUtils.formatText(desStr));
                holder.mTvDes.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_song_user, 0, 0, 0);
                break;
        }

        // Covers get 8dp rounded corners, and the same placeholder drawable shows while loading
        // and when loading fails.
        ImageLoader.with(fragment)
                .load(song.cover_image)
                .error(R.drawable.trend_song_cover_place_holder)
                .placeholder(R.drawable.trend_song_cover_place_holder)
                .transform(new RoundedCorners(DensityUtils.dip2px(8f)))
                .into(holder.mIvIcon);
        // The free badge shows only for songs flagged isUnlockVipSongPlayad; GONE also removes it
        // from layout.
        holder.mIvFree.setVisibility(song.isUnlockVipSongPlayad ? View.VISIBLE : View.GONE);
        // Row clicks go through handleSongClick with the position captured at this bind.
        holder.itemView.setOnClickListener(v -> handleSongClick(song, position, holder, v));

        holder.mTvSing.setStyle(QuasaToButton.ButtonStyle.INSTANCE.getStyleRound());
        // In live search the button shows an added, unclickable state once OnlineSongManager holds
        // the song; for a song already held, no click listener is set here.
        if (SearchTypes.isLiveSearch(searchType)) {
            holder.mTvSing.setText(ResourceUtils.getString(R.string.live_add));
            holder.mTvSing.setClickAble(true);
            if (OnlineSongManager.INSTANCE.containsSong(song)) {
                holder.mTvSing.setText(ResourceUtils.getString(R.string.live_added));
                holder.mTvSing.setClickAble(false);
            } else {
                holder.mTvSing.setOnClickListener(new QuasaToButton.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adds the song, then switches the label and turns off the button's clicks
                        // so this row does not offer the add again.
                        OnlineSongManager.INSTANCE.addSong(song);
                        holder.mTvSing.setText(ResourceUtils.getString(R.string.live_added));
                        holder.mTvSing.setClickAble(false);
                    }
                });
            }
        } else {
            // Party search only changes the label; the click still takes the normal sing path
            // below.
            if (SearchTypes.isPartySearch(searchType)) {
                holder.mTvSing.setText(R.string.party_room_button_queue);
            }
            holder.mTvSing.setOnClickListener(new QuasaToButton.ClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // holder.song is the song last bound; its index is set to the bind-time
                        // position before it is logged and handed on.
                        if (holder.song != null) {
                            holder.song.setIndex(position);
                        }
                        // search_key joins the keyword and session id with an underscore, e.g.
                        // keyword love and session 42 give love_42.
                        Map<String, Object> params = MapUtils.buildMap("song_id", song.id, "keyword", keyword, "search_key", keyword + "_" + SearchSession.sessionId, "recommend", 0, "tab", "song", "index", position);
                        // The map goes through SearchActivity.openWithParams and
                        // LogBypassBean.addToMap before logging, so whatever they add ends up in
                        // the click log.
                        SearchActivity.openWithParams(params);
                        new LogBypassBean(song.rInfo, searchId, String.valueOf(position)).addToMap(params);
                        LogTracker.getInstance().logClick(searchId, "search_item_song_sing", null, params);
                        // The listener gets holder.song, the same object whose index was just set.
                        listener.onSongSingClick(holder.song);
                        LogSession.INSTANCE.recordClick();
                    }
                }
            });
        }
    }

    @Override
    public void setData(List<Object> dataList) {
        // Replaces the whole list, lets onDataChanged react, then redraws every row.
        this.getDataList().clear();
        this.getDataList().addAll(dataList);
        this.onDataChanged();
        this.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<Object> datalist) {
        // An empty page switches to the empty state instead of appending, and notifyDataSetChanged
        // runs in both cases.
        if (ListUtil.isEmpty(datalist)) {
            showEmptyState();
        } else {
            this.getDataList().addAll(datalist);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, which createItemViewHolder chose from the view type.
        // Plain rows assume the item is a SearchSong, and any other type fails the cast.
        if (holder instanceof ViewHolder) {
            ViewHolder h = (ViewHolder) holder;
            SearchSong item = (SearchSong) this.getDataList().get(position);
            // The index is refreshed on every bind, so logs from a moved row carry its current
            // position.
            item.setIndex(position);
            bindSong(position, h, item);
        } else if (holder instanceof SearchSongViewHolder) {//最佳匹配item
            Object itemData = this.getDataList().get(position);
            // Best-match cards wrap their song in SearchBest; any other item at this position is
            // ignored.
            if (itemData instanceof SearchBest) {
                final SearchSong song = ((SearchBest) itemData).getSong();
                song.setIndex(position);
                SearchSongViewHolder theHolder = (SearchSongViewHolder) holder;
                SearchSongModel model = new SearchSongModel(song);
                theHolder.bind(model, keyword, 0);
                // The model is tagged on both the card and its action view under key_model, so
                // either view can yield it later.
                theHolder.itemView.setTag(R.id.key_model, model);
                theHolder.getActionView().setTag(R.id.key_model, model);

                // This show is logged and tracked on every bind, with no isShow check like the one
                // in onItemShown, so a card bound again after scrolling logs again.
                Map<String, Object> params = new HashMap<String, Object>() {
                    {
                        put("keyword", keyword);
                        put("song_id", song.id);
                    }
                };
                SearchActivity.openWithParams(params);
                LogTracker.getInstance().logShow(searchId, "search_bm_song", refer, params);
                // Analytics build search_key from IdGenerator.getId(), while the LogTracker maps
                // use SearchSession.sessionId.
                AnalyticsTracker.INSTANCE.track("search_searchresultpage_others_show", new AnalyticsEventBuilder()
                        .put("search_source", searchSource)
                        .put("tab_type", "artist")
                        .put("key_words", keyword)
                        .put("index", song.getIndex() + "")
                        .put("r_info", song.rInfo)
                        .put("search_key", keyword + "_" + IdGenerator.getId())
                        .putBoolean("is_bestmatch", true)
                        .put("id", song.id)
                        .put("id_type", "song"));
            }
        } else if (holder instanceof SearchBestHeaderViewHolder) {
            Object itemData = this.getDataList().get(position);
            if (itemData instanceof SearchBestHeaderViewModel) {
                SearchBestHeaderViewHolder theHolder = (SearchBestHeaderViewHolder) holder;
                SearchBestHeaderViewModel model = (SearchBestHeaderViewModel) itemData;
                theHolder.getMTvName3().setTextColor(ResourceUtils.getColor(R.color.search_best_section_title_text_color));
                // The title is parsed as HTML, so markup in it renders as styled text.
                theHolder.getMTvName3().setText(Html.fromHtml(model.getTitle().toString()));
            }
        } else if (holder instanceof SearchFooterViewHolder) {
            final Object itemData = this.getDataList().get(position);
            if (itemData instanceof SearchFooterViewModel) {
                SearchFooterViewHolder theHolder = (SearchFooterViewHolder) holder;
                theHolder.bind((SearchFooterViewModel) itemData);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // All three best-match callbacks first mark the song isBestMatch. Click and sing then
        // forward to the listener if present and always log a search_bm_song click.
        if (viewType == TYPE_BEST_SONG) {
            return new BestSongComponent(new SearchBaseSongBinder.SongListener() {
                @Override
                public void onSongClick(@NonNull SearchSong song) {
                    song.isBestMatch = true;
                    if (listener != null) {
                        listener.onSongItemClick(song);
                    }
                    Map<String, Object> params = new HashMap<String, Object>() {
                        {
                            put("keyword", keyword);
                            put("song_id", song.id);
                        }
                    };
                    SearchActivity.openWithParams(params);
                    LogTracker.getInstance().logClick(searchId, "search_bm_song", refer, params);
                }

                @Override
                public void onSongSing(@NonNull SearchSong song) {
                    // Sing logs the same event name as item click; only the listener method
                    // differs.
                    song.isBestMatch = true;
                    if (listener != null) {
                        listener.onSongSingClick(song);
                    }
                    Map<String, Object> params = new HashMap<String, Object>() {
                        {
                            put("keyword", keyword);
                            put("song_id", song.id);
                        }
                    };
                    SearchActivity.openWithParams(params);
                    LogTracker.getInstance().logClick(searchId, "search_bm_song", refer, params);
                }

                @Override
                public void onSongShow(@NonNull SearchSong song) {
                    song.isBestMatch = true;
                }
            }, keyword, 0, false, searchSource).createViewHolder(parent);
        } else if (viewType == TYPE_BEST_HEADER) {
            return new SearchBestHeaderBinder().createViewHolder(parent);
        } else if (viewType == TYPE_FOOTER) {
            return new SearchFooterComponent().createViewHolder(parent);
        } else if (viewType == TYPE_EMPTY) {
            // The empty view gets the tab's analytics params, with no id or index since there is
            // no song.
            TrendNoContentComponent noContentComponent = new TrendNoContentComponent();
            noContentComponent.setTip(R.string.search_content_empty_tip);
            noContentComponent.setTrackParams(new AnalyticsEventBuilder()
                    .put("search_source", searchSource)
                    .put("tab_type", "artist")
                    .put("key_words", keyword)
                    .put("search_key", keyword + "_" + IdGenerator.getId())
                    .putBoolean("is_bestmatch", true)
                    .put("id_type", "song"));
            return noContentComponent.createViewHolder(parent);
        }
        // Any other view type, including the plain song type, inflates the artist song row.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_artist_song_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onItemShown(RecyclerView.ViewHolder holder, int position) {
        // Only SearchSong items are reported; header, footer and best-match items pass through
        // untouched.
        final Object obj = this.getDataList().get(position);
        if (obj instanceof SearchSong) {
            SearchSong song = (SearchSong) obj;
            song.setIndex(position);
            // isShow lives on the song object, so a song already reported is skipped on later
            // calls while the flag stays set.
            if (song.isShow) {
                return;
            }
            int[] location = new int[2];
            holder.itemView.getLocationInWindow(location);
            int height = holder.itemView.getHeight();
            int screenTop = location[1];
            // The row counts as shown if its top in window coordinates is above the screen height,
            // or its bottom is above the app height. E.g. top 2000 and height 200 on a 1920 screen
            // with app height 1800: 2000<1920 and 2200<1800 both fail, so nothing is logged and
            // the flag stays false.
            if ((screenTop < ScreenUtils2.getScreenHeight()) || (screenTop + height < ScreenUtils2.getAppHeight())) {
                song.isShow = true;
            } else {
                return;
            }

            Map<String, Object> params = MapUtils.buildMap("song_id", song.id, "show_song_position", position,
                    "keyword", keyword, "search_key", keyword + "_" + SearchSession.sessionId, "recommend", 0, "tab", "song", "index", position);
            SearchActivity.openWithParams(params);
            new LogBypassBean(song.rInfo, searchId, String.valueOf(position)).addToMap(params);
            LogTracker.getInstance().logShow(searchId, "song_show", null, params);
            AnalyticsTracker.INSTANCE.track("search_searchresultpage_others_show", new AnalyticsEventBuilder()
                    .put("search_source", searchSource)
                    .put("tab_type", "artist")
                    .put("key_words", keyword)
                    .put("index", song.getIndex() + "")
                    .put("r_info", song.rInfo)
                    .put("search_key", keyword + "_" + IdGenerator.getId())
                    .putBoolean("is_bestmatch", song.isBestMatch)
                    .put("id", song.id)
                    .put("id_type", "song"));
        }
    }

    private void handleSongClick(SearchSong song, int position, ViewHolder holder, View v) {
        // ClickThrottle drops a click that follows another too quickly.
        if (ClickThrottle.INSTANCE.isFastClick()) {
            return;
        }
        if (listener != null) {
            Map<String, Object> params = MapUtils.buildMap("song_id", song.id, "keyword", keyword, "search_key", keyword + "_" + SearchSession.sessionId, "recommend", 0, "tab", "song", "index", position);
            SearchActivity.openWithParams(params);
            new LogBypassBean(song.rInfo, searchId, String.valueOf(position)).addToMap(params);

            if (params.get("from_scene") != "ktv") {
                LogTracker.getInstance().logClick(searchId, "search_item_song", null, params);
            }
            LogSession.INSTANCE.recordClick();
            // holder.song is handed on rather than the song argument; bindSong sets both to the
            // same object.
            listener.onSongItemClick(holder.song);
        }
    }

    /**
     * Row holder for plain songs; ButterKnife.bind fills its annotated fields from the R.id values
     * in the annotations.
     */
    static class ViewHolder extends BaseListAdapter.BaseViewHolder {
        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.tv_song)
        MultiTagTextView mTvSong;
        @BindView(R.id.tv_singer)
        TextView mTvSinger;
        @BindView(R.id.tv_des)
        TextView mTvDes;
        @BindView(R.id.fraLayout_sing)
        View mBtSing;
        @BindView(R.id.lyt_sing)
        QuasaToButton mTvSing;
        @BindView(R.id.iv_free)
        ImageView mIvFree;

        /**
         * Song last bound by bindSong; the click handlers read it.
         */
        public SearchSong song;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The title style is fixed once at creation, since bindSong only changes the title's
            // text and tags.
            mTvSong.setTextSize(15);
            mTvSong.setTypeFace(Typeface.DEFAULT);
            mTvSong.setTextColor(ResourceUtils.getColor(R.color.search_result_song_title_text_color));
        }
    }

    /**
     * Callbacks for a sing tap and a row tap; both receive the tapped SearchSong.
     */
    public interface SongActionListener {
        void onSongSingClick(SearchSong song);

        void onSongItemClick(SearchSong song);
    }

}
