/*
 * Binds a recommended song row that shows "title - artist" and reports clicks through
 * onItemClickListener with the holder's adapter position and the song.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.feature.sing.bean.SongBean
import databinding.RecommendMusicItemBinding

class PartyNewUserRecommendMusicItemComponent : LegoComponent<PartyNewUserRecommendMusicItemComponent.ViewHolder, SongBean>() {

    var onItemClickListener: ((index: Int, bean: SongBean) -> Unit)? = null

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        return ViewHolder(RecommendMusicItemBinding.inflate(LayoutInflater.from(container.context), container, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: SongBean) {
        viewHolder.binding.apply {
            title.text = "${model.title} - ${model.artist}"
            root.setOnClickListener {
                // The position is read at click time, not bind time, so it follows later moves; it
                // can be RecyclerView.NO_POSITION (-1) if the holder was already removed from the
                // adapter.
                onItemClickListener?.invoke(viewHolder.bindingAdapterPosition, model)
            }
        }
    }

    inner class ViewHolder(val binding: RecommendMusicItemBinding) : RecyclerView.ViewHolder(binding.root)
}
