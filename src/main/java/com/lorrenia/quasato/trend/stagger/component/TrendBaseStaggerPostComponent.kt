/*
 * Builds and binds staggered-grid post cards, sending card, avatar and action-button clicks to
 * routing, a user chat dialog and the logging callbacks of the supplied Interaction. onBindData
 * stores the model as a view tag on the item view, avatar and action button, and every click
 * listener reads it back from the clicked view, so a click on an unbound view does nothing.
 * onViewVisible schedules a delayed show log kept in holder.listener, which is disposed on detach
 * or rescheduling, and model.isShow stops a model's show being logged again. getLogParams builds
 * the map passed to every logging callback.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentActivity
import com.lorrenia.quasato.chatinterfacelib.bean.RecentFeedBean
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.UserStatus
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.stagger.viewholder.TrendBaseStaggerPostViewHolder
import com.lorrenia.quasato.user.UserManager
import java.util.concurrent.TimeUnit
import com.lorrenia.quasato.trend.base.TrendFeatureFlags as ShareHelper
import x90.CommunityRouter
import x90.DeepLinkRouter
import deeplink.DeeplinkBuilder
import ca0.AppConfig
import d90.AnalyticsHelper
import chat.UserChatDialog

/**
 * 瀑布流帖子组件基类
 */
abstract class TrendBaseStaggerPostComponent<VH : TrendBaseStaggerPostViewHolder, M : TrendBaseTweetViewModel>(var mInteraction: Interaction<M>?, val extraLogPrams: Map<String, Any>? = null, private val isNeedUserIdLog: Boolean? = false, val extraParams: Map<String, Any>? = null) : TraceLegoComponent<VH, M>() {

    /**
     * Cancels a pending delayed show-log task so it cannot fire later for this holder; the tag
     * argument is not used.
     */
    private fun disposeShowLog(holder: VH, tag: String) {
        if (holder.listener != null && !holder.listener!!.isDisposed) {
            holder.listener?.dispose()
            holder.listener = null
        }
    }

    /**
     * 通过tag获取组件关联的model
     * @param view View
     * @param key Int
     * @return M?
     */
    @Suppress("UNCHECKED_CAST")
    private fun getTagModelByKey(view: View, key: Int): M? {
        // Unchecked cast that yields null when the view has never been bound, which turns the
        // click listeners into no-ops.
        return view.getTag(key) as M?
    }

    private fun isAttachedToWindow(holder: VH): Boolean {
        return holder.itemView.isAttachedToWindow
    }

    /**
     * Makes sure a show event comes before the click: if no show has been recorded yet, one is
     * logged at once and isShow is set, so later onViewVisible calls return early.
     */
    private fun logCardClick(holder: VH, model: M) {
        val params = getLogParams(holder, model)
        if (!model.isShow) {
            mInteraction?.logShow(params)
            model.isShow = true
        }
        // click_type is put into the map only after logShow has been called with it.
        if (ShareHelper.isSimpleMode(extraParams)) {
            params["click_type"] = "item_click"
        }
        mInteraction?.logClick(params)
    }

