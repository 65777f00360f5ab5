/*
 * Shows a fixed-width card for a recommended playlist, built on TweetUserComponent with a
 * SingRecommendAppreciationPlugHolder. Each bind tags the holder's views with the current model.
 * The container click listener is set once when the holder is created, and it looks up that tag to
 * open the playlist and record the click. onViewVisible reports cover exposure once per model,
 * sending one analytics event for each position visible in the nested grid from a background
 * executor.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TweetAppreciationPlugViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetUserMusicViewModel
import com.lorrenia.quasato.newsing.holder.SingRecommendAppreciationPlugHolder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.trend.component.TweetUserComponent
import com.lorrenia.quasato.trend.viewholder.TweetUserViewHolder
import com.lorrenia.starmakerapp.R as AppR
import executor.BackgroundExecutor

class SingAppreciationPlugComponent(
    mInteraction: TweetUserComponent.TweetUserInteraction? = null,
    mExtraLogPrams: Map<String, Any>? = null
) :
    TweetUserComponent<TweetUserViewHolder, TweetAppreciationPlugViewModel>(
        mInteraction,
        mExtraLogPrams
    ) {

    /**
     * Two fifths of the screen width doubled, plus a margin: a 1080 px screen gives 1080 / 2.5 * 2
     * = 864, plus 8dp converted to pixels.
     */
    private val targetWidth: Int =
        (ScreenUtils2.getScreenWidth() / 2.5f * 2 +
            dpToPx(
                8f
            )).toInt()

    override fun createTweetUserHolder(parent: ViewGroup): TweetUserViewHolder =
        LayoutInflater.from(parent.context).inflate(AppR.layout.Ba, parent, false).let {
            SingRecommendAppreciationPlugHolder(it, getLogPage(), playListPageTag())
        }

    override fun getLogPage(): String {
        return "recommend_appreciation_plug_page"
    }

    override fun playListPageTag(): String {
        return ""
    }

    override fun getViewHolder(parent: ViewGroup): TweetUserViewHolder {
        val holder = createTweetUserHolder(parent)

        holder.userContainer.setOnClickListener {
            // Reads the model tagged in onBindData, so a reused holder opens the playlist it
            // currently shows. If no model is tagged, the click does nothing.
            it.getTagModelByKey(
                R.id.J1
            )?.let { model ->
                mInteraction?.onPlayListOpen(
                    it.context,
                    model.playListId,
                    model.activityId
                )
                // bindingAdapterPosition is read at click time, so it reflects the holder's
                // position when tapped.
                recordCardClick(model, holder.bindingAdapterPosition)
            }
        }
        holder.itemView.setLayoutWidth(targetWidth)
        return holder
    }

    override fun onBindData(
        holder: TweetUserViewHolder,
        model: TweetAppreciationPlugViewModel
    ) {
        // The same model goes under the same key on several views, so a listener attached to any
        // of them can resolve it.
        holder.itemView.setTag(R.id.J1, model)
        holder.imgUserIcon.setTag(R.id.J1, model)
        holder.txtUserName.setTag(R.id.J1, model)
        holder.rccList.setTag(R.id.J1, model)
        holder.userContainer.setTag(R.id.J1, model)
        holder.bind(model)
    }

    override fun onViewVisible(holder: TweetUserViewHolder, model: TweetAppreciationPlugViewModel) {
        // isShow is set before reporting, so the exposure fires at most once per model object.
        if (model.isShow) {
            return
        }
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val height = holder.itemView.height
        // Compares the card's window position against ScreenUtils2's bounds. When the test passes,
        // isShow is set and the IDs are copied out before the background task runs.
        if (location[1] < ScreenUtils2.getTopBound() ||
            (location[1] + height) < ScreenUtils2.getBottomBound()
        ) {
            model.isShow = true
            val playListId = model.playListId
            val activityId = model.activityId
            // 上报当前可见卡片的曝光
            BackgroundExecutor.getInstance().execute {
                val layoutManager = holder.rccList.layoutManager as GridLayoutManager
                val startPos = layoutManager.findFirstVisibleItemPosition()
                val endPos = layoutManager.findLastVisibleItemPosition()
                // Sends one event per visible position. A position beyond the adapter's items, or
                // an item of another type, gives a null model, so r_info and recording_id are sent
                // as null.
                for (i in startPos..endPos) {
                    val musicModel = (holder.rccList.adapter as LegoAdapter).items.elementAtOrNull(
                        i
                    ) as? TweetUserMusicViewModel
                    val rInfo = musicModel?.music?.song?.rInfo
                    val recordingId = musicModel?.music?.recording?.id
                    AnalyticsTracker.track(
                        "sing_singhomepage_recommendplaylist_cardcover_show",
                        AnalyticsTracker.EventBuilder().put("playlist_id", playListId)
                            .put("activity_id", activityId)
                            .put("r_info", rInfo)
                            .put("recording_id", recordingId)
                    )
                }
            }
        }
    }
}
