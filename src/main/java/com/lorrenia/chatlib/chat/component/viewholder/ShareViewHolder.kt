/*
 * Holds the view references of a shared-content message cell. Each field is a lazy bindView
 * delegate keyed by a layout id, and the item view goes unchanged to BaseCellHolder.
 */
package com.lorrenia.chatlib.chat.component.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.comment.ReadMoreTextView
import com.lorrenia.quasato.shared.view.avatar.AvatarView

/**
 * The class is open so subclasses can add more bound views on top of these.
 */
open class ShareViewHolder //构造函数
constructor(itemView: View) : BaseCellComponent.BaseCellHolder(itemView) {

    //用户信息
    val rlUserInfo: ViewGroup by bindView(R.id.va)
    //前面的头像按钮
    val msgAvatar: AvatarView by bindView(R.id.s8)
    //昵称
    val msgNick: TextView by bindView(R.id.y8)
    //封面
    val msgCover: ImageView by bindView(R.id.u8)
    //封面标题
    val msgTitle: TextView by bindView(R.id.A8)
    //中间按钮
    val ivCenterIcon: ImageView by bindView(R.id.k5)
    //文本
    val msgDescription: ReadMoreTextView by bindView(R.id.v8)
    //按钮文本
    val bottomBtn: TextView by bindView(R.id.K)
    // These four views have no label; use them only as their ids and types show.
    val msgContainer: ViewGroup by bindView(R.id.t8)
    val tvIcon: ImageView by bindView(R.id.pd)
    val rlMessageTitle: RelativeLayout by bindView(R.id.pa)
    val tvCloseDuet: TextView by bindView(R.id.Rb)

}
