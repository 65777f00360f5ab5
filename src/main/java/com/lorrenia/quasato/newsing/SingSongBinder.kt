/*
 * Inflates one song row, fills it from a SongBean, and logs the row's first appearance on screen.
 * onCreateItemViewHolder attaches five click areas once per holder, and each one forwards to the
 * shared subItemClickListener. onBindItem stores the song in holder.song, so those listeners
 * always report the item most recently bound to that row. On binding, a reason style or a fallback
 * label is chosen, and the play icon is set by checking the player against the song's first ranked
 * recording. onItemVisible relies on the item's isShow flag to send show events, analytics and the
 * optional callback at most once per SongBean.
 */
package com.lorrenia.quasato.newsing

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melodi.android.melodi.R
import com.lorrenia.common.view.tag.MultiTagTextView
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.SongReason
import com.lorrenia.quasato.guide.language.LanguageGuide
import com.lorrenia.quasato.guide.sing.SingGuideManager
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.sing.bean.SongBean
import com.lorrenia.quasato.sing.binder.BaseSongBinder
import com.lorrenia.quasato.util.ProfileTagDecorator
import com.lorrenia.quasato.view.StackAvatarView
import eventlog.EventLogger
import imageloader.ImageLoader

/**
 * Binds a song row of the sing list and reports its first appearance on screen.
 */
