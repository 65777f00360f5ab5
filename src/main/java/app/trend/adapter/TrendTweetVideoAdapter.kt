/*
 * Drives video-tweet rows in a feed through an adapter delegate. createViewHolder inflates each
 * row and attaches its click listeners once, and onBindViewHolder tags the clickable children with
 * the current model so those listeners read the model bound now. Each handler recovers the model
 * with findModel, builds a log map with createLogParams, and forwards both to the optional
 * TweetInteraction. onBindViewHolder2 runs two one-shot checks: a say-hi guide gated by
 * holder.enabled, and an exposure log gated by model.isShow. Follow state lives in
 * model.user.isFollowed, which the handlers change locally before or alongside the interaction
 * call.
 */
package app.trend.adapter

import android.animation.Animator
import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.growth.purse.guide.BaseGuide
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.viewholder.TrendTweetViewHolder4
import com.lorrenia.quasato.user.tourist.LoginGuard
import account.AccountManager2
import com.lorrenia.quasato.shared.view.QuasaToButton
import user.UserManager
import app.session.UserPrefs
import chat.ChatShareSender
import dialogs.DialogUtils
import scheduler.IoScheduler
import delegate.AdapterDelegate

/**
 * mInteraction may be null, and then every log and navigation call is skipped. inProfile and
 * pageName only go to the holder. mExtraLogPrams is merged last into every log map, so its keys
 * override the built-in ones.
 */
