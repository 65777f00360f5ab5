/*
 * Adapts image tweet items for a list: it inflates an item layout into a TrendTweetViewHolder,
 * wires every clickable child once at creation, and on each bind stores the current model as a
 * view tag under R.id.key_model. Listeners read that tag at click time, so a recycled holder
 * always acts on the model it was last bound to. Each user action is passed to the optional
 * TweetImageInteraction, usually as a log call carrying a map from buildLogParams followed by a
 * behaviour call. onViewAttached reports one exposure per model, using the model's isShow flag so
 * it is reported only once.
 */
package app.trend.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.session.LoginSource
import app.session.UserManager
import app.util.collections.ParamMap
import com.jakewharton.rxbinding2.view.RxView as ViewRxClickBinding
import com.melodi.android.melodi.R
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.element.image.ItemClickListener
import com.lorrenia.quasato.trend.bean.TrendTweetComment
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.view.CommentItemClickListener
import com.lorrenia.quasato.trend.viewholder.TrendTweetViewHolder
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.view.animView.HeartLikePresenter
import delegate.AdapterDelegate
import dialogs.DialogUtils
import fragmenttrack.FragmentPageTracker
import uithread.RxSchedulers
import worker.IoScheduler
import java.util.concurrent.TimeUnit

/**
 * inProfile and pageName are only passed to each view holder; extraLogParams is merged into every
 * log map this adapter builds.
 */