    /**
     * 获取埋点数据
     * @param holder VH
     * @param model M?
     * @return MutableMap<String, Any?>
     */
    fun getLogParams(holder: VH, model: M?): MutableMap<String, Any?> {
        // A new map is built on each call, so callers may add keys without affecting other events.
        val params = ArrayMap<String, Any?>()
        // 位置
        params["index"] = holder.adapterPosition
        // 数据源索引
        params["data_source_index"] = holder.adapterPosition

        model?.tweetId?.let {
            params["sm_id"] = it
        }
        model?.tweetType?.let {
            params["sm_type"] = it
        }
        // The same tweetType value is logged under both sm_type and container_type.
        model?.tweetType?.let {
            params["container_type"] = it
        }
        // When the flag is true, user_id is added even if its value is null; false and null both
        // skip it.
        if (isNeedUserIdLog == true) {
            params["user_id"] = model?.tweetBean?.userId
        }
        model?.tweetBean?.rReason?.let {
            params["reason"] = it
        }

        model?.tweetBean?.userStatus?.let { userStatus ->
            params["user_status"] = userStatus.onLineStatus
            params["user_label"] = userStatus.defaultLabelType
        }
        // r_info and trace_id are always present, with the "NO_DATA" placeholder when the bean or
        // field is null.
        params["r_info"] = model?.tweetBean?.rInfo ?: "NO_DATA"
        params["trace_id"] = model?.tweetBean?.traceId ?: "NO_DATA"
        // Extra parameters are applied after the built-in keys, so a same-named key such as index
        // is overwritten.
        if (extraLogPrams != null) {
            params.putAll(extraLogPrams)
        }

        // Simple mode repeats the id fields under id and id_type, written after the extras so
        // these values win.
        if (ShareHelper.isSimpleMode(extraParams)) {
            model?.tweetId?.let {
                params["id"] = it
            }
            model?.tweetType?.let {
                params["id_type"] = it
            }
        }
        return params
    }

    /**
     * Passed to onItemClick as position, while adapterPosition is passed separately as index;
     * subclasses may remap it.
     */
    open fun getRealIndex(holder: TrendBaseStaggerPostViewHolder): Int = holder.adapterPosition

    /**
     * 创建ViewHolder
     * @param parent ViewGroup
     * @return VH
     */
    abstract fun createMusicViewHolder(parent: ViewGroup): VH

    /**
     * Listeners are attached once per holder, not per bind, and look up the model from the view
     * tag at click time, so a recycled holder acts on its current model.
     */
    override fun getViewHolder(parent: ViewGroup): VH {
        return createMusicViewHolder(parent).apply {
            itemView.setOnClickListener { view ->
                getTagModelByKey(view, R.id.tag_model)?.let { model ->
                    logCardClick(this, model)
                    mInteraction?.onItemClick(
                        view.context,
                        getRealIndex(this),
                        model,
                        adapterPosition,
                        view = binding.ivCover
                    )
                }
            }
            // In simple mode the avatar gets no listener of its own.
            if (!ShareHelper.isSimpleMode(extraParams)) {
                binding.ivAvatar.setOnClickListener { view ->
                    getTagModelByKey(view, R.id.tag_model)?.let { model ->
                        val userStatus: UserStatus? = model.tweetBean?.userStatus
                        // The viewer's own post is treated as status 0, so it always opens the
                        // profile; another user with status 3 or 4 opens the status deep link
                        // tagged "moment_avatar".
                        val onLineStatus: Int? = if (model.userId != UserManager.instance.getCurrentUserId()) {
                            userStatus?.onLineStatus
                        } else {
                            0
                        }
                        // The qualified receivers pick the component's getLogParams and the holder
                        // from the apply block.
                        mInteraction?.logUserClick(this@TrendBaseStaggerPostComponent.getLogParams(this@apply, model), model.userId)
                        if ((onLineStatus == 3) || (onLineStatus == 4)) {
                            // 在线状态为3或4时跳转到状态对应的深链
                            val deeplink = DeeplinkBuilder.appendSource(userStatus?.deepLinkUrl, "moment_avatar")
                            DeepLinkRouter.route(view.context, deeplink)
                        } else {
                            DeepLinkRouter.route(view.context, CommunityRouter.buildUserProfileUrl(userId = model.tweetBean?.userId, source = "Discover"))
                        }
                    }
                }
            }
            binding.btnAction.setOnClickListener { view ->
                getTagModelByKey(view, R.id.tag_model)?.let { model ->
                    mInteraction?.logActionClick(this@TrendBaseStaggerPostComponent.getLogParams(this, model), model.userId)
                    // The dialog needs a FragmentActivity for its supportFragmentManager;
                    // otherwise the click is only logged.
                    val activity = AnalyticsHelper.currentActivity()
                    if (activity != null && activity is FragmentActivity) {
                        val gotoHome = CommunityRouter.buildTweetDetailUrl(model.tweetId)
                        // The recent-feed text falls back from the laid-out text to the song name
                        // to an empty string, and a null cover URL becomes an empty string.
                        UserChatDialog.newInstance(model.user, "Discover", isShowProfile = true, isShowChat = true, recentFeed = RecentFeedBean(model.coverUrl
                            ?: "", model.textLayout?.text?.toString()
                            ?: model.tweetBean?.recoding?.songName
                            ?: "", gotoHome, model.tweetId, model.tweetType)).show(activity.supportFragmentManager, null)
                    }
                }
            }
        }
    }

