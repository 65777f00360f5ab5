/*
 * Binds a comment entry into an item_love_space_comment row: the adapter inflates the row, and on
 * each bind it hands the model and its four callbacks to the view holder. The holder fills in the
 * avatar, nickname, formatted time, like icon and like count, and sets click and long-click
 * handlers that report the comment id and the user's id and name. The content gets a reply header
 * when the comment answers a user, and stays collapsed through ExpandTextHelper until it is
 * expanded. The expanded flag is stored on the CommentInfo itself, so it survives view recycling.
 */
package com.lorrenia.quasato.friendship.lovespace.component

import android.annotation.SuppressLint
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.bumptech.glide.Glide
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.click
import com.lorrenia.quasato.friendship.lovespace.bean.CommentInfo
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory
import text.ExpandTextHelper

/**
 * The callbacks are stored once and passed to every holder on each bind. avatarClick gets a user
 * id, likeClick gets a comment id and an adapter position, and both item callbacks get a comment
 * id, a user id and a user name.
 */
class CommentAdapter(
    private val avatarClick: (String) -> Unit,
    private val likeClick: (String, Int) -> Unit,
    private val itemClick: (String, String, String) -> Unit,
    private val itemLongClick: (String, String, String) -> Unit)
    :
    ViewHolderDelegate<CommentAdapter.CommentViewHolder, CommentAdapter.CommentModel>() {
    override fun createViewHolder(viewGroup: ViewGroup): CommentViewHolder {
        val root =
            LayoutInflater.from(
                viewGroup.context).inflate(R.layout.item_love_space_comment, viewGroup, false)
        return CommentViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: CommentViewHolder,
        model: CommentModel) {
        holder.bind(model, avatarClick, likeClick, itemClick, itemLongClick)
    }

    class CommentViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val avatar: ImageView by bindView(R.id.avatar)
        private val sign: ImageView by bindView(R.id.sign)
        private val nickTxt: TextView by bindView(R.id.nick)
        private val contentTxt: TextView by bindView(R.id.content)
        private val timeTxt: TextView by bindView(R.id.time)
        private val likeImg: ImageView by bindView(R.id.ic_like)
        private val likeCountTxt: TextView by bindView(R.id.like_count)
        /**
         * This is the width available to the comment text, and it is fixed when the holder is
         * created. If getScreenWidth returns 1080 and dp(62) returns 186, the limit is 894.
         */
        private val maxTextWidth = ScreenUtils.getScreenWidth() - ResourceUtils.dp(62)
        private val expandText = ResourceUtils.getString(R.string.friend_ship_love_space_comment_expand)

        @SuppressLint("SetTextI18n")
        fun bind(
            model: CommentModel,
            avatarClick: (String) -> Unit,
            likeClick: (String, Int) -> Unit,
            itemClick: (String, String, String) -> Unit,
            itemLongClick: (String, String, String) -> Unit) {
            // A null user gives an empty avatar source and a null nickname, and the callbacks
            // below fall back to empty ids and names.
            val user = model.data.user
            Glide.with(avatar).asBitmap().k0(R.drawable.user_avatar_default).load(
                user?.avatar ?: "").e().into(avatar)
            if (model.data.isLike) {
                likeImg.setImageResource(R.drawable.ic_comment_liked)
            } else {
                likeImg.setImageResource(R.drawable.ic_comment_unlike)
            }
            bindComment(model)
            nickTxt.text = user?.name
            timeTxt.text = DateFormatter.format(model.data.time)
            // A count of zero or less hides the counter, so a row recycled from a liked comment
            // does not keep the old number.
            if (model.data.likeCount > 0L) {
                likeCountTxt.visibility = View.VISIBLE
                likeCountTxt.text = StringUtils.formatCount(model.data.likeCount)
            } else {
                likeCountTxt.visibility = View.GONE
            }
            // The user is read again at click time, not taken from bind time
            avatar.click {
                avatarClick(model.data.user?.userID ?: "")
            }
            itemView.click {
                itemClick(model.data.id, model.data.user?.userID ?: "", model.data.user?.name ?: "")
            }
            // bindingAdapterPosition is read at tap time, so it is the row's current position, or
            // RecyclerView.NO_POSITION if the holder is no longer bound.
            likeImg.click {
                likeClick(model.data.id, bindingAdapterPosition)
            }
            // Returning true consumes the long press, so the plain item click does not also fire.
            itemView.setOnLongClickListener {
                itemLongClick(model.data.id, model.data.user?.userID ?: "", model.data.user?.name ?: "")
                true
            }
            // LinkMovementMethod makes the content view handle its own touches, so a long press on
            // the text needs its own listener to reach itemLongClick.
            contentTxt.setOnLongClickListener {
                itemLongClick(model.data.id, model.data.user?.userID ?: "", model.data.user?.name ?: "")
                true
            }
        }

        private fun bindComment(model: CommentModel) {
            val context = contentTxt.context
            contentTxt.movementMethod = LinkMovementMethod.getInstance()
            // For a reply, a header built from the replied-to user's id and name is put before the
            // comment text before spans are built. Otherwise the comment alone is rendered.
            val content = model.data.replyUser?.run {
                ResourceUtils.richText(
                    HashtagSpanFactory.buildSpans(HashtagSpanFactory.replyHeader(userID, name) + model.data.comment,
                        context, HashtagSpanFactory.normalColor, HashtagSpanFactory.highlightColor, 0))
            } ?: run {
                ResourceUtils.richText(model.data.comment)
            }
            // Once the expand callback sets the flag on the shared CommentInfo, later binds of
            // this comment skip ExpandTextHelper and show the full text directly.
            if (!model.data.isExpend) {
                contentTxt.text = ExpandTextHelper.expand(content, maxTextWidth, 2, contentTxt.paint, expandText) {
                    model.data.isExpend = true
                    contentTxt.text = content
                }
            } else {
                contentTxt.text = content
            }
        }
    }

    data class CommentModel(
        val data:CommentInfo,
    ) {
        override fun toString(): String = "Model(data=$data)"
    }
}
