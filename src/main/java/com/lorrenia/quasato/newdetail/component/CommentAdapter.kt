/*
 * Binds UniComment items to comment rows and forwards taps, long presses, likes and first exposure
 * to a CommentActionCallback. onBindViewHolder sets avatar size and indent by comment level. It
 * then picks a content layout: plain text, text with an @ prefix for nested replies, a GIF image,
 * or prebuilt styled content whose first img tag is split out into the image view. Like taps are
 * throttled, need network and login, and change the model in place before the callback is told.
 * The config entries canReply and activitySource control the reply button and the row styling.
 */
package com.lorrenia.quasato.newdetail.component

import adapter.AdapterDelegate
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.App
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory
import com.lorrenia.quasato.newdetail.model.UniComment
import com.lorrenia.quasato.user.model.BaseUserModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.view.animView.HeartView
import app.playlist.comment.CommentViewHolder
import format.SizeFormatter
import image.ImageLoader
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import richtext.ImageTagUtils
import rx.ViewRxClickBinding
import app.session.LoginSource

class CommentAdapter(
        private var callback: CommentActionCallback,
        config: Map<String, Any?>
) : AdapterDelegate<CommentViewHolder, UniComment>() {

    /**
     * The properties read through withDefault, so an absent "canReply" reads as true and an absent
     * "activitySource" reads as 0. A key that is present with a null value is returned as null,
     * not defaulted.
     */
    private val configWithDefault = config.withDefault {
        when (it) {
            "canReply" -> true
            "activitySource" -> 0
            else -> null
        }
    }

    val canReply: Boolean by configWithDefault
    val activitySource: Int by configWithDefault

    private fun updateLikeCount(holder: CommentViewHolder, comment: UniComment) {
        // A count of zero or below hides the label instead of showing 0.
        if (comment.numLikes <= 0)
            holder.tvCommentLike.visibility = View.GONE
        else {
            holder.tvCommentLike.visibility = View.VISIBLE
            holder.tvCommentLike.text = SizeFormatter.formatCount(comment.numLikes)
        }
    }

    /**
     * Returns the first src value in plain comment text that contains an image, or null. For <img
     * src="a.gif"> the optional quote is consumed and the lazy group stops at the closing quote,
     * giving a.gif. An unquoted src stops at > or at whitespace.
     */
    private fun extractImageUrl(content: String?): String? {
        if (ImageTagUtils.containsImage(content)) {
            val pattern = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)")
            val matcher = pattern.matcher(content)
            if (matcher.find() && matcher.groupCount() > 1) {
                return matcher.group(1)
            }
        }
        return null
    }

    private fun onNameClicked(adapter: CommentAdapter, comment: UniComment, view: View) = adapter.callback.onNameClick(comment)

    private fun onLikeClicked(holder: CommentViewHolder, model: UniComment, adapter: CommentAdapter, it: Any) {
        if (!NetworkUtils2.isNetworkConnected(App.getAppContext())) {
            AppContext.showToast(R.string.no_network_toast)
            return
        }
        // The like changes only if the login check reports a logged-in user.
        LoginGuard(holder.ivCommentLike.context).checkLogin(false, LoginSource.LIKE).subscribe { loggedIn ->
            if (loggedIn) {
                // 先改变点赞状态
                model.isLiked = !(model.isLiked ?: false)
                // Adjusts the count after the toggle: liking at 3 gives 4, unliking at 4 gives 3,
                // and unliking at 0 stays 0, so the count never goes negative.
                run {
                    val c = model.numLikes
                    model.numLikes = c + when {
                        model.isLiked == true -> 1
                        model.numLikes > 0 -> -1
                        else -> 0
                    }
                }
                holder.ivCommentLike.setHeartState(if (model.isLiked == true) HeartView.HeartAnimState.LIKE else HeartView.HeartAnimState.UNLIKE, true)
                // 更新点赞数量
                adapter.updateLikeCount(holder, model)
                // 触发回调
                adapter.callback.onLikeChanged(model)
            }
        }
    }

    private fun onReplyClicked(adapter: CommentAdapter, comment: UniComment, view: View) = adapter.callback.onItemClick(comment)

    private fun onItemLongClicked(adapter: CommentAdapter, comment: UniComment, view: View): Boolean {
        adapter.callback.onItemLongClick(comment)
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true
    }

    private fun onAvatarClicked(adapter: CommentAdapter, comment: UniComment, view: View) {
        adapter.callback.onAvatarClick(comment)
    }


    override fun onViewAttachedToWindow(holder: CommentViewHolder, model: UniComment) {
        // 曝光
        if (model.isShow)
            return
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val height = holder.itemView.height
        // The report is skipped only when the row's top is at or below the screen height and its
        // bottom is at or below the display height. Any other attach marks the comment as shown
        // and calls onItemExposed.
        if (location[1] >= ScreenUtils2.getScreenHeight()
                && location[1] + height >= ScreenUtils2.getDisplayHeight())
            return
        model.isShow = true
        callback.onItemExposed(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup): CommentViewHolder =
            CommentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_content_comment, parent, false))


    override fun onBindViewHolder(holder: CommentViewHolder, model: UniComment) {
        val adapter = this
        // For activitySource 1 the row drops its background and the content text stops handling
        // link taps.
        if (activitySource == 1) {
            // 取消背景
            holder.llContentComment.background = null
            // 取消 click 等事件的监听
            holder.tvCommentContent.movementMethod = null
        }
        val user = model.commentUser
        // isSet is Unit when a user exists and null otherwise, which selects the fallback below.
        val isSet = user?.let {
            // First-level comments get a 40dp frame, a 32dp avatar, full badge info and no indent.
            // Nested ones get a 20dp avatar, verified type -1 and a 52dp start indent.
            if (model.isFirstLevelComment()) {
                // 主评论
                holder.avComment.setLayoutSize(ResourceUtils.dp2px(40), ResourceUtils.dp2px(40))
                holder.avComment.setAvatarSize(ResourceUtils.dp2px(32))
                holder.avComment.setAvatarInfo(it.avatar, BaseUserModel.getVerifiedType(it), BaseUserModel.getPendantUrl(it), BaseUserModel.getPendantType(it), honourIcon = it.honourIcon)
                holder.rootLayout.setPaddingRelative(0, 0, 0, 0)
            } else {
                // 子评论
                holder.avComment.setLayoutSize(ResourceUtils.dp2px(20), ResourceUtils.dp2px(20))
                holder.avComment.setAvatarSize(ResourceUtils.dp2px(20))
                holder.avComment.setAvatarInfo(it.avatar, -1, BaseUserModel.getPendantUrl(it), BaseUserModel.getPendantType(it))
                holder.rootLayout.setPaddingRelative(ResourceUtils.dp2px(52), 0, 0, 0)
            }
            holder.unvComment.setName(it.stageName)
            holder.unvComment.setIsAuthor(model.isAuthor ?: false)
            holder.unvComment.setVipLevel(it.vipLevelTag())
            holder.unvComment.setTextColor(ResourceUtils.getColor(if (it.isVip) R.color.common_base_color else R.color.text_title_color_primary))
            Unit
        }
        // Without a user the row uses the first-level sizes, a placeholder badge and a blank name,
        // so a recycled row does not keep the previous name.
        if (isSet == null) {
            // 没有用户
            // 主评论
            holder.avComment.setLayoutSize(ResourceUtils.dp2px(40), ResourceUtils.dp2px(40))
            holder.avComment.setAvatarSize(ResourceUtils.dp2px(32))
            holder.rootLayout.setPaddingRelative(0, 0, 0, 0)

            holder.avComment.setBadgeData(ResourceUtils.getDrawable(R.drawable.singer_place_holder))
            holder.unvComment.setName(" ")
        }
        // 设置 tvCommentContent 和 ivCommentGif
        val tempContent: SpannableStringBuilder? = model.tempContent
        var imgUrl: String? = null
        var content: CharSequence? = null
        // With no prebuilt styled text, the raw comment is used: its image URL is extracted and
        // the text is laid out by HashtagSpanFactory.
        if (tempContent.isNullOrEmpty()) {
            imgUrl = extractImageUrl(model.comment)
            // The @ prefix is added only when the reply target's name and id are both known and
            // replyId differs from rootCommentId; otherwise the comment shows without a prefix.
            if (!(model.replyUser?.name == null || model.replyUserId == null || model.replyId == model.rootCommentId)) {
                if (imgUrl.isNullOrBlank()) {
                    //含有@人的 content文本评论
                    val content1 = StringBuilder().append(HashtagSpanFactory.buildAtUser(model.replyUserId, model.replyUser?.name)).append(model.comment).toString()
                    HashtagSpanFactory.setSpanText(content1, holder.tvCommentContent)
                    holder.ivCommentGif.visibility = View.GONE
                    holder.tvCommentContent.visibility = View.VISIBLE
                } else {
                    //含有@人的图片评论
                    val content1 = HashtagSpanFactory.buildAtUser(model.replyUserId, model.replyUser?.name)
                    // For an @ reply that carries an image, only the @ prefix is set as text and
                    // the GIF stands in for the comment body.
                    HashtagSpanFactory.setSpanText(content1, holder.tvCommentContent)

                    holder.ivCommentGif.visibility = View.VISIBLE
                    holder.tvCommentContent.visibility = View.VISIBLE
                    // 设置图片
                    ImageLoader.with(holder.ivCommentGif)
                            .asGif()
                            .load(imgUrl)
                            .centerCrop()
                            .into(holder.ivCommentGif)
                }
            } else {
                if (imgUrl.isNullOrBlank()) {
                    //普通文本评论
                    HashtagSpanFactory.setSpanText(model.comment, holder.tvCommentContent)
                    holder.ivCommentGif.visibility = View.GONE
                    holder.tvCommentContent.visibility = View.VISIBLE
                } else {
                    //图片评论
                    holder.tvCommentContent.visibility = View.GONE
                    // 设置图片
                    ImageLoader.with(holder.ivCommentGif)
                            .asGif()
                            .placeholder(ColorDrawable(ResourceUtils.getColor(R.color.zhihu_album_dropdown_thumbnail_placeholder)))
                            .load(imgUrl)
                            .centerCrop()
                            .into(holder.ivCommentGif)
                    holder.ivCommentGif.visibility = View.VISIBLE
                }
            }
        } else if (tempContent != null) {
            //显示评论如果评论中有<img 标签可以识别评论中有没有图片,如果有图片显示出来
            val s = tempContent.toString()
            //<img标签的正则表达式
            val regex = "<\\s*img(.+?)src=[\"'](.*?)[\"']\\s*/?\\s*>"
            val pattern = Pattern.compile(regex)
            //匹配img
            val matcher = pattern.matcher(s)
            // Group 0 is the whole first img tag, e.g. <img class="x" src="a.gif"/>; only this tag
            // is handled.
            if (matcher.find() && matcher.groupCount() > 0) {
                //取出第一个图片标签
                val imgLabel = matcher.group(0)
                if (!imgLabel.isNullOrBlank() && ImageTagUtils.containsImage(imgLabel)) {
                    // String.replace removes every copy of that exact tag string. The new text has
                    // different span positions, so each old span is reapplied over the whole new
                    // text.
                    val replace = s.replace(imgLabel, "")
                    val spans = tempContent.getSpans(0, tempContent.length, Any::class.java)
                    val sb = SpannableStringBuilder(replace)
                    for (span in spans) {
                        sb.setSpan(span, 0, replace.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // The same src pattern as extractImageUrl then pulls a.gif out of the tag.
                    val pattern = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)")
                    val matcher2 = pattern.matcher(imgLabel)
                    if (matcher2.find() && matcher2.groupCount() > 1) {
                        imgUrl = matcher2.group(1)
                    }
                    //有多个img只显示一个img 下面是设置文字
                    content = sb
                }
            } else {
                // With no img tag, the styled text is shown as it is, with its spans intact.
                content = tempContent
            }
            // If the text is empty or only whitespace once the tag is removed, the text view is
            // hidden, so an image-only comment shows just the GIF.
            if (content.isNullOrBlank()) {
                holder.tvCommentContent.visibility = View.GONE
            } else {
                holder.tvCommentContent.text = content
                holder.tvCommentContent.visibility = View.VISIBLE
            }
            if (imgUrl.isNullOrBlank()) {
                holder.ivCommentGif.visibility = View.GONE
            } else {
                // 设置图片
                ImageLoader.with(holder.ivCommentGif)
                        .asGif()
                        .load(imgUrl)
                        .centerCrop()
                        .into(holder.ivCommentGif)
                holder.ivCommentGif.visibility = View.VISIBLE
            }
        }
        // 设置 tvCommentTime
        holder.tvCommentTime.text = SizeFormatter.formatTime(model.createTime ?: 0)
        // 设置 ivCommentLike
        holder.ivCommentLike.setHeartState(if (model.isLiked == true) HeartView.HeartAnimState.LIKE else HeartView.HeartAnimState.UNLIKE, false)
        // 设置点赞文字
        if (model.authorIsLiked == true && model.isAuthor != true)
            holder.tvAuthorLinked.visibility = View.VISIBLE
        else holder.tvAuthorLinked.visibility = View.GONE
        // 设置 ivCommentLike 点击, 防止误操作
        ViewRxClickBinding.clicks(holder.ivCommentLike).throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe {
            onLikeClicked(holder, model, adapter, it)
        }
        // A comment with an errorMessage shows that message in place of the time, like and reply.
        // The like icon is made INVISIBLE rather than GONE, so it keeps its space.
        if (model.errorMessage.isNullOrEmpty()) {
            holder.resendTip.visibility = View.GONE
            holder.tvCommentTime.visibility = View.VISIBLE
            holder.tvCommentLike.visibility = View.VISIBLE
            holder.ivCommentLike.visibility = View.VISIBLE
            updateLikeCount(holder, model)
            holder.replyBtn.visibility = if (canReply) View.VISIBLE else View.GONE
        } else {
            holder.resendTip.visibility = View.VISIBLE
            holder.resendTip.text = model.errorMessage
            holder.tvCommentTime.visibility = View.GONE
            holder.replyBtn.visibility = View.GONE
            holder.ivCommentLike.visibility = View.INVISIBLE
        }
        holder.itemView.setOnClickListener { v -> onReplyClicked(adapter, model, v) }
        holder.itemView.setOnLongClickListener { v -> onItemLongClicked(adapter, model, v) }
        holder.avComment.setOnClickListener { v -> onAvatarClicked(adapter, model, v) }
        holder.unvComment.setOnClickListener { v -> onNameClicked(adapter, model, v) }
        // Being a RouteInterceptor, the callback also receives route intercepts from the name
        // view.
        holder.unvComment.setOnRouteInterceptListener(callback)
    }
}
