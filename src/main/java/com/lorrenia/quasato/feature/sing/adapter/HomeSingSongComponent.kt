/*
 * Renders one song row in a RecyclerView list and handles its clicks. The component is built with
 * page and source names, a listener and a flag for hiding the play button, and it passes these to
 * every holder it creates. Each bind fills in the cover, title, tags and badges from a SongBean
 * and sends a one-time show event. Clicks start or stop playback of the row's first ranked
 * recording, or forward to the listener. The play badge reads the shared PlayerManager and
 * PlayerHelper state, so the component refreshes the whole adapter whenever the player reports a
 * change.
 */
package com.lorrenia.quasato.feature.sing.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import bi0.GuideTestTracker
import page.PageNameProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.feature.sing.activity.SingRankActivity
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.feature.sing.util.SongTagBinder
import com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.tag.MultiTagTextView
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.playmanager.PlaybackController
import analytics.AnalyticsHelper
import es0.PlayCompleteEvent
import es0.PlayReleaseEvent
import com.lorrenia.quasato.shared.models.player.PlayerControllerIsPlayingEvent as PlayStatusEvent
import io.reactivex.android.schedulers.AndroidSchedulers as Schedulers
import ra0.EventBus

/**
 * The adapter is kept only so player events and play clicks can call notifyDataSetChanged, and a
 * null adapter turns those refreshes into no-ops.
 */