class TrendTweetVideoAdapter(
    val mInteraction: TweetInteraction?,
    private val inProfile: Boolean,
    private val pageName: String?,
    private val mExtraLogPrams: Map<String, Any>?
) : AdapterDelegate<TrendTweetViewHolder4, TrendTweetVideoViewModel>() {

    /**
     * Each log callback receives the map built by createLogParams for the row's current model and
     * position.
     */
    interface TweetInteraction {
        fun openProfile(context: Context, userId: String?)
        fun openComments(context: Context, model: TrendTweetVideoViewModel, position: Int)
        fun openItemDetail(context: Context, model: TrendTweetVideoViewModel, position: Int)
        fun openAvatarPreview(context: Context, userId: String?)
        fun logItemExposed(params: Map<String, Any>)
        fun logItemClicked(params: Map<String, Any>)
        fun logCommentClicked(params: Map<String, Any>)
        fun logAvatarClicked(userId: String?, params: Map<String, Any>)
        fun logUserClicked(userId: String?, params: Map<String, Any>)
        fun followUser(userId: String, params: Map<String, Any>)
        fun logFollowedUserTapped(model: TrendTweetVideoViewModel, params: Map<String, Any>)
        fun logFollowCompleted(model: TrendTweetVideoViewModel)
        fun logFollowClicked(model: TrendTweetVideoViewModel, params: Map<String, Any>)
        fun logUnfollow(userId: String)
    }

    /**
     * The holder is reset every time it is attached to the window, not only when it is first
     * created.
     */
    override fun onAttached(holder: TrendTweetViewHolder4) {
        super.onAttached(holder)
        holder?.reset()
    }

    /**
     * Listeners are created once per holder, so a recycled holder must have its model tags
     * replaced on every bind. Without this, a click would act on the model the holder showed
     * before.
     */
    override fun onBindViewHolder(holder: TrendTweetViewHolder4, model: TrendTweetVideoViewModel) {
        holder.itemView.setTag(R.id.key_model, model)
        holder.imgUserIcon.setTag(R.id.key_model, model)
        holder.txtUserName.setTag(R.id.key_model, model)
        holder.txtFollow.setTag(R.id.key_model, model)
        holder.imgTrendMore.setTag(R.id.key_model, model)
        holder.ivCover.setTag(R.id.key_model, model)
        holder.rlCommentList.setTag(R.id.key_model, model)
        holder.rlCommentBottom.setTag(R.id.key_model, model)
        holder.lavSayHi.setTag(R.id.key_model, model)
        holder.bind(holder, model)
    }

    /**
     * Stops the say-hi animation when the row leaves the window, so it does not keep running
     * off-screen.
     */
    override fun onDetached(holder: TrendTweetViewHolder4) {
        super.onDetached(holder)
        holder?.stopSayHi()
    }

    /**
     * Every listener reads the model from a view tag when it fires, never from a captured
     * variable, because the holder is reused for other models.
     */
    override fun createViewHolder(parent: ViewGroup): TrendTweetViewHolder4 {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.item_trend_social_tweet_video, parent, false)
        return TrendTweetViewHolder4(inflate, inProfile, pageName).also { holder ->
            holder.itemView.setOnClickListener { v ->
                onItemClicked(holder, v)
            }
            holder.imgUserIcon.setOnClickListener { v ->
                onAvatarClicked(holder, v)
            }
            holder.txtUserName.setOnClickListener { v ->
                onNameClicked(holder, v)
            }
            // Tourists are sent to login. A followed user gets a one-option unfollow dialog. An
            // unfollowed user is marked followed at once and followUser is called, so the next tap
            // opens the unfollow dialog.
            holder.txtFollow.setOnClickListener(QuasaToButton.ClickListener { v ->
                val model = v.findModel(R.id.key_model) ?: return@ClickListener
                if (UserManager.isTourist()) {
                    LoginGuard(v.context).checkLogin(true, "")
                } else {
                    val context = v.context
                    val userId = model.user?.userID
                    if (context != null && userId != null) {
                        val logParams = createLogParams(holder, model)
                        if (model.user?.isFollowed == true) {
                            // The dialog has a single entry, so any selection runs the unfollow
                            // branch. It is shown only while the activity is alive.
                            val followName = arrayOf(ResourceUtils.getString(R.string.unFollow))
                            DialogUtils.createListDialog(
                                context,
                                null,
                                followName,
                                { dialog, which ->
                                    model.user?.isFollowed = false
                                    holder.txtFollow.setText(R.string.FOLLOWING)
                                    holder.txtFollow.setClickAble(false)
                                    mInteraction?.logUnfollow(userId)
                                },
                                null
                            )?.apply {
                                if (context.isActivityAlive()) {
                                    show()
                                }
                            }
                        } else {
                            model.user?.isFollowed = true
                            mInteraction?.followUser(userId, logParams)
                        }
                    }
                }
            })
            // The bottom area opens comments. The comment-list area goes through onShareClicked,
            // which logs an item click and opens the item detail.
            holder.rlCommentBottom.setOnClickListener { v ->
                onCommentClicked(holder, v)
            }
            holder.rlCommentList.setOnClickListener { v ->
                onShareClicked(holder, v)
            }
            holder.onItemClickListener = View.OnClickListener { v ->
                onItemClickedAlt(holder, v)
            }
            // The holder reports only a uid, so the model is read from the item view's tag to
            // build the log parameters.
            holder.userClickListener = object : TrendTweetViewHolder4.OnUserClickListener {
                override fun onUserClick(uid: String) {
                    val itemView = holder.itemView ?: return
                    val model = itemView.findModel(R.id.key_model) ?: return
                    mInteraction?.logUserClicked(uid, createLogParams(holder, model))
                }
            }
            holder.lavSayHi.setOnClickListener { v ->
                onFollowClicked(holder, v)
            }
            // The say-hi animation is set up once per holder here, not on each bind.
            holder.initSayHiAnimation()
        }
    }

    /**
     * Returns null when no tag is set. A tag of any other type makes the cast throw.
     */
    private fun View.findModel(key: Int): TrendTweetVideoViewModel? = getTag(key) as TrendTweetVideoViewModel?

    private fun onShareClicked(holder: TrendTweetViewHolder4, v: View) {
        val model = v.findModel(R.id.key_model) ?: return
        mInteraction?.logItemClicked(createLogParams(holder, model))
        mInteraction?.openItemDetail(v.context, model, holder.adapterPosition)
        // Setting enabled makes the next onBindViewHolder2 of this holder check again whether to
        // show the say-hi guide.
        holder.enabled = true
    }

    private fun onCommentClicked(holder: TrendTweetViewHolder4, v: View) {
        val model = v.findModel(R.id.key_model) ?: return
        mInteraction?.logCommentClicked(createLogParams(holder, model))
        mInteraction?.openComments(v.context, model, holder.adapterPosition)
        holder.enabled = true
    }

    private fun onNameClicked(holder: TrendTweetViewHolder4, v: View) {
        val model = v.findModel(R.id.key_model) ?: return
        mInteraction?.logUserClicked(
            model.user?.userID,
            createLogParams(holder, model)
        )
        mInteraction?.openProfile(v.context, model.user?.userID)
    }

    private fun onAvatarClicked(holder: TrendTweetViewHolder4, v: View) {
        val model = v.findModel(R.id.key_model) ?: return
        mInteraction?.logAvatarClicked(
            model.user?.userID,
            createLogParams(holder, model)
        )
        mInteraction?.openAvatarPreview(v.context, model.user?.userID)
    }

    private fun onFollowClicked(holder: TrendTweetViewHolder4, v: View) {
        val model = v.findModel(R.id.key_model) ?: return
        // checkLogin emits whether the user is logged in. Nothing happens if login is false or the
        // user is null.
        LoginGuard(AccountManager2.getInstance().getCurrentActivity())
            .checkLogin(false)
            .subscribe { login ->
                val user = model.user
                if (login && user != null) {
                    // Tapping your own post only logs the click and shows a tip. A user who is not
                    // followed yet gets the follow animation. A user already followed is logged
                    // and sent a chat share.
                    if (user.userID == UserManager.getCurrentUserId()) {
                        mInteraction?.logFollowClicked(model, createLogParams(holder, model))
                        showShortRes(R.string.music_journey_tips)
                    } else if (!user.isFollowed) {
                        // The view stays unclickable until the animation ends or is cancelled.
                        // This stops a second tap from stacking another listener on the same
                        // animation.
                        v.isClickable = false
                        mInteraction?.logFollowClicked(model, createLogParams(holder, model))
                        holder.lavSayHi.playAnimation()
                        holder.lavSayHi.addAnimatorListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator) {
                                // do nothing
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                mInteraction?.logFollowCompleted(model)
                                // All listeners are removed, so the next playAnimation does not
                                // fire this one again.
                                holder.lavSayHi.removeAllAnimatorListeners()
                                v.isClickable = true
                            }

                            override fun onAnimationCancel(animation: Animator) {
                                holder.lavSayHi.removeAllAnimatorListeners()
                                v.isClickable = true
                            }

                            override fun onAnimationStart(animation: Animator) {
                                // do nothing
                            }
                        })
                    } else {
                        mInteraction?.logFollowedUserTapped(
                            model,
                            createLogParams(holder, model)
                        )
                        // The application context is used, so the share does not depend on the
                        // activity that was tapped.
                        val application: Application = App.INSTANCE
                        ChatShareSender.sendChatShareSender(application, user, needRefresh = true)
                    }
                }
            }
    }

    private fun onItemClickedAlt(holder: TrendTweetViewHolder4, v: View) {
        val model = v.findModel(R.id.key_model) ?: return
        mInteraction?.logItemClicked(createLogParams(holder, model))
        mInteraction?.openItemDetail(v.context, model, holder.adapterPosition)
        holder.enabled = true
    }

    private fun onItemClicked(holder: TrendTweetViewHolder4, v: View) {
        val model = v.findModel(R.id.key_model) ?: return
        mInteraction?.logItemClicked(createLogParams(holder, model))
        mInteraction?.openItemDetail(v.context, model, holder.adapterPosition)
        holder.enabled = true
    }

    /**
     * Runs two independent checks: the say-hi guide, which is armed by enabled, and a one-time
     * exposure log for the model.
     */
    override fun onBindViewHolder2(holder: TrendTweetViewHolder4, model: TrendTweetVideoViewModel) {
        if (holder.enabled) {
            holder.enabled = false
            //show guide on say hi
            val local = intArrayOf(0, 0)
            holder.itemView.getLocationInWindow(local)
            // Uses the row's bottom edge in window coordinates. Example: top 1500 and height 400
            // give 1900; on a 1920 screen that is below 1920, so the guide is posted after 100 ms.
            // With a bottom of 2000, no guide is shown, but enabled is already cleared.
            val top = local[1] + holder.itemView.height
            if (top < ScreenUtils.getScreenHeight()) {
                holder.itemView.postDelayed({ showSayHiGuide(holder) }, 100)
            }
        }
        //check post view
        if (model.isShow) {
            return
        }
        val location = intArrayOf(0, 0)
        holder.itemView.getLocationInWindow(location)
        val height: Int = holder.itemView.height
        val top = location[1]
        // Skips logging when the row starts at or below the status bar and its bottom reaches the
        // screen bottom. Example: status bar 60, screen 1920, top 1700, height 400 gives 2100 ≥
        // 1920, so it is skipped. isShow stays false, so a later bind tries again.
        if (top >= ScreenUtils.getStatusBarHeight() && top + height >= ScreenUtils.getScreenHeight()) {
            return
        }
        // isShow is set before the asynchronous work, so each model is reported once even if it is
        // bound again before the task runs.
        model.isShow = true
        // The log runs on the IO scheduler. adapterPosition is read when the task runs, not at
        // bind time.
        IoScheduler.getInstance().execute {
            reportItemExposed(this, holder, model)
        }
    }

    private fun showSayHiGuide(holder: TrendTweetViewHolder4) {
        BaseGuide.showGuide(holder.lavSayHi, ResourceUtils.getString(R.string.say_hi_guide_tips))
        // Records in user preferences that the say-hi guide has been shown.
        UserPrefs.setHasSayHiGuideShowed(true)
    }

    companion object {
        /**
         * Builds the parameters and sends the exposure log on the scheduler thread. It does
         * nothing when there is no interaction.
         */
        private fun reportItemExposed(
            adapter: TrendTweetVideoAdapter,
            holder: TrendTweetViewHolder4,
            model: TrendTweetVideoViewModel
        ) {
            adapter.mInteraction?.logItemExposed(adapter.createLogParams(holder, model))
        }

        /**
         * Both index keys take adapterPosition, which is -1 when the holder has no position. Model
         * fields are added only when non-null, and reason only when non-empty. following is 1 or
         * 0, but only when the user is present. r_info and trace_id fall back to "NO_DATA".
         */
        @JvmStatic
        private fun TrendTweetVideoAdapter.createLogParams(
            holder: TrendTweetViewHolder4,
            model: TrendTweetVideoViewModel?
        ) = HashMap<String, Any>().apply {
            put("index", holder.adapterPosition)
            put("data_source_index", holder.adapterPosition)
            model?.apply { tweetId?.let { put("sm_id", it) } }
            model?.apply { recommendReason?.let { put("description", it) } }
            model?.apply { tweetType?.let { put("container_type", it) } }
            model?.recommendSource?.takeIf { it.isNotEmpty() }
                ?.let { put("reason", it) }
            model?.apply {
                user?.apply {
                    if (isFollowed) {
                        put("following", 1)
                    } else {
                        put("following", 0)
                    }
                }
            }
            put("r_info", model?.tweetBean?.rInfo ?: "NO_DATA")
            put("trace_id", model?.tweetBean?.traceId ?: "NO_DATA")
            // Inside apply, this is the extras map, and putAll resolves to the HashMap being
            // built, so the extras overwrite any key set above.
            mExtraLogPrams?.apply { putAll(this) }
        }
    }
}
