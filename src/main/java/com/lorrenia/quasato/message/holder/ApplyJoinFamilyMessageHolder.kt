/*
 * Keeps references to the views of one RecyclerView row, each looked up by resource id through the
 * bindView property delegate. The holder sets no text, image or visibility itself; whatever binds
 * the row reads these properties and fills them in.
 */
package com.lorrenia.quasato.message.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.view.UserLevelView
import com.lorrenia.starmakerapp.R

class ApplyJoinFamilyMessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The te, ue, JQ, j2 and jg ids are also bound by MessageCommonHolder and MessageSystemHolder,
     * though te is typed AvatarView here and CircleImageView there.
     */
    val avatarV: AvatarView by bindView(R.id.te)
    val layoutName: View by bindView(R.id.sm)
    val content: TextView by bindView(R.id.ue)
    val rightContainer: FrameLayout by bindView(R.id.JQ)
    val rightBtn: QuasaToButton by bindView(R.id.j2)
    val ignoreBtn: View by bindView(R.id.Q1)
    val rightCover: ImageView by bindView(R.id.jg)
    val timeStamp: TextView by bindView(R.id.Oe)
    val normalLayout: LinearLayout by bindView(R.id.Ks)
    val checkBox: ImageView by bindView(R.id.F3)
    val userInfoLayout: LinearLayout by bindView(R.id.BP)
    val icGender: ImageView by bindView(R.id.La)
    val userLevel: UserLevelView by bindView(R.id.CP)
    val coverLayout: LinearLayout by bindView(R.id.l5)
    val coverNum: TextView by bindView(R.id.m5)
    val inviteUserMsg: TextView by bindView(R.id.Nd)
}
