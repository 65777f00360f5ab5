/*
 * Binds one comment row: avatar size and indent by comment level, name styling, text and/or an
 * embedded image taken from the comment, time, like state, pinned and author-liked tags, and a
 * failed-send state. The body comes either from the plain comment string, checked for a gif img
 * tag by getImgTagSrc, or from a non-empty tempContent spannable, from which the first img tag is
 * stripped and its src extracted. Taps and long taps go to the ContentCommentCallback. A like tap
 * checks the network and login, toggles the model's like fields locally, refreshes the count
 * through updateLikeNum and then notifies the callback. onViewVisible sets model.isShow, so each
 * model is reported as shown only once while that flag stays set.
 */
package com.lorrenia.quasato.newdetail.component

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.NetworkChecker
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setStartMarginPx
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.newdetail.model.UniComment
import com.lorrenia.quasato.playlist.comment.component.ContentCommentHolder
import com.lorrenia.quasato.view.animView.HeartView
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.R.drawable
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.starmakerapp.R.layout
import com.lorrenia.photoalbum.R.color as albumColor

import comment.ContentCommentCallback

import java.util.regex.Pattern

import gif.ChatGifPopupHelper
import format.BeautyNumberFormatter
import login.LoginDialogHelper

/**
 * callback is a var, and the listeners installed in onBindData read the property when they fire,
 * so assigning a new callback also affects rows that are already bound.
 */
