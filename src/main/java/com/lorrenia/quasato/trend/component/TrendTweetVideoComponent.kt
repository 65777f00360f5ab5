package com.lorrenia.quasato.trend.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import com.lorrenia.quasato.activity.BgmRecordingVideoActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.general.bean.tweet.TrendTweetComment
import com.lorrenia.quasato.share.view.animView.HeartAnimHelper
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.view.CommentItemClickListener
import com.lorrenia.quasato.trend.viewholder.TrendTweetVideoViewHolder
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R as AppR
import datasource.DataSourceUtils
import dialog.DialogHelper
import executor.BackgroundExecutor
import login.DialogBuilder
import java.util.concurrent.TimeUnit

/**
 * Every Interaction call is made with a safe call, so a null mInteraction makes all clicks and
 * logs do nothing. inProfile, pageName and isForFamily are passed to each view holder, and
 * inProfile is also negated to give the share callback's isShowFamilyPin. mExtraLogPrams is merged
 * into every log map after the standard keys, so an entry with the same name replaces the standard
 * value.
 */
class TrendTweetVideoComponent(
    val mInteraction: Interaction? = null,
    private val inProfile: Boolean = false,
    private val pageName: String? = null,
    private val mExtraLogPrams: Map<String, Any>? = null,
    private val isForFamily: Boolean = false
) : TraceLegoComponent<TrendTweetVideoViewHolder, TrendTweetVideoViewModel>() {

    /**
     * Callbacks the host implements for navigation, follow state and logging. Each log method and
     * most action methods receive a fresh map from getLogParams, and the index arguments are the
     * holder's adapter position at click time.
     */
    interface Interaction {

        fun logShow(params: Map<String, Any?>)
        fun logClick(params: Map<String, Any?>)
        fun logCommentClick(params: Map<String, Any?>)
        fun onUserNameClick(ctx: Context, userId: String?, rInfo: String?)

        fun onUserAvatarClick(ctx: Context, userId: String?, rInfo: String?)
        fun logRepostClick(params: Map<String, Any?>)
        fun logShareClick(params: Map<String, Any?>)
        fun logLikeClick(isLike: Boolean, params: Map<String, Any?>)
        fun onFollow(userId: String?, params: Map<String, Any?>)
        fun onUnfollow(userId: String?)
        fun onCommentUserClick(params: Map<String, Any?>, commentUserId: String?)
        fun openComments(ctx: Context, model: TrendTweetVideoViewModel?, index: Int)

        /**
         * Takes a mutable map because the challenge click passes the getLogParams map with an
         * extra recording_id entry.
         */
        fun logBgmClick(logParams: MutableMap<String, Any?>)
        fun onCoverClick(ctx: Context, model: TrendTweetVideoViewModel?, index: Int)
        fun onCommentItemClick(ctx: Context, model: TrendTweetVideoViewModel?, index: Int)
        fun onShareClick(model: TrendTweetVideoViewModel?, index: Int, isShowFamilyPin: Boolean)
        fun onCloseForYouClick(ctx: Context, model: TrendTweetVideoViewModel?)
        fun onOriginClick(ctx: Context, model: TrendTweetVideoViewModel?, index: Int)
        fun logCommentMoreClick(params: Map<String, Any?>)
        fun onItemClick(ctx: Context, model: TrendTweetVideoViewModel?, index: Int)
        fun onCloseTweetClick(ctx: Context, model: TrendTweetVideoViewModel?)
        fun logCommentItemClick(params: Map<String, Any?>, commentId: String?)
        fun showRepostMenu(posY: Int, height: Int, model: TrendTweetVideoViewModel?, index: Int)
        /**
         * Receives the holder's heart animation helper so the host can play the like animation
         * after changing the like state.
         */
        fun onLike(heartViewControl: HeartAnimHelper, model: TrendTweetVideoViewModel)
        fun onTemplateClick(context: Context, gpl: GroupTplBean?, logParams: Map<String, Any?>)
    }

    /**
     * The listeners set in getViewHolder find their model only through these tags. A view with no
     * tag under this key gives null, and its listener then does nothing.
     */
    override fun onBindData(
        holder: TrendTweetVideoViewHolder,
        item: TrendTweetVideoViewModel
    ) {
        holder.itemView.setTag(R.id.J1, item)
        holder.getImgUserIcon9().setTag(R.id.J1, item)
        holder.getTxtUserName9().setTag(R.id.J1, item)
        holder.getTxtFollow6().setTag(R.id.J1, item)
        holder.getLyShare3().setTag(R.id.J1, item)
        holder.getVideoPlayer().setTag(R.id.J1, item)
        holder.getLyRepost().setTag(R.id.J1, item)
        holder.getHeartView7().setTag(R.id.J1, item)
        holder.getLyComment4().setTag(R.id.J1, item)
        holder.getIvCover18().setTag(R.id.J1, item)
        holder.getOriginParent5().setTag(R.id.J1, item)
        holder.getLyLike4().setTag(R.id.J1, item)
        holder.getIvCloseForYou4().setTag(R.id.J1, item)
        holder.getIvCloseTweet4().setTag(R.id.J1, item)
        holder.getTvCloseForYou().setTag(R.id.J1, item)
        holder.getImgTopicTagIcon8().setTag(R.id.J1, item)
        holder.bind(item)

        // This runs after getViewHolder has attached the click listener, which makes the view
        // clickable. Setting isClickable here overrides that, so onOriginClick can fire only on
        // rows whose tweetType is "repost".
        holder.getOriginParent5().isClickable = (item.tweetType == "repost")
    }

    override fun getViewHolder(parent: ViewGroup): TrendTweetVideoViewHolder {
        // Runs once for each new holder, not on each bind. The lambdas below capture
        // videoViewHolder and read adapterPosition when clicked, so the position they report
        // follows the row after items are inserted or moved.
        val videoViewHolder: TrendTweetVideoViewHolder = TrendTweetVideoViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(AppR.layout.Hc, parent, false),
            inProfile,
            pageName,
            isForFamily
        )
        videoViewHolder.itemView.setOnClickListener { view ->
            val model = getTagModelByKey(view, R.id.J1)
            model?.let {
                mInteraction?.logClick(getLogParams(videoViewHolder, it))
                if (it.tweetBean?.isSongDisableCopyright == true) {
                    ToastUtils.show(ResourceUtils.getString(SharedR.string.JU))
                } else {
                    mInteraction?.onItemClick(view.context, it, videoViewHolder.adapterPosition)
                }
            }
        }
        // The comment element's callbacks read the model from the item view's tag, not from a tag
        // on the comment views.
        videoViewHolder.getEleComment4()
            .setCommentItemClickListener(object : CommentItemClickListener {
                override fun onViewAllClick() {
                    val model = getTagModelByKey(videoViewHolder.itemView, R.id.J1)
                    model?.let {
                        mInteraction?.logCommentMoreClick(getLogParams(videoViewHolder, it))
                        mInteraction?.openComments(
                            videoViewHolder.itemView.context,
                            it,
                            videoViewHolder.adapterPosition
                        )
                    }
                }

                override fun onCommentClick(commentBean: TrendTweetComment) {
                    val model = getTagModelByKey(videoViewHolder.itemView,
                        R.id.J1)
                    model?.let {
                        // The comment id is only logged. onCommentItemClick gets the model and row
                        // position but not the tapped comment.
                        mInteraction?.logCommentItemClick(getLogParams(videoViewHolder, it),
                            commentBean.comment_id)
                        mInteraction?.onCommentItemClick(
                            videoViewHolder.getEleComment4().context,
                            it,
                            videoViewHolder.adapterPosition
                        )
                    }
                }

                override fun onCommentUserClick(commentBean: TrendTweetComment) {
                    val model = getTagModelByKey(videoViewHolder.itemView,
                        R.id.J1)
                    model?.let {
                        // Passes the comment author's id, which is null when the comment has no
                        // user.
                        mInteraction?.onCommentUserClick(getLogParams(videoViewHolder, it),
                            commentBean.user?.userID)
                    }

                }
            })

        // This close icon and the close-for-you text view below call the same onCloseForYouClick
        // callback.
        videoViewHolder.getIvCloseForYou4().setOnClickListener {
            getTagModelByKey(it, R.id.J1)?.let { model ->
                mInteraction?.onCloseForYouClick(it.context, model)
            }
        }

        videoViewHolder.getIvCloseTweet4().setOnClickListener {
            getTagModelByKey(it, R.id.J1)?.let { model ->
                mInteraction?.onCloseTweetClick(it.context, model)
            }
        }

        videoViewHolder.getTvCloseForYou().setOnClickListener {
            getTagModelByKey(it, R.id.J1)?.let { model ->
                mInteraction?.onCloseForYouClick(it.context, model)
            }
        }

        videoViewHolder.getOriginParent5().setOnClickListener { view ->
            val model = getTagModelByKey(view, R.id.J1)

            model?.let {
                mInteraction?.logClick(getLogParams(videoViewHolder, model))
                if (it.tweetBean?.isSongDisableCopyright == true) {
                    ToastUtils.show(ResourceUtils.getString(SharedR.string.JU))
                } else {
                    mInteraction?.onOriginClick(
                        view.context, it, videoViewHolder.adapterPosition
                    )
                }
            }
        }

        videoViewHolder.getIvCover18().setOnClickListener { view ->
            val model = getTagModelByKey(view,
                R.id.J1)
            model?.let {
                mInteraction?.logClick(getLogParams(videoViewHolder, model))
                if (it.tweetBean?.isSongDisableCopyright == true) {
                    ToastUtils.show(ResourceUtils.getString(SharedR.string.JU))
                } else {
                    mInteraction?.onCoverClick(
                        view.context, it, videoViewHolder.adapterPosition
                    )
                }
            }
        }

        videoViewHolder.getImgUserIcon9().setOnClickListener { view ->

            val model = getTagModelByKey(view,
                R.id.J1)
            model?.let {
                // The user id comes from the model's user, but rInfo comes from its tweetBean.
                // Either one may be null.
                mInteraction?.onUserAvatarClick(view.context, model.user?.userID, it.tweetBean?.rInfo)

            }

        }

        videoViewHolder.getTxtUserName9().setOnClickListener { view ->

            val model = getTagModelByKey(view,
                R.id.J1)
            model?.let {
                mInteraction?.onUserNameClick(view.context, model.user?.userID, it.tweetBean?.rInfo)
            }

        }

        // Guests get only a login request. Nothing happens if the model has no user id. Otherwise
        // the current isFollowed flag picks between the unfollow confirmation and an immediate
        // follow.
        videoViewHolder.getTxtFollow6().setOnClickListener {

            getTagModelByKey(it, R.id.J1)?.let { model ->
                if (UserManager.isGuest()) {
                    DialogBuilder(it.context).requestLogin(true, "")
                } else {
                    model.user?.userID?.let { userId ->

                        val source = getLogParams(videoViewHolder, model)

                        if (model.user?.isFollowed == true) {
                            val context = it.context
                            val dialogItemBeans: Array<String?> =
                                arrayOf(ResourceUtils.getString(SharedR.string.Fh0))
                            // A list dialog with a single option. Choosing it clears the follow
                            // flag, updates and disables the follow view, then calls onUnfollow.
                            // Dismissing the dialog changes nothing.
                            val dialog = DialogHelper.createListDialog(
                                context, null, dialogItemBeans, { _, _ ->
                                    model.user?.isFollowed = false
                                    videoViewHolder.getTxtFollow6().setFollowState(false, true)
                                    videoViewHolder.getTxtFollow6().isEnabled = false
                                    mInteraction?.onUnfollow(userId)
                                }, null
                            )
                            // The dialog is shown only while the context's activity is alive and
                            // the helper returned a dialog.
                            if (it.context.isActivityAlive()) {
                                if (dialog != null) {
                                    dialog.show()
                                }
                            }
                        } else {
                            // The model is marked as followed before onFollow is called. The
                            // follow view itself is not updated here.
                            model.user?.isFollowed = true
                            mInteraction?.onFollow(userId, source)
                        }
                    }
                }
            }
        }

        videoViewHolder.getLyShare3().setOnClickListener { view ->

            val model = getTagModelByKey(view, R.id.J1)
            model?.let {
                mInteraction?.logShareClick(getLogParams(videoViewHolder, it))
                // isShowFamilyPin is true everywhere except in the profile.
                mInteraction?.onShareClick(it, videoViewHolder.adapterPosition, !inProfile)

            }
        }
        videoViewHolder.getLyRepost().setOnClickListener { view ->
            getTagModelByKey(view, R.id.J1)?.let { model ->
                if (model.tweetBean?.isSongDisableCopyright == true) {
                    ToastUtils.show(ResourceUtils.getString(SharedR.string.JU))
                } else {
                    // The rest runs in the login result callback, and only when it reports true.
                    // Logging, measuring and the menu are skipped if login does not succeed.
                    DialogBuilder(videoViewHolder.getLyRepost().context).requestLogin(
                        false, LoginSource.REPOST
                    ).subscribe { status ->
                        if (status) {
                            mInteraction?.logRepostClick(getLogParams(videoViewHolder, model))
                            // The position is read inside the callback, so the menu uses where the
                            // repost view is in the window at that moment. Index 1 holds its y
                            // coordinate.
                            val itemLocation = IntArray(2).apply {
                                videoViewHolder.getLyRepost().getLocationInWindow(
                                    this
                                )
                            }

                            mInteraction?.showRepostMenu(
                                itemLocation[1],
                                videoViewHolder.getLyRepost().height,
                                model,
                                videoViewHolder.adapterPosition
                            )
                        }
                    }

                }
            }
        }

        // A background-music recording takes precedence: the template branch is tried only when
        // the video has no tweetBgmBean.
        videoViewHolder.getTvChallenge2().setOnClickListener { view ->
            getTagModelByKey(view, R.id.J1)?.let { model ->

                if (model.video?.tweetBgmBean != null) {

                    val tweetBgmBean = model.video?.tweetBgmBean
                    BgmRecordingVideoActivity.start(view.context, "${tweetBgmBean?.smId}", "moment")

                    // The map can be changed here because getLogParams returns a new ArrayMap on
                    // every call.
                    mInteraction?.logBgmClick(getLogParams(videoViewHolder, model).also {
                        it["recording_id"] = model.video?.tweetBgmBean?.smId
                    })

                } else {

                    // A missing template or id counts as 0, so the template callback runs only for
                    // a positive tplId. For example, tplId 12 opens the template, while null or 0
                    // does nothing.
                    if ((model.video?.videoSelfTpl?.tplId ?: 0L) > 0L) {

                        mInteraction?.onTemplateClick(
                            view.context, model.video?.videoSelfTpl,
                            getLogParams(videoViewHolder, model)
                        )
                    }
                }
            }
        }

        videoViewHolder.getLyComment4().setOnClickListener {getTagModelByKey(it, R.id.J1)?.let { model ->
            mInteraction?.logCommentClick(getLogParams(videoViewHolder, model))

            if (model.tweetBean?.isSongDisableCopyright == true) {
                ToastUtils.show(ResourceUtils.getString(SharedR.string.JU))
            } else {
                mInteraction?.openComments(
                        it.context,
                        model,
                        videoViewHolder.adapterPosition
                )
            }
        } }

        // Like clicks are throttled to one per 500 ms
        com.jakewharton.rxbinding2.view.RxView.clicks(videoViewHolder.getLyLike4())
            .throttleFirst(500L, TimeUnit.MILLISECONDS)
            .observeOn(q71.a_2.a())
            .subscribe {

                // The model is read from the like view's tag, which onBindData sets along with the
                // others.
                getTagModelByKey(videoViewHolder.getLyLike4(), R.id.J1)?.let { model ->
                    if (model.tweetBean?.isSongDisableCopyright == true) {
                        ToastUtils.show(ResourceUtils.getString(SharedR.string.JU))
                    } else {
                        videoLikeAction(videoViewHolder)
                    }
                }
            }

        return videoViewHolder
    }

    /**
     * Builds a new map on each call. index and data_source_index both hold the adapter position.
     * sm_id, container_type and sm_type are added only when they are non-null, and reason only
     * when it is non-empty. For example, at position 3 with recommendSource "" the map has index 3
     * and data_source_index 3 and no reason key. r_info and trace_id fall back to "NO_DATA".
     */
    private fun getLogParams(
        videoViewHolder: TrendTweetVideoViewHolder,
        model: TrendTweetVideoViewModel?
    ): MutableMap<String, Any?> {
        return ArrayMap<String, Any?>().apply {
            put("index", videoViewHolder.adapterPosition)
            put("data_source_index", videoViewHolder.adapterPosition)
            model?.tweetId?.let { put("sm_id", it) }
            model?.containerType?.let { put("container_type", it) }
            model?.tweetType?.let { put("sm_type", it) }
            if (!model?.recommendSource.isNullOrEmpty()) {
                put("reason", model?.recommendSource)
            }
            put(
                "data_source", DataSourceUtils.getInstance().getDataSource()
            )
            put(
                "r_info", model?.tweetBean?.rInfo
                    ?: "NO_DATA"
            )
            put("trace_id", model?.tweetBean?.traceId ?: "NO_DATA")
            // Added last, so the host's extra keys replace any standard key with the same name.
            if(mExtraLogPrams != null) {
                this.putAll(mExtraLogPrams)
            }

        }
    }

    /**
     * A null or missing tag returns null. A tag of any other type makes the cast throw.
     */
    private fun getTagModelByKey(
        view: View,
        key: Int
    ): TrendTweetVideoViewModel? {
        val model = view.getTag(key)
        return (model as TrendTweetVideoViewModel?)
    }

    /**
     * Logs a show at most once per model, because isShow is set before the log is posted and later
     * calls skip the block.
     */
    override fun onViewVisible(
        holder: TrendTweetVideoViewHolder,
        model: TrendTweetVideoViewModel
    ) {

        if (!model.isShow) {
            val itemLocation = IntArray(2).apply {
                holder.itemView.getLocationInWindow(
                    this
                )
            }
            val itemHeight = holder.itemView.height
            // The row counts as shown when its top y in the window is below the screen height, or
            // when its bottom edge (top plus height) is above the visible bottom. For example, a
            // top of 1800 on a 1920-pixel screen passes.
            if (itemLocation[1] < ScreenUtils2.getScreenHeight() || itemLocation[1] + itemHeight < ScreenUtils2.getVisibleBottom()) {
                model.isShow = true
                // The log map is built inside the background task, so its position values are read
                // when the task runs, not when the show was detected.
                BackgroundExecutor.getInstance().execute {
                    mInteraction?.logShow(getLogParams(holder, model))
                }
            }
        }
    }

    /**
     * Reads the model from the heart view's tag. The like click is logged before login is
     * requested, so a guest who cancels is still logged, and onLike runs only after a successful
     * login.
     */
    private fun videoLikeAction(videoViewHolder: TrendTweetVideoViewHolder) {
        getTagModelByKey(videoViewHolder.getHeartView7(), R.id.J1)?.let { model ->

            mInteraction?.logLikeClick(model.isLiked != true, getLogParams(videoViewHolder, model))

            DialogBuilder(videoViewHolder.getHeartView7().context).requestLogin(
                false, LoginSource.LIKE
            ).subscribe { status ->
                if (status) {
                    mInteraction?.onLike(
                        videoViewHolder.getHeartAnimator(),
                        model
                    )

                }
            }
        }
    }

}
