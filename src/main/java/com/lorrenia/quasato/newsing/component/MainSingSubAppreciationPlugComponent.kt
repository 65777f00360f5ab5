/*
 * Shows an appreciation-plug card in a tweet-user list: a cover image and container title above an
 * inner grid (rccList) of items. onBindData stores the model as a view tag under R.id.J1 on the
 * card and its sub-views. The userContainer click listener added in getViewHolder reads that tag
 * back to open the playlist and log a card click. onViewVisible logs one cover-show event per
 * visible grid item, at most once per model, on a background executor.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetAppreciationPlugViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetUserMusicViewModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2.EventBuilder
import com.lorrenia.quasato.trend.component.TweetUserComponent
import com.lorrenia.quasato.trend.viewholder.TweetUserViewHolder
import com.lorrenia.starmakerapp.R as AppR
import executor.BackgroundExecutor

class MainSingSubAppreciationPlugComponent(mInteraction: TweetUserComponent.TweetUserInteraction? = null, mExtraLogPrams: Map<String, Any?>? = null) : TweetUserComponent<TweetUserViewHolder, TweetAppreciationPlugViewModel>(mInteraction, mExtraLogPrams) {
    override fun getLogPage(): String = "sub_appreciation_plug_page"

    override fun playListPageTag(): String {
        return ""
    }

    override fun createTweetUserHolder(parent: ViewGroup): TweetUserViewHolder {
        // Inflates AppR.layout.sb without attaching it to the parent and passes this component's
        // log page and playlist tag into the holder.
        return MainSingSubAppreciationPlugHolder(LayoutInflater.from(parent.context).inflate(AppR.layout.sb, parent, false), getLogPage(), playListPageTag())
    }

    override fun onBindData(holder: TweetUserViewHolder, model: TweetAppreciationPlugViewModel) {
        // Every clickable part gets the same model under R.id.J1, so a listener on any of them can
        // recover the bound model from the view alone. The tags are rewritten on each bind, so a
        // recycled holder reports its current item.
        holder.itemView.setTag(R.id.J1, model)
        holder.imgUserIcon.setTag(R.id.J1, model)
        holder.txtUserName.setTag(R.id.J1, model)
        holder.rccList.setTag(R.id.J1, model)
        holder.userContainer.setTag(R.id.J1, model)
        holder.bind(model)
    }

    override fun onViewVisible(holder: TweetUserViewHolder, model: TweetAppreciationPlugViewModel) {
        // isShow limits the show events to once per model. It is set only after the position check
        // passes, so a card rejected below is checked again on a later call.
        if (model.isShow) return
        val xy = IntArray(2)
        holder.itemView.getLocationInWindow(xy)
        val height = holder.itemView.height //获取高度
        val y = xy[1] // y坐标
        // Skips while the card's top is at or below the status bar and its bottom reaches the
        // screen height. For example, with screen 2000, status bar 60, y=1500 and height=600, 2100
        // ≥ 2000 so nothing is logged yet; with y=300, the bottom is 900 and logging proceeds.
        if (y >= ScreenUtils2.getStatusBarHeight() && y + height >= ScreenUtils2.getScreenHeight()) return
        model.isShow = true
        // The ids are read on the calling thread before the work moves to the background executor.
        val activityId = model.activityId
        val playListId = model.playListId
        BackgroundExecutor.getInstance().execute(Runnable {
            val layoutManager = holder.rccList.layoutManager as GridLayoutManager
            val start = layoutManager.findFirstVisibleItemPosition()
            val end = layoutManager.findLastVisibleItemPosition()
            // The visible-position lookups return -1 when nothing is visible, so the loop can run
            // once for -1. getOrNull turns that and any other out-of-range index into null rather
            // than throwing.
            for (i in start..end) {
                val item = (holder.rccList.adapter as LegoAdapter).items.getOrNull(i)
                // Non-music items still produce an event, with r_info and recording_id left null.
                val music = if (item is TweetUserMusicViewModel) item else null
                val rInfo = music?.music?.song?.rInfo
                AnalyticsTracker2.trackEvent("sing_singhomepage_playlistpage_cardcover_show", EventBuilder()
                        .putLong("playlist_id", playListId)
                        .putLong("activity_id", activityId)
                        .putString("r_info", rInfo)
                        .putString("recording_id", music?.music?.recording?.id))
            }

        })
    }

    /**
     * The three record methods send one event name and differ only in element_name: 0 for avatar,
     * 1 for user name, 2 for card.
     */
    override fun recordAvatarClick(model: TrendBaseTweetViewModel, index: Int) {
        AnalyticsTracker2.trackEvent("sing_newsingforyou_trendsinger_click", EventBuilder()
                .putString("element_name", "0")
                .putInt("list_index", index)
                .putString("r_info", model.tweetBean?.rInfo)
        )
    }

    override fun recordUserNameClick(model: TrendBaseTweetViewModel, index: Int) {
        AnalyticsTracker2.trackEvent("sing_newsingforyou_trendsinger_click", EventBuilder()
                .putString("element_name", "1")
                .putInt("list_index", index)
                .putString("r_info", model.tweetBean?.rInfo)
        )
    }

    override fun recordCardClick(model: TrendBaseTweetViewModel, index: Int) {
        AnalyticsTracker2.trackEvent("sing_newsingforyou_trendsinger_click", EventBuilder()
                .putString("element_name", "2")
                .putInt("list_index", index)
                .putString("r_info", model.tweetBean?.rInfo)
        )
    }

    override fun getViewHolder(parent: ViewGroup): TweetUserViewHolder {
        // Adds the card click to the created holder. A view without a model tag is ignored, and
        // bindingAdapterPosition is read at click time so the logged index matches the holder's
        // current row.
        return createTweetUserHolder(parent).let { holder ->
            holder.userContainer.setOnClickListener {
                val tagModelByKey = it.getTagModelByKey(R.id.J1)
                if (tagModelByKey != null) {
                    mInteraction?.onPlayListOpen(it.context, tagModelByKey.playListId, tagModelByKey.activityId)
                    recordCardClick(tagModelByKey, holder.bindingAdapterPosition)
                }
            }
            holder
        }
    }

    class MainSingSubAppreciationPlugHolder(rootView: View, logPage: String, playListTag: String) : TweetUserViewHolder(rootView, logPage, playListTag, true) {
        /**
         * Cover image view from AppR.id.oc, filled with the plug cover in bindUser.
         */
        val cover: ImageView by bindView(AppR.id.oc)

        override val headerType: Int?
            get() = -1

        override fun bindUser(holder: TweetUserViewHolder?, model: TrendBaseTweetViewModel?) {
            if (holder == null || model == null) return
            // Only TweetAppreciationPlugViewModel is drawn; any other model leaves the holder
            // unchanged.
            if (model !is TweetAppreciationPlugViewModel) return
            // When isValidContext fails, run yields null and the safe-call chain skips the load,
            // so Glide is not started for that view. The cover is drawn with 4dp rounded corners.
            cover?.run {
                if (isValidContext(context)) {
                    Glide.with(this)
                } else {
                    null
                }
            }?.load(model.cover)?.transform(RoundedCorners(4.dpToPx()))?.into(cover)
            // The user-name view shows the plug's containerTitle instead of a user's name.
            holder.txtUserName.setName(model.containerTitle)
        }

    }
}
