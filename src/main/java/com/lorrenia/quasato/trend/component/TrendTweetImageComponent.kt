/*
 * Binds one image tweet to a recycled list row and routes every tap on that row to an optional
 * Interaction callback, together with a map of logging fields. onBindData stores the current model
 * as a tag on each clickable view. The listeners that getViewHolder installs once per holder read
 * that tag when they fire, so a recycled holder always acts on the model it was bound to last. A
 * visibility callback sends a single show log per model, guarded by the model's isShow flag. The
 * follow, like and image-like paths go through login or confirmation dialogs before calling out.
 */
package com.lorrenia.quasato.trend.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TrendTweetComment
import com.lorrenia.quasato.share.view.animView.HeartAnimHelper
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.GridElement
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.view.CommentItemClickListener
import com.lorrenia.quasato.trend.viewholder.TrendTweetImageViewHolder
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R as AppR
import datasource.DataSourceUtils
import dialog.DialogHelper
import login.DialogBuilder
import java.util.concurrent.TimeUnit

/**
 * The constructor flags are handed to the view holder, and inProfile is also inverted into the
 * isShowFamilyPin argument of onCommentCountClick. mExtraLogPrams is merged into every log map,
 * and a null mInteraction turns every callback into a no-op.
 */
class TrendTweetImageComponent(val mInteraction: Interaction? = null, private val inProfile: Boolean = false, private val pageName: String? = null, private val mExtraLogPrams: Map<String, Any>? = null, private val isForFamily: Boolean = false) : TraceLegoComponent<TrendTweetImageViewHolder, TrendTweetImageViewModel>() {
    /**
     * Listeners are created once per holder and never replaced, so these tags are the only way a
     * click learns which model is shown now; every view that gets a listener in getViewHolder must
     * be tagged here.
     */
    override fun onBindData(holder: TrendTweetImageViewHolder, model: TrendTweetImageViewModel) {
        //给各个视图绑定数据模型,点击时从 tag 中取出
        holder.itemView.setTag(R.id.tag_model, model)
        holder.userNameView.setTag(R.id.tag_model, model)
        holder.avatarView.setTag(R.id.tag_model, model)
        holder.followView.setTag(R.id.tag_model, model)
        holder.commentCountView.setTag(R.id.tag_model, model)
        holder.headerView.setTag(R.id.tag_model, model)
        holder.likeView.setTag(R.id.tag_model, model)
        holder.imageLayout.setTag(R.id.tag_model, model)
        holder.commentView.setTag(R.id.tag_model, model)
        holder.contentView.setTag(R.id.tag_model, model)
        holder.imageGrid.setTag(R.id.tag_model, model)
        holder.likeGestureView.setTag(R.id.tag_model, model)
        holder.originTweetView.setTag(R.id.tag_model, model)
        holder.repostButton.setTag(R.id.tag_model, model)
        holder.originCardView.setTag(R.id.tag_model, model)
        // The tags are set before the holder draws the model, so listeners never see a stale model
        // once binding has run.
        holder.bind(holder, model)
        // Only repost tweets make the content area clickable; for other types its listener stays
        // attached but is inert.
        holder.contentView.isClickable = model.tweetType == "repost"
    }

    /**
     * Sends at most one show log per model, because isShow lives on the model and not on the
     * holder.
     */
    override fun onViewVisible(holder: TrendTweetImageViewHolder, model: TrendTweetImageViewModel) {
        if (model.isShow) {
            return
        }
        // The row's top edge is measured in window coordinates and compared with the screen bounds
        // from ScreenUtils2.
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val height = holder.itemView.height
        // With a screen height of 2000 and the row's top at 1500, the first clause is already
        // true, and the second clause is never evaluated.
        if (location[1] < ScreenUtils2.getScreenHeight() || location[1] + height < ScreenUtils2.getScreenTop()) {
            // The flag is set before logging, so any later visibility callback for this model
            // returns at the guard above.
            model.isShow = true
            z71.a_2.a().b {
                val logParams = getLogParams(holder, model)
                mInteraction?.logShow(logParams)
            }
        }
    }

