/*
 * Holds the views of a chorus bottle chat cell. These are the sender avatar and nickname, chorus
 * user and task text, the song name, cover and a rich-text grade, plus a join button and a
 * closed-duet notice. All of them are bound by layout id through bindView delegates on the item
 * view.
 */
package com.lorrenia.chatlib.chat.component.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.shared.view.simplerichtextviewlib.RichTxtView

/**
 * Declared final, unlike the other holders here, so it cannot be subclassed.
 */
class ChatChorusBottleViewHolder(itemView: View) : BaseCellComponent.BaseCellHolder(itemView) {
    val msgContainer by bindView<ViewGroup>(R.id.t8)

    val msgAvatar by bindView<AvatarView>(R.id.s8)
    val msgNick by bindView<TextView>(R.id.y8)

    val textChorusUserDesc by bindView<TextView>(R.id.Qb)
    val textChorusJoinText by bindView<TextView>(R.id.Ob)
    val textSongName by bindView<TextView>(R.id.Tb)
    val songCover by bindView<ImageView>(R.id.ab)
    val textGrade by bindView<RichTxtView>(R.id.Sb)
    val textChorusTaskDesc by bindView<TextView>(R.id.Pb)

    val btnJoin by bindView<LinearLayout>(R.id.f0)  // 加入合唱按钮

    val tvCloseDuet by bindView<TextView>(R.id.Rb) // 已关闭合唱信息
}
