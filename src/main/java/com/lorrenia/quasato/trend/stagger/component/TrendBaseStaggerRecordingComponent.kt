/*
 * Handles click wiring, data binding and show/click logging for staggered-grid music cards.
 * getViewHolder attaches listeners once per holder, and onBindData stores the current model as a
 * tag on each clickable view, so a listener acts on whichever model was bound last rather than on
 * one it captured. A show log is scheduled when a card becomes visible and is cancelled on detach
 * through the holder's listener field. The model's isShow flag stops further scheduling once the
 * card is marked shown, and it lets a click log a missing show first. Each event gets a freshly
 * built map from getLogParams, which is handed to the Interaction callbacks.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.chatinterfacelib.bean.RecentFeedBean
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.general.bean.tweet.UserStatus
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.stagger.viewholder.TrendBaseStaggerMusicViewHolder
import com.lorrenia.quasato.user.UserManager
import analytics.AnalyticsHelper
import q71.a_2
import chat.UserChatDialog
import com.lorrenia.quasato.trend.base.TrendFeatureFlags as ShareHelper
import router.CommunityRouter
import router.DeepLinkRouter
import config.AppConfig
import java.util.concurrent.TimeUnit

/**
 * Subclasses only supply the view holder. When mInteraction is null, every callback call is
 * skipped, but the avatar click still navigates and the chat button still opens the dialog.
 */
