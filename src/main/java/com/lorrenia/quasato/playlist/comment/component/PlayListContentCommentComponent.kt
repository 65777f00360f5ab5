/*
 * Renders one PlayListComment into a row layout that root comments and replies share, with avatar
 * size and start indent set by comment level. onBindData fills user info, text, time, like and
 * error state, and wires clicks to the PlayListCommentCallback. A like tap changes the model's
 * isLiked and numLikes in place, then calls updateLikeNum and onLikeChanged. onViewVisible sets
 * the model's isShow flag so onCommentShown fires at most once per model.
 */
package com.lorrenia.quasato.playlist.comment.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.NetworkChecker
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.playlist.comment.model.PlayListComment
import com.lorrenia.quasato.view.animView.HeartView
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.starmakerapp.R as AppR
import callback.PlayListCommentCallback
import formatter.NumberFormatter
import login.LoginDialogHelper

/**
 * 跟评论和回复共用UI
 *
 * @see [PlayListComment]
 */
class PlayListContentCommentComponent(var callback: PlayListCommentCallback) : TraceLegoComponent<PlayListContentCommentHolder, PlayListComment>() {

    override fun getViewHolder(parent: ViewGroup): PlayListContentCommentHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(AppR.layout.U8, parent, false)
        return PlayListContentCommentHolder(view)
    }

    override fun onBindData(holder: PlayListContentCommentHolder, model: PlayListComment) {
        // Avatar, name and sizing are only set when commentUser is non-null.
        model.commentUser?.let { commentUser ->
            if (model.isFirstLevelComment) {
                // Root comments get a 78dp avatar and no indent; replies get a 40dp avatar and a
                // 48dp start padding.
                holder.avComment.setLayoutSize(ResourceUtils.dpToPx(78), ResourceUtils.dpToPx(78))
                holder.rootLayout.setPaddingRelative(0, 0, 0, 0)
            } else {
                holder.avComment.setLayoutSize(ResourceUtils.dpToPx(40), ResourceUtils.dpToPx(40))
                holder.rootLayout.setPaddingRelative(ResourceUtils.dpToPx(48), 0, 0, 0)
            }
            holder.avComment.setAvatarWithBadge(
                    commentUser.avatar,
                    if (model.isFirstLevelComment) BaseUserModel.getVerifiedType(commentUser) else -1,
                    BaseUserModel.getPendantUrl(commentUser),
                    BaseUserModel.getPendantType(commentUser)
            )
            holder.unvComment.setName(commentUser.stageName)
            holder.unvComment.setIsAuthor(model.isAuthor == true)
            holder.unvComment.setVipLevel(commentUser.vipLevelTag(), commentUser.vipLevelIcon)
            holder.unvComment.setTextColor(
                    if (commentUser.isCanShowVipNameColor)
                        commentUser.vipNameColor()
                    else
                        ResourceUtils.getColor(R.color.I1)
            )
        }
        // A non-empty tempContent is shown as plain text, with no span parsing and no @ prefix.
        if (model.tempContent.isNullOrEmpty()) {
            // The @ mention is added only when a reply user name and id exist and replyId differs
            // from rootCommentId.
            if (model.replyUser?.name != null && model.replyUserId != null && model.replyId != model.rootCommentId) {
                HashtagUtils.setSpanText(
                        "${HashtagUtils.buildAtUser(model.replyUserId, model.replyUser?.name)}${model.comment}",
                        holder.tvCommentContent
                )
            } else {
                HashtagUtils.setSpanText(model.comment, holder.tvCommentContent)
            }

        } else {
            holder.tvCommentContent.text = model.tempContent
        }

        // A null createTime is formatted as 0L.
        holder.tvCommentTime.text = NumberFormatter.formatYear(model.createTime ?: 0L)
        holder.ivCommentLike.setState(if (model.isLiked == true) HeartView.HeartAnimState.LIKE else HeartView.HeartAnimState.UNLIKE, false)
        // The author-liked label shows only when the author liked the comment and the comment is
        // not the author's own.
        if (model.authorIsLiked == true && model.isAuthor != true)
            holder.tvAuthorLinked.visibility = View.VISIBLE
        else holder.tvAuthorLinked.visibility = View.GONE

        // The listener is replaced on each bind, so the lambda always captures the model now bound
        // to this recycled holder.
        holder.ivCommentLike.setOnDebouncedClick {
            if (NetworkChecker.isNetworkConnected(AppContextHolder.instance.context)) {
                LoginDialogHelper.checkLogin(holder.ivCommentLike.context, false, LoginSource.LIKE_COMMENT) { _, isSuccess ->
                    if (isSuccess) {
                        model.isLiked = model.isLiked != true
                        // Liking adds 1 and unliking subtracts 1, but never below zero: with
                        // numLikes 5, liking gives 6; with numLikes 0, unliking leaves 0.
                        model.numLikes += if (model.isLiked == true) 1 else if (model.numLikes > 0) -1 else 0
                        // Passing true here animates the heart, unlike the bind-time setState
                        // call.
                        holder.ivCommentLike.setState(if (model.isLiked == true) HeartView.HeartAnimState.LIKE else HeartView.HeartAnimState.UNLIKE, true)
                        updateLikeNum(holder, model)
                        callback.onLikeChanged(model)
                    }
                }
            } else ToastUtils.show(R.string.kM)

        }

        // A failed send hides the time and reply button, and sets the heart INVISIBLE so it still
        // keeps its space.
        if (!model.errorMessage.isNullOrEmpty()) {
            holder.resendTip.visibility = View.VISIBLE
            holder.resendTip.text = model.errorMessage
            holder.tvCommentTime.visibility = View.GONE
            holder.replyBtn.visibility = View.GONE
            holder.ivCommentLike.visibility = View.INVISIBLE
        } else {
            holder.resendTip.visibility = View.GONE
            holder.tvCommentTime.visibility = View.VISIBLE
            // The like count is made visible first, then updateLikeNum hides it again if numLikes
            // is 0 or less.
            holder.tvCommentLike.visibility = View.VISIBLE
            holder.ivCommentLike.visibility = View.VISIBLE
            holder.replyBtn.visibility = View.VISIBLE
            updateLikeNum(holder, model)
        }

        holder.itemView.setOnClickListener { callback.onCommentClick(model) }
        // Returning true consumes the long press, so no normal click follows it.
        holder.itemView.setOnLongClickListener {
            callback.onCommentLongClick(model)
            true
        }
        holder.avComment.setOnClickListener { callback.onAvatarClick(model) }
        holder.unvComment.setOnClickListener { callback.onNameClick(model) }

    }

    override fun onViewVisible(holder: PlayListContentCommentHolder, model: PlayListComment) {
        // Once isShow is true the model is never reported again, even after it scrolls off and
        // back.
        if(model.isShow) return
        val windowLoc = IntArray(2)
        with(holder.itemView) {
            getLocationInWindow(windowLoc)
            val height = height

            // The row counts as shown when its top is above screenTop, or its bottom (top plus
            // height) is above screenBottom. For example, with a top at 300, a height of 200 and
            // screenBottom 1800, 500 < 1800 marks it shown.
            if (windowLoc[1] < ScreenUtils.screenTop() || (windowLoc[1] + height) < ScreenUtils.screenBottom()) {
                model.isShow = true
                callback.onCommentShown(model)
            }
        }
    }

    private fun updateLikeNum(holder: PlayListContentCommentHolder, bean: PlayListComment) {
        // Zero or negative counts hide the label instead of showing "0".
        if (bean.numLikes <= 0) {
            holder.tvCommentLike.visibility = View.GONE
        } else {
            holder.tvCommentLike.visibility = View.VISIBLE
            holder.tvCommentLike.text = NumberFormatter.formatCount(bean.numLikes)
        }
    }

}
