/*
 * Holds the views of one comment row, bound by id from itemView through bindView, for
 * PlayListContentCommentComponent to fill.
 */
package com.lorrenia.quasato.playlist.comment.component

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.view.animView.HeartView
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.starmakerapp.R

/**
 * The class is open so it can be subclassed; its ids come from the app R class, not the shared R
 * the component uses for colors and strings.
 */
open class PlayListContentCommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val rootLayout by bindView<LinearLayout>(R.id.Fx)
    val avComment by bindView<StableAvatarView>(R.id.e0)
    val unvComment by bindView<UserNameView>(R.id.qP)
    val tvCommentContent by bindView<TextView>(R.id.NE)
    val tvCommentTime by bindView<TextView>(R.id.UE)
    val tvCommentLike by bindView<TextView>(R.id.PE)
    /**
     * The component calls setState on this view without animation when it binds and with animation
     * when the user taps it.
     */
    val ivCommentLike by bindView<HeartView>(R.id.eg)
    val resendTip by bindView<TextView>(R.id.SE)
    val replyBtn by bindView<TextView>(R.id.RE)
    val tvAuthorLinked by bindView<TextView>(R.id.KN)
}