    /**
     * Builds the shared log map for every event from this row; model may be null, and then only
     * position, data source and the NO_DATA placeholders are filled.
     */
    private fun getLogParams(holder: TrendTweetImageViewHolder, model: TrendTweetImageViewModel?): Map<String, Any?> {
        val logParams: ArrayMap<String, Any?> = ArrayMap()
        // Both index keys hold the same adapter position, read when the event happens rather than
        // when the row was bound.
        logParams["index"] = holder.getAdapterPosition()
        logParams["data_source_index"] = holder.getAdapterPosition()
        model?.tweetId?.let { logParams["sm_id"] = it }
        model?.containerType?.let { logParams["container_type"] = it }
        model?.tweetType?.let { logParams["sm_type"] = it }
        // reason is left out for a null or empty recommendSource, unlike sm_id, container_type and
        // sm_type, which are left out only for null.
        if (!model?.recommendSource.isNullOrEmpty()) {
            logParams["reason"] = model?.recommendSource
        }
        logParams["data_source"] = DataSourceUtils.getInstance().getDataSource()
        // r_info and trace_id are always present, and fall back to the literal NO_DATA when the
        // tweet bean or its field is null.
        val rInfo = model?.tweetBean?.rInfo ?: "NO_DATA"
        val traceId = model?.tweetBean?.traceId ?: "NO_DATA"
        logParams["r_info"] = rInfo
        logParams["trace_id"] = traceId
        // The extra parameters go in last, so a key such as index inside mExtraLogPrams replaces
        // the value computed above.
        mExtraLogPrams?.let { logParams.putAll(it) }
        return logParams
    }

    /**
     * Inflates the row and wires all listeners once; each listener looks up the model from a view
     * tag at click time and skips the event when no model has been bound.
     */
    override fun getViewHolder(parent: ViewGroup): TrendTweetImageViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(AppR.layout.item_trend_tweet_image_component, parent, false)
        val holder = TrendTweetImageViewHolder(rootView, inProfile, pageName, isForFamily)


        // A row tap sends the click log before onItemClick, the same log-then-act order the other
        // handlers use.
        holder.itemView.setOnClickListener { view ->
            val model = view.getTagModelByKey(R.id.tag_model)
            if (model != null) {
                mInteraction?.logItemClick(getLogParams(holder, model))
                mInteraction?.onItemClick(view.context, model, holder.getAdapterPosition())
            }
        }

        // The comment list has no tag of its own, so all three comment callbacks read the model
        // from itemView.
        holder.commentListView.setCommentItemClickListener(object : CommentItemClickListener {
            override fun onCommentAreaClick() {
                holder.itemView.getTagModelByKey(R.id.tag_model)?.let { model ->
                    mInteraction?.logCommentAreaClick(getLogParams(holder, model))
                    mInteraction?.onCommentClick(holder.itemView.context, model, holder.getAdapterPosition())
                }
            }

            override fun onCommentReplyClick(comment: TrendTweetComment) {
                holder.itemView.getTagModelByKey(R.id.tag_model)?.let { model ->
                    mInteraction?.logCommentReplyClick(getLogParams(holder, model), comment.comment_id)
                    mInteraction?.onCommentReplyClick(holder.commentListView.context, model, holder.getAdapterPosition())
                }
            }

            override fun onCommentUserClick(comment: TrendTweetComment) {
                holder.itemView.getTagModelByKey(R.id.tag_model)?.let { model ->
                    val logParams: Map<String, Any?> = getLogParams(holder, model)
                    mInteraction?.onCommentUserClick(logParams, comment.user?.userID)
                }
            }
        })

        // The embedded origin tweet and the origin card share the same log and callback, so the
        // two views act the same.
        holder.originTweetView.setOnClickListener { view ->
            view.getTagModelByKey(R.id.tag_model)?.let {
                mInteraction?.logOriginTweetClick(getLogParams(holder, it))
                mInteraction?.onOriginTweetClick(view.context, it)
            }
        }

        // Repost is the one tap here that sends no log before its callback.
        holder.repostButton.setOnClickListener { view ->
            view.getTagModelByKey(R.id.tag_model)?.let {
                mInteraction?.onRepostClick(view.context, it)
            }
        }

