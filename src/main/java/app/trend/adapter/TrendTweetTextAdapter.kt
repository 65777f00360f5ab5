/*
 * Binds text-style trend tweet cards to their view holders and turns each tap on a card into
 * logging and action callbacks on an Interaction. Click listeners are attached once, when a holder
 * is created, and read the current model from view tags at click time. onBindViewHolder refreshes
 * those tags on every bind, so a recycled holder always acts on its newest model. buildLogParams
 * assembles the analytics map shared by the click, like and show events. onViewAttached logs a
 * single show event per model once the card is on screen.
 */
package app.trend.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.session.LoginSource
import session.UserManager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.trend.bean.TrendTweetComment
import com.lorrenia.quasato.trend.bean.TrendTweetTextViewModel
import com.lorrenia.quasato.trend.view.CommentItemClickListener
import com.lorrenia.quasato.trend.viewholder.TrendTweetViewHolder3
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.view.animView.HeartLikePresenter
import fragmenttrack.FragmentPageTracker
import delegate.AdapterDelegate
import dialogs.DialogUtils
import java.util.concurrent.TimeUnit

/**
 * All callbacks are invoked with a safe call, so a null interaction turns every tap into a no-op.
 * inProfile and pageName only go to the view holder, and extraLogParams is merged into every log
 * map.
 */
class TrendTweetTextAdapter(val interaction: Interaction?, private val inProfile: Boolean, private val pageName: String?, private val extraLogParams: Map<String,Any>?) : AdapterDelegate<TrendTweetViewHolder3, TrendTweetTextViewModel>() {

    /**
     * Keys whose model value is null or empty are left out, while r_info and trace_id fall back to
     * "NO_DATA". A null model therefore still yields index, data_source_index, data_source, r_info
     * and trace_id.
     */
    private fun buildLogParams(holder: TrendTweetViewHolder3, model: TrendTweetTextViewModel?): Map<String, Any> {
        val map = HashMap<String, Any>().apply {
            put("index", holder.adapterPosition)
            put("data_source_index", holder.adapterPosition)
            val tweetId = model?.tweetId
            if (tweetId != null) {
                put("sm_id", tweetId)
            }
            val tweetType = model?.tweetType
            if (tweetType != null) {
                put("sm_type", tweetType)
            }
            val containerType = model?.containerType
            if (containerType != null) {
                put("container_type", containerType)
            }
            if (!model?.recommendSource.isNullOrEmpty()) {
                put("reason", model?.recommendSource ?: "")
            }
            put("data_source", FragmentPageTracker.get().buildPathStr())
            put("r_info", model?.tweetBean?.rInfo ?: "NO_DATA")
            put("trace_id", model?.tweetBean?.traceId ?: "NO_DATA")
        }
        // Extra params are added last, so they override built-in keys with the same name. For
        // example, an extra entry "index" -> 9 replaces the adapter position.
        val extraLogParams = this.extraLogParams
        if (extraLogParams != null) {
            map.putAll(extraLogParams)
        }
        return map
    }

