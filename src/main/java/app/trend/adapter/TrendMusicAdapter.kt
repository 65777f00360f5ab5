package app.trend.adapter

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.TintContextWrapper

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.trend.bean.TrendTweetComment
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.trend.view.CommentItemClickListener
import com.lorrenia.quasato.trend.viewholder.TrendTweetViewHolder2
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.view.animView.HeartLikePresenter

import app.session.LoginSource
import app.session.UserManager
import app.util.collections.ParamMap
import component.AdapterDelegate
import dialogs.DialogUtils
import fragmenttrack.FragmentPageTracker
import log.LogParams
import player.SongPlayer

import java.util.concurrent.TimeUnit

/**
 * The interaction is nullable, so every forwarded call uses a safe call and does nothing when no
 * host is set. The extraLogParams map is added to every log map this adapter builds.
 */
abstract class TrendMusicAdapter<VH : TrendTweetViewHolder2, M : TrendTweetMusicViewModel>(
    private var interaction: TrendMusicInteraction<M>?,
    private val extraLogParams: Map<String, Any?>?
) : AdapterDelegate<VH, M>() {

    /**
     * The host implements these callbacks. The adapter never navigates, logs or changes server
     * state itself; it only decides which callback to call and builds the parameter map that goes
     * with it.
     */
    interface TrendMusicInteraction<M : TrendTweetMusicViewModel> {
        /**
         * 上报 impression
         */
        fun logImpression(params: Map<String, Any?>)

        /**
         * 上报 click
         */
        fun logClick(params: Map<String, Any?>)

        /**
         * 上报播放开始
         */
        fun logPlayStart(params: Map<String, Any?>)

        /**
         * 上报 More
         */
        fun logMore(params: Map<String, Any?>)

        /**
         * Called when ivCloseForYou is tapped, and again when llTrendFunction opens the comment
         * panel after a successful login.
         */
        fun logCommentPopup(params: Map<String, Any?>)

        fun logCommentClick(params: Map<String, Any?>)

        fun logGift(params: Map<String, Any?>)

        /*
         上报Repost
         */
        fun logRepost(params: Map<String, Any?>)

        /**
         *点击关注
         */
        fun followUser(userId: String?, params: Map<String, Any?>)

        /**
         *点击取关
         */
        fun unfollowUser(userId: String?, params: Map<String, Any?>)

        /**
         * Called by the gift flow with the Activity resolved from the row's context, never with a
         * plain Context, and only after login succeeds.
         */
        fun openMusicPage(ctx: Context, model: M)

        /**
         * 删除推文
         */
        fun removeItem(ctx: Context, model: M)

        /**
         * More
         */
        fun openMore(ctx: Context, model: M, position: Int)

        /**
         * 弹起评论
         */
        fun openCommentPopup(ctx: Context, model: M)

        /**
         * 打开详情页
         */
        fun openCommentPage(ctx: Context, position: Int, model: M, index: Int)

        /**
         * 打开详情页 - 调起评论
         */
        fun openCommentPanel(posY: Int, viewHeight: Int, model: M, index: Int)

        /**
         * 打开详情页 - 回复评论
         */
        fun replyComment(params: Map<String, Any?>, commentId: String?)

        /**
         * 查看评论列表
         */
        fun openComment(context: Context, model: M, position: Int)

        /**
         * Called when a single comment inside eleComment is tapped, right after replyComment. The
         * adapter position is passed as both position and index.
         */
        fun openCommentDetail(ctx: Context, position: Int, model: M, index: Int)

        /**
         * 打开Share面板
         */
        fun openShare(ctx: Context, position: Int, model: M)

        /**
         * 查看推文详情
         */
        fun openRecordingPage(ctx: Context, model: M, index: Int)

        /**
         * 打开Repost面板
         */
        fun openRepost(ctx: Context, position: Int, model: M)

        /**
         * 点赞动画
         */
        fun playLikeAnimation(heartViewControl: HeartLikePresenter, model: M)

        /**
         * 请求（取消）点赞
         */
        fun requestToggleLike(isLike: Boolean, params: Map<String, Any?>)

        /**
         * 查看用户主页
         */
        fun openUserProfile(context: Context, userId: String?)

        /**
         * 查看用户主页
         */
        fun openCommentUserProfile(context: Context, userId: String?)

        /**
         * Called for avatar taps just before openUserProfile, using the same parameter map.
         */
        fun onUserProfileClick(params: Map<String, Any?>, userId: String?)

        /**
         * Called when the author of an embedded comment is tapped. This path only logs; no profile
         * is opened from it.
         */
        fun logCommentUserTap(params: Map<String, Any?>, userId: String?)

        /**
         * Called for taps on the row's user name, followed by openCommentUserProfile.
         */
        fun logCommentUserClick(params: Map<String, Any?>, userId: String?)

        /**
         * Called after openComment when the embedded comment list's "more comments" entry is
         * tapped.
         */
        fun logCommentPanel(params: Map<String, Any?>)
    }

    /**
     * Lambdas nested inside the holder's apply block reach the host through this accessor; the
     * login-gated comment-panel action uses it.
     */
    fun getInteraction(): TrendMusicInteraction<M>? {
        return this.interaction
    }

    /**
     * Returns the model stored under R.id.key_model. A view that was never tagged in
     * onBindViewHolder yields null, and every listener then silently ignores the click.
     */
    private fun getModelFromView(view: View, tagId: Int): M? {
        return view.getTag(tagId) as M?
    }

    /**
     * Builds a fresh map on every call, so the values reflect the holder's position and the model
     * at the moment of the tap, not at bind time.
     */
    fun buildLogParams(holder: VH, model: M?): Map<String, Any?> {
        val params = ParamMap<String, Any?>()
        // adapterPosition is read at call time. RecyclerView reports NO_POSITION (-1) for a holder
        // that is not currently bound to a position.
        params.put("index", holder.adapterPosition)
        params.put("data_source_index", holder.adapterPosition)
        // Optional fields are added only when non-null, so absent keys are left out of the map
        // entirely rather than stored as null.
        model?.tweetId?.let { params.put("sm_id", it) }
        model?.tweetType?.let { params.put("sm_type", it) }
        model?.containerType?.let { params.put("container_type", it) }
        model?.theMusic?.song?.let {
            params.put("song_id", it.id)
            params.put("duration", it.duration)
        }
        model?.theMusic?.recording?.let {
            params.put("recording_id", it.id)
            params.put("media_type", it.media_type)
        }
        // reason is added only for a non-empty recommendSource; both null and "" leave the key
        // out.
        if (model?.recommendSource?.isNotEmpty() == true) {
            params.put("reason", model?.recommendSource)
        }
        params.put("data_source", FragmentPageTracker.get().buildPathStr())
        // Both r_info and trace_id are always present. Either falls back to "NO_DATA" when the
        // model, its tweetBean or the field itself is null; for example, a null model gives r_info
        // = "NO_DATA".
        params.put("r_info", model?.tweetBean?.takeIf { it.rInfo != null }?.rInfo ?: "NO_DATA")
        params.put("trace_id", model?.tweetBean?.takeIf { it.traceId != null }?.traceId ?: "NO_DATA")
        // The caller's extra entries are added after all the built ones.
        if (extraLogParams != null) {
            params.putAll(extraLogParams)
        }
        return params
    }

    /**
     * Listeners are attached once here and reused as the holder is recycled. Because each one
     * resolves its model from a tag at click time, a recycled row acts on whatever item was last
     * bound to it.
     */
    override fun onCreateViewHolder(parent: ViewGroup): VH {
        val holder = newViewHolder(parent)
        holder.apply {
            this.itemView.setOnClickListener { v ->
                this@TrendMusicAdapter.getModelFromView(v, R.id.key_model)?.apply {
                    interaction?.logClick(buildLogParams(holder, this))
                    if (this.tweetBean?.isSongDisableCopyright == true) {
                        showShort(
                            com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(
                                R.string.person_song_not_play
                            )
                        )
                    } else {
                        // The same adapter position is passed for both the position and the index
                        // arguments.
                        interaction?.openCommentPage(v.context, holder.adapterPosition, this, holder.adapterPosition)
                    }
                }
            }
            /*弹起评论*/
            this.ivCloseForYou.setOnClickListener { v ->
                this@TrendMusicAdapter.getModelFromView(v, R.id.key_model)?.apply {
                    interaction?.logCommentPopup(buildLogParams(holder, this))
                    interaction?.openCommentPopup(v.context, this)
                }
            }
            // Removal is delegated to the host; nothing here updates the adapter's own list.
            this.ivCloseTweet.setOnClickListener { v ->
                this@TrendMusicAdapter.getModelFromView(v, R.id.key_model)?.apply {
                    interaction?.removeItem(v.context, this)
                }
            }

            // onBindViewHolder makes originParent clickable only for tweetType "repost", so for
            // other tweets this listener does not receive taps.
            this.originParent.setOnClickListener { v ->
                this@TrendMusicAdapter.getModelFromView(v, R.id.key_model)?.apply {
                    interaction?.logClick(buildLogParams(holder, this))
                    if (this.tweetBean?.isSongDisableCopyright == true) {
                        showShort(
                            com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(
                                R.string.person_song_not_play
                            )
                        )
                    } else {
                        interaction?.openRecordingPage(v.context, this, holder.adapterPosition)
                    }
                }
            }

            // The profile-click log goes out before navigation, and both calls receive the same
            // user id, which may be null.
            this.imgUserIcon.setOnClickListener { v ->
                this@TrendMusicAdapter.getModelFromView(v, R.id.key_model)?.apply {
                    val userId = this.user?.userID
                    val params = buildLogParams(holder, this)
                    interaction?.onUserProfileClick(params, userId)
                    interaction?.openUserProfile(v.context, userId)
                }
            }
            this.txtUserName.setOnClickListener { v ->
                this@TrendMusicAdapter.getModelFromView(v, R.id.key_model)?.apply {
                    val userId = this.user?.userID
                    interaction?.logCommentUserClick(buildLogParams(holder, this), userId)
                    interaction?.openCommentUserProfile(v.context, userId)
                }
            }
            this.lyComment.setOnClickListener { v ->
                this@TrendMusicAdapter.getModelFromView(v, R.id.key_model)?.apply {
                    interaction?.logCommentClick(buildLogParams(holder, this))
                    if (this.tweetBean?.isSongDisableCopyright == true) {
                        showShort(
                            com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(
                                R.string.person_song_not_play
                            )
                        )
                    } else {
                        interaction?.openComment(v.context, this, holder.adapterPosition)
                    }
                }
            }

            // The comment widget's callbacks carry no view, so each one reads the model from the
            // holder's itemView tag instead.
            this.eleComment.setCommentItemClickListener(object : CommentItemClickListener {
                override fun onCommentClick(comment: TrendTweetComment) {
                    getModelFromView(holder.itemView, R.id.key_model)?.apply {
                        interaction?.replyComment(buildLogParams(holder, this), comment.comment_id)
                        interaction?.openCommentDetail(eleComment.context, holder.adapterPosition, this, holder.adapterPosition)
                    }
                }

                override fun onCommentUserClick(comment: TrendTweetComment) {
                    getModelFromView(holder.itemView, R.id.key_model)?.apply {
                        val userId = comment.user?.userID
                        interaction?.logCommentUserTap(buildLogParams(holder, this), userId)
                    }
                }

                override fun onMoreCommentClick() {
                    getModelFromView(holder.itemView, R.id.key_model)?.apply {
                        interaction?.openComment(holder.itemView.context, this, holder.adapterPosition)
                        interaction?.logCommentPanel(buildLogParams(holder, this))
                    }
                }

            })


            this.musicParent.setOnClickListener { v ->
                this@TrendMusicAdapter.getModelFromView(v, R.id.key_model)?.apply {
                    interaction?.logPlayStart(buildLogParams(holder, this))
                    interaction?.logClick(buildLogParams(holder, this))
                    interaction?.openRecordingPage(v.context, this, holder.adapterPosition)
                }
            }


            //点击唱片
            this.ivRecordingCover.setOnClickListener { v ->
                this@TrendMusicAdapter.getModelFromView(v, R.id.key_model)?.apply {
                    interaction?.logPlayStart(buildLogParams(holder, this))
                    interaction?.logClick(buildLogParams(holder, this))
                    if (this.tweetBean?.isSongDisableCopyright == true) {
                        showShort(
                            com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(
                                R.string.person_song_not_play
                            )
                        )
                    } else {
                        interaction?.openRecordingPage(v.context, this, holder.adapterPosition)
                    }
                }
            }

            this.imgTrendMore.setOnClickListener { v ->
                this@TrendMusicAdapter.getModelFromView(v, R.id.key_model)?.apply {
                    interaction?.logMore(buildLogParams(holder, this))
                    interaction?.openMore(v.context, this, holder.adapterPosition)
                }
            }
            // Tourists only get the login prompt. A followed user gets a confirmation list dialog,
            // and a non-followed user is followed at once. The log map is built when the button is
            // tapped, so a later confirmation in the dialog still reports the position at tap
            // time.
            this.txtFollow.setOnClickListener { v ->
                getModelFromView(v, R.id.key_model)?.apply {
                    if (UserManager.isTourist()) {
                        LoginGuard(v.context).checkLogin(true, "")
                    } else {
                        val ctx = v.context
                        val additional = this.user
                        val userID = additional?.userID
                        if (ctx != null && userID != null) {
                            val params = buildLogParams(holder, this)
                            // Unfollowing is confirmed through a one-item list. Choosing it clears
                            // isFollowed locally, redraws the button with the friend flag,
                            // disables the button and then asks the host to unfollow.
                            if (additional?.isFollowed == true) {
                                val alert = DialogUtils.createListDialog(
                                    ctx,
                                    null,
                                    arrayOf(com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(R.string.unFollow)),
                                    DialogInterface.OnClickListener { _, _ ->
                                        this.user?.isFollowed = false
                                        holder.txtFollow.setFollowState(
                                            this.user?.isFriend ?: false,
                                            true
                                        )
                                        holder.txtFollow.isEnabled = false
                                        interaction?.unfollowUser(userID, params)
                                    },
                                    null
                                )
                                // The dialog is shown only when the creator returned one and the
                                // context's activity is still alive.
                                if (ctx.isActivityAlive() && alert != null) {
                                    alert.show()
                                }
                            } else {
                                // The local flag is flipped before the host call, so the model
                                // shows "followed" even before the host acts on the request.
                                additional?.isFollowed = true
                                interaction?.followUser(userID, params)
                            }
                        }
                    }
                }
            }

            this.llTrendFunction.setOnClickListener { v ->
                getModelFromView(v, R.id.key_model)?.apply {
                    if (this.tweetBean?.isSongDisableCopyright == true) {
                        showShort(
                            com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(
                                R.string.person_song_not_play
                            )
                        )
                    } else {
                        // checkLogin emits a Boolean, and the panel opens only when it is true.
                        LoginGuard(llTrendFunction.context).checkLogin(false, LoginSource.COMMENT).subscribe {
                            if (it) {
                                val parent = this@TrendMusicAdapter.getInteraction()
                                parent?.logCommentPopup(this@TrendMusicAdapter.buildLogParams(holder, this))
                                val rawX = IntArray(2)
                                // getLocationInWindow fills the array with [x, y], so index 1 is
                                // the window y. For example, y = 820 and height = 120 give
                                // openCommentPanel(820, 120, model, position).
                                llTrendFunction.getLocationInWindow(rawX)
                                val rawY = rawX[1]
                                parent?.openCommentPanel(rawY, llTrendFunction.height, this, holder.adapterPosition)
                            }
                        }
                    }
                }
            }
            // throttleFirst lets only the first click in each 500 ms window through. For example,
            // taps at 0, 200 and 600 ms produce clicks at 0 and 600 only.
            com.jakewharton.rxbinding2.view.RxView.clicks(this.lyLike).throttleFirst(500L, TimeUnit.MILLISECONDS).observeOn(yl0.a_2.a()).subscribe {
                getModelFromView(this.lyLike, R.id.key_model)?.apply {
                    if (this.tweetBean?.isSongDisableCopyright == true) {
                        showShort(
                            com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(
                                R.string.person_song_not_play
                            )
                        )
                    } else {
                        LoginGuard(holder.heartView.context).checkLogin(
                            false,
                            LoginSource.LIKE
                        ).subscribe { boolean ->
                            if (boolean) {
                                // toggleLike reads the model again from heartView's tag, which
                                // onBindViewHolder sets to the same model as lyLike.
                                this@TrendMusicAdapter.toggleLike(holder)
                            }
                        }
                    }
                }
            }
            // Hides the join bar and clears isLocalAddedItem on the model before opening share, so
            // the bar's state is kept on the model as well as on the view.
            this.tvJoin.setOnClickListener { v ->
                getModelFromView(v, R.id.key_model)?.apply {
                    holder.lytJoin.visibility = View.GONE
                    isLocalAddedItem = false
                    interaction?.openShare(v.context, holder.adapterPosition, this)
                }
            }
            this.tvJoinMusic.setOnClickListener { v ->//点击征集
                getModelFromView(holder.heartView, R.id.key_model)?.apply {
                    if (this.tweetBean?.isSongDisableCopyright == true) {
                        showShort(
                            com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(
                                R.string.person_song_not_play
                            )
                        )
                    } else {
                        // Views inflated by AppCompat can carry a TintContextWrapper, so it is
                        // unwrapped to reach the activity. If the result is not an SMBaseActivity,
                        // nothing plays.
                        var act = v.context
                        if (act is TintContextWrapper) {
                            act = act.baseContext
                        }
                        if (act is SMBaseActivity) {
                            // A repost plays the reposted tweet's recording; any other tweet plays
                            // its own.
                            val recording = if (this.tweetBean?.repost != null) {
                                this.tweetBean?.repost?.recoding
                            } else {
                                this.tweetBean?.recoding
                            }
                            // The activity is cast to LogParams, so a hosting SMBaseActivity that
                            // does not implement LogParams throws ClassCastException here.
                            SongPlayer.play(
                                act,
                                recording,
                                0,
                                act as LogParams
                            )
                        }
                    }
                }
            }
            this.imbRingtone.setOnClickListener { v ->
                this@TrendMusicAdapter.getModelFromView(v, R.id.key_model)?.apply {
                    if (this.tweetBean?.isSongDisableCopyright == true) {
                        showShort(
                            com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(
                                R.string.person_song_not_play
                            )
                        )
                    } else {
                        interaction?.openRepost(v.context, holder.adapterPosition, this)
                    }
                    interaction?.logRepost(buildLogParams(holder, this))
                }
            }
            // Gift taps are throttled the same way as likes, 500 ms by first click. The model is
            // read once into vm, and that same vm is used after the login check.
            com.jakewharton.rxbinding2.view.RxView.clicks(this.tvGift).throttleFirst(500L, TimeUnit.MILLISECONDS).observeOn(yl0.a_2.a()).subscribe {
                val vm = this@TrendMusicAdapter.getModelFromView(this.tvGift, R.id.key_model)
                if (vm?.tweetBean?.isSongDisableCopyright == true) {
                    showShort(
                        com.lorrenia.quasato.core.toolkit.ResourceUtils.getString(
                            R.string.person_song_not_play
                        )
                    )
                } else {
                    vm?.apply {
                        interaction?.logGift(buildLogParams(holder, vm))
                        LoginGuard(holder.heartView.context).checkLogin(
                            false,
                            LoginSource.GIFT
                        ).subscribe { boolean ->
                            if (boolean) {
                                // Resolves an Activity from the row's context; when none is found,
                                // the login success leads to no action.
                                val activity = com.lorrenia.quasato.core.toolkit.ContextUtils.getActivity(holder.itemView.context)
                                if (activity != null) {
                                    interaction?.openMusicPage(activity, vm)
                                }
                            }
                        }
                    }
                }
            }
        }
        return holder
    }

    /**
     * Every view whose listener calls getModelFromView with its own view must be tagged here. A
     * newly wired view left untagged resolves to null, and its clicks do nothing. eleComment is
     * not tagged because its callbacks read itemView's tag.
     */
    override fun onBindViewHolder(holder: VH, model: M) {
        holder.itemView.setTag(R.id.key_model, model)
        holder.imgUserIcon.setTag(R.id.key_model, model)
        holder.txtUserName.setTag(R.id.key_model, model)
        holder.ivRecordingCover.setTag(R.id.key_model, model)
        holder.lyComment.setTag(R.id.key_model, model)
        holder.imgTrendMore.setTag(R.id.key_model, model)
        holder.txtFollow.setTag(R.id.key_model, model)
        holder.llTrendFunction.setTag(R.id.key_model, model)
        holder.heartView.setTag(R.id.key_model, model)
        holder.musicParent.setTag(R.id.key_model, model)
        holder.originParent.setTag(R.id.key_model, model)
        holder.lyLike.setTag(R.id.key_model, model)
        holder.tvJoin.setTag(R.id.key_model, model)
        holder.tvJoinMusic.setTag(R.id.key_model, model)
        holder.imbRingtone.setTag(R.id.key_model, model)
        holder.ivCloseForYou.setTag(R.id.key_model, model)
        holder.ivCloseTweet.setTag(R.id.key_model, model)
        holder.tvGift.setTag(R.id.key_model, model)
        // bindData runs after tagging, so the tags already point at the new model when this method
        // returns.
        holder.bindData(model)
        // Only reposts get a clickable originParent; for every other type, taps on it are not
        // handled by its listener.
        holder.originParent.isClickable = model.tweetType == "repost"
    }

    /**
     * Item即将展示的回调
     * @param holder Item的ViewHolder
     * @param model Item的Model
     */
    override fun onViewAttached(holder: VH, model: M) {
        // isShow lives on the model, not the holder, so scrolling an item away and back, or
        // rebinding it, does not report a second impression.
        if (!model.isShow) {
            val location = IntArray(2)
            holder.itemView.getLocationInWindow(location)
            val viewHeight = holder.itemView.height
            // Uses the item's window y. For example, top = 300 with a screen height of 1920 passes
            // the first test, marks the item shown and schedules the log.
            if (location[1] < ScreenUtils2.getScreenHeight() ||
                location[1] + viewHeight < ScreenUtils2.getWindowHeight()
            ) {
                // The flag is set before the log is scheduled, so a second attach that happens
                // before the scheduled work runs does not queue a duplicate.
                model.isShow = true
                gm0.a_2.a().scheduleDirect {
                    interaction?.logImpression(buildLogParams(holder, model))
                }
            }
        }
    }

    /**
     * Subclasses supply the holder, which must provide every view this adapter wires and tags.
     */
    abstract fun newViewHolder(parent: ViewGroup): VH

    private fun toggleLike(holder: VH) {
        getModelFromView(holder.heartView, R.id.key_model)?.apply {
            // The requested state is the inverse of the model's isLiked, with null treated as
            // false. For example, isLiked = null requests true, and isLiked = true requests false.
            interaction?.requestToggleLike(!(this.isLiked ?: false), buildLogParams(holder, this))
            // The animation runs only after a second login check emits true, separately from the
            // request sent to the host.
            LoginGuard(holder.heartView.context).checkLogin(
                false,
                LoginSource.LIKE
            ).subscribe { boolean ->
                if (boolean) {
                    interaction?.playLikeAnimation(holder.heartAnimator, this)
                }
            }
        }
    }
}