class TrendTweetImageAdapter(
    val interaction: TweetImageInteraction?,
    private val inProfile: Boolean,
    private val pageName: String?,
    private val extraLogParams: Map<String, Any?>?
) : AdapterDelegate<TrendTweetViewHolder, TrendTweetImageViewModel>() {

    /**
     * Listeners are attached here, once per holder, rather than in onBindViewHolder. Every view a
     * listener reads its model from must be tagged in onBindViewHolder; if it is not, getTagModel
     * returns null and the click does nothing.
     */
    override fun onCreateViewHolder(parent: ViewGroup): TrendTweetViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_trend_tweet_image, parent, false)
        return TrendTweetViewHolder(view, inProfile, pageName).apply {
            itemView.setOnClickListener { v ->
                val imageViewModel = getTagModel(v, R.id.key_model)
                if (imageViewModel != null) {
                    interaction?.onShare(buildLogParams(this, imageViewModel))
                    interaction?.onMoreMenu(v.context, imageViewModel, this.adapterPosition)
                }
            }
            // The comment element's callbacks read the model from itemView's tag, not from the
            // clicked comment view. That works because onBindViewHolder tags itemView.
            eleComment.setCommentItemClickListener(object : CommentItemClickListener {
                override fun onCommentClick(comment: TrendTweetComment) {
                    val model: TrendTweetImageViewModel? =
                        getTagModel(itemView, R.id.key_model)
                    if (model != null) {
                        interaction?.onCommentReply(
                            buildLogParams(this@apply, model),
                            comment.comment_id
                        )
                        interaction?.onCommentAreaClick(
                            eleComment.context,
                            model,
                            this@apply.adapterPosition
                        )
                    }
                }

                override fun onCommentUserClick(comment: TrendTweetComment) {
                    val model: TrendTweetImageViewModel? =
                        getTagModel(itemView, R.id.key_model)
                    if (model != null) {
                        interaction?.onCommentUserClick(
                            buildLogParams(this@apply, model),
                            comment.user?.userID
                        )
                    }
                }

                override fun onMoreCommentsClick() {
                    val model: TrendTweetImageViewModel? =
                        getTagModel(itemView, R.id.key_model)
                    if (model != null) {
                        interaction?.onCommentAreaShow(
                            buildLogParams(this@apply, model)
                        )
                        interaction?.onMoreClick(itemView.context, model, this@apply.adapterPosition)
                    }
                }
            })
            ivCloseForYou.setOnClickListener { v ->
                getTagModel(v, R.id.key_model)?.let {
                    interaction?.onCardClick(buildLogParams(this, it))
                    interaction?.onPlayClick(v.context, it)
                }
            }
            ivCloseTweet.setOnClickListener { v ->
                getTagModel(v, R.id.key_model)?.let {
                    interaction?.onTagClick(v.context, it)
                }
            }
            ivNotInterested.setOnClickListener { v ->
                getTagModel(v, R.id.key_model)?.let {
                    interaction?.onCardClick(buildLogParams(this, it))
                    interaction?.onPlayClick(v.context, it)
                }
            }
            originParent.setOnClickListener { v ->
                getTagModel(v, R.id.key_model)?.let {
                    interaction?.onShare(buildLogParams(this, it))
                    interaction?.onTranslate(v.context, it, this.adapterPosition)
                }
            }
            // coverParent's item callback reads the model from coverParent itself, so coverParent
            // must be tagged on bind. It returns true whether or not a model was found.
            coverParent.setAspect(0)
            coverParent.setOnItemClickListener(object : ItemClickListener {
                override fun onItemClick(view: View, pos: Int): Boolean {
                    val model: TrendTweetImageViewModel? =
                        getTagModel(coverParent, R.id.key_model)
                    if (model != null) {
                        interaction?.onShare(buildLogParams(this@apply, model))
                        interaction?.onItemLongClick(view.context, model, pos)
                    }
                    return true
                }
            })
            imgUserIcon.setOnClickListener { v ->
                getTagModel(v, R.id.key_model)?.let {
                    interaction?.onUserOpen(v.context, it.user?.userID)
                }
            }
            txtUserName.setOnClickListener { v ->
                getTagModel(v, R.id.key_model)?.let {
                    interaction?.onAvatarOpen(v.context, it.user?.userID)
                }
            }
            // Follow flow: nothing happens without a context and a user ID. Tourists are sent to
            // the login check. A followed user gets a one-item unfollow dialog. Any other user is
            // marked followed in the model before onFollow is called, and the button is not
            // redrawn here.
            txtFollow.setOnClickListener { v ->
                val model = getTagModel(v, R.id.key_model)
                val context = v.context
                model?.let {
                    val userID = model.user?.userID
                    if (context != null && userID != null) {
                        if (UserManager.isTourist()) {
                            // The login check's return value is not subscribed to here, unlike the
                            // like and share paths.
                            LoginGuard(v.context).checkLogin(true, "")
                        } else {
                            val logParams = buildLogParams(this@apply, it)
                            if (it.user?.isFollowed == true) {
                                val actions =
                                    arrayOf(ResourceUtils.getString(R.string.unFollow))
                                // The dialog's item callback updates the model, redraws the follow
                                // button and disables it before calling onUnfollow, so the button
                                // stays disabled until a later bind changes it.
                                val d: SMAlertDialog? = DialogUtils.createListDialog(
                                    context, null,
                                    actions,
                                    { _, _ ->
                                        model.user?.isFollowed = false
                                        txtFollow.setFollowState(false, true)
                                        txtFollow.isEnabled = false
                                        interaction?.onUnfollow(userID)
                                    },
                                    null
                                )
                                // The dialog is shown only while the context's activity is still
                                // alive.
                                if (context.isActivityAlive()) {
                                    d?.show()
                                }
                            } else {
                                it.user?.isFollowed = true
                                interaction?.onFollow(userID, logParams)
                            }
                        }
                    }
                }
            }
            imgTrendMore.setOnClickListener { v ->
                getTagModel(v, R.id.key_model)?.let {
                    interaction?.onRepost(buildLogParams(this@apply, it))
                    interaction?.onPlayRecord(it, this.adapterPosition)
                }
            }

            lyShare.setOnClickListener { v ->
                getTagModel(v, R.id.key_model)?.let {
                    // The comment expansion waits for the login check with the COMMENT source.
                    // Nothing happens unless it emits true.
                    LoginGuard(v.context).checkLogin(false, LoginSource.COMMENT).subscribe { isLogin ->
                        if (isLogin) {
                            interaction?.onCommentShown(buildLogParams(this@apply, it))
                            // getLocationInWindow fills [x, y]. Only the top y and the share row's
                            // height are passed on. For example, a row whose top is at 900 px with
                            // a height of 120 px gives onCommentsExpand(900, 120, …).
                            val location = IntArray(2)
                            lyShare.getLocationInWindow(location)
                            val startY = location[1]
                            interaction?.onCommentsExpand(startY, lyShare.height, it, this.adapterPosition)
                        }
                    }
                }
            }
            // throttleFirst keeps the first tap and drops further taps for the next 500 ms. For
            // example, taps at 0, 200 and 600 ms produce like actions at 0 and 600 ms only.
            // Results are delivered on the main thread.
            ViewRxClickBinding.clicks(lyLike).throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(RxSchedulers.mainThread()).subscribe {
                    onLikeClick(this@apply)
                }
            lyComment.setOnClickListener { v ->
                getTagModel(v, R.id.key_model)?.let {
                    interaction?.onCommentOpen(buildLogParams(this@apply, it))
                    interaction?.onMoreClick(v.context, it, this.adapterPosition)
                }
            }
        }
    }

    /**
     * Builds a fresh map for each event. index and data_source_index both hold the holder's
     * current adapterPosition. sm_id, container_type, sm_type and reason are added only when
     * present, and reason is skipped for an empty string. r_info and trace_id fall back to
     * "NO_DATA". extraLogParams are added last, after all computed keys.
     */
    private fun buildLogParams(
        holder: TrendTweetViewHolder,
        model: TrendTweetImageViewModel?
    ): Map<String, Any?> {
        return ParamMap<String, Any?>().apply {
            put("index", holder.adapterPosition)
            put("data_source_index", holder.adapterPosition)
            if (model?.tweetId != null) put("sm_id", model.tweetId)
            if (model?.containerType != null) put("container_type", model.containerType)
            if (model?.tweetType != null) put("sm_type", model.tweetType)
            // isNullOrEmpty is true for a null model as well, so a null model never adds reason.
            if (!model?.recommendSource.isNullOrEmpty()) put("reason", model?.recommendSource)
            put("data_source", FragmentPageTracker.get().buildPathStr())
            put("r_info", model?.tweetBean?.rInfo ?: "NO_DATA")
            put("trace_id", model?.tweetBean?.traceId ?: "NO_DATA")
            extraLogParams?.let { putAll(it) }
        }
    }

    /**
     * The same model is stored on each view whose listener looks it up. A view missing from this
     * list would silently ignore clicks.
     */
    override fun onBindViewHolder(holder: TrendTweetViewHolder, model: TrendTweetImageViewModel) {
        holder.itemView.setTag(R.id.key_model, model)
        holder.imgUserIcon.setTag(R.id.key_model, model)
        holder.txtUserName.setTag(R.id.key_model, model)
        holder.txtFollow.setTag(R.id.key_model, model)
        holder.imgTrendMore.setTag(R.id.key_model, model)
        holder.originParent.setTag(R.id.key_model, model)
        holder.lyShare.setTag(R.id.key_model, model)
        holder.heartView.setTag(R.id.key_model, model)
        holder.lyComment.setTag(R.id.key_model, model)
        holder.originParent.setTag(R.id.key_model, model)
        holder.coverParent.setTag(R.id.key_model, model)
        holder.lyLike.setTag(R.id.key_model, model)
        holder.ivCloseForYou.setTag(R.id.key_model, model)
        holder.ivCloseTweet.setTag(R.id.key_model, model)
        holder.ivNotInterested.setTag(R.id.key_model, model)


        holder.bind(holder, model)

        // This runs after holder.bind, so the repost check decides the final clickability of
        // originParent. Only tweetType "repost" makes it clickable.
        holder.originParent.isClickable = model.tweetType == "repost"
    }

    /**
     * The model is read from heartView's tag. onLike receives the toggled state: a null isLiked
     * counts as false, so it yields like = true. onLike is called before the login check. The
     * animation runs only if the LIKE login check emits true.
     */
    private fun onLikeClick(holder: TrendTweetViewHolder) {
        val model: TrendTweetImageViewModel? = getTagModel(holder.heartView, R.id.key_model)
        if (model != null) {
            interaction?.onLike(!(model.isLiked ?: false), buildLogParams(holder, model))
            LoginGuard(holder.heartView.context).checkLogin(false, LoginSource.LIKE).subscribe {
                if (it) {
                    interaction?.onLikeAnimation(holder.heartAnimator, model)
                }
            };
        }
    }

    /**
     * isShow is stored on the model, not the holder, so a model is reported once no matter how
     * often it is attached again.
     */
    override fun onViewAttached(holder: TrendTweetViewHolder, item: TrendTweetImageViewModel) {
        if (item.isShow) return
        // report the exposure once, as soon as the item lies within the screen bounds
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val height = holder.itemView.height
        val startY: Int = location[1]
        // When the item's top y is at or beyond getScreenHeight(), exposure counts only if its
        // bottom (top plus height) is below getDisplayHeight(). Any smaller top counts
        // immediately. For example, with a screen height of 1920, a top of 500 is reported at
        // once.
        if (startY >= ScreenUtils2.getScreenHeight()) {
            if (startY + height < ScreenUtils2.getDisplayHeight()) {
                item.isShow = true
                // isShow is set before scheduling, so a second attach before the task runs cannot
                // queue another report. The log map, including adapterPosition, is built when the
                // task runs on the IO scheduler, not when the item is attached.
                IoScheduler.get().schedule {
                    interaction?.onExposure(buildLogParams(holder, item))
                }
            }
        } else {
            item.isShow = true
            IoScheduler.get().schedule {
                interaction?.onExposure(buildLogParams(holder, item))
            }
        }
    }

    /**
     * A missing tag yields null. A tag of another type under this key would make the cast throw
     * ClassCastException.
     */
    private fun getTagModel(v: View, key: Int): TrendTweetImageViewModel? {
        return v.getTag(key) as TrendTweetImageViewModel?
    }

    /**
     * Callbacks for every item action and for exposure. interaction is nullable, and each call
     * site uses ?., so all actions are skipped when it is null.
     */
    interface TweetImageInteraction {

        fun onExposure(logParams: Map<String, Any?>)

        fun onShare(logParams: Map<String, Any?>)

        fun onAvatarOpen(context: Context, userId: String?)

        fun onUserOpen(context: Context, userId: String?)

        fun onFollow(userId: String, logParams: Map<String, Any?>)

        fun onCommentOpen(logParams: Map<String, Any?>)

        fun onCommentShown(logParams: Map<String, Any?>)

        fun onCommentReply(logParams: Map<String, Any?>, commentId: String?)

        fun onRepost(logParams: Map<String, Any?>)

        fun onLike(like: Boolean, logParams: Map<String, Any?>)

        fun onUnfollow(userID: String)

        fun onCommentUserClick(params: Map<String, Any?>, userID: String?)

        fun onCardClick(logParams: Map<String, Any?>)

        fun onTagClick(context: Context?, data: TrendTweetImageViewModel)

        fun onMoreClick(context: Context?, data: TrendTweetImageViewModel, position: Int)

        fun onCommentAreaClick(context: Context?, data: TrendTweetImageViewModel, position: Int)

        fun onItemLongClick(context: Context?, data: TrendTweetImageViewModel, position: Int)

        fun onLikeAnimation(view: HeartLikePresenter, data: TrendTweetImageViewModel)

        fun onTranslate(context: Context?, data: TrendTweetImageViewModel, position: Int)

        /**
         * startY is the share row's top in window coordinates, and itemViewHeight is that row's
         * height, not the whole item's.
         */
        fun onCommentsExpand(
            startY: Int,
            itemViewHeight: Int,
            data: TrendTweetImageViewModel,
            position: Int
        )

        fun onMoreMenu(
            context: Context?,
            data: TrendTweetImageViewModel,
            position: Int
        )

        /**
         * Called from the imgTrendMore click, right after onRepost logs that click.
         */
        fun onPlayRecord(data: TrendTweetImageViewModel, position: Int)

        fun onPlayClick(context: Context?, data: TrendTweetImageViewModel)

        fun onCommentAreaShow(logParams: Map<String, Any?>)

    }
}