    /**
     * 绑定数据
     * @param holder VH
     * @param model M
    */
    override fun onBindData(holder: VH, model: M) {
        // Tags are set before the view binding so the listeners see the model of the latest bind.
        holder.itemView.setTag(R.id.tag_model, model)
        holder.binding.btnAction.setTag(R.id.tag_model, model)
        holder.binding.ivAvatar.setTag(R.id.tag_model, model)
        holder.bindPostTweet(model)
        // Simple mode, search keyword and compact mode are read from extraParams on every bind.
        holder.bindSearchResult(model, ShareHelper.isSimpleMode(extraParams), ShareHelper.getSearchKeyword(extraParams), ShareHelper.isCompactMode(extraParams))
    }

    /**
     * onDetached
     * @param holder VH
     */
    override fun onDetached(holder: VH) {
        super.onDetached(holder)
        // Detaching drops a pending show so a recycled holder does not log the old model.
        disposeShowLog(holder, "onDetached")
    }

    /**
     * onViewVisible
     * @param holder VH
     * @param model M
     */
    override fun onViewVisible(holder: VH, model: M) {
        // A model whose show is already recorded is skipped.
        if (model.isShow) {
            return
        }
        // 获取view在窗口中的位置：
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        //获取控件高度
        val height = holder.itemView.height
        //当控件的y轴位于 屏幕 以内
        if (location[1] < ScreenUtils2.getScreenHeight()
                || location[1] + height < ScreenUtils2.getRealScreenHeight()) {
            // Only one pending show task is kept per holder.
            disposeShowLog(holder, "onViewVisible")
            // The task runs after the delay configured in AppConfig settings.
            holder.listener = q71.a_2.a().scheduleDirect({
                // When the task fires, the holder must still be attached and have an adapter
                // position; otherwise nothing is logged and isShow stays false, so a later
                // onViewVisible can schedule another show.
                if (this@TrendBaseStaggerPostComponent.isAttachedToWindow(holder)) {
                    if (holder.adapterPosition == -1) return@scheduleDirect
                    model.isShow = true
                    mInteraction?.logShow(this@TrendBaseStaggerPostComponent.getLogParams(holder, model))
                }
            }, AppConfig.settings.getShowLogDelayMillis(), TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Callbacks supplied by the host, receiving the maps from getLogParams and the item click with
     * its view-tag model.
     */
    interface Interaction<M : TrendBaseTweetViewModel> {

        /**
         * Log show event
         * @param params Map<String, Any?>
         */
        fun logShow(params: Map<String, Any?>)

        /**
         * Log click event
         * @param params Map<String, Any?>
         */
        fun logClick(params: Map<String, Any?>)

        /**
         * Log action click event
         * @param params Map<String, Any?>
         * @param userId String?
         */
        fun logActionClick(params: Map<String, Any?>, userId: String?)

        /**
         * Log user click event
         * @param params Map<String, Any?>
         * @param userId String?
         */
        fun logUserClick(params: Map<String, Any?>, userId: String?)

        /**
         * Item click event
         * @param ctx Context
         * @param position Int
         * @param model M
         * @param index Int
         * @param view View?
         */
        fun onItemClick(ctx: Context, position: Int, model: M, index: Int, view: View?)
    }

}
