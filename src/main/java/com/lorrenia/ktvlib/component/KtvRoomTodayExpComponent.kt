/*
 * Shows one row of a room's daily experience list. The row has the bean's avatar, a background
 * picked from the adapter position and the isGold flag, and a description that is either the plain
 * desc or, when the bean carries params, the text returned by HistoryGiftAnimView.buildParamText.
 * getViewHolder inflates through view binding but hands only the root to the ViewHolder, which
 * finds its views by id.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.KtvRoomTodayExpDetailBean
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import databinding.RoomTodayExpBinding
import widget.HistoryGiftAnimView

/**
 * isGold is mutable and read on every bind, so a change only shows on rows bound afterwards.
 */
class KtvRoomTodayExpComponent(var isGold: Boolean = false) : LegoComponent<KtvRoomTodayExpComponent.ViewHolder, KtvRoomTodayExpDetailBean>() {

    override fun onBindData(viewHolder: ViewHolder, bean: KtvRoomTodayExpDetailBean) {
        viewHolder.ivIcon.loadAvatar(bean.userProfileImage, false)

        // Even positions always get the even color, whatever isGold is. For example, position 3
        // with isGold true is gold and position 4 is even. A position of -1 leaves a remainder of
        // -1, so it takes an odd-row color.
        viewHolder.clBg.setBackgroundColor(
                ResourceUtils.getColor(
                        if (viewHolder.absoluteAdapterPosition % 2 == 0) com.lorrenia.quasato.shared.resource.R.color.ktv_today_exp_even
                        else if(isGold) com.lorrenia.quasato.general.R.color.ktv_today_exp_gold
                        else com.lorrenia.quasato.general.R.color.ktv_today_exp_normal
                )
        )

        // A null desc becomes empty text, so both branches below get a non-null string.
        val des = bean.desc ?: ""
        if (!bean.params.isNullOrEmpty()) {
            viewHolder.tvDes.text = HistoryGiftAnimView.buildParamText(viewHolder.tvDes, des, bean.params)
        } else {
            viewHolder.tvDes.text = des
        }
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        return ViewHolder(RoomTodayExpBinding.inflate(LayoutInflater.from(container.context), container, false).root)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: AvatarView by bindView(R.id.iv_icon)
        val clBg: View by bindView(R.id.cl_bg)
        val tvDes: TextView by bindView(R.id.tv_des)
    }
}
