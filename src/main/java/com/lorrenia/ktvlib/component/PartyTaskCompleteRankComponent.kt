/*
 * Binds one row of a task-completion ranking from a view-binding layout, showing rank, avatar,
 * stage name and a follow button. Row taps and follow taps are forwarded to the Listener.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import imageloader.load
import com.lorrenia.quasato.online.bean.TaskRankUserInfo

import databinding.PartyTaskCompleteRankItemBinding

class PartyTaskCompleteRankComponent(private var listener: Listener) : LegoComponent<PartyTaskCompleteRankComponent.VH, TaskRankUserInfo>() {
    interface Listener
    {
        fun onItemClicked(data: TaskRankUserInfo)

        fun onFollowClicked(data: TaskRankUserInfo)
    }

    override fun getViewHolder(vp: ViewGroup): VH {
        return VH(PartyTaskCompleteRankItemBinding.inflate(LayoutInflater.from(vp.context), vp, false))
    }

    override fun onBindData(vh: VH, data: TaskRankUserInfo) {
        // The adapter position starts at 0, so the first row shows rank 1.
        val pos = vh.bindingAdapterPosition + 1
        with(vh.binding) {
            rank.text = pos.toString()
            avatar.load(data.profileImage)
            name.text = data.stageName
            follow.visibility = if (data.isFollow) View.GONE else View.VISIBLE

            // A click handler is attached only when the button is shown, that is, when the user is
            // not yet followed.
            if(follow.isVisible)
            {
                follow.setOnClickListener {
                    // The button hides at once on tap, before the listener is told.
                    follow.visibility = View.GONE

                    listener.onFollowClicked(data)
                }
            }

            root.setOnClickListener {
                listener.onItemClicked(data)
            }
        }
    }

    class VH(val binding: PartyTaskCompleteRankItemBinding) : RecyclerView.ViewHolder(binding.root)
}
