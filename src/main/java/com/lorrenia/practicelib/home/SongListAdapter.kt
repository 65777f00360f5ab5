/*
 * Binds one song row in a RecyclerView through a ViewHolderDelegate. createViewHolder inflates the
 * row layout, and onBindViewHolder fills it from a Model: it loads the cover with rounded corners,
 * adjusts the VIP layout and wires the clicks. Clicks and each bind are reported to the optional
 * OnSongItemClickListener together with the holder's adapter position.
 */
package com.lorrenia.practicelib.home

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.practicelib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R.drawable
import com.lorrenia.quasato.sing.bean.SongBean
import image.ImageLoader
import listener.OnItemClickListener

/**
 * Both parameters may be null. With a null listener, clicks do nothing, and only an isForGuide of
 * true tags the first row's sing button.
 */
class SongListAdapter(
    private val onItemClickListener: OnSongItemClickListener?,
    private val isForGuide: Boolean?
) : ViewHolderDelegate<SongListAdapter.SongViewHolder, SongListAdapter.Model>() {

    override fun createViewHolder(viewGroup: ViewGroup): SongViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.f, viewGroup, false)
        return SongViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: SongViewHolder, model: Model) {
        ImageLoader.with(viewHolder.imgSongCover).load(model.songCover).placeholder(drawable.m2)
            .error(drawable.m2)
            .transform(
                RoundedCorners(
                    DensityUtils.dip2px(
                        2f
                    )
                )
            ).into(viewHolder.imgSongCover)
        viewHolder.txtSongName.text = model.songName
        viewHolder.txtSingerName.text = model.singerName
        viewHolder.txtSongNum.text = model.songNum
        // Holders are recycled, so the margin is set on both branches. A VIP song gets 4 dp before
        // its name, and any other song gets 10 dp, including one whose songBean is null.
        viewHolder.txtSongName.apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                if (model.songBean?.is_vip == true) {
                    marginStart = ResourceUtils.dp2px(4)
                } else {
                    marginStart = ResourceUtils.dp2px(10)
                }
            }
        }
        if (model.songBean?.is_vip == true) {
            viewHolder.ivSongVip.visibility = View.VISIBLE
        } else {
            viewHolder.ivSongVip.visibility = View.GONE
        }
        // The tag is cleared for every other row, so a recycled holder that was once at position 0
        // does not keep it.
        if(isForGuide==true&&viewHolder.bindingAdapterPosition==0){
            viewHolder.txtSingButton.setTag("practice_btn_sing")
        }else{
            viewHolder.txtSingButton.setTag(null)
        }
        // The position is read when the click happens, not at bind time, so it stays current if
        // rows above have moved since binding.
        viewHolder.txtSingButton.setOnClickListener {
            onItemClickListener?.onSingClicked(viewHolder.bindingAdapterPosition, model)
        }

        viewHolder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, model)
        }
        // This runs on every bind, including rebinds of rows that were already shown.
        onItemClickListener?.onItemBound(viewHolder.bindingAdapterPosition, model)
    }


    data class Model(
        @JvmField val songId: String?,
        @JvmField val songCover: String?,
        @JvmField val songName: String?,
        @JvmField val singerName: String?,
        @JvmField val songNum: String?,
        @JvmField val showScore: Boolean?,
        @JvmField val songBean: SongBean?
    )


    class SongViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgSongCover by bindView<ImageView>(R.id.k)
        val txtSongName by bindView<TextView>(R.id.S)
        val txtSingerName by bindView<TextView>(R.id.R)
        val txtSongPoints by bindView<TextView>(R.id.U)
        val txtSongNum by bindView<TextView>(R.id.T)
        val txtSingButton by bindView<TextView>(R.id.Q)
        val ivSongVip by bindView<ImageView>(R.id.q)
    }

    interface OnSongItemClickListener : OnItemClickListener {
        fun onSingClicked(position: Int, model: Model)

        fun onItemBound(position: Int, model: Model)
    }
}
