/*
 * Renders one text post card in a scrolling list and forwards taps on its parts to an optional
 * TweetInteractionListener. getViewHolder inflates the card and attaches every click handler once
 * per holder. onBindData then stores the current model as a tag on each clickable view, so
 * handlers look up the model at tap time instead of capturing it. onViewVisible reports a show
 * event once per model. Most handlers build logging parameters with getLogParams before calling
 * the matching listener action.
 */
package com.lorrenia.quasato.trend.component

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TrendTweetComment
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.share.view.animView.HeartAnimHelper
import com.lorrenia.quasato.trend.bean.TrendTweetTextViewModel
import com.lorrenia.quasato.trend.view.CommentItemClickListener
import com.lorrenia.quasato.trend.viewholder.TrendTweetTextViewHolder
import com.lorrenia.quasato.user.LoginSources
import com.lorrenia.quasato.user.UserManager
import datasource.DataSourceUtils
import dialogs.DialogHelper
import login.DialogBuilder
import java.util.concurrent.TimeUnit

/**
 * mInteraction is nullable, so with no listener every tap and show event does nothing. inProfile
 * goes to the holder and, negated, becomes the showPinAddFamily flag of onMoreClick.
 * mExtraLogPrams is merged into every parameter map.
 */
class TrendTweetTextComponent(
    val mInteraction: TweetInteractionListener? = null,
    private val inProfile: Boolean = false,
    private val pageName: String? = null,
    private val mExtraLogPrams: Map<String, Any>? = null,
    private val isForFamily: Boolean = false
) : TraceLegoComponent<TrendTweetTextViewHolder, TrendTweetTextViewModel>() {
    /**
     * Handlers are attached here only, not per bind, so a recycled holder acts on whichever model
     * onBindData last tagged; a view with no tag yields null and its handler returns silently.
     */
    override fun getViewHolder(parent: ViewGroup): TrendTweetTextViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(com.lorrenia.starmakerapp.R.layout.item_text_trend, parent, false)
        val holder = TrendTweetTextViewHolder(view, inProfile, pageName, isForFamily)
        view.setOnClickListener {
            val tag = it.getTagModelByKey(R.id.key_model)
            tag?.let { model ->
                mInteraction?.logContentClick(getLogParams(holder, model))
                mInteraction?.onItemClick(it.context, model, holder.adapterPosition)
            }
        }
        holder.ivCloseForYou.setOnClickListener {
            val tag = it.getTagModelByKey(R.id.key_model)
            tag?.let { model ->
                mInteraction?.logNotInterested(getLogParams(holder, model))
                mInteraction?.onNotInterested(it.context, model)
            }
        }
        holder.ivCloseTweet.setOnClickListener {
            val tag = it.getTagModelByKey(R.id.key_model)
            tag?.let { model ->
                mInteraction?.onCloseTweet(it.context, model)
            }
        }
        holder.ivNotInterested.setOnClickListener {
            val tag = it.getTagModelByKey(R.id.key_model)
            tag?.let { model ->
                mInteraction?.logNotInterested(getLogParams(holder, model))
                mInteraction?.onNotInterested(it.context, model)
            }
        }
        holder.originParent.setOnClickListener {
            val tag = it.getTagModelByKey(R.id.key_model)
            tag?.let { model ->
                mInteraction?.logContentClick(getLogParams(holder, model))
                mInteraction?.onOriginClick(it.context, model, holder.adapterPosition)
            }
        }
        // The comment-area callbacks read the model from itemView's tag rather than from a view of
        // their own, so they depend on onBindData tagging itemView.
        holder.eleComment.setCommentItemClickListener(object : CommentItemClickListener {
            override fun onCommentAreaClick() {
                val tag = holder.itemView.getTagModelByKey(R.id.key_model)
                tag?.let { model ->
                    mInteraction?.logCommentAreaClick(getLogParams(holder, model))
                    mInteraction?.onCommentClick(holder.itemView.context, model, holder.adapterPosition)
                }
            }

            override fun onCommentItemClick(comment: TrendTweetComment) {
                val tag = holder.itemView.getTagModelByKey(R.id.key_model)
                tag?.let { model ->
                    mInteraction?.logCommentItemClick(getLogParams(holder, model), comment.comment_id)
                    mInteraction?.onCommentItemClick(holder.eleComment.context, model, holder.adapterPosition)
                }
            }

            override fun onCommentUserClick(comment: TrendTweetComment) {
                val tag = holder.itemView.getTagModelByKey(R.id.key_model)
                tag?.let { model ->
                    mInteraction?.onCommentUserClick(getLogParams(holder, model), comment.user?.id)
                }
            }
        })

        holder.imgUserIcon.setOnClickListener {
            val tag = it.getTagModelByKey(R.id.key_model)
            tag?.let { model ->
                mInteraction?.onAvatarClick(it.context, model.user?.userID, model.tweetBean?.getRInfo())
            }
        }

        holder.txtUserName.setOnClickListener {
            val tag = it.getTagModelByKey(R.id.key_model)
            tag?.let { model ->
                mInteraction?.onUserNameClick(it.context, model.user?.userID, model.tweetBean?.getRInfo())
            }
        }

        // Guests get the login check instead of a follow action; signed-in users either confirm an
        // unfollow or follow at once.
        holder.txtFollow.setOnClickListener {
            val tag = it.getTagModelByKey(R.id.key_model)
            tag?.let { model ->
                if (UserManager.INSTANCE.isGuest()) {
                    DialogBuilder(it.context).checkLogin(true, "")
                } else {
                    val context = it.context
                    val followId = model.user?.userID
                    // Nothing happens when the user has no userID, since both onFollow and
                    // onUnfollow need the id.
                    if (context != null && followId != null) {
                        val logParams = getLogParams(holder, model)
                        if (model.user?.isFollowed == true) {
                            // The unfollow dialog has a single item; choosing it clears
                            // isFollowed, redraws the button and disables it before calling
                            // onUnfollow.
                            val dialog = DialogHelper.createItemsDialog(
                                context,
                                null,
                                arrayOf(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.unfollow)),
                                DialogInterface.OnClickListener { _, _ ->
                                    model.user?.isFollowed = false
                                    holder.txtFollow.setFollowState(model.user?.isFriend ?: false, true)
                                    holder.txtFollow.isEnabled = false
                                    mInteraction?.onUnfollow(followId)
                                },
                                null
                            )
                            // The dialog is shown only while the hosting activity is alive and the
                            // helper returned a dialog; otherwise the tap is dropped with no state
                            // change.
                            if (context.isActivityAlive() && dialog != null) {
                                dialog.show()
                            }
                        } else {
                            // isFollowed is set to true before onFollow is called and the button
                            // is not redrawn here, so the model already reads as followed whatever
                            // onFollow does.
                            model.user?.isFollowed = true
                            mInteraction?.onFollow(followId, logParams)
                        }
                    }
                }
            }
        }

        holder.imgTrendMore.setOnClickListener {
            val tag = it.getTagModelByKey(R.id.key_model)
            tag?.let { model ->
                mInteraction?.logMoreClick(getLogParams(holder, model))
                mInteraction?.onMoreClick(model, holder.adapterPosition, !inProfile)
            }
        }

        holder.originContent.setOnClickListener {
            val tag = it.getTagModelByKey(R.id.key_model)
            tag?.let { model ->
                val dialogObser = DialogBuilder(holder.originContent.context).checkLogin(false, LoginSources.ORIGIN_CONTENT)
                // The block runs the click handling only when its Boolean argument is true.
                dialogObser.O0 {
                    if (it) {
                        mInteraction?.logOriginContentClick(getLogParams(holder, model))
                        // getLocationInWindow fills [x, y]; only y is passed as the start,
                        // together with the content height, e.g. top at y=640 with height 300
                        // sends (640, 300).
                        var location = IntArray(2)
                        holder.originContent.getLocationInWindow(location)
                        val start = location[1]
                        mInteraction?.onOriginContentClick(start, holder.originContent.height, model, holder.adapterPosition)
                    }
                }
            }
        }
        // The chain ends in textLikeAction, which reads its model from imgHeartWhite's tag, not
        // from imgComment's.
        of.a_2.a(holder.imgComment).a1(500L, TimeUnit.MILLISECONDS)
            .w0(q71.a_2.a())
            .O0 {
                textLikeAction(holder)
            }

        holder.txtCommentContent.setOnClickListener {
            val tag = it.getTagModelByKey(R.id.key_model)
            tag?.let { model ->
                mInteraction?.logCommentClick(getLogParams(holder, model))
                mInteraction?.onCommentClick(it.context, model, holder.adapterPosition)
            }
        }

        return holder
    }

    /**
     * Every view whose handler calls getTagModelByKey must be tagged here, or that handler does
     * nothing for this row.
     */
    override fun onBindData(holder: TrendTweetTextViewHolder, model: TrendTweetTextViewModel) {
        holder.itemView.setTag(R.id.key_model, model)
        holder.imgUserIcon.setTag(R.id.key_model, model)
        holder.txtUserName.setTag(R.id.key_model, model)
        holder.txtFollow.setTag(R.id.key_model, model)
        holder.imgTrendMore.setTag(R.id.key_model, model)
        holder.descriptionView.setTag(R.id.key_model, model)
        holder.txtRepostContent.setTag(R.id.key_model, model)
        holder.imgHeartWhite.setTag(R.id.key_model, model)
        holder.txtCommentContent.setTag(R.id.key_model, model)
        holder.originParent.setTag(R.id.key_model, model)
        holder.originContent.setTag(R.id.key_model, model)
        holder.imgComment.setTag(R.id.key_model, model)
        holder.ivCloseForYou.setTag(R.id.key_model, model)
        holder.ivCloseTweet.setTag(R.id.key_model, model)
        holder.ivNotInterested.setTag(R.id.key_model, model)
        holder.bind(holder, model)
        // Only posts whose tweetType is exactly "repost" make the original-post area clickable;
        // any other or null type turns it off.
        holder.originParent.isClickable = model.tweetType == "repost"
    }

    /**
     * isShow is kept on the model, so the show event fires once per model even across rebinds of
     * different holders.
     */
    override fun onViewVisible(holder: TrendTweetTextViewHolder, model: TrendTweetTextViewModel) {
        if (model.isShow) {
            return
        }
        var location = IntArray(2)
        holder.itemView.getLocationInWindow(location)

        val rectHeight = holder.itemView.height
        val rectStartPoint = location[1]
        // Both tests must hold to skip: with a screen height of 2000, a top at y=2100 skips, while
        // a top at y=1900 reports even if the card runs below the screen.
        if (rectStartPoint >= ScreenUtils2.getScreenHeight() && rectStartPoint + rectHeight >= ScreenUtils2.getDisplayHeight()) {
            return
        }
        // isShow is set before logShow is queued, so a second visibility pass returns early even
        // if the Runnable has not run yet.
        model.isShow = true
        z71.a_2.a()
            .b(Runnable {
                mInteraction?.logShow(getLogParams(holder, model))
            })
    }

    /**
     * Builds a fresh map for each event; a null model still yields index, data_source and the two
     * fallback values.
     */
    private fun getLogParams(
        holder: TrendTweetTextViewHolder,
        model: TrendTweetTextViewModel?
    ): MutableMap<String, Any> {
        val params = ArrayMap<String, Any>()
        // Both index keys take adapterPosition, which is RecyclerView.NO_POSITION (-1) if the
        // holder is no longer bound to an adapter position.
        params.put("index", holder.adapterPosition)
        params.put("data_source_index", holder.adapterPosition)
        model?.tweetId?.let {
            params.put("sm_id", it)
        }
        model?.tweetType?.let {
            params.put("sm_type", it)
        }
        model?.containerType?.let {
            params.put("container_type", it)
        }
        // reason is added only for a non-null, non-empty recommendSource; both null and "" leave
        // the key out.
        if (model?.recommendSource?.isEmpty() == false) {
            params.put("reason", model.recommendSource)
        }
        params.put("data_source", DataSourceUtils.Companion.getInstance().getDataSource())
        // r_info and trace_id are always present, falling back to "NO_DATA" when the post or its
        // value is missing.
        params.put("r_info", model?.tweetBean?.getRInfo() ?: "NO_DATA")
        params.put("trace_id", model?.tweetBean?.getTraceId() ?: "NO_DATA")
        // Extra parameters go in last, so a key they share with the ones above replaces the
        // computed value.
        mExtraLogPrams?.let {
            params.putAll(it)
        }
        return params
    }

    /**
     * The like flag is logged as the opposite of the current isLiked, with null counted as not
     * liked, and is logged before the login check, so a guest who declines login is still logged.
     */
    private fun textLikeAction(holder: TrendTweetTextViewHolder) {
        val tag = holder.imgHeartWhite.getTagModelByKey(R.id.key_model)
        tag?.let { model ->
            mInteraction?.logLikeClick(!(model.isLiked ?: false), getLogParams(holder, model))
            val loginObserable = DialogBuilder(holder.imgHeartWhite.context).checkLogin(false, LoginSources.LIKE)
            loginObserable.O0 {
                if (it) {
                    mInteraction?.onLike(holder.heartAnimHelper, model)
                }
            }
        }
    }

    /**
     * The nullable cast yields null for an untagged view but throws if the key holds an object of
     * another type.
     */
    private fun View.getTagModelByKey(key: Int): TrendTweetTextViewModel? {
        return this.getTag(key) as TrendTweetTextViewModel?
    }

    /**
     * Every method is abstract, so an implementer must supply all of them; the component calls
     * most log methods just before the matching action.
     */
    interface TweetInteractionListener {
        /**
         * Called at most once per model, after the card first passes the on-screen check in
         * onViewVisible.
         */
        fun logShow(params: Map<String, Any>)

        fun logContentClick(params: Map<String, Any>)

        fun logCommentClick(params: Map<String, Any>)

        // 点击作者昵称
        fun onUserNameClick(context: Context, userId: String?, rInfo: String?)

        // 点击作者头像
        fun onAvatarClick(context: Context, userId: String?, rInfo: String?)

        // 点击原推全文
        fun logOriginContentClick(params: Map<String, Any>)

        // 点击更多按钮
        fun logMoreClick(params: Map<String, Any>)

        // 喜欢  isLike : yes -> 喜欢; no -> 取消喜欢
        fun logLikeClick(isLike: Boolean, params: Map<String, Any>)

        // 关注
        fun onFollow(followId: String?, params: Map<String, Any>)

        // 不感兴趣
        fun onNotInterested(context: Context, model: TrendTweetTextViewModel?)

        /**
         * Used both by the comment text view and by taps on the comment area.
         */
        fun onCommentClick(context: Context, model: TrendTweetTextViewModel?, adapterPosition: Int)

        fun logCommentItemClick(params: Map<String, Any>, commentId: String?)

        // 取消关注
        fun onUnfollow(followId: String?)

        /**
         * Called only after the login check passes, with the holder's heart animation helper.
         */
        fun onLike(heartAnimHelper: HeartAnimHelper, model: TrendTweetTextViewModel?)

        // 点击评论作者
        fun onCommentUserClick(params: Map<String, Any>, commentUserId: String?)

        // 点击三个点
        fun onMoreClick(model: TrendTweetTextViewModel?, adapterPosition: Int, showPinAddFamily: Boolean)

        /**
         * The context passed is the comment element's own, not the card's.
         */
        fun onCommentItemClick(context: Context, model: TrendTweetTextViewModel?, adapterPosition: Int)

        fun logCommentAreaClick(params: Map<String, Any>)

        /**
         * Triggered by a tap on the card's root view.
         */
        fun onItemClick(context: Context, model: TrendTweetTextViewModel?, adapterPosition: Int)

        // 点击原贴详情
        fun onOriginClick(context: Context, model: TrendTweetTextViewModel?, adapterPosition: Int)

        // 原贴全文
        fun onOriginContentClick(rectStartPoint: Int, originHeight: Int, model: TrendTweetTextViewModel?, adapterPosition: Int)

        /**
         * Unlike the other close and not-interested actions, this one is called without a log
         * event.
         */
        fun onCloseTweet(context: Context, model: TrendTweetTextViewModel?)
    }
}