    override fun onCreateViewHolder(parent: ViewGroup): TrendTweetViewHolder3 {
        // Listeners live for as long as the holder and never capture a model. Each one resolves
        // the model through getBoundModel on its own view, and does nothing while that tag is
        // null.
        return TrendTweetViewHolder3(LayoutInflater.from(parent.context).inflate(R.layout.item_trend_tweet_text, parent, false), inProfile, pageName).apply {
            // Most taps send the log callback first and then the action callback with the same
            // fresh params.
            itemView.setOnClickListener {
                getBoundModel(it, R.id.key_model)?.also { model ->
                    interaction?.logItemClick(buildLogParams(this, model))
                    interaction?.onItemClick(it.context, model, adapterPosition)
                }
            }
            tvImageDesc.setOnClickListener {
                getBoundModel(it, R.id.key_model)?.also { model ->
                    interaction?.logContentClick(buildLogParams(this, model))
                    interaction?.onContentClick(it.context, model)
                }
            }
            // The more button only triggers the action and sends no log event.
            imgTrendMore.setOnClickListener { view ->
                getBoundModel(view, R.id.key_model)?.also { model ->
                    interaction?.onMoreClick(view.context, model)
                }
            }
            musicParent.setOnClickListener {
                getBoundModel(it, R.id.key_model)?.also { model ->
                    interaction?.logContentClick(buildLogParams(this, model))
                    interaction?.onContentClick(it.context, model)
                }
            }
            originParent.setOnClickListener {
                getBoundModel(it, R.id.key_model)?.also { model ->
                    interaction?.logItemClick(buildLogParams(this, model))
                    interaction?.onRepostClick(it.context, model, adapterPosition)
                }
            }
            // The comment element's own child views carry no model tag, so these three callbacks
            // read the model from itemView instead.
            eleComment.setCommentItemClickListener(object : CommentItemClickListener {
                override fun onItemClick(comment: TrendTweetComment) {
                    getBoundModel(itemView, R.id.key_model)?.also { model ->
                        interaction?.logCommentItemClick(buildLogParams(this@apply, model), comment.comment_id)
                        interaction?.onCommentItemClick(eleComment.context, model, adapterPosition)
                    }
                }

                // The log params and the user ID go through a single callback, with no separate
                // log call.
                override fun onUserClick(comment: TrendTweetComment) {
                    getBoundModel(itemView, R.id.key_model)?.also { model ->
                        interaction?.onCommentUserClick(buildLogParams(this@apply, model), comment.user?.userID)
                    }
                }

                override fun onMoreClick() {
                    getBoundModel(itemView, R.id.key_model)?.also { model ->
                        interaction?.logMoreCommentsClick(buildLogParams(this@apply, model))
                        interaction?.onCommentClick(itemView.context, model, adapterPosition)
                    }
                }
            })
            imgUserIcon.setOnClickListener {
                getBoundModel(it, R.id.key_model)?.also { model ->
                    interaction?.onAvatarClick(it.context, model.user?.userID)
                }
            }
            txtUserName.setOnClickListener {
                getBoundModel(it, R.id.key_model)?.also { model ->
                    interaction?.onUserNameClick(it.context, model.user?.userID)
                }
            }
            txtFollow.setOnClickListener {
                getBoundModel(it, R.id.key_model)?.also { model ->
                    if (UserManager.isTourist()) {
                        // Tourists are sent to login instead of following
                        LoginGuard(it.context).requireLogin(true, "")
                    } else {
                        val context = it.context
                        val userId = model.user?.userID
                        // A missing user ID stops both follow and unfollow silently.
                        if (context != null && userId != null) {
                            val logParams = buildLogParams(this, model)
                            if (model.user?.isFollowed == true) {
                                // Already followed: confirm the unfollow through a dialog
                                val string = ResourceUtils.getString(R.string.unFollow)
                                // The model, the button state and the callback change only when
                                // the user picks the single unfollow entry. The button stays
                                // disabled after this handler runs, and nothing here enables it
                                // again.
                                DialogUtils.createListDialog(context, null, arrayOf(string), { _, _ ->
                                    model.user?.isFollowed = false
                                    txtFollow.setFollowState(model.user?.isFriend ?: false, true)
                                    txtFollow.isEnabled = false
                                    interaction?.onUnfollow(userId)
                                }, null)?.run {
                                    if (context.isActivityAlive()) show()
                                }
                            } else {
                                // Following updates the model flag right away, but unlike unfollow
                                // it leaves txtFollow as it is. Only the follow callback receives
                                // the log params.
                                model.user?.isFollowed = true
                                interaction?.onFollow(userId, logParams)
                            }
                        }
                    }
                }
            }
            lyShare.setOnClickListener {
                getBoundModel(it, R.id.key_model)?.also { model ->
                    interaction?.logShareClick(buildLogParams(this, model))
                    interaction?.onShareClick(model, adapterPosition)
                }
            }

            lyComment.setOnClickListener { view ->
                getBoundModel(view, R.id.key_model)?.also { model ->
                    LoginGuard(lyComment.context).requireLogin(false, LoginSource.COMMENT).subscribe {
                        if (it) {
                            interaction?.logCommentInputClick(buildLogParams(this, model))
                            // location[1] is the row's top y-coordinate in the window. It is
                            // passed with the row height so the receiver can place the comment
                            // input relative to it.
                            val location = IntArray(2)
                            lyComment.getLocationInWindow(location)
                            interaction?.onCommentInputClick(location[1], lyComment.height, model, adapterPosition)
                        }
                    }
                }
            }
            // Like clicks are throttled to one per 500 ms
            com.jakewharton.rxbinding2.view.RxView.clicks(heartView).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .observeOn(yl0.a_2.a())
                    .subscribe {
                        // With throttleFirst, a double tap within 500 ms toggles the like only
                        // once.
                        toggleLike(this)
                    }
            eleComment.setOnClickListener {
                getBoundModel(it, R.id.key_model)?.also { model ->
                    interaction?.logCommentClick(buildLogParams(this, model))
                    interaction?.onCommentClick(it.context, model, adapterPosition)
                }
            }
        }
    }

    /**
     * The tag is cast to the nullable model type. A missing tag gives null, while a tag of another
     * type would throw ClassCastException.
     */
    private fun getBoundModel(view: View, key: Int): TrendTweetTextViewModel? = view.getTag(key) as TrendTweetTextViewModel?

