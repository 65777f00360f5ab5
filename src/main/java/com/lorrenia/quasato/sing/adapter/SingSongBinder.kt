/*
 * Renders song rows for a RecyclerView through a ViewHolderDelegate: createViewHolder inflates the
 * row and passes the delegate's page name, page source, listener and hide flag into each
 * SingSongViewHolder, and onBindViewHolder unwraps the SongBean and calls bind. bind fills the
 * cover, tagged title, artist, description line, play-state icon and free badge, then wires three
 * click targets to companion functions that play, open details or start singing, each logging
 * analytics. Building the delegate subscribes it to three EventBus event types, and those events
 * and play clicks redraw the whole adapter so the icons track the player. A bean's isShow flag
 * limits its show logging to binds that find it false.
 */
package com.lorrenia.quasato.sing.adapter

import adapter.ViewHolderDelegate
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.i_2
import com.bumptech.glide.load.resource.bitmap.y_2
import com.melodi.android.melodi.R
import com.lorrenia.common.view.tag.MultiTagTextView
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.sing.activity.SingRankActivity
import com.lorrenia.quasato.sing.bean.SongBean
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.util.ProfileTagDecorator
import cb0.ChangedEvent
import cb0.PlayStateEvent
import cb0.RefreshEvent
import fz.EventBus
import o30.parseIntOrNull
import vx.LogManager
import xb0.PlayStateHolder
import yl.ImageLoader
import yx.LogParams
import zx.AccountManager2

/**
 * adapter is nullable, and every redraw uses a safe call on it, so a null adapter skips redraws.
 * isHidePlayButton defaults to false; only an explicit true hides the play-state icon.
 */
