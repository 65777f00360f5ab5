/*
 * Binds one today-experience detail entry into a row of avatar, description and background tint.
 * The tint comes from the adapter position and the isGold flag given at construction. The
 * description is shown as plain text, or passed through RichTextFormatter when the bean carries
 * params.
 */
package com.lorrenia.ktvlib.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.KtvRoomTodayExpDetailBean
import databinding.KtvTodayExpDescBinding
import richtext.RichTextFormatter

class OwnerRoomBinder(private var isGold: Boolean) : ViewHolderDelegate<OwnerRoomBinder.DescHolder, KtvRoomTodayExpDetailBean>() {
    override fun createViewHolder(container: ViewGroup): DescHolder {
        val binder = KtvTodayExpDescBinding.inflate(LayoutInflater.from(container.context), container, false)
        return DescHolder(binder.root)
    }

    override fun onBindViewHolder2(viewHolder: DescHolder, bean: KtvRoomTodayExpDetailBean) {
        viewHolder.ivIcon.loadAvatar(bean.userProfileImage, false)
        viewHolder.clBg.setBackgroundColor(ResourceUtils.getColor(
                    when {
                        // Even positions always get Q, even when isGold is true, so only odd rows
                        // show the gold or normal tint. For example, position 0 gets Q, and
                        // position 3 gets e with isGold and d without it.
                        viewHolder.absoluteAdapterPosition % 2 == 0 -> {
                            R.color.Q
                        }
                        isGold -> {
                            R.color.e
                        }
                        else -> {
                            R.color.d
                        }
                    }))
        // A null desc becomes empty text, so a reused row never keeps the previous entry's
        // description.
        val des = bean.desc ?: ""
        if (bean.params.isNullOrEmpty()) {
            viewHolder.tvDes.text = des

        } else {
            viewHolder.tvDes.text = RichTextFormatter.format(viewHolder.tvDes, des, bean.params)
        }

    }

    class DescHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: AvatarView by bindView(R.id.q9)
        val tvDes: TextView by bindView(R.id.zp)
        val clBg: View by bindView(R.id.S1)
    }
}
