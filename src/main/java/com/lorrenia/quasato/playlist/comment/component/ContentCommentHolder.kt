/*
 * Holds the views of one comment row for a RecyclerView, each property delegated to bindView with
 * its id in the row layout, so a binder can fill in the author, the text or GIF, the time, the
 * like state, and the reply and pinned markers through one object.
 */
package com.lorrenia.quasato.playlist.comment.component

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.view.animView.HeartView
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.starmakerapp.R

class ContentCommentHolder(itemView: View)
    : RecyclerView.ViewHolder(itemView) {
    val avComment: StableAvatarView by bindView(R.id.e0)
    val unvComment: UserNameView by bindView(R.id.qP)
    val tvCommentContent: TextView by bindView(R.id.NE)
    val ivCommentGif: ImageView by bindView(R.id.dg)
    val tvCommentTime: TextView by bindView(R.id.UE)
    val tvCommentLike: TextView by bindView(R.id.PE)
    /**
     * The like icon is a HeartView, kept separate from the tvCommentLike text.
     */
    val ivCommentLike: HeartView by bindView(R.id.eg)
    val resendTip: TextView by bindView(R.id.SE)
    val replyBtn: TextView by bindView(R.id.RE)
    val tvAuthorLinked: TextView by bindView(R.id.KN)
    val llContentComment: LinearLayout by bindView(R.id.Ln)
    val tvPinnedTag: TextView by bindView(R.id.rJ)
}
