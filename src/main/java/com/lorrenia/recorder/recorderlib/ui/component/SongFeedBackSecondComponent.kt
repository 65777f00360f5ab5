/*
 * 歌曲反馈 option row showing its text and a checked or unchecked icon taken from isChecked. One click
 * handler per view holder passes only the adapter position to the listener. The listener has to
 * map that position back to its SongFeedBackModel, change isChecked and trigger a rebind, because
 * onBindData alone sets the icon.
 */
package com.lorrenia.recorder.recorderlib.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.shared.view.R

import databinding.ItemSongFeedBackBinding

/**
 * 歌曲反馈单个选项布局
 */
class SongFeedBackSecondComponent(
    val onItemClickListener: SongFeedBackClickListener
) : LegoComponent<SongFeedBackSecondComponent.ViewHolder, SongFeedBackSecondComponent.SongFeedBackModel>() {


    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = ItemSongFeedBackBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(binding).apply {
            itemView.setOnClickListener {
                // The position is read when the click happens rather than when the holder is
                // created, so it stays correct after recycling or moves. It is
                // RecyclerView.NO_POSITION (-1) if the item is no longer in the adapter.
                onItemClickListener.onItemClick(absoluteAdapterPosition)
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: SongFeedBackModel) {
        holder.binding.tvText.text = model.text
        if (model.isChecked) {
            holder.binding.ivCheck.setImageResource(R.drawable.ic_option_checked)
        } else {
            holder.binding.ivCheck.setImageResource(R.drawable.ic_option_unchecked)
        }
    }

    class ViewHolder(val binding: ItemSongFeedBackBinding) : RecyclerView.ViewHolder(binding.root)

    class SongFeedBackModel(
        val text: String? = "",
        val type: Int? = null,
        var canFill: Boolean? = false,
        var isChecked: Boolean = false
    )

    interface SongFeedBackClickListener {
        fun onItemClick(position: Int)
    }
}
