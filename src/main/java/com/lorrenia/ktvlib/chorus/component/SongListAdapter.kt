/*
 * Shows SongBean rows with title, artist and a rounded cover image, and reports taps on each row's
 * play button together with that row's adapter position to an optional callback.
 */
package com.lorrenia.ktvlib.chorus.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.sing.bean.SongBean
import image.ImageLoader
import databinding.SongItemBinding

class SongListAdapter : ViewHolderDelegate<SongListAdapter.SongItemViewHolder, SongBean>() {

    class SongItemViewHolder(val binding: SongItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(songsBean: SongBean) {
            binding.tvTitle.text = songsBean.title
            binding.tvArtist.text = songsBean.artist
            // The same drawable is used as placeholder and error image; the 8dp corner radius is
            // converted to pixels before the transform.
            ImageLoader.with(itemView.context)
                .load(songsBean.cover_image)
                .placeholder(R.drawable.l2)
                .error(R.drawable.l2)
                .transform(RoundedCorners(DensityUtils.dp2px(8.0f)))
                .into(binding.ivCover)
        }
    }

    private var onPlayClickListener: ((Int, SongBean) -> Unit)? = null

    override fun createViewHolder(viewGroup: ViewGroup): SongItemViewHolder {
        return SongItemViewHolder(SongItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindViewHolder(viewHoder: SongItemViewHolder, data: SongBean) {
        viewHoder.bind(data)
        viewHoder.binding.btPlay.setOnClickListener {
            // The position is read at click time, not bind time, so it follows moves made after
            // binding; it can be RecyclerView.NO_POSITION if the holder is no longer bound.
            onPlayClickListener?.invoke(viewHoder.bindingAdapterPosition, data)
        }
    }

    /**
     * Passing null clears the callback, and taps are then ignored.
     */
    fun setOnPlayClickListener(action: ((Int, SongBean) -> Unit)?) {
        this.onPlayClickListener = action
    }

}