class SingSongBinder(
        private val adapter: RecyclerView.Adapter<*>?,
        private val pageName: String? = null,
        private val pageSource: String? = null,
        private val listener: OnSongClickListener? = null,
        private val isHidePlayButton: Boolean? =false
) : ViewHolderDelegate<SingSongBinder.SingSongViewHolder, SingSongBinder.HomeSingSongComponentModel>() {
    /**
     * Runs at construction, so the subscriptions exist before any holder is created or bound.
     */
    init {
        subscribeEvents()
    }

    private fun subscribeEvents() {
        // The subscriptions are registered only when the current activity is a MainActivity; for
        // any other activity the cast yields null and no event reaches this adapter. Each
        // subscription is handed to that activity through addDisposable.
        val activity = AccountManager2.getInstance().getCurrentActivity() as? MainActivity
        activity?.addDisposable(EventBus.getDefault().toObservable(RefreshEvent::class.java).p0(yl0.a_2.a()).F0 {
            adapter?.notifyDataSetChanged()
        })
        // A play-state change redraws every row so bind recomputes the play or pause icon; an
        // exception from the redraw is printed and not rethrown.
        activity?.addDisposable(EventBus.getDefault().toObservable(PlayStateEvent::class.java).p0(yl0.a_2.a()).F0 {
            try {
                adapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        // Same redraw for change events, but an exception here is dropped without any output.
        activity?.addDisposable(EventBus.getDefault().toObservable(ChangedEvent::class.java).p0(yl0.a_2.a()).F0 {
            try {
                adapter?.notifyDataSetChanged()
            } catch (e: Exception) {
            }
        })
    }

    override fun createViewHolder(parent: ViewGroup): SingSongViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the layout params resolve against it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_new_sing_song_binder, parent, false)
        return SingSongViewHolder(view, pageName, pageSource, listener, isHidePlayButton)
    }

    override fun onBindViewHolder(holder: SingSongViewHolder, model: HomeSingSongComponentModel) {
        holder.bind(model.model, adapter)
    }

    data class HomeSingSongComponentModel(val model: SongBean)

    class SingSongViewHolder(view: View,
                             private val pageName: String?,
                             private val pageSource: String?,
                             private val listener: OnSongClickListener?,
                             private val hidePlayButton: Boolean?
    ) : RecyclerView.ViewHolder(view),
            LogParams {
        /**
         * Each view is looked up on first use and then reused for the life of the holder; flSingBt
         * goes through bindView instead of lazy.
         */
        private val coverView: ImageView by lazy { itemView.findViewById<ImageView>(R.id.img_cover) }
        /**
         * Size and color are applied once, when the lazy value is first created, not on every
         * bind.
         */
        private val titleView: MultiTagTextView by lazy {
            itemView.findViewById<MultiTagTextView>(R.id.txt_title).apply {
                textSize = 15f
                setTextColor(ResourceUtils.getColor(R.color.common_text_color_333))
            }
        }
        private val artistView: TextView by lazy { itemView.findViewById<TextView>(R.id.txt_artist) }
        private val singButtonView: TextView by lazy { itemView.findViewById<TextView>(R.id.btn_sing) }
        private val flSingBt: FrameLayout by bindView(R.id.ll_sing_button)
        private val summaryLayout: View by lazy { itemView.findViewById<View>(R.id.lyt_summary) }
        private val normalLayout: View by lazy { itemView.findViewById<View>(R.id.lyt_normal) }
        private val uploaderView: TextView by lazy { itemView.findViewById<TextView>(R.id.txt_uploader) }
        private val countView: TextView by lazy { itemView.findViewById<TextView>(R.id.txt_count) }
        private val recordLayout: View by lazy { itemView.findViewById<View>(R.id.lyt_record) }
        private val recordTextView: TextView by lazy { itemView.findViewById<TextView>(R.id.txt_record) }
        private val followingSingLayout: View by lazy { itemView.findViewById<View>(R.id.ll_following_sing) }
        private val playStateView: View by lazy { itemView.findViewById<View>(R.id.iv_play_state) }
        private val followingSingTextView: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_following_sing) }
        private val freeView: View by lazy { itemView.findViewById<View>(R.id.iv_free) }
        /**
         * 8 dp in pixels, truncated to an Int, for example 24 at a density of 3; it is passed to
         * y_2 when the cover loads.
         */
        private val cornerRadius = ResourceUtils.dpToPx(8f).toInt()
        fun bind(item: SongBean, adapter: RecyclerView.Adapter<*>?) {
            //封面
            ImageLoader.with(coverView).q(item.cover_image)
                    .n(R.drawable.trend_song_cover_place_holder)
                    .k0(R.drawable.trend_song_cover_place_holder)
                    .B0(i_2(), y_2(cornerRadius))
                    .Z0(coverView)
            //歌曲名字
            titleView.text = item.title
            // Set on every bind, like the visibility and clickability below, so a reused holder
            // starts from the same state whatever row it showed before.
            titleView.setTypeFace(Typeface.DEFAULT);
            // The title's tags come from these seven SongBean flags, passed in this order.
            ProfileTagDecorator.applyTags(titleView, item.is_vip, item.token_price, item.hd, item.showScore, item.isSupoortCorrectAudio, item.isLimitFree)
            //演唱名字
            artistView.text = item.artist
            //intro模式
            normalLayout.visibility = View.VISIBLE
            // Every bind shows the normal layout, hides the record layout and makes the summary
            // not clickable, regardless of the item.
            recordLayout.visibility = View.GONE
            summaryLayout.isClickable = false
            // showType 1 gives a red badge with 4/2 dp padding and no icon; 3 gives plain gray
            // text with a leading icon. Both use showDesc, with null treated as an empty string.
            // Any other value, null included, shows the app name with the official icon.
            when (item.showType) {
                1 -> {
                    uploaderView.background = ResourceUtils.getDrawable(R.drawable.bg_red_corner_song)
                    uploaderView.setTextColor(ResourceUtils.getColor(R.color.common_base_color))
                    uploaderView.text = ResourceUtils.formatText(item.showDesc ?: "")
                    uploaderView.setPadding(ResourceUtils.dpToPixels(4), ResourceUtils.dpToPixels(2), ResourceUtils.dpToPixels(4), ResourceUtils.dpToPixels(2))
                    uploaderView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
                3 -> {
                    uploaderView.background = null
                    uploaderView.setTextColor(ResourceUtils.getColor(R.color.song_desc_color))
                    uploaderView.text = ResourceUtils.formatText(item.showDesc ?: "")
                    uploaderView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.item_home_sing_gray,
                            0,
                            0,
                            0
                    )
                }
                else -> {
                    uploaderView.background = null
                    uploaderView.setTextColor(ResourceUtils.getColor(R.color.song_desc_color))
                    uploaderView.setText(R.string.app_name)
                    uploaderView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.icon_song_official,
                            0,
                            0,
                            0
                    )
                }
            }
            // 如果传入true则不显示按钮
            val rankList = item.rankList
            // The icon shows only when rankList is non-null, has at least one entry and
            // hidePlayButton is not true; a null hidePlayButton counts as showing. In every other
            // case it is hidden.
            if (rankList?.isNotEmpty() == true){
                if (hidePlayButton != true){
                    playStateView.visibility = View.VISIBLE
                    rankList?.get(0)?.let {
                        // The pause drawable appears only when the first entry's recording is the
                        // current player's and the controller is playing or preparing while not
                        // paused. Paused is checked first, so it wins. Every other case, including
                        // a null first entry, shows the play drawable.
                        if (PlayerHelper.getCurrentPlayer()?.isCurrentRecording(it.recording.id) == true) {
                            if (AudioPlayerController.getInstance().isPaused()) {
                                playStateView.setBackgroundResource(R.drawable.item_home_sing_play)
                            } else if (AudioPlayerController.getInstance().isPlaying() || AudioPlayerController.getInstance().isPreparing()) {
                                playStateView.setBackgroundResource(R.drawable.fragment_trend_bottom_control_pause)
                            } else {
                                playStateView.setBackgroundResource(R.drawable.item_home_sing_play)
                            }
                        } else {
                            playStateView.setBackgroundResource(R.drawable.item_home_sing_play)
                        }
                    } ?: playStateView.setBackgroundResource(R.drawable.item_home_sing_play)
                }else {
                    playStateView.visibility = View.GONE
                }
            }else {
                playStateView.visibility = View.GONE
            }

            if (item.isUnlockVipSongPlayad){
                freeView.visibility = View.VISIBLE
            }else {
                freeView.visibility = View.GONE
            }

            //埋点
            val index = adapterPosition + 1
            // Built once per bind and shared by the show event and all three click handlers, so
            // they all report the same index, module, r_info, song id and source.
            val params = AnalyticsTracker.AnalyticsEventBuilder()
                    .putInt("index", index)
                    .putString("module_type", pageName)
                    .putString("r_info", item.rInfo)
                    .putString("song_id", item.id)
                    .putString("source", pageSource)
            val context = itemView.context
            // The cover frame plays, the sing button starts singing, and a click anywhere else on
            // the row opens details. The child listeners take their own clicks, so those do not
            // reach the row listener.
            itemView.findViewById<View>(R.id.fl_cover).setOnClickListener { onPlayButtonClick(item, this, index, params, adapter, it) }
            itemView.setOnClickListener { onCoverClick(this, item, index, context, params, it) }
            flSingBt.setOnClickListener { startSing(this, item, index, context, params, it) }
            // Show events fire only while isShow is false. The flag is then set on the bean, so
            // later binds of the same bean skip them. The event name depends on whether the row's
            // context is a SingRankActivity.
            if (!item.isShow) {
                item.isShow = true
                LogManager.getInstance().logShow(pageName, "song_show", pageSource, mapOf("song_id" to item.id, "index" to index, "r_info" to item.rInfo))
                if (context is SingRankActivity) {
                    AnalyticsTracker.logEvent("sing_singranklistpage_feed_show", params)
                } else {
                    AnalyticsTracker.logEvent("sing_singhomepage_song_show", params)
                }
            }
        }

        /**
         * These LogParams overrides return the values given to the constructor; the companion
         * functions read getPageName through the holder for click logging.
         */
        override fun getPageSource(): String? = pageSource

        override fun getPageName(): String? = pageName

        companion object {
            /**
             * Kept in the companion, so the holder, position, analytics builder and adapter are
             * passed in explicitly instead of read from an instance.
             */
            fun onPlayButtonClick(
                    item: SongBean,
                    holder: SingSongViewHolder,
                    position: Int,
                    params: AnalyticsTracker.AnalyticsEventBuilder,
                    adapter: RecyclerView.Adapter<*>?,
                    view: View,
            ) {
                playSong(item, holder, position, params, adapter, view)
            }

            fun onCoverClick(
                    holder: SingSongViewHolder,
                    item: SongBean,
                    position: Int,
                    context: Context,
                    params: AnalyticsTracker.AnalyticsEventBuilder,
                    view: View,
            ) {
                openSongDetail(holder, item, position, context, params, view)
            }


            private fun playSong(
                    item: SongBean,
                    holder: SingSongViewHolder,
                    position: Int,
                    params: AnalyticsTracker.AnalyticsEventBuilder,
                    adapter: RecyclerView.Adapter<*>?,
                    view: View,
            ) {
                // Acts only on the first rankList entry. With a null or empty rankList the click
                // does nothing, not even logging.
                item.rankList?.firstOrNull()?.let {
                    LogManager.getInstance().logClick(holder.getPageName(), "sing_recommend_click", null, mapOf("song_id" to item.id, "sm_id" to it.recording?.smId, "index" to position, "r_info" to item.rInfo))
                    AnalyticsTracker.logEvent("sing_singhomepage_song_play_click", params)
                    // A toggle. If something is playing or preparing and it is this entry's
                    // recording, playback pauses. Otherwise this recording starts and
                    // PlayStateHolder is marked playing. For example, tapping row B while row A
                    // plays switches to B, and tapping A while A is paused starts A again through
                    // PlayerHelper.play.
                    if (AudioPlayerController.getInstance().isPlaying() || AudioPlayerController.getInstance().isPreparing()) {
                        if (PlayerHelper.getCurrentPlayer()?.isCurrentRecording(it.recording.id) == true) {
                            AudioPlayerController.getInstance().pause()
                        } else {
                            // The trend log gets the holder's position as a string, the
                            // recording's grade run through parseIntOrNull, and the song's r_info;
                            // the other three fields are empty strings.
                            val playExtras = PlayExtras.fromLogRecord(LogRecordBean.obtain("currentPageName", "sourceName", holder.position))
                            playExtras.trendLog = TweetTrendLogBean("", "", holder.position.toString(), it.recording?.grade.parseIntOrNull(), item.rInfo, "")
                            PlayerHelper.play(it, playExtras, "")
                            PlayStateHolder.setPlaying(true)
                        }
                    } else {
                        val playExtras = PlayExtras.fromLogRecord(LogRecordBean.obtain("currentPageName", "sourceName", holder.position))
                        playExtras.trendLog = TweetTrendLogBean("", "", holder.position.toString(), it.recording?.grade.parseIntOrNull(), item.rInfo, "")
                        PlayerHelper.play(it, playExtras, "")
                        PlayStateHolder.setPlaying(true)
                    };
                    // Redraws right away so the icons reflect the new state without waiting for a
                    // play-state event.
                    adapter?.notifyDataSetChanged()
                }

            }

            private fun openSongDetail(
                    holder: SingSongViewHolder,
                    song: SongBean,
                    position: Int,
                    context: Context,
                    params: AnalyticsTracker.AnalyticsEventBuilder,
                    view: View,
            ) {
                // The listener gets holder.position, which starts at 0, while the click log uses
                // the one-based index. For the third row the listener sees 2 and the log records
                // 3. With no listener, only the logging runs.
                holder.listener?.onSongDetail(song, holder.position)
                LogManager.getInstance().logClick(holder.getPageName(), "song_detail", null, mapOf("song_id" to song.id, "index" to position, "r_info" to song.rInfo))
                if (context is SingRankActivity) {
                    AnalyticsTracker.logEvent("sing_singranklistpage_feed_card_click", params)
                } else {
                    AnalyticsTracker.logEvent("sing_singhomepage_song_singdetail_click", params)
                }
            }

            //开始演唱
            private fun startSing(
                    holder: SingSongViewHolder,
                    song: SongBean,
                    position: Int,
                    context: Context,
                    params: AnalyticsTracker.AnalyticsEventBuilder,
                    view: View,
            ) {
                // Same order as openSongDetail: the listener callback first, then the click log,
                // then the analytics event chosen by context.
                holder.listener?.onSingButtonClick(song, holder.position)
                LogManager.getInstance().logClick(holder.getPageName(), "sing", null, mapOf("song_id" to song.id, "index" to position, "r_info" to song.rInfo))
                if (context is SingRankActivity) {
                    AnalyticsTracker.logEvent("sing_singranklistpage_feed_sing_button_click", params)
                } else {
                    AnalyticsTracker.logEvent("sing_singhomepage_song_sing_click", params)
                }
                // Falls back to "song" when songType is null, empty or blank.
                val songType = if (song.songType.isNullOrBlank()) "song" else song.songType ?: "song"
                // The extra sing_sing_click event fires only when the page name equals
                // "library:Recommend", ignoring case. A null page name is compared as an empty
                // string, so it never matches.
                if ("library:Recommend".equals(holder.getPageName()?:"",true)){
                    AnalyticsTracker.logEvent("sing_sing_click", AnalyticsTracker.AnalyticsEventBuilder().putString("source", "singhomepage_foryou").putString("song_type",songType))
                }
            }
        }
    }

    /**
     * Implemented by the host; both callbacks receive the holder's position, which starts at 0,
     * not the one-based logging index.
     */
    interface OnSongClickListener {
        fun onSongDetail(song: SongBean, position: Int)

        fun onSingButtonClick(song: SongBean, position: Int)
    }
}
