/*
 * Turns ranking entries into list rows: createViewHolder inflates the row binding,
 * onBindViewHolder2 hands each entry to the holder's bind, and bind stores it so the click
 * listener set up once per holder can pass the latest bound entry to itemClick.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.ktvlib.repository.RoomLeoRankRepository.RankResponse.RankItem
import com.lorrenia.quasato.core.toolkit.toDisplayText
import com.lorrenia.quasato.core.toolkit.ext.playClickAnimation
import com.lorrenia.quasato.online.utils.bindUserAvatar

import adapter.ViewHolderDelegate

import zm.LeoRankItemBinding

class LeoRankAdapter(val itemClick: (RankItem) -> Unit) : ViewHolderDelegate<LeoRankAdapter.LeoRankViewHolder, RankItem>() {
    override fun onBindViewHolder2(vh: LeoRankViewHolder, item: RankItem) {
        vh.bind(item)
    }

    inner class LeoRankViewHolder(private val binding: LeoRankItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // Before the first bind, rankItem is null, so the callback is skipped but the
                // animation below still runs.
                rankItem?.apply {
                    itemClick.invoke(this)
                }
                it.playClickAnimation()
            }
        }

        private var rankItem: RankItem? = null
        fun bind(item: RankItem) {
            rankItem = item
            item.userInfo?.apply {
                binding.leoRankAvatar.bindUserAvatar(this)
                binding.leoRankName.text = stageName.toDisplayText()
            }
            // The rank comes from the holder's layout position plus 3, not from the item, so
            // position 0 shows 03 and position 7 shows 10.
            val rank = layoutPosition + 3
            binding.leoRankNo.text = if(rank < 10) "0$rank" else "$rank"
            binding.leoRankCount.text = "${item.winNumber}"
        }
    }

    override fun createViewHolder(vh: ViewGroup): LeoRankViewHolder {
        val binding = LeoRankItemBinding.inflate(LayoutInflater.from(vh.context), vh, false)
        return LeoRankViewHolder(binding)
    }
}