        holder.originCardView.setOnClickListener { view ->
            view.getTagModelByKey(R.id.tag_model)?.let {
                mInteraction?.logOriginTweetClick(getLogParams(holder, it))
                mInteraction?.onOriginTweetClick(view.context, it)
            }
        }

        holder.contentView.setOnClickListener { view ->
            view.getTagModelByKey(R.id.tag_model)?.let {
                mInteraction?.logItemClick(getLogParams(holder, it))
                mInteraction?.onContentClick(view.context, it, holder.getAdapterPosition())
            }
        }

        holder.imageGrid.setAspect(0)
        // Taps inside the image grid are intercepted, and the tapped cell position is passed to
        // onImageClick as the index.
        holder.imageGrid.setOnItemClickListener(object : GridElement.ItemClickListener {
            override fun onInterceptItemClick(view: View, position: Int): Boolean {
                holder.imageGrid.getTagModelByKey(R.id.tag_model)?.let {
                    mInteraction?.logItemClick(getLogParams(holder, it))
                    mInteraction?.onImageClick(view.context, it, position)
                }
                // true is returned for every tap, even when no model was found and nothing was
                // called.
                return true
            }
        })

        // The user name and avatar taps carry only the user id and the tweet's rInfo, with no log
        // map.
        holder.userNameView.setOnClickListener { view ->
            view.getTagModelByKey(R.id.tag_model)?.let {
                mInteraction?.onUserNameClick(view.context, it.user?.userID, it.tweetBean?.rInfo)
            }
        }

        holder.avatarView.setOnClickListener { view ->
            view.getTagModelByKey(R.id.tag_model)?.let {
                mInteraction?.onAvatarClick(view.context, it.user?.userID, it.tweetBean?.rInfo)
            }
        }

        // Nothing happens when the view has no context or the tweet has no user id; guests are
        // sent to a login request instead of following.
        holder.followView.setOnClickListener { view ->
            view.getTagModelByKey(R.id.tag_model)?.let { model ->
                val context = view.context
                val userId = model.user?.userID
                if (context != null && userId != null) {
                    if (UserManager.isGuest()) {
                        DialogBuilder(view.context)
                                .requestLogin(true, "")
                    } else {
                        val params = getLogParams(holder, model)
                        var isFollowing = model.user?.isFollowed
                        // A null isFollowed counts as not followed, so the tap follows the user.
                        if (isFollowing != null && isFollowing) {
                            //点击关注按钮取消关注
                            //弹出提示
                            val dialog = DialogHelper.createListDialog(context, null, arrayOf(ResourceUtils.getString(ResourceR.string.unfollow)), { _, _ ->
                                //取消关注
                                model.user?.isFollowed = false
                                //更新界面状态
                                holder.followView.setFollowState(false, true)
                                // The button stays disabled after an unfollow until something else
                                // enables it again; the model flag and the follow state change
                                // before unfollow is called.
                                holder.followView.setEnabled(false)
                                mInteraction?.unfollow(userId)
                            }, null)
                            // The dialog is shown only while the activity is alive, because
                            // showing a dialog on a finished activity can fail.
                            if (context.isActivityAlive()) {
                                dialog?.show()
                            }
                        } else {
                            //关注用户
                            model.user?.isFollowed = true
                            // The model is marked as followed before the follow call, so a rebind
                            // of this model shows the new state at once.
                            mInteraction?.follow(userId, params)
                        }
                    }
                }

            }
        }

        holder.commentCountView.setOnClickListener { view ->
            view.getTagModelByKey(R.id.tag_model)?.let {
                mInteraction?.logCommentCountClick(getLogParams(holder, it))
                // onCommentCountClick gets no context, only the model, the position and the
                // inverted inProfile flag.
                mInteraction?.onCommentCountClick(it, holder.getAdapterPosition(), !inProfile)
            }
        }

        holder.likeView.setOnClickListener { view ->
            view.getTagModelByKey(R.id.tag_model)?.let {
                // requestLogin returns an observable that emits a Boolean; the like runs only when
                // it emits true.
                val observer = DialogBuilder(holder.likeView.context)
                        .requestLogin(false, LoginSource.TWEET_LIKE)
                observer.subscribe { thisTime ->
                    if (thisTime as Boolean) {
                        mInteraction?.logLikeClick(getLogParams(holder, it))
                        // The like button's window y and height are passed on together with the
                        // model.
                        val location = IntArray(2)
                        holder.likeView.getLocationInWindow(location)
                        val y = location[1]
                        val height = holder.likeView.height
                        mInteraction?.onLikeClick(y, height, it, holder.getAdapterPosition())
                    }
                }
            }
        }

