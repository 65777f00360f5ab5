package com.lorrenia.quasato.trend.component

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArrayMap
import formatter.NumberFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.share.R as ShareR
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.viewholder.TweetUserViewHolder
import com.lorrenia.quasato.user.UserManager
import login.DialogBuilder
import executor.BackgroundExecutor

/**
 * Entries from mExtraLogPrams are merged into every log map after the built-in keys, so a clashing
 * key replaces "index", "sm_id" or "user_id".
 */
abstract class TweetUserComponent<VH : TweetUserViewHolder, M : TrendBaseTweetViewModel>(var mInteraction: TweetUserInteraction? = null, private val mExtraLogPrams: Map<String, Any?>? = null) :
    TraceLegoComponent<VH, M>() {

    abstract fun getLogPage(): String
    abstract fun playListPageTag(): String

    abstract fun createTweetUserHolder(parent: ViewGroup): VH

    /**
     * "sm_id" and "user_id" are added only when the model has them. "index" is read when this
     * runs, so a detached holder gives RecyclerView.NO_POSITION (-1). Example: {index=3, sm_id=…,
     * user_id=…} plus any extras.
     */
    private fun getLogParams(holder: VH, model: M?): Map<String, Any?> {
        val params = ArrayMap<String, Any?>()
        params["index"] = holder.adapterPosition
        model?.tweetId?.let {
            params["sm_id"] = it
        }
        model?.user?.let {
            params["user_id"] = it.userID
        }
        mExtraLogPrams?.let {
            params.putAll(it)
        }
        return params
    }

    protected fun View.getTagModelByKey(key: Int): M? {
        return getTag(key) as? M
    }

    override fun onViewVisible(holder: VH, model: M) {
        // isShow marks the model as already reported, so exposure fires at most once per model,
        // even across rebinds.
        if (model.isShow) {
            return
        }
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val height = holder.itemView.height
        if (location[1] < ScreenUtils.getTopBound() || location[1] + height < ScreenUtils.getBottomBound()) {
            model.isShow = true
            // The exposure callback and its parameter building run on a background thread, so
            // implementations must not touch views.
            BackgroundExecutor.getInstance().execute {
                mInteraction?.onItemExposed(getLogParams(holder, model))
            }
        }
    }

    /**
     * record the click avatar action
     * @param model click tweet model
     * @param index a index of list
     *
     */
    open fun recordAvatarClick(model: TrendBaseTweetViewModel, index: Int) {}

    /**
     * record the click userName action
     * @param model click tweet model
     * @param index a index of list
     *
     */
    open fun recordUserNameClick(model: TrendBaseTweetViewModel, index: Int) {}

    /**
     * record the click user info card action
     * @param model click tweet model
     * @param index a index of list
     *
     */
    open fun recordCardClick(model: TrendBaseTweetViewModel, index: Int) {}

    override fun getViewHolder(parent: ViewGroup): VH {
        val holder = createTweetUserHolder(parent)
        // Listeners are attached once, but holders are reused. Each tap reads the current model
        // from tag R.id.J1 rather than capturing one here.
        holder.imgUserIcon.setOnClickListener { view ->
            view.getTagModelByKey(R.id.J1)?.let {
                mInteraction?.onProfileOpen(view.context, it?.user?.userID)
                recordAvatarClick(it, holder.bindingAdapterPosition)
            }
        }
        holder.userContainer.setOnClickListener { view ->
            view.getTagModelByKey(R.id.J1)?.let {
                mInteraction?.onProfileOpen(view.context, it?.user?.userID)
                recordCardClick(it, holder.bindingAdapterPosition)
            }
        }
        holder.txtUserName.setOnClickListener { view ->
            view.getTagModelByKey(R.id.J1)?.let {
                mInteraction?.onUserNameClick(view.context, it?.user?.userID)
                recordUserNameClick(it, holder.bindingAdapterPosition)
            }
        }
        holder.tvFollow.setOnClickListener { view ->
            if (!UserManager.isLogin()) {
                DialogBuilder(view.context).showLogin(true, "").subscribe()
                return@setOnClickListener
            }

            // Without a context or a user id the tap does nothing.
            val model = view.getTagModelByKey(R.id.J1)
            val context = view.context
            val uid = model?.user?.userID
            if (context == null || uid == null) {
                return@setOnClickListener
            }
            val logParams = getLogParams(holder, model)
            // Unfollowing needs confirmation in a dialog. Following takes effect at once.
            if (model?.user?.isFollowed == true) {
                showUnfollowDialog(context, model, holder)
            } else {
                // The model and button are updated before onFollow is called, so a rebind shows
                // the followed state without waiting on it.
                model?.user?.isFollowed = true
                holder.tvFollow.setFollow(true)
                mInteraction?.onFollow(uid, logParams)
                if (isTalentStarPage()) {
                    logFollowClick(true, uid)
                }
            }
        }
        return holder
    }

    /**
     * Every view with a click listener from getViewHolder looks up its model under R.id.J1. A view
     * left untagged ignores taps.
     */
    override fun onBindData(holder: VH, model: M) {
        holder.itemView.setTag(R.id.J1, model)
        holder.imgUserIcon.setTag(R.id.J1, model)
        holder.txtUserName.setTag(R.id.J1, model)
        holder.tvFollow.setTag(R.id.J1, model)
        holder.rccList.setTag(R.id.J1, model)
        holder.userContainer.setTag(R.id.J1, model)
        holder.bind(model)
    }

    @SuppressLint("InflateParams")
    private fun showUnfollowDialog(context: Context?, model: M?, holder: VH?) {
        if (context == null) return
        if (model == null) return
        if (holder == null) return
        val logParams = getLogParams(holder, model)
        val user = model.user ?: return

        // The root is null because the dialog supplies the container for this view.
        val dialogView = LayoutInflater.from(context).inflate(ShareR.layout.r, null)
        val dialog = SMAlertDialog.Builder(context).setCustomView(dialogView).build()

        val headView = dialogView.findViewById<ImageView>(ShareR.id.c)
        // Glide.with fails for a destroyed activity. When the context is not valid, the avatar is
        // simply not loaded.
        val reqManager = if (context.isContextValid()) {
            Glide.with(context)
        } else {
            null
        }
        reqManager?.load(user.avatar)?.transform(n_2())?.dontAnimate()?.into(headView)
        // The message is the localized prefix, then the stage name, then "?".
        dialogView.findViewById<TextView>(ShareR.id.d4).text =
            ResourceUtils.formatText(ResourceUtils.getString(SharedR.string.Fh0) + user.stageName + "?")

        val cancelBtn = dialogView.findViewById<View>(ShareR.id.q)
        // This button performs the unfollow, mirroring the follow path in reverse. retainBtn only
        // closes the dialog.
        cancelBtn.setOnClickListener {
            model.user?.isFollowed = false
            holder.tvFollow.setFollow(false)
            mInteraction?.onUnfollow(user.userID, logParams)
            dialog.cancel()
            if (isTalentStarPage()) {
                logFollowClick(false, user.userID)
            }
        }
        val retainBtn = dialogView.findViewById<View>(ShareR.id.j)
        retainBtn.setOnClickListener { dialog.cancel() }
        dialog.show()
    }

    private fun logFollowClick(isFollow: Boolean, uid: String?) {
        // action is 1 for follow and 0 for unfollow.
        AnalyticsTracker.track("community_squareinfluencerpage_follow_click", AnalyticsTracker.EventBuilder().putString("target_uid", uid).putInt("action", if (isFollow) 1 else 0))
    }

    /**
     * Follow analytics are sent only when getLogPage returns exactly this value.
     */
    private fun isTalentStarPage() = getLogPage() == "talent_star_page"

    interface TweetUserInteraction {
        /**
         * the tweet view has been exposed to the user
         *
         * @param params  tweet info for log record(index, sm_id, user_id)
         *
         * */
        fun onItemExposed(params: Map<String, Any?>)

        /**
         * invoked when the user name area has been clicked
         *
         * @param ctx use to tart profile activity
         * @param userId user id
         *
         */
        fun onUserNameClick(ctx: Context, userId: String?)

        /**
         * invoked when the user profile has been opened
         *
         * @param ctx use to tart profile activity
         * @param userId user id
         *
         */
        fun onProfileOpen(ctx: Context, userId: String?)

        /**
         * a play list card has been clicked click.
         * @param ctx to start a activity
         * @param playListId play list id
         * @param activityId activity id
         *
         */
        fun onPlayListOpen(ctx: Context, playListId: Long, activityId: Long) {

        }

        /**
         * the user follow the author
         *
         * @param userId 关注、取消关注的用户
         * @param params  tweet info for log record(index, sm_id, user_id)
         */
        fun onFollow(userId: String?, params: Map<String, Any?>)

        /**
         * the user unfollow the author
         *
         * @param userId 关注、取消关注的用户
         * @param params  tweet info for log record(index, sm_id, user_id)
         */
        fun onUnfollow(userId: String?, params: Map<String, Any?>)
    }
}