    override fun onBindViewHolder(holder: TrendTweetViewHolder3, model: TrendTweetTextViewModel) = holder.run {
        // Every view whose listener calls getBoundModel must be tagged here. Otherwise its taps
        // are ignored, or act on the model from an earlier bind.
        itemView.setTag(R.id.key_model, model)
        imgUserIcon.setTag(R.id.key_model, model)
        txtUserName.setTag(R.id.key_model, model)
        txtFollow.setTag(R.id.key_model, model)
        lyShare.setTag(R.id.key_model, model)
        lyForYou.setTag(R.id.key_model, model)
        llTrendFunction.setTag(R.id.key_model, model)
        lyLike.setTag(R.id.key_model, model)
        eleComment.setTag(R.id.key_model, model)
        originParent.setTag(R.id.key_model, model)
        lyComment.setTag(R.id.key_model, model)
        heartView.setTag(R.id.key_model, model)
        tvImageDesc.setTag(R.id.key_model, model)
        imgTrendMore.setTag(R.id.key_model, model)
        musicParent.setTag(R.id.key_model, model)

        bind(this, model)
        // This is set after bind, so it decides the final clickability. Only tweets whose type is
        // exactly "repost" make the origin block react to taps.
        originParent.isClickable = model.tweetType == "repost"
    }

    /**
     * Runs on every attach, so the isShow flag on the model keeps the show log from repeating when
     * the card scrolls back into view.
     */
    override fun onViewAttached(holder: TrendTweetViewHolder3, model: TrendTweetTextViewModel) {
        // The show event is logged only once per model
        if (!model.isShow) {
            val location = IntArray(2)
            holder.itemView.getLocationInWindow(location)
            val height = holder.itemView.height
            val top = location[1]
            val bottom = top + height
            // Counts the card as shown if its top is above the screen height or its bottom is
            // above the visible height. For example, with a screen height of 2000, a card with top
            // 1800 and height 400 passes on the first test alone.
            if ((top < ScreenUtils2.getScreenHeight() || bottom < ScreenUtils2.getVisibleHeight())) {
                // The flag is set before the log is scheduled, so a second attach before the
                // scheduled call runs cannot log again.
                model.isShow = true
                gm0.a_2.a().scheduleDirect {
                    interaction?.logItemShow(buildLogParams(holder, model))
                }
            }
        }
    }

    /**
     * The model is read from lyLike's tag, although the clicks come from heartView. Both are
     * tagged with the same model in onBindViewHolder.
     */
    private fun toggleLike(holder: TrendTweetViewHolder3) {
        val model = getBoundModel(holder.lyLike, R.id.key_model)

        if (model != null) {
            // The like event is logged with the inverted current state before the login check. A
            // null isLiked counts as false, so the event reports liked = true. This log is sent
            // even when login is then declined.
            interaction?.logLike(!(model.isLiked ?: false), buildLogParams(holder, model))
            LoginGuard(holder.lyLike.context).requireLogin(false, LoginSource.LIKE).subscribe {
                if (it) {
                    interaction?.onLike(holder.heartLikePresenter, model)
                }
            }
        }
    }

    /**
     * The callbacks come in two kinds: log* methods receive the map from buildLogParams, and on*
     * methods perform the action, some of them with the adapter position taken at click time.
     */
    interface Interaction {
        fun logCommentClick(logParams: Map<String, Any>)

        fun logCommentInputClick(logParams: Map<String, Any>)

        fun onFollow(userId: String, logParams: Map<String, Any>)

        fun onUnfollow(userId: String)

        fun onAvatarClick(context: Context, userId: String?)

        fun onUserNameClick(context: Context, userId: String?)

        fun logShareClick(logParams: Map<String, Any>)

        fun logCommentItemClick(logParams: Map<String, Any>, commentId: String?)

        fun logMoreCommentsClick(logParams: Map<String, Any>)

        fun onCommentUserClick(logParams: Map<String, Any>,userId: String?)

        fun logContentClick(logParams: Map<String, Any>)

        fun onContentClick(context: Context, tweet: TrendTweetTextViewModel)

        fun logLike(liked: Boolean, logParams: Map<String, Any>)

        fun onLike(view: HeartLikePresenter, tweet: TrendTweetTextViewModel)

        fun onCommentInputClick(viewToTop:Int,viewHeight:Int,tweet: TrendTweetTextViewModel,pos:Int)

        fun onCommentClick(context: Context, tweet: TrendTweetTextViewModel,pos:Int)

        fun onMoreClick(context: Context, tweet: TrendTweetTextViewModel)

        fun onShareClick(tweet: TrendTweetTextViewModel,pos:Int)

        fun onCommentItemClick(context: Context, tweet: TrendTweetTextViewModel, pos:Int)

        fun logItemClick(logParams: Map<String, Any>)

        fun onItemClick(context: Context, tweet: TrendTweetTextViewModel,pos:Int)

        fun logItemShow(logParams: Map<String, Any>)

        fun onRepostClick(context: Context,
               tweet: TrendTweetTextViewModel,
               pos: Int)
    }
}