class SingSongBinder(
    context: Context,
    subItemClickListener: BaseSongBinder.SubItemClickListener?,
    private val pageName: String,
    private val sourceName: String,
    private val onViewVisibleCallback: ((Int, SongBean) -> Unit)? = null
) : BaseSongBinder<SongBean, SingSongBinder.SingSongViewHolder>(context, subItemClickListener) {

    override fun onCreateItemViewHolder(inflater: LayoutInflater, parent: ViewGroup): SingSongViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.item_new_sing_song_binder, parent, false)
        val viewHolder = SingSongViewHolder(rootView)
        // Listeners are set only here, not on each bind; they read holder.song at click time, so a
        // recycled holder reports its current song. Inside these lambdas, this.javaClass is the
        // binder's class.
        viewHolder.itemView.setOnClickListener { onItemClick(viewHolder, it) }
        viewHolder.singContainer.setOnClickListener { onSingButtonClick(viewHolder, this.javaClass, it) }
        viewHolder.playStateIcon.setOnClickListener { onPlayStateClick(viewHolder, this.javaClass, it) }
        viewHolder.followingLayout.setOnClickListener { onFollowingClick(viewHolder, this.javaClass, it) }
        viewHolder.coverContainer.setOnClickListener { onCoverClick(viewHolder, this.javaClass, it) }
        return viewHolder
    }

    /**
     * holder.song is assigned before anything else so that clicks on this row carry this item.
     */
    override fun onBindItem(holder: SingSongViewHolder, item: SongBean) {
        holder.song = item
        if (item.isSongPoetry) {
            holder.singButtonText.setText(R.string.poetry_recite)
        } else {
            holder.singButtonText.setText(R.string.sing)
        }

        // The same placeholder covers both loading and failure, and the cover corners are rounded
        // to 2dp.
        ImageLoader.with(context)
            .load(item.cover_image)
            .placeholder(R.drawable.trend_song_cover_place_holder)
            .error(R.drawable.trend_song_cover_place_holder)
            .transform(RoundedCorners(DensityUtils.dp(2f)))
            .into(holder.coverImage)
        holder.titleView.text = item.title
        holder.titleView.setTypeFace(Typeface.DEFAULT)
        // The song's VIP, price, hd, score, audio-correction and limited-free flags are passed to
        // ProfileTagDecorator along with the title view.
        ProfileTagDecorator.applyTags(holder.titleView, item.is_vip, item.token_price, item.hd, item.showScore, item.isSupoortCorrectAudio, item.isLimitFree)
        holder.artistView.text = item.artist
        // These three states are reset on every bind, so a recycled row never keeps another layout
        // mode.
        holder.normalLayout.visibility = View.VISIBLE
        holder.recordLayout.visibility = View.GONE
        holder.summaryLayout.isClickable = false

        val reason: SongReason? = item.songReason
        // The uploader label starts hidden and is shown only in the fallback branch; styles 0 to 2
        // show tagRelationLayout instead.
        holder.uploaderView.visibility = View.GONE
        // A missing songReason gives a null styleType, which also lands in the fallback branch.
        when (reason?.styleType) {
            // Style 0 shows the hot-style icon with the song's own showDesc, or an empty string
            // when showDesc is null.
            0 -> {
                val hotWords: SongReason.HotStyle? = reason.hotStyle
                ImageLoader.with(holder.tagIcon.context).load(hotWords?.icon).into(holder.tagIcon)
                holder.songDescView.text = item.showDesc ?: ""
                holder.tagIcon.visibility = View.VISIBLE
                holder.avatarsView.visibility = View.GONE
                holder.tagRelationLayout.visibility = View.VISIBLE
            }
            // Style 1 uses the same icon as style 0 but takes its text from the hot style itself.
            1 -> {
                val hotWords: SongReason.HotStyle? = reason.hotStyle
                ImageLoader.with(holder.tagIcon.context).load(hotWords?.icon).into(holder.tagIcon)
                holder.songDescView.text = hotWords?.text ?: ""
                holder.tagIcon.visibility = View.VISIBLE
                holder.avatarsView.visibility = View.GONE
                holder.tagRelationLayout.visibility = View.VISIBLE
            }
            2 -> {//带用户头像
                val relation: SongReason.RelationStyle? = reason.relationStyle
                // With no relation style, an empty list is passed and the avatar view still
                // becomes visible.
                val portrait: List<String> = relation?.userPortraits ?: emptyList()
                holder.avatarsView.setPad(4)
                holder.avatarsView.setAvatar(portrait)
                holder.songDescView.text = relation?.text ?: ""
                holder.tagIcon.visibility = View.GONE
                holder.avatarsView.visibility = View.VISIBLE
                holder.tagRelationLayout.visibility = View.VISIBLE
            }
            else -> { //兜底，走翻唱/官方
                // showType 1 gets a red rounded background with 4dp/2dp padding and no icon.
                // showType 3 gets no background and the old-user icon. Any other value shows the
                // app name with the official icon.
                when (item.showType) {
                    1 //已翻唱
                    -> {
                        holder.uploaderView.background = ResourceUtils.getDrawable(R.drawable.bg_red_corner_song)
                        holder.uploaderView.setTextColor(ResourceUtils.getColor(R.color.common_base_color))
                        holder.uploaderView.text = ResourceUtils.toDisplayText(item.showDesc ?: "")
                        holder.uploaderView.setPadding(ResourceUtils.dp(4), ResourceUtils.dp(2), ResourceUtils.dp(4), ResourceUtils.dp(2))
                        holder.uploaderView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    }
                    3 //老翻唱
                    -> {
                        holder.uploaderView.background = null
                        holder.uploaderView.setTextColor(ResourceUtils.getColor(R.color.song_desc_color))
                        holder.uploaderView.text = ResourceUtils.toDisplayText(item.showDesc ?: "")
                        holder.uploaderView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_song_user_old, 0, 0, 0)
                    }
                    else //平台歌
                    -> {
                        holder.uploaderView.background = null
                        holder.uploaderView.setTextColor(ResourceUtils.getColor(R.color.song_desc_color))
                        holder.uploaderView.setText(R.string.app_name)
                        holder.uploaderView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_song_official, 0, 0, 0)
                    }
                }
                holder.tagRelationLayout.visibility = View.GONE
                holder.uploaderView.visibility = View.VISIBLE
            }
        }

        // 当前已经开始播放，显示当前播放状态
        val recList = item.rankList
        // The play button appears only when the song has at least one ranked recording.
        if (recList.isNullOrEmpty()) {
            holder.playStateIcon.visibility = View.GONE
        } else {
            holder.playStateIcon.visibility = View.VISIBLE
            // Only the first ranked recording is checked. A null current source counts as no match
            // and keeps the play icon.
            val topR = recList?.get(0)
            if (topR != null && (PlayerHelper.currentSource()?.matches(topR.recording.id) ?: false)) {
                // Paused is checked first. The pause icon shows only when this row's top recording
                // is the current source and is playing or loading; every other case shows the play
                // icon.
                if (AudioPlayerController.getInstance().isPaused) {
                    holder.playStateIcon.setBackgroundResource(R.drawable.icon_play_big)
                } else if (AudioPlayerController.getInstance().isPlaying || AudioPlayerController.getInstance().isLoading) {
                    holder.playStateIcon.setBackgroundResource(R.drawable.icon_pause_big)
                } else {
                    holder.playStateIcon.setBackgroundResource(R.drawable.icon_play_big)
                }
            } else {
                holder.playStateIcon.setBackgroundResource(R.drawable.icon_play_big)
            }
        }

        // The following-sing strip appears only when recommenDesc is non-empty, and it shows that
        // text.
        if (item.recommenDesc.isNullOrEmpty()) {
            holder.followingLayout.visibility = View.GONE
        } else {
            holder.followingLayout.visibility = View.VISIBLE
            holder.followingText.text = item.recommenDesc
        }


        // The free icon follows isUnlockVipSongPlayad on every bind, so it never carries over from
        // a recycled row.
        if (item.isUnlockVipSongPlayad) {
            holder.freeIcon.visibility = View.VISIBLE
        } else {
            holder.freeIcon.visibility = View.GONE
        }
    }

    // /////////////////////////////////
    // View
    // /////////////////////////////////
    class SingSongViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up on first access and then cached for the holder's life;
         * singContainer goes through bindView instead of lazy.
         */
        val coverImage: ImageView by lazy { view.findViewById<ImageView>(R.id.img_cover) }
        val recordTextView: TextView by lazy { view.findViewById<TextView>(R.id.txt_record) }
        val recordLayout: View by lazy { view.findViewById<View>(R.id.lyt_record) }
        val countView: TextView by lazy { view.findViewById<TextView>(R.id.txt_count) }
        val uploaderView: TextView by lazy { view.findViewById<TextView>(R.id.txt_uploader) }
        val normalLayout: View by lazy { view.findViewById<View>(R.id.lyt_normal) }
        val summaryLayout: View by lazy { view.findViewById<View>(R.id.lyt_summary) }
        /**
         * singButtonText and singButtonLayout look up the same id, typed once as TextView and once
         * as View.
         */
        val singButtonText: TextView by lazy { view.findViewById<TextView>(R.id.btn_sing) }
        val singButtonLayout: View by lazy { view.findViewById<View>(R.id.btn_sing) }
        val singContainer: FrameLayout by bindView(R.id.ll_sing_button)
        val artistView: TextView by lazy { view.findViewById<TextView>(R.id.txt_artist) }
        val titleView: MultiTagTextView by lazy { view.findViewById<MultiTagTextView>(R.id.txt_title) }
        val playStateIcon: View by lazy { view.findViewById<View>(R.id.iv_play_state) }
        val followingLayout: View by lazy { view.findViewById<View>(R.id.ll_following_sing) }
        val followingText: TextView by lazy { view.findViewById<TextView>(R.id.tv_following_sing) }
        val coverContainer: View by lazy { view.findViewById<View>(R.id.fl_cover) }
        val freeIcon: View by lazy { view.findViewById<View>(R.id.iv_free) }
        val tagRelationLayout: View by lazy { view.findViewById<View>(R.id.layout_tag_relation) }
        val tagIcon: ImageView by lazy { view.findViewById(R.id.iv_tag_icon) }
        val avatarsView: StackAvatarView by lazy { view.findViewById<StackAvatarView>(R.id.layout_avatars) }
        val songDescView: TextView by lazy { view.findViewById(R.id.tv_song_desc) }

        /**
         * Null until the first onBindItem; the click handlers pass this value, null or not, to the
         * listener.
         */
        var song: SongBean? = null

        /**
         * Reading titleView here forces its lookup at construction. Size 15sp and the text color
         * are applied once per holder rather than on each bind.
         */
        init {
            titleView.textSize = 15f
            titleView.setTextColor(ResourceUtils.getColor(R.color.common_text_color_333))
        }
    }

    override fun onItemVisible(holder: SingSongViewHolder, item: SongBean) {
        super.onItemVisible(holder, item)
        // isShow lives on the SongBean, so rebinding the same bean to another row does not log it
        // again.
        if (!item.isShow) {
            val outLocation = IntArray(2)
            holder.itemView.getLocationInWindow(outLocation)
            val viewHeight = holder.itemView.height
            // The row counts as shown when its top is above the screen top or its bottom is above
            // the screen bottom. With top 0, bottom 2000 and height 200, a row at y 1700 gives
            // 1900 < 2000 and is logged, while a row at y 1900 gives 2100 and is not.
            if (outLocation[1] < ScreenUtils2.getScreenTop() || outLocation[1] + viewHeight < ScreenUtils2.getScreenBottom()) {
                item.isShow = true
                LanguageGuide.showHint(sourceName)
                // The adapter position is recorded under two keys, show_song_position and index.
                val map = MapUtils.of("song_id", item.id,
                    "show_song_position", getPosition(holder),
                    "index", getPosition(holder))
                // Both flags are 1 when the matching field is non-empty and 0 otherwise, mirroring
                // the play-button and following-strip visibility from onBindItem.
                if (item.rankList.isNullOrEmpty()) {
                    map["recommend_recording"] = 0
                } else {
                    map["recommend_recording"] = 1
                }
                if (item.recommenDesc.isNullOrEmpty()) {
                    map["friend_recording"] = 0
                } else {
                    map["friend_recording"] = 1
                }
                // rInfo, the page name and the position as a string are handed to LogBypassBean,
                // which writes into the same map before logging.
                LogBypassBean(item.rInfo, pageName, getPosition(holder).toString())
                    .addToMap(map)
                // Both branches send the same song_show event; when the sing guide is available,
                // r_info is first put into the map.
                if (SingGuideManager.isGuideAvailable()) {
                    map["r_info"] = item.rInfo
                    EventLogger.getInstance().logEvent(pageName, "song_show", sourceName, map)
                } else {
                    EventLogger.getInstance().logEvent(pageName, "song_show", sourceName, map)
                }
                // The callback receives bindingAdapterPosition, while the logged map uses
                // getPosition(holder).
                onViewVisibleCallback?.invoke(holder.bindingAdapterPosition, item)
                val sdk = item.getSongReason()
                // The analytics label is the song reason's type, or null when the song has no
                // reason.
                AnalyticsTracker.track("sing_singhomepage_song_show", AnalyticsTracker.AnalyticsEventBuilder().put("label", sdk?.getReasonType()))
            }
        }
    }

    /**
     * Only a whole-row click also marks the language guide as clicked.
     */
    private fun onItemClick(holder: SingSongViewHolder, v: View) {
        subItemClickListener?.onSubItemClick(holder.itemView, this.javaClass, holder.song)
        LanguageGuide.markClicked()
    }

    /**
     * Each sub-area handler passes its own view, so the listener can tell which area was tapped
     * from the view it receives.
     */
    private fun onSingButtonClick(holder: SingSongViewHolder, t: Class<*>, v: View) {
        subItemClickListener?.onSubItemClick(holder.singContainer, t, holder.song)
    }

    private fun onPlayStateClick(holder: SingSongViewHolder, t: Class<*>, v: View) {
        subItemClickListener?.onSubItemClick(holder.playStateIcon, t, holder.song)
    }

    private fun onFollowingClick(holder: SingSongViewHolder, t: Class<*>, v: View) {
        subItemClickListener?.onSubItemClick(holder.followingLayout, t, holder.song)
    }

    private fun onCoverClick(holder: SingSongViewHolder, t: Class<*>, v: View) {
        subItemClickListener?.onSubItemClick(holder.coverContainer, t, holder.song)
    }
}