        // Taps on the gesture layer are throttled, so a second tap within 500 ms of the first is
        // dropped and only one image like runs.
        com.jakewharton.rxbinding2.view.RxView.clicks(holder.likeGestureView).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .observeOn(q71.a_2.a())
                .subscribe {
                    imageLikeAction(holder)
                }

        holder.commentView.setOnClickListener { view ->
            view.getTagModelByKey(R.id.tag_model)?.let {
                mInteraction?.logCommentClick(getLogParams(holder, it))
                mInteraction?.onCommentClick(view.context, it, holder.getAdapterPosition())
            }
        }

        return holder
    }

    /**
     * A null tag gives null, but a tag of any other type throws ClassCastException at the cast.
     */
    private fun View.getTagModelByKey(key: Int): TrendTweetImageViewModel? = getTag(key) as TrendTweetImageViewModel?

    private fun imageLikeAction(holder: TrendTweetImageViewHolder) {
        // The model comes from the imageLayout tag, which onBindData sets along with the gesture
        // view's tag.
        holder.imageLayout.getTagModelByKey(R.id.tag_model)?.let { model ->
            val isLiked = model.isLiked ?: false
            // The log carries the intended new state, so a model with isLiked null or false is
            // logged as a like, and the log is sent before the login result is known.
            mInteraction?.logImageLike(!isLiked, getLogParams(holder, model))
            val observable = DialogBuilder(holder.imageLayout.context)
                    .requestLogin(false, LoginSource.IMAGE_LIKE)
            observable.subscribe {
                if (it as Boolean) {
                    mInteraction?.onImageLike(holder.heartAnimHelper, model)
                }
            }
        }
    }

    /**
     * Callbacks a host implements to handle this row's clicks, logs, follows and likes; log
     * methods receive the map built by getLogParams.
     */
    interface Interaction {
        fun logCommentClick(params: Map<String, Any?>)
        fun unfollow(userId: String?)
        fun logItemClick(params: Map<String, Any?>)
        fun logCommentReplyClick(params: Map<String, Any?>, commentId: String?)
        fun onCommentUserClick(params: Map<String, Any?>, commentUserId: String?)
        fun logOriginTweetClick(params: Map<String, Any?>)
        fun onAvatarClick(ctx: Context, userId: String?, rInfo: String?)
        fun onUserNameClick(ctx: Context, userId: String?, rInfo: String?)
        fun logCommentCountClick(params: Map<String, Any?>)
        fun onCommentCountClick(model: TrendTweetImageViewModel?, index: Int, isShowFamilyPin: Boolean)
        fun logLikeClick(params: Map<String, Any?>)
        fun logImageLike(isLike: Boolean, params: Map<String, Any?>)
        fun onLikeClick(posY: Int, height: Int, model: TrendTweetImageViewModel?, index: Int)
        fun logShow(params: Map<String, Any?>)
        fun onRepostClick(ctx: Context, model: TrendTweetImageViewModel?)
        fun onImageClick(ctx: Context, model: TrendTweetImageViewModel?, index: Int)
        fun onItemClick(ctx: Context, model: TrendTweetImageViewModel?, index: Int)
        fun onOriginTweetClick(ctx: Context, model: TrendTweetImageViewModel?)
        fun onCommentClick(ctx: Context, model: TrendTweetImageViewModel?, index: Int)
        fun follow(userId: String?, params: Map<String, Any?>)
        fun logCommentAreaClick(params: Map<String, Any?>)
        fun onContentClick(ctx: Context, model: TrendTweetImageViewModel?, index: Int)
        fun onImageLike(heartViewControl: HeartAnimHelper, model: TrendTweetImageViewModel?)
        fun onCommentReplyClick(ctx: Context, model: TrendTweetImageViewModel?, index: Int)
    }
}
