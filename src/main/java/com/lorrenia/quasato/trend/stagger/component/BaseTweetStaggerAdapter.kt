/*
 * Binds tweet models to staggered feed cards, wires clicks on the card, avatar and reply views,
 * and reports exposure and click logs through TweetInteractionListener. onBindViewHolder stores
 * the model in each view's R.id.key_model tag. The listeners set once in createViewHolder read it
 * back, so they act on whatever item is bound now. Exposure is a delayed task that onViewAttached
 * schedules and onViewDetached cancels. buildLogParams builds every log map.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import account.AccountManager2
import com.melodi.android.melodi.R
import com.lorrenia.quasato.chatinterfacelib.bean.RecentFeedBean
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.trend.base.TrendFeatureFlags
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import router.CommunityRouter
import app.deeplink.FamilyUrlResolver
import delegate.AdapterDelegate
import java.util.concurrent.TimeUnit
import app.prefs.AppPrefs
import app.session.UserManager
import chat.UserChatDialog
import app.trend.holder.BaseTweetViewHolder

/**
 * A null mInteraction skips every callback but not the navigation. extraParams is only read
 * through TrendFeatureFlags to pick the simple, compact or grid mode.
 */
abstract class BaseTweetStaggerAdapter<VH : BaseTweetViewHolder, M : TrendBaseTweetViewModel>(

        private var mInteraction: TweetInteractionListener<M>?,
        private val extraLogPrams: Map<String, Any>? = null,
        private val isNeedUserIdLog: Boolean? = false,
        private val extraParams: Map<String, Any?>? = null

) : AdapterDelegate<VH, M>() {
    interface TweetInteractionListener<M : TrendBaseTweetViewModel> {
        fun onItemExposed(params: MutableMap<String, Any?>)
        fun onItemTracked(params: MutableMap<String, Any?>)
        fun onAvatarClicked(params: Map<String, Any?>, userID: String?)
        fun onReplyClicked(params: Map<String, Any?>, userID: String?)
        fun onCardClicked(context: Context, position: Int, model: M, index: Int, view: View)
    }

    /**
     * 创建ViewHolder
     */
    abstract fun createHolder(parent: ViewGroup): VH

    /*
        内部逻辑
     */
    private fun exposeIfVisible(holder: VH, model: M) {
        // This runs later from the scheduled task, so it checks again that the holder is attached
        // and still has a position before it marks the model shown.
        if (isHolderAttached(holder) && holder.adapterPosition != RecyclerView.NO_POSITION) {
            model.isShow = true
            mInteraction?.onItemExposed(buildLogParams(holder, model))
        }
    }

    private fun cancelExposure(holder: VH, stag: String) {
        // A pending task is disposed and the field cleared. A task that is already disposed stays
        // in the field until the next scheduling overwrites it.
        holder.disposable?.let {
            if (!it.isDisposed) {
                holder.disposable?.dispose()
                holder.disposable = null
            }
        }
    }

    private fun getModel(view: View, key: Int): M? {
        // This is an unchecked cast of the tag set in onBindViewHolder. It is null for a view that
        // was never bound, and the click handlers then do nothing.
        return view.getTag(key) as M?
    }

    private fun handleItemClick(holder: VH, view: View) {
        getModel(view, R.id.key_model)?.let { model: M ->
            trackItemClick(holder, model)
            // trackItemClick has already logged the click. onCardClicked gets getPosition(holder),
            // which subclasses may override, and the raw adapterPosition as index.
            mInteraction?.onCardClicked(view.context, getPosition(holder), model, holder.adapterPosition, holder.binding.cardView)
        }
    }

    private fun handleAvatarClick(holder: VH, view: View) {
        getModel(view, R.id.key_model)?.let { model: M ->
            val status = model.tweetBean?.userStatus
            // On the user's own tweet the status is forced to 0, so the click always takes the
            // profile branch.
            val onlineStatus =  if (model.userId == UserManager.getUserId()) 0 else status?.onLineStatus
            mInteraction?.onAvatarClicked(buildLogParams(holder, model), model.userId)
            when (onlineStatus) {
                // these online statuses open the user's status deep link instead of the profile
                3, 4 -> {
                    DeeplinkRouter.open(view.context, FamilyUrlResolver.resolve(status?.deepLinkUrl, "moment_avatar"))
                }
                else -> DeeplinkRouter.open(view.context, DeepLinks.getProfileUrl(model.tweetBean?.userId, source = "Discover"))
            }
        }
    }

    private fun handleReplyClick(holder: VH, view: View) {
        getModel(view, R.id.key_model)?.let { model: M ->
            mInteraction?.onReplyClicked(buildLogParams(holder, model), model.userId)
            // The chat dialog opens only when the top of AccountManager2's activity stack is a
            // FragmentActivity. The reply log above is sent either way.
            val topActivity = AccountManager2.getActivityStack().getTopActivity()
            if (topActivity is FragmentActivity) {
                val deepLinkUrl = CommunityRouter.getTweetUrl(model.tweetId)
                // The recent-feed text falls back from the laid-out text to the recording's song
                // name, then to an empty string.
                val dialog = UserChatDialog.newInstance(model.user,
                        "Discover",
                        isShowChat = true,
                        recentFeed = RecentFeedBean(
                                model.coverUrl ?: "",
                                model.textLayout?.text?.toString()
                                        ?: model.tweetBean?.recoding?.songName ?: "",
                                deepLinkUrl,
                                model.tweetId,
                                model.tweetType
                        )
                )
                dialog.show(topActivity.supportFragmentManager, null)
            }
        }
    }

    private fun isHolderAttached(holder: VH): Boolean {
        // isAttachedToWindow needs API 19. Below that, having a parent counts as attached.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            holder.itemView.isAttachedToWindow
        } else {
            holder.itemView.parent != null
        }
    }

    private fun trackItemClick(holder: VH, model: M) {
        val clickParams = buildLogParams(holder, model)
        // An item clicked before it was reported as shown first reports exposure with the same
        // map, so every tracked click follows an exposure.
        if (!model.isShow) {
            mInteraction?.onItemExposed(clickParams)
            model.isShow = true
        }
        if (TrendFeatureFlags.isSimpleMode(extraParams)) {
            clickParams["click_type"] = "item_click"
        }
        mInteraction?.onItemTracked(clickParams)
    }

    override fun onViewDetached(holder: VH) {
        super.onViewDetached(holder)
        cancelExposure(holder, "onDetached")
    }

    override fun onViewAttached(holder: VH, model: M) {
        if (model.isShow) return

        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)

        val viewHeight: Int = holder.itemView.height

        val y: Int = location[1]
        // Take visible top 100 and bottom 2000. A 300 px item at y 1900 ends at 2200, meets both
        // tests and returns without scheduling. At y 500 it ends at 800 and is scheduled.
        if (y >= ScreenUtils2.getVisibleTop() && y + viewHeight >= ScreenUtils2.getVisibleBottom()) {
            return
        } else {
            // Cancelling first keeps one pending task per holder. The task calls exposeIfVisible
            // after the delay returned by AppPrefs.getLastShownTime(), in milliseconds.
            cancelExposure(holder, "onViewVisible")
            holder.disposable = yl0.a_2.a().scheduleDirect({ exposeIfVisible(holder, model) }, AppPrefs.getLastShownTime(), TimeUnit.MILLISECONDS)
        }
    }

    fun buildLogParams(holder: VH, model: M?): MutableMap<String, Any?> {
        val map = app.util.collections.ParamMap<String, Any?>()
        // Both index keys hold adapterPosition, which is RecyclerView.NO_POSITION (-1) when the
        // holder has no position.
        map["index"] = holder.adapterPosition
        map["data_source_index"] = holder.adapterPosition
        model?.tweetId?.let { map["sm_id"] = it }
        model?.tweetType?.let { map["sm_type"] = it }
        model?.tweetType?.let { map["container_type"] = it }
        if (isNeedUserIdLog == true) {
            // user_id is written even when null, unlike the optional keys around it.
            map["user_id"] = model?.tweetBean?.userId
        }
        model?.tweetBean?.rReason?.let { map["reason"] = it }
        model?.tweetBean?.userStatus?.let {
            map["user_status"] = it.onLineStatus
            map["user_label"] = it.defaultLabelType
        }
        // The keys r_info and trace_id are always present, as NO_DATA when the model lacks them.
        map["r_info"] = model?.tweetBean?.rInfo ?: "NO_DATA"
        map["trace_id"] = model?.tweetBean?.traceId ?: "NO_DATA"

        // Extras overwrite model keys of the same name. The simple-mode id keys are put last and
        // overwrite extras.
        if (extraLogPrams != null) {
            map.putAll(extraLogPrams)
        }
        if (TrendFeatureFlags.isSimpleMode(extraParams)) {
            model?.tweetId?.let { map["id"] = it }
            model?.tweetType?.let { map["id_type"] = it }
        }

        return map
    }

    open fun getPosition(holder: BaseTweetViewHolder): Int {
        return holder.adapterPosition
    }

    /*
        Adapter 接口实现
     */
    override fun createViewHolder(parent: ViewGroup): VH {
        // Listeners are attached once per holder and find their model through the view tags.
        return createHolder(parent).apply {
            itemView.setOnClickListener {
                handleItemClick(this, it)
            }
            // In simple mode the avatar gets no click listener.
            if (!TrendFeatureFlags.isSimpleMode(extraParams)) {
                binding.avatarView.setOnClickListener {
                    handleAvatarClick(this, it)
                }
            }
            binding.replyView.setOnClickListener {
                handleReplyClick(this, it)
            }
        }
    }

    override fun onBindViewHolder(holder: VH, model: M) {
        // These tags must be set before any click, since every click handler reads its model from
        // them.
        holder.itemView.setTag(R.id.key_model, model)
        holder.binding.replyView.setTag(R.id.key_model, model)
        holder.binding.avatarView.setTag(R.id.key_model, model)
        holder.bindModel(model)
        holder.bindWithFlags(model,
                TrendFeatureFlags.isSimpleMode(extraParams),
                TrendFeatureFlags.isCompactMode(extraParams),
                TrendFeatureFlags.isGridMode(extraParams)
        )
    }
}