abstract class TrendBaseStaggerRecordingComponent<VH : TrendBaseStaggerMusicViewHolder, M : TrendTweetMusicViewModel>(
    var mInteraction: Interaction<M>?,
    val extraLogPrams: Map<String, Any>? = null,
    private val isNeedUserIdLog: Boolean? = false,
    val extraParams: Map<String, Any>? = null
) : TraceLegoComponent<VH, M>() {

    abstract fun createMusicViewHolder(parent: ViewGroup): VH

    override fun getViewHolder(parent: ViewGroup): VH {
        val holder: VH = createMusicViewHolder(parent)
        holder.itemView.also { itemView ->
            itemView.setOnClickListener {
                // The model comes from the tag set in onBindData. Before the first bind the tag is
                // absent, so the click does nothing.
                getTagModelByKey(it, R.id.tag_trend_model)?.let { model ->
                    logCardClick(holder, model)
                    // getRealIndex is overridable, so the position argument can differ from
                    // adapterPosition, which is passed unchanged as the index. ivCover is passed
                    // as the card's view.
                    mInteraction?.onItemClick(it.context, getRealIndex(holder), model, holder.adapterPosition, holder.binding.ivCover)
                }
            }
            holder.binding.ivCover.setOnClickListener {
                getTagModelByKey(it, R.id.tag_trend_model)?.let { model ->
                    logCardClick(holder, model)
                    mInteraction?.onItemClick(it.context, getRealIndex(holder), model, holder.adapterPosition, holder.binding.ivCover)
                }
            }
            // The duet listener is attached only in simple mode and the avatar listener only
            // otherwise. The mode is read once, when the holder is created, and onBindData still
            // tags both views.
            if (ShareHelper.isSimpleMode(extraParams)) {
                holder.binding.btnDuet.setOnClickListener {
                    getTagModelByKey(it, R.id.tag_trend_model)?.let { model ->
                        logDuetClick(holder, model)
                        mInteraction?.onDuetClick(it.context, getRealIndex(holder), model)
                    }
                }
            }
            if (!ShareHelper.isSimpleMode(extraParams)) {
                holder.binding.ivAvatar.setOnClickListener {
                    getTagModelByKey(it, R.id.tag_trend_model)?.let { model ->
                        val bean = model.tweetBean
                        val userStatus: UserStatus? = bean?.userStatus

                        // The viewer's own card is treated as status 0, so it always goes to the
                        // profile URL. For other users, status 3 or 4 opens the user's status deep
                        // link instead.
                        val userOnlineStatus = if (UserManager.getCurrentUserId() != model.userId) {
                            userStatus?.onLineStatus
                        } else {
                            0
                        }

                        // The profile callback fires before navigation, whichever target is then
                        // chosen.
                        mInteraction?.onProfileClick(getLogParams(holder, model), model.userId)
                        if (userOnlineStatus == 3 || userOnlineStatus == 4) {
                            DeepLinkRouter.open(it.context, userStatus?.deepLinkUrl)
                        } else {
                            DeepLinkRouter.open(
                                it.context,
                                CommunityRouter.getProfileUrl(bean?.userId, source = "Discover")
                            )
                        }
                    }
                }
            }
            holder.binding.btnChat.setOnClickListener {
                getTagModelByKey(it, R.id.tag_trend_model)?.let { model ->
                    mInteraction?.onAvatarClick(getLogParams(holder, model), model.userId)

                    val activity = AnalyticsHelper.getTopActivity()
                    // The dialog needs a FragmentActivity's fragment manager. With any other top
                    // activity, only the onAvatarClick callback runs.
                    if (activity is FragmentActivity) {
                        val playUrl: String = CommunityRouter.getTweetUrl(model.tweetId)
                        UserChatDialog.newInstance(
                            user = model.user,
                            msgSource = "Discover",
                            isShowProfile = true,
                            isShowChat = true,
                            recentFeed = RecentFeedBean(
                                cover = model.coverUrl ?: "",
                                text = model.textLayout?.text?.toString()
                                    ?: model.tweetBean?.recoding?.songName ?: "",
                                deeplink = playUrl,
                                smId = model.tweetId,
                                tweetType = model.tweetType
                            )
                        ).show(activity.supportFragmentManager, null)
                    }
                }
            }
        }
        return holder
    }

    override fun onBindData(holder: VH, model: M) {
        val itemView = holder.itemView
        // Tags are rewritten on every bind because holders are recycled, and all listeners from
        // getViewHolder read their model from these tags.
        itemView.setTag(R.id.tag_trend_model, model)
        holder.binding.ivCover.setTag(R.id.tag_trend_model, model)
        holder.binding.btnChat.setTag(R.id.tag_trend_model, model)
        holder.binding.ivAvatar.setTag(R.id.tag_trend_model, model)
        holder.binding.btnDuet.setTag(R.id.tag_trend_model, model)
        holder.bindMusicTweet(model)
        holder.bindSearchResult(
            model,
            ShareHelper.isSimpleMode(extraParams),
            ShareHelper.getSearchKeyword(extraParams),
            ShareHelper.isCompactMode(extraParams)
        )
    }

    override fun onDetached(holder: VH) {
        super.onDetached(holder)
        // This cancels a pending show log, so a card scrolled away before the delay reports
        // nothing.
        disposeShowLog(holder, "onDetached")
    }

    /**
     * The default is the adapter position. Subclasses can override it to change the position given
     * to onItemClick and onDuetClick.
     */
    open fun getRealIndex(holder: TrendBaseStaggerMusicViewHolder): Int {
        return holder.adapterPosition

    }

    private fun isAttachedToWindow(holder: VH): Boolean {
        return holder.itemView.isAttachedToWindow

    }

    /**
     * This returns null when the view has no tag under the key.
     */
    private fun getTagModelByKey(view: View, key: Int): M? {
        return view.getTag(key) as M?
    }

    private fun disposeShowLog(holder: VH, stag: String) {
        // Only a listener that is not yet disposed is disposed and cleared. A disposed one is left
        // and later replaced by onViewVisible.
        if (holder.listener?.isDisposed == false) {
            holder.listener?.dispose()
            holder.listener = null
        }
    }

    override fun onViewVisible(holder: VH, model: M) {
        // A card already marked as shown is never scheduled again.
        if (model.isShow) return
        val itemViewLocation = IntArray(2)
        holder.itemView.getLocationInWindow(itemViewLocation)
        val itemHeight = holder.itemView.height
        val y = itemViewLocation[1]
        // Scheduling happens when the card's top lies above the screen height or its bottom lies
        // above the content height.
        if (y < ScreenUtils2.getScreenHeight() || y + itemHeight < ScreenUtils2.getContentHeight()) {
            // The earlier pending task is cancelled first, so repeated visibility callbacks keep a
            // single timer per holder.
            disposeShowLog(holder, "onViewVisible")
            // Report the show event after a delay, only if the item is still on screen
            holder.listener = a_2.a().scheduleDirect({
                // This is re-checked after the delay, so a holder detached or removed from the
                // adapter in the meantime logs nothing.
                if (isAttachedToWindow(holder) && holder.adapterPosition != RecyclerView.NO_POSITION) {
                    model.isShow = true
                    mInteraction?.logShow(getLogParams(holder, model))
                }
            }, AppConfig.getShowLogDelayMillis(), TimeUnit.MILLISECONDS)
        }
    }



    private fun logCardClick(holder: VH, model: M) {
        val logMap = getLogParams(holder, model)

        // If no show was recorded yet, one is logged with the same map before the click, so the
        // click follows a show for this card.
        if (false == model.isShow) {
            mInteraction?.logShow(logMap)
            model.isShow = true
        }
        if (ShareHelper.isSimpleMode(extraParams)) {
            // Only simple mode adds click_type, and it goes into the same map instance already
            // passed to logShow.
            logMap["click_type"] = "item_click"
        }

        mInteraction?.logClick(logMap)
    }

    private fun logDuetClick(holder: VH, model: M) {
        val logMap = getLogParams(holder, model)

        if (false == model.isShow) {
            mInteraction?.logShow(logMap)
            model.isShow = true
        }
        mInteraction?.logDuetClick2(logMap)
    }

    /**
     * A new ArrayMap is built for each event, and index and data_source_index both hold the
     * adapter position. Optional fields are added only when non-null, while r_info and trace_id
     * default to NO_DATA. extraLogPrams is merged after these fields, so its keys overwrite them,
     * and simple mode then sets id and id_type last.
     */
    fun getLogParams(holder: VH, model: M?): MutableMap<String, Any?> {
        val logMap = ArrayMap<String, Any?>()
        logMap["index"] = holder.adapterPosition
        logMap["data_source_index"] = holder.adapterPosition
        model?.tweetId?.let { logMap["sm_id"] = it }
        model?.tweetType?.let { logMap["sm_type"] = it }
        model?.tweetType?.let { logMap["container_type"] = it }
        model?.theMusic?.song?.let {
            logMap["song_id"] = it.id
            logMap["duration"] = it.duration
        }
        model?.theMusic?.recording?.let {
            logMap["recording_id"] = it.id
            logMap["media_type"] = it.media_type
        }
        model?.tweetBean?.rReason?.let { logMap.put("reason", it) }
        model?.tweetBean?.userStatus?.let {
            logMap.put("user_status", it.onLineStatus)
            logMap.put("user_label", it.defaultLabelType)
        }
        // isNeedUserIdLog is nullable, so only an explicit true adds user_id. That key is stored
        // even when the id is null.
        if (isNeedUserIdLog == true) {
            val userId = model?.theMusic?.user?.userID
            logMap["user_id"] = userId
        }
        logMap["r_info"] = model?.tweetBean?.rInfo ?: "NO_DATA"
        logMap["trace_id"] = model?.tweetBean?.traceId ?: "NO_DATA"
        extraLogPrams?.let { logMap.putAll(it) }

        if (ShareHelper.isSimpleMode(extraParams)) {
            model?.tweetId?.let { logMap["id"] = it }
            model?.tweetType?.let { logMap["id_type"] = it }
        }
        return logMap
    }

    /**
     * The card's owner receives every log map and click event through this interface. The position
     * argument comes from getRealIndex, and onItemClick also gets the raw adapter position and the
     * cover view.
     */
    interface Interaction<M : TrendTweetMusicViewModel> {
        fun logShow(model: Map<String, Any?>)

        fun logClick(model: Map<String, Any?>)

        fun onAvatarClick(model: Map<String, Any?>, userID: String?)

        fun onDuetClick(context: Context, position: Int, model: M)

        fun onItemClick(
            context: Context,
            position: Int,
            model: M,
            index: Int,
            view: View?
        )

        fun logDuetClick2(model: Map<String, Any?>)

        fun onProfileClick(model: Map<String, Any?>, userID: String?)
    }
}