class ContentCommentComponent(
    var callback: ContentCommentCallback,
    config: Map<String, Any> = emptyMap()
) : TraceLegoComponent<ContentCommentHolder, UniComment>() {

    /**
     * Holders are reused, so the branches below set size, margin, text and visibility explicitly
     * on the views they touch instead of relying on what the layout starts with.
     */
    override fun onBindData(holder: ContentCommentHolder, model: UniComment) {
        val user = model.commentUser
        if (user != null) {
            // A first-level comment gets a 56dp avatar with verified type, pendant and honour
            // icon, and no start margin on the content column.
            if (model.isFirstLevelComment()) {
                // 一级评论
                holder.avComment2.setLayoutSize(ResourceUtils.dpToPx(56), ResourceUtils.dpToPx(56))
                holder.avComment2.loadAvatar(
                    user.avatar,
                    BaseUserModel.getVerifiedType(user),
                    BaseUserModel.getPendantUrl(user),
                    BaseUserModel.getPendantType(user),
                    honourIconUrl = user.honourIcon
                )
                holder.llContentComment2.setStartMarginPx(0)
            } else {
                // 二级评论
                holder.avComment2.setLayoutSize(ResourceUtils.dpToPx(40), ResourceUtils.dpToPx(40))
                // A reply gets a 40dp avatar with -1 passed as verifiedType and no honour icon,
                // and its content column is indented by 48dp.
                holder.avComment2.loadAvatar(
                    user.avatar,
                    verifiedType = -1,
                    pendantRes = BaseUserModel.getPendantUrl(user),
                    pendantType = BaseUserModel.getPendantType(user)
                )
                holder.llContentComment2.setStartMarginPx(dp2px(48))
            }
            holder.unvComment2.name = user.stageName
            holder.unvComment2.setIsAuthor(model.isAuthor == true)
            holder.unvComment2.setVipLevel(user.vipLevelTag(), user.vipLevelIcon)
            holder.unvComment2.setProInfo(user.isProAndSwitch(), user.proIcon)
            // Name colour priority: the VIP colour if it may be shown, otherwise the pro colour if
            // allowed, otherwise the theme colour I1.
            holder.unvComment2.setTextColor(
                if (user.isCanShowVipNameColor()) {
                    user.vipNameColor()
                } else if (user.isCanShorProNameColor()) {
                    user.proNameColor()
                } else {
                    ResourceUtils.getColor(color.I1)
                }
            )
        } else {
            // With no commentUser the row falls back to the first-level size and margin, a fixed
            // badge drawable and a single-space name.
            holder.avComment2.setLayoutSize(ResourceUtils.dpToPx(56), ResourceUtils.dpToPx(56))
            holder.llContentComment2.setStartMarginPx(0)
            holder.avComment2.setBadgeData(ResourceUtils.getDrawable(drawable.H2))
            holder.unvComment2.name = " "
        }

        // An empty or null tempContent means the row renders model.comment; otherwise the
        // spannable in tempContent is used.
        if (model.tempContent.isNullOrEmpty()) {
            val imgSrc = getImgTagSrc(model.comment)
            // A reply prefix is shown only when the reply user's name and id are both present and
            // the comment replies to something other than the root comment. For example, when
            // replyId equals rootCommentId, no prefix is shown.
            if (model.replyUser?.name != null && model.replyUserId != null && model.replyId != model.rootCommentId) {
                // With an image, the text view holds only the reply prefix and the image loads
                // separately, so the raw tag is never set as text.
                if (!imgSrc.isNullOrBlank()) {
                    // 存在回复并且含有表情包
                    HashtagUtils.setHashtagText(
                        HashtagUtils.buildReplyPrefix(
                            model.replyUserId,
                            model.replyUser?.name
                        ),
                        holder.tvCommentContent2
                    )
                    holder.ivCommentGif2.visibility = View.VISIBLE
                    holder.tvCommentContent2.visibility = View.VISIBLE

                    // The Glide request is built only while the view's context is alive; otherwise
                    // no load is started, although the view is still made visible.
                    holder.ivCommentGif2?.takeIf { isContextAlive(it.context) }?.let { Glide.with(it) }?.l()
                        ?.load(imgSrc)
                        ?.c()
                        ?.into(holder.ivCommentGif2)
                } else {
                    // 存在回复并且不包含表情包
                    HashtagUtils.setHashtagText(
                        HashtagUtils.buildReplyPrefix(
                            model.replyUserId,
                            model.replyUser?.name
                        )
                            .plus(model.comment),
                        holder.tvCommentContent2
                    )
                    holder.ivCommentGif2.visibility = View.GONE
                    holder.tvCommentContent2.visibility = View.VISIBLE
                }
            } else {
                // With no prefix and an image, the text view is hidden entirely and only the image
                // is shown. This path also passes a ColorDrawable built from albumColor.b to q0.
                if (!imgSrc.isNullOrBlank()) {
                    holder.tvCommentContent2.visibility = View.GONE
                    holder.ivCommentGif2?.takeIf { isContextAlive(it.context) }?.let { Glide.with(it) }?.l()
                        ?.q0(ColorDrawable(ResourceUtils.getColor(albumColor.b)))
                        ?.load(imgSrc)
                        ?.c()
                        ?.into(holder.ivCommentGif2)
                    holder.ivCommentGif2.visibility = View.VISIBLE
                } else {
                    HashtagUtils.setHashtagText(model.comment, holder.tvCommentContent2)
                    holder.ivCommentGif2.visibility = View.GONE
                    holder.tvCommentContent2.visibility = View.VISIBLE
                }
            }
        } else {
            val spannableString = model.tempContent
            if (spannableString != null) {
                val text = spannableString.toString()
                // Matches the first img tag with a double- or single-quoted src; group 0 is the
                // whole tag. For example, in "hi <img src=\"a.gif\"/>", group 0 is "<img
                // src=\"a.gif\"/>".
                val p = Pattern.compile("<\\s*img(.+?)src=[\"'](.*?)[\"']\\s*/?\\s*>")
                val m = p.matcher(text)
                var imgSrc: String? = null
                var sp: SpannableStringBuilder? = spannableString
                // With no tag found, sp stays the original spannable and imgSrc stays null. A tag
                // that isGifTag rejects sets sp to null, so neither text nor image is shown.
                if (m.find()) {
                    if (m.groupCount() > 0) {
                        val imgTag = m.group(0)
                        if (!imgTag.isNullOrBlank() && ChatGifPopupHelper.isGifTag(imgTag)) {
                            // Remove the <img> tag from the text and carry the old spans over to the rest
                            val newText = text.replace(imgTag, "")

                            // Every span of the original is collected and reapplied across the
                            // whole shortened text, because removing the tag shifts offsets; the
                            // spans' original ranges are not kept.
                            val spans = spannableString.getSpans(0, spannableString.length, Object::class.java)
                            sp = SpannableStringBuilder(newText)
                            spans.forEach { span ->
                                sp.setSpan(span, 0, newText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }

                            // Allows spaces around "=" and an optional double quote, then lazily
                            // captures up to the first quote, ">" or whitespace. For example,
                            // src="a.gif" gives group 1 as a.gif.
                            val imgPattern = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)")
                            val imgM = imgPattern.matcher(imgTag)
                            if (imgM.find() && imgM.groupCount() > 1) {
                                imgSrc = imgM.group(1)
                            }
                        } else {
                            sp = null
                        }
                    }
                }

                // The text view is shown only when the remaining text has non-whitespace content;
                // a comment that was only a gif tag shows just the image.
                if (!sp.isNullOrBlank()) {
                    holder.tvCommentContent2.text = sp
                    holder.tvCommentContent2.visibility = View.VISIBLE
                } else {
                    holder.tvCommentContent2.visibility = View.GONE
                }
                if (!imgSrc.isNullOrBlank()) {
                    holder.ivCommentGif2?.takeIf { isContextAlive(it.context) }?.let { Glide.with(it) }?.l()
                        ?.load(imgSrc)
                        ?.c()
                        ?.into(holder.ivCommentGif2)
                    holder.ivCommentGif2.visibility = View.VISIBLE
                } else {
                    holder.ivCommentGif2.visibility = View.GONE
                }
            }
        }


        // A missing createTime is formatted as 0.
        holder.tvCommentTime2.text = BeautyNumberFormatter.formatTime(model.createTime ?: 0L)
        holder.ivCommentLike2.setState(
            if (model.isLiked == true) HeartView.HeartAnimState.LIKE else HeartView.HeartAnimState.UNLIKE,
            false
        )
        // The author-liked tag is never shown on pinned comments or on the author's own comment.
        // Otherwise it is shown only when authorIsLiked is true.
        if (model.isTop == true) {
            holder.tvAuthorLinked2.visibility = View.GONE
        } else {
            if (model.authorIsLiked == true && model.isAuthor != true) {
                holder.tvAuthorLinked2.visibility = View.VISIBLE
            } else {
                holder.tvAuthorLinked2.visibility = View.GONE
            }
        }
        // When offline, the like tap only shows a toast. Otherwise login is required, and the
        // model changes only when login reports success.
        holder.ivCommentLike2.setOnDebouncedClick {
            if (!NetworkChecker.isNetworkAvailable(AppContextHolder.getContext())) {
                ToastUtils.show(string.kM)
                return@setOnDebouncedClick
            }
            LoginDialogHelper.requireLogin(holder.ivCommentLike2.context, false, LoginSource.COMMENT_LIKE) { _: Context, success: Boolean ->
                if (success) {
                    // A null isLiked counts as not liked, so the first tap likes. The count rises
                    // by 1 on like and falls by 1 on unlike, but never below zero; for example,
                    // unliking at numLikes 0 leaves it at 0.
                    model.isLiked = model.isLiked != true
                    model.numLikes += if (model.isLiked == true) {
                        1
                    } else {
                        if (model.numLikes > 0) {
                            -1
                        } else {
                            0
                        }
                    }
                    // Passes true as the second argument, unlike the bind above, which passes
                    // false.
                    holder.ivCommentLike2.setState(
                        if (model.isLiked == true) HeartView.HeartAnimState.LIKE else HeartView.HeartAnimState.UNLIKE,
                        true
                    )
                    updateLikeNum(
                        holder,
                        model
                    )
                    // The callback is told only after the local model and views have changed; this
                    // class makes no request of its own.
                    callback.onCommentLikeChanged(model)
                }
            }
        }
        // A non-empty errorMessage marks a failed send: the resend tip replaces the time and reply
        // button, and the like icon becomes INVISIBLE, so it keeps its space.
        if (model.errorMessage.isNullOrEmpty()) {
            holder.resendTip2.visibility = View.GONE
            holder.tvCommentTime2.visibility = View.VISIBLE
            holder.tvCommentLike2.visibility = View.VISIBLE
            holder.ivCommentLike2.visibility = View.VISIBLE
            updateLikeNum(holder, model)
            holder.replyBtn2.visibility = View.VISIBLE
        } else {
            holder.resendTip2.visibility = View.VISIBLE
            holder.resendTip2.text = model.errorMessage
            holder.tvCommentTime2.visibility = View.GONE
            holder.replyBtn2.visibility = View.GONE
            holder.ivCommentLike2.visibility = View.INVISIBLE
        }
        // Listeners are reassigned on every bind so that they capture the model currently bound to
        // this holder.
        holder.itemView.setOnClickListener {
            callback.onCommentClick(model)
        }
        // Returning true consumes the long press, so a plain click does not also fire.
        holder.itemView.setOnLongClickListener {
            callback.onCommentLongClick(model)
            return@setOnLongClickListener true
        }

        holder.avComment2.setOnClickListener {
            callback.onAvatarClick(model)
        }
        holder.unvComment2.setOnClickListener {
            callback.onUserNameClick(model)
        }
        // The callback itself is passed as the route intercept listener, so ContentCommentCallback
        // must also be of that listener type.
        holder.unvComment2.setOnRouteInterceptListener(callback)


        if (model.isTop == true) {
            holder.tvPinnedTag2.visibility = View.VISIBLE
        } else {
            holder.tvPinnedTag2.visibility = View.GONE
        }
    }

    /**
     * Already-reported models are skipped. Otherwise the row counts as shown when its top in
     * window coordinates is above the screen height, or its bottom is above the window height. For
     * example, with a screen height of 2000, a top at 1500 is reported.
     */
    override fun onViewVisible(holder: ContentCommentHolder, model: UniComment) {
        if (model.isShow) {
            return
        }
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val viewTopY = location[1]
        val viewHeight = holder.itemView.height
        if (viewTopY < ScreenUtils2.getScreenHeight() || viewTopY + viewHeight < ScreenUtils2.getWindowHeight()) {
            model.isShow = true
            callback.onCommentShow(model)

        }
    }

    override fun getViewHolder(parent: ViewGroup): ContentCommentHolder {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(layout.b7, parent, false)
        return ContentCommentHolder(view)
    }

    /**
     * The like count is hidden at zero or below; otherwise it is shown through formatCount.
     */
    private fun updateLikeNum(
        holder: ContentCommentHolder,
        bean: UniComment
    ) {
        if (bean.numLikes <= 0) {
            holder.tvCommentLike2.visibility = View.GONE
        } else {
            holder.tvCommentLike2.visibility = View.VISIBLE
            holder.tvCommentLike2.text = BeautyNumberFormatter.formatCount(bean.numLikes)
        }
    }

    /**
     * Returns null unless the content is non-empty and isGifTag accepts the whole string; then it
     * returns the first src value. For example, "<img src=\"x.gif\">" yields x.gif.
     */
    private fun getImgTagSrc(content: String?): String? {
        if (content.isNullOrEmpty() || !ChatGifPopupHelper.isGifTag(content)) {
            return null
        }
        val imgPattern = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)")
        val imm = imgPattern.matcher(content)
        if (imm.find() && imm.groupCount() > 1) {
            return imm.group(1)
        }
        return null
    }
}
