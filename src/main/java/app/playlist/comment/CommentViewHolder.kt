/*
 * Holds the views of one playlist comment row, each resolved by id from itemView through the
 * bindView delegate. It is open so that other row holders can extend it and reuse these bindings.
 */
package app.playlist.comment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.quasato.view.animView.HeartView

open class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val rootLayout: LinearLayout by bindView(R.id.root_layout)

    val avComment: BadgeAvatarView by bindView(R.id.av_comment)

    val unvComment: UserNameView by bindView(R.id.unv_comment)

    val tvCommentContent: TextView by bindView(R.id.tv_comment_content)

    /**
     * A GIF image that sits alongside the text content rather than inside it.
     */
    val ivCommentGif: ImageView by bindView(R.id.iv_comment_gif)

    val tvCommentTime: TextView by bindView(R.id.tv_comment_time)

    val tvCommentLike: TextView by bindView(R.id.tv_comment_like)

    /**
     * The like icon is a HeartView rather than a plain ImageView, unlike the other images in the
     * row.
     */
    val ivCommentLike: HeartView by bindView(R.id.iv_comment_like)

    val resendTip: TextView by bindView(R.id.tv_comment_resend_tip)

    val replyBtn: TextView by bindView(R.id.tv_comment_reply)

    val tvAuthorLinked: TextView by bindView(R.id.txt_author_liked)

    /**
     * Bound to ll_content_comment, separate from rootLayout, which wraps the whole row.
     */
    val llContentComment: LinearLayout by bindView(R.id.ll_content_comment)
}