class HomeSingSongComponent(
    private val adapter: RecyclerView.Adapter<*>?,
    private val pageName: String? = null,
    private val pageSource: String? = null,
    private val listener: HomeSingSongListener? = null,
    private val isHidePlayButton: Boolean? = false
) : LegoComponent<HomeSingSongComponent.HomeSingSongViewHolder, HomeSingSongComponent.HomeSingSongComponentModel>() {

    /**
     * Subscriptions are made once, when the component is constructed, and are tied to whichever
     * activity is on top at that moment.
     */
    init {
        initPlayEvent()
    }

    private fun initPlayEvent() {
        // If the top activity is not an SMBaseActivity, the safe cast yields null and no
        // subscription is made, so play badges change only when rows are rebound for another
        // reason.
        val activity = AnalyticsHelper.instance.getTopActivity() as? SMBaseActivity
        activity?.apply {
            // Any change in the player's playing state rebinds every row, because any row's badge
            // may depend on the current recording.
            addDisposable(
                EventBus.getDefault().toObservable(PlayStatusEvent::class.java)
                    .observeOn(Schedulers.mainThread())
                    .subscribe { adapter?.notifyDataSetChanged() }
            )
        }
        activity?.apply {
            addDisposable(
                EventBus.getDefault().toObservable(PlayCompleteEvent::class.java)
                    .observeOn(Schedulers.mainThread())
                    .subscribe {
                        // Errors thrown during the refresh are caught here, so a failed refresh
                        // does not reach the subscriber's error path.
                        try {
                            adapter?.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
            )
        }
        // A player release also triggers a refresh, so rows drop the playing badge once the player
        // is gone.
        activity?.apply {
            addDisposable(
                EventBus.getDefault().toObservable(PlayReleaseEvent::class.java)
                    .observeOn(Schedulers.mainThread())
                    .subscribe {
                        try {
                            adapter?.notifyDataSetChanged()
                        } catch (e: Exception) {
                            // ignored
                        }
                    }
            )
        }
    }

    /**
     * The wrapper model is unwrapped, and the component's adapter is passed to the holder so play
     * clicks can refresh the list.
     */
    override fun onBindData(holder: HomeSingSongViewHolder, model: HomeSingSongComponentModel) {
        holder.bind(model.model, adapter)
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches the view itself,
     * and the constructor settings are copied into each holder.
     */
    override fun getViewHolder(parent: ViewGroup): HomeSingSongViewHolder = HomeSingSongViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.K8,
            parent,
            false
        ),
        pageName = pageName,
        pageSource = pageSource,
        listener = listener,
        isHidePlayButton = isHidePlayButton
    )

    /**
     * Holds the row's views and this row's copies of the page name, source, listener and hide
     * flag, and implements PageNameProvider from those copies.
     */
    class HomeSingSongViewHolder(
        view: View,
        private val pageName: String?,
        private val pageSource: String?,
        private val listener: HomeSingSongListener?,
        private val isHidePlayButton: Boolean?
    ) : RecyclerView.ViewHolder(view), PageNameProvider {
        // Each lazy lookup runs on first access and is then cached for the life of this holder,
        // across every later rebind.
        private val coverView by lazy { findCoverView(view) }
        private val titleView by lazy { findTitleView(view) }
        private val artistView by lazy { findArtistView(view) }
        private val timeView by lazy { findTimeView(view) }
        private val flSingBt by bindView<FrameLayout>(R.id.bp)
        private val contentView by lazy { findContentView(view) }
        private val rankView by lazy { findRankView(view) }
        private val tagView by lazy { findTagView(view) }
        private val subtitleView by lazy { findSubtitleView(view) }
        private val hiddenView by lazy { findHiddenView(view) }
        private val extraView by lazy { findExtraView(view) }
        private val playBadgeView by lazy { findPlayBadgeView(view) }
        private val vipBadgeView by lazy { findVipBadgeView(view) }

        // Computed once per holder, giving 8dp in pixels for the rounded corners on the cover.
        private val cornerRadius = ResourceUtils.dpToPx(8f)

        // Every visibility, listener and label is set again on each call because holders are
        // recycled between songs.
        fun bind(item: SongBean, adapter: RecyclerView.Adapter<*>?) {
            // The cover is loaded only when the isAlive extension reports true for the view's
            // context, so a finished screen gets no Glide request.
            coverView?.takeIf { it.context.isAlive }?.let {
                // The same drawable is used for the placeholder and the error state, and
                // CenterCrop runs before RoundedCorners so the corners are cut on the cropped
                // image.
                Glide.with(it)
                    .load(item.cover_image)
                    .placeholder(com.lorrenia.quasato.shared.resource.R.drawable.M)
                    .error(com.lorrenia.quasato.shared.resource.R.drawable.M)
                    .transform(CenterCrop(), RoundedCorners(cornerRadius))
                    .into(coverView)
            }
            titleView.text = item.title
            artistView.setText(item.artist)
            // Badges for VIP, price, HD, score, audio correction and the limited-free flag are
            // applied to the artist view after its text is set.
            SongTagBinder.bind(
                artistView,
                isVip = item.is_vip,
                songPrice = item.token_price,
                hd = item.hd,
                showScore = item.showScore,
                songCorrect = item.isSupoortCorrectAudio,
                hiFi = item.isLimitFree
            )

            // These three states are reset on every bind, whatever the row showed before.
            rankView.isVisible = true
            hiddenView.isGone = true
            contentView.isClickable = false

            // showType chooses the tag style: 1 gives a background with padding and no icon, 3
            // gives showDesc with a start icon, and any other value gives a fixed string with a
            // different icon.
            when (item.showType) {
                1 -> {
                    tagView.background =
                        ResourceUtils.getDrawable(com.lorrenia.quasato.shared.view.R.drawable.x)
                    tagView.setTextColor(
                        ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.G0)
                    )
                    // A null showDesc becomes an empty string before it is passed to
                    // getDisplayText.
                    tagView.text = ResourceUtils.getDisplayText(item.showDesc ?: "")
                    tagView.setPadding(
                        ResourceUtils.dp(4),
                        ResourceUtils.dp(2),
                        ResourceUtils.dp(4),
                        ResourceUtils.dp(2)
                    )
                    tagView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        0,
                        0
                    )
                }
                3 -> {
                    tagView.background = null
                    tagView.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.view.R.color.r))
                    tagView.text = ResourceUtils.getDisplayText(item.showDesc ?: "")
                    tagView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.J4,
                        0,
                        0,
                        0
                    )
                }
                else -> {
                    tagView.background = null
                    tagView.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.view.R.color.r))
                    tagView.setText(com.lorrenia.quasato.shared.resource.R.string.w0)
                    tagView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        com.lorrenia.quasato.general.R.drawable.x1,
                        0,
                        0,
                        0
                    )
                }
            }
            // The play badge appears only when there is at least one ranked recording to play.
            if (item.rankList.isNullOrEmpty().not()) {
                // 是否显示播放按钮
                if (isHidePlayButton?.not() ?: true) {
                    playBadgeView.isVisible = true
                    item.rankList?.get(0)?.let {
                        // Example: if the first ranked recording is the current one and the player
                        // is playing or buffering, the badge uses q1; when it is paused, stopped
                        // or on another recording, the badge uses j.
                        if (PlayerHelper.getPlayer().isCurrentRecording(it.recording?.id) == true) {
                            if (PlayerManager.getInstance().isPaused) {
                                playBadgeView.setBackgroundResource(com.lorrenia.quasato.push.R.drawable.j)
                            } else {
                                if (PlayerManager.getInstance().isPlaying || PlayerManager.getInstance().isBuffering) {
                                    playBadgeView.setBackgroundResource(R.drawable.q1)
                                } else {
                                    playBadgeView.setBackgroundResource(com.lorrenia.quasato.push.R.drawable.j)
                                }
                            }
                        } else {
                            playBadgeView.setBackgroundResource(com.lorrenia.quasato.push.R.drawable.j)
                        }
                    } ?: run {
                        playBadgeView.setBackgroundResource(com.lorrenia.quasato.push.R.drawable.j)
                    }
                } else {
                    playBadgeView.isGone = true
                }
            } else {
                playBadgeView.isGone = true
            }
            // The VIP badge follows isUnlockVipSongPlayad on each bind, so a recycled row does not
            // keep an old badge.
            if (item.isUnlockVipSongPlayad) {
                vipBadgeView.isVisible = true
            } else {
                vipBadgeView.isGone = true
            }
            // index is 1-based, so the third row reports 3. The same builder is shared by the
            // show, play and sing events of this bind.
            val eventBuilder = AnalyticsTracker2.EventBuilder()
                .putInt("index", adapterPosition + 1)
                .putString("module_type", getCurrentPageName())
                .putString("r_info", item.rInfo)
                .putString("song_id", item.id)
                .putString("source", getSourceName())
            // This listener toggles playback of the first ranked recording rather than opening the
            // item.
            itemView.findViewById<View>(R.id.p9).setOnClickListener {
                onPlayClick(item, this, eventBuilder, adapter, it)
            }
            val context = itemView.context
            itemView.setOnClickListener { onItemClick(this, item, it) }
            flSingBt.setOnClickListener { onSingClick(item, this, eventBuilder, it) }
            // isShow is stored on the bean itself, so scrolling back or rebinding the same bean
            // does not send the show event again.
            if (!item.isShow) {
                item.isShow = true
                // The event name depends on whether the row is hosted in SingRankActivity.
                if (context is SingRankActivity) AnalyticsTracker2.track(
                    "sing_singranklistpage_feed_show",
                    eventBuilder
                ) else {
                    AnalyticsTracker2.track(
                        "sing_singhomepage_song_show",
                        eventBuilder
                    )
                }
            }
        }

        companion object {
            /**
             * Returns before any tracking when rankList is null, so nothing is logged for rows
             * without a recording.
             */
            private fun onPlayClick(
                item: SongBean,
                it: HomeSingSongViewHolder,
                eventBuilder: AnalyticsTracker2.EventBuilder,
                adapter: RecyclerView.Adapter<*>?,
                view: View
            ) {
                val bean = item.rankList?.get(0) ?: return
                // The click event name depends on the holder's page name, and every other page
                // uses the sing-home event.
                if (it.pageName == "newroihomepage") {
                    AnalyticsTracker2.track(
                        "common_newroihomepage_songplay_click",
                        eventBuilder
                    )

                } else {
                    AnalyticsTracker2.track(
                        "sing_singhomepage_song_play_click",
                        eventBuilder
                    )
                }
                //播放逻辑
                if ((PlayerManager.getInstance().isPlaying || PlayerManager.getInstance().isBuffering) &&
                    PlayerHelper.getPlayer().isCurrentRecording(bean.recording?.id) == true
                ) {
                    PlayerManager.getInstance().stop()
                } else {
                    PlayerHelper.playRecording(
                        bean,
                        PlayExtras.fromLogRecord(
                            LogRecordBean.obtain(
                                "currentPageName",
                                "sourceName",
                                it.position
                            )
                        )
                            .apply {
                                // Position is sent as text, and a grade that is not numeric
                                // becomes null through toIntOrNull.
                                trendLog = TweetTrendLogBean(
                                    "",
                                    "",
                                    it.position.toString(),
                                    bean.recording?.grade?.toIntOrNull(),
                                    item.rInfo,
                                    ""
                                )
                            },
                        ""
                    )
                    // The shared playback flag is set right after playback is requested.
                    PlaybackController.setPlaying(true)
                }
                // The whole list is refreshed so the badge moves from the previous row to this
                // one.
                adapter?.notifyDataSetChanged()
            }

            private fun onItemClick(
                it: HomeSingSongViewHolder,
                item: SongBean,
                view: View
            ) {
                // Only the listener is notified, with the holder's current position, and nothing
                // happens when it is null.
                it.listener?.onItemClick(item, it.position)
            }

            private fun onSingClick(
                item: SongBean,
                it: HomeSingSongViewHolder,
                eventBuilder: AnalyticsTracker2.EventBuilder,
                view: View
            ) {
                // Order matters: guide tracking, then the listener callback, then the sing click
                // event, then the extra event for the recommend page.
                GuideTestTracker.track(
                    "guide_test_library",
                    item.rInfo ?: ""
                )
                it.listener?.onSingClick(item, it.position)
                AnalyticsTracker2.track("sing_singhomepage_song_sing_click", eventBuilder)
                // A null or blank songType is reported as "song".
                val songType = item.songType.takeUnless { it.isNullOrBlank() } ?: "song"
                // The page name is compared ignoring case, so any casing of "library:Recommend"
                // also sends the sing_sing_click event.
                if ("library:Recommend".equals(it.getCurrentPageName(), true)) {
                    AnalyticsTracker2.track(
                        "sing_sing_click",
                        AnalyticsTracker2.EventBuilder()
                            .putString("source", "singhomepage_foryou")
                            .putString("song_type", songType)
                    )
                }
            }


            private fun findCoverView(view: View) = view.findViewById<ImageView>(R.id.Ac)
            /**
             * Text size (15sp) and color are applied when the view is first looked up, so this
             * happens once per holder and not on each bind.
             */
            private fun findTitleView(view: View) =
                view.findViewById<TextView>(R.id.XO).apply {
                    textSize = 15f
                    setTextColor(
                        ResourceUtils.getColor(
                            com.lorrenia.quasato.shared.resource.R.color.Z0
                        )
                    )
                }

            private fun findArtistView(view: View) = view.findViewById<MultiTagTextView>(R.id.IN)
            private fun findTimeView(view: View) = view.findViewById<TextView>(R.id.q2)
            private fun findContentView(view: View) = view.findViewById<View>(R.id.pr)
            private fun findRankView(view: View) = view.findViewById<View>(R.id.Tq)
            private fun findTagView(view: View) = view.findViewById<TextView>(R.id.dP)
            private fun findSubtitleView(view: View) = view.findViewById<TextView>(R.id.RN)
            private fun findHiddenView(view: View) = view.findViewById<View>(R.id.er)
            private fun findExtraView(view: View) = view.findViewById<TextView>(R.id.zO)
            private fun findPlayBadgeView(view: View) = view.findViewById<View>(R.id.Ii)
            private fun findVipBadgeView(view: View) = view.findViewById<View>(R.id.Zg)
        }

        // Supplies module_type for analytics and the page check in onSingClick.
        override fun getCurrentPageName(): String? = pageName

        override fun getSourceName(): String? = pageSource
    }

    /**
     * Wraps a single SongBean as the component's bind model.
     */
    data class HomeSingSongComponentModel(
        val model: SongBean
    )

    /**
     * Both callbacks receive the bound song and the holder's position at click time.
     */
    interface HomeSingSongListener {
        fun onSingClick(item: SongBean, position: Int)
        fun onItemClick(item: SongBean, position: Int)
    }
}
