/*
 * A song-title row for a room invite card. It inflates its binding into itself and shows the title
 * with a small icon loaded from a URL. The icon is drawn as the text's start compound drawable.
 */
package com.lorrenia.quasato.roomcard

import a6.i_2
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.starmakerapp.R
import databinding.SongTitleBinding

class RoomInviteCardMarqueeSongTitleView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) :
    ConstraintLayout(context, attrs) {

    /**
     * attachToRoot is true, so the inflated layout becomes this view's child.
     */
    private val binding = SongTitleBinding.inflate(LayoutInflater.from(context), this, true)

    private fun loadIcon(textView: TextView, imageUrl: String?) {
        // When the context is not alive, no load starts and the previous icon remains.
        val requestManager = if (context.isAlive()) Glide.with(this) else null
        requestManager?.load(imageUrl)
            ?.placeholder(R.drawable.ic_song_placeholder)
            ?.into(object : i_2<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: b6.d_2<in Drawable>?) {
                    // setCompoundDrawablesRelative uses the drawable's existing bounds, so they
                    // are set to a 12dp square first. Without this, the icon would not be sized.
                    resource.setBounds(0, 0, ResourceUtils.dp(12), ResourceUtils.dp(12))
                    textView.compoundDrawablePadding = ResourceUtils.dp(4)
                    textView.setCompoundDrawablesRelative(resource, null, null, null)
                }
            })
    }

    /**
     * 绑定数据
     */
    fun bind(title: String?, iconUrl: String?) {
        // The title is set before the load, so the text appears even if the icon never loads.
        binding.tvSongTitle.text = title
        loadIcon(binding.tvSongTitle, iconUrl)
    }
}
