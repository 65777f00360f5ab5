/*
 * Binds music items in the trend feed and turns their visibility and clicks into TrendInteraction
 * logs and in-app navigation. bindViewHolder tags the item view and its cover, share, user and
 * action children with the model under R.id.key_model. The click listeners, set once in
 * createViewHolder, read the model back from those tags, so a recycled holder acts on whatever
 * model it was last bound to. onViewAttached schedules a delayed first-show log in
 * holder.disposable, which re-attachment and onViewDetached cancel, and model.isShow is the shared
 * flag that every first-show path sets. buildLogParams builds the map behind every log call, and
 * the feature flags read from extraParams decide which listeners exist and which extra keys are
 * added.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import router.CommunityRouter
import app.prefs.AppPrefs
import app.session.UserManager
import app.trend.holder.TrendMusicHolder
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.lorrenia.quasato.chatinterfacelib.bean.RecentFeedBean
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.trend.base.TrendFeatureFlags
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import delegate.AdapterDelegate
import java.util.concurrent.TimeUnit
import chat.UserChatDialog
import schedulers.RxSchedulers
import account.AccountManager2

/**
 * Subclasses only supply createHolder. When interaction is null, logging and item callbacks are
 * skipped, but avatar and share clicks still navigate.
 */
abstract class AbstractTrendMusicAdapter<VH : TrendMusicHolder, M : TrendTweetMusicViewModel> constructor(
    private var interaction: TrendInteraction<M>?,
    private val extraLogParams: Map<String, Any?>? = null,
    private val needUserIdLog: Boolean? = false,
    private val extraParams: Map<String, Any?>? = null
) : AdapterDelegate<VH, M>() {


    /**
     * Receives the maps from buildLogParams and the click events. logFirstShow can come from the
     * delayed attach task, an item click or an action click, and each of these sets model.isShow
     * to true.
     */
    interface TrendInteraction<M : TrendTweetMusicViewModel> {

        fun logFirstShow(params: Map<String, Any?>)
        fun logExpose(params: Map<String, Any?>)
        fun logClick(params: Map<String, Any?>)
        fun onItemClick(context: Context, positionList: Int, model: M, position: Int, view: View)
        fun onActionClick(context: Context, position: Int, model: M)
        fun onShareLog(map: Map<String, Any?>, userId: String?)
        fun onAvatarClick(map: Map<String, Any?>, userId: String?)
    }

    /**
     * On API 19 and above this uses isAttachedToWindow, and below that it falls back to the view
     * having a parent. A null holder gives false.
     */
    private fun isHolderAttached(holder: VH?): Boolean =
        if(Build.VERSION.SDK_INT>=19){
            holder?.itemView?.isAttachedToWindow==true
        }else{
            holder?.itemView?.parent!=null
        }

    /**
     * Disposes the pending first-show task only while it is still live, then clears the field, so
     * the next check finds no task.
     */
    private fun cancelPendingShow(holder: VH?,reason:String){
        holder?.takeIf { it.disposable?.isDisposed==false }?.apply {
            this.disposable?.dispose()
            this.disposable = null
        }
    }

    private fun getModelTag(view: View,key:Int):M? =
        view.getTag(key) as M?

    override fun bindViewHolder(holder: VH, model: M) {
        // Tags every clickable view, because the listeners are registered once per holder and must
        // find the model currently bound to it.
        holder.itemView.setTag(R.id.key_model,model)
        holder.binding.cover.setTag(R.id.key_model,model)
        holder.binding.share.setTag(R.id.key_model,model)
        holder.binding.user.setTag(R.id.key_model,model)

        holder.binding.action.setTag(R.id.key_model,model)

        holder.bindModel(model)
        // The flags are read again from extraParams on every bind.
        holder.bindFlags(model, TrendFeatureFlags.isNewStyleEnabled(this.extraParams),
            TrendFeatureFlags.isAvatarEnabled(this.extraParams),
            TrendFeatureFlags.isShareEnabled(this.extraParams))
    }

    override fun onViewDetached(holder: VH) {
        super.onViewDetached(holder)
        // Cancelling here keeps an item that was scrolled away before the delay ran from being
        // logged as shown.
        cancelPendingShow(holder,"onDetached")
    }


    override fun onViewAttached(holder: VH, model: M) {
        // A model already marked as shown schedules nothing more.
        if (model.isShow) {
            return
        }

        val loc = IntArray(2)
        holder.itemView.getLocationInWindow(loc)
        val height = holder.itemView.height
        val y0 = loc[1]

        // The item qualifies if its top is above the screen height or its bottom is above the
        // window height. For example, y0 = 1500 with height 300 on a 1920-pixel screen passes the
        // first test.
        if (y0 < ScreenUtils2.getScreenHeight() || y0 + height < ScreenUtils2.getWindowHeight()) {
            // Any earlier task is disposed before holder.disposable is replaced, so at most one
            // stays pending per holder.
            cancelPendingShow(holder,"onViewVisible")
            // The first show is logged only if the item is still attached after the delay
            holder.disposable = RxSchedulers.main().delay({
                // A position of -1 means the holder no longer maps to an adapter position, so
                // nothing is logged.
                if (isHolderAttached(holder) && holder.adapterPosition!= -1) {
                    model.isShow = true
                    interaction?.logFirstShow(buildLogParams(holder,model))
                }
            },
                AppPrefs.lastShownTime, TimeUnit.MILLISECONDS)
        }


    }



    override fun createViewHolder(parent: ViewGroup): VH {
        val holder = createHolder(parent)
        // The item view and the cover behave the same way. Both log a click and pass binding.cover
        // as the view, along with getPosition and adapterPosition.
        holder.itemView.setOnClickListener {view->
            getModelTag(view, R.id.key_model)?.also {model->
                logItemClick(holder,model)
                interaction?.onItemClick(view.context,getPosition(holder),model,holder.adapterPosition,holder.binding.cover)
            }
        }
        holder.binding.cover.setOnClickListener {view->
            getModelTag(view, R.id.key_model)?.also {model->
                logItemClick(holder,model)
                interaction?.onItemClick(view.context,getPosition(holder),model,holder.adapterPosition,holder.binding.cover)
            }
        }
        // The action button exists only in the new style, and a tap on it logs an expose instead
        // of a click.
        if (TrendFeatureFlags.isNewStyleEnabled(extraParams)) {
            holder.binding.action.setOnClickListener {view->
                getModelTag(view, R.id.key_model)?.also {model->
                    logItemExpose(holder,model)
                    interaction?.onActionClick(view.context,getPosition(holder),model)
                }
            }
        }


        // The avatar click is wired only when the new style is off.
        if (!TrendFeatureFlags.isNewStyleEnabled(extraParams)) {
            holder.binding.user.setOnClickListener {view->
                getModelTag(view,R.id.key_model)?.apply {
                    val message =tweetBean?.userStatus
                    // The own user is always treated as offline
                    val on = if (userId == UserManager.getUserId()) 0 else message?.onLineStatus
                    interaction?.onAvatarClick(buildLogParams(holder,this),userId)

                    // Online status 3 or 4 opens the deeplink carried in the user status. Any
                    // other value, including the forced 0, opens the profile with source
                    // "Discover".
                    if (on == 3 || on == 4) {
                        DeeplinkRouter.openDeeplink(view.context, message?.deepLinkUrl)
                    } else {
                        DeeplinkRouter.openDeeplink(view.context, DeepLinks.getProfileUrl(tweetBean?.userId, source = "Discover"))
                    }
                }
            }

        }
        holder.binding.share.setOnClickListener {view->
            getModelTag(view,R.id.key_model)?.apply {
                interaction?.onShareLog(buildLogParams(holder, this), this.userId)
                // The dialog needs a FragmentActivity's fragment manager. When the top activity is
                // anything else, only the share log is sent.
                val activity = AccountManager2.getInstance().getTopActivity()
                if (activity is FragmentActivity) {
                    val link = CommunityRouter.getTweetUrl(tweetId)
                    // The feed text falls back from the text layout to the song name, then to an
                    // empty string, and a null cover URL becomes an empty string.
                    UserChatDialog.newInstance(user, "Discover", isShowProfile = true, isShowChat = true, recentFeed = RecentFeedBean(coverUrl
                        ?: "", textLayout?.text?.toString() ?: tweetBean?.recoding?.songName
                    ?: "", link, tweetId, tweetType))
                        ?.show(activity.supportFragmentManager, null)
                }
            }
        }
        return holder
    }

    /**
     * Marks the first show if it has not been marked yet, then always logs an expose with the same
     * map.
     */
    private fun logItemExpose(holder: VH, model: M) {
        val param = buildLogParams(holder,model)
        if (!model.isShow) {
            interaction?.logFirstShow(param)
            model.isShow = true
        }
        interaction?.logExpose(param)
    }

    private fun logItemClick(holder: VH, model: M) {
        val param= buildLogParams(holder,model)
        if(!model.isShow){
            interaction?.logFirstShow(param)
            model.isShow=true
        }
        // In the new style, click_type is added to the map after the first-show log has used it,
        // so that log is sent without it.
        if (TrendFeatureFlags.isNewStyleEnabled(extraParams)) {
            param["click_type"] = "item_click"

        }
        interaction?.logClick(param)
    }

    /**
     * Keys taken from the model are added only when their source is non-null. The exceptions are
     * r_info and trace_id, which default to "NO_DATA", and user_id, which is stored even when null
     * once needUserIdLog is true. The map is returned mutable so callers can add keys.
     */
    fun buildLogParams(holder: VH, model: M?): MutableMap<String, Any?> {
        val params = ParamMap<String, Any?>()
        // index and data_source_index both hold the adapter position.
        params["index"] = holder.adapterPosition

        params["data_source_index"] = holder.adapterPosition

        model?.tweetId?.also {
            params["sm_id"] = it
        }
        model?.tweetType?.also {
            params["sm_type"] = it
        }

        model?.tweetType?.also {
            params["container_type"] = it
        }

        model?.getTheMusic()?.song?.let {
            params["song_id"] = it.id
            params["duration"] = it.duration
        }

        model?.getTheMusic()?.recording?.apply {
            params["recording_id"] = id
            params["media_type"] = media_type
        }



        model?.tweetBean?.also {
            it.rReason?.let { reason ->  params["reason"] = reason }
        }

        model?.tweetBean?.userStatus?.apply {
            params["user_status"] = onLineStatus
            params["user_label"] = defaultLabelType
        }

        if (needUserIdLog == true) {
            val userId = model?.getTheMusic()?.user?.userID
            params.put("user_id", userId)
        }
        params["r_info"] = model?.tweetBean?.rInfo ?: "NO_DATA"
        params["trace_id"] = model?.tweetBean?.traceId ?: "NO_DATA"
        // extraLogParams is applied after the model keys, so it overrides any key with the same
        // name.
        extraLogParams?.apply { params.putAll(extraLogParams) }

        // The new-style id and id_type keys are written last, so they override any values of the
        // same name from extraLogParams.
        if (TrendFeatureFlags.isNewStyleEnabled(extraParams)) {
            model?.tweetId?.also { params["id"] = it }
            model?.tweetType?.also { params["id_type"] = it }

        }

        return params
    }


    /**
     * Open so subclasses can report a different position to onItemClick and onActionClick.
     */
    open fun getPosition(holder: TrendMusicHolder): Int =
        holder.adapterPosition



    abstract fun createHolder(parent: ViewGroup):VH


}
