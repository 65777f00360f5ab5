/*
 * Binds one new-song card. It loads the cover twice with Glide, once for coverView and once
 * blurred for blurredView, and fills title, artist, description and record count. The sing button
 * logs sing_sing_click with a builder prepared in bind and passes the song to SongActionHelper. A
 * tap on the card goes to EventTracker and logs a click event. A show event is logged once per
 * SongBean through its isShow flag, and both lazy backgrounds are built once per holder and reused
 * across binds.
 */
package com.lorrenia.quasato.newsing.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import numberformat.NumberFormatter
import page.PageNameProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.starmakerapp.R
import transformation.BlurTransformation
import databinding.ArtistNewSongBinding
import songaction.SongActionHelper
import tracking.EventTracker

class HomeArtistNewSongViewHolder(
        private val binding: ArtistNewSongBinding,
        override val currentPageName: String?,
        override val sourceName: String?,
) : RecyclerView.ViewHolder(binding.root), PageNameProvider {
    private val descriptionBackground: GradientDrawable by lazy { createDescriptionBackground() }
    private val coverBackground: GradientDrawable by lazy { createCoverBackground() }

    fun bind(song: SongBean) {
        binding.coverView.also {
            it.background = coverBackground
            // Glide loads start only while the view's context is alive; otherwise the image is
            // left as it was.
            if (it.context.isAlive()) {
                Glide.with(it)?.load(song.cover_image)?.p0(R.drawable.default_song_cover)?.I0(
                        l_2(),
                        g0_2(ResourceUtils.dpToPx(8))
                )?.into(it)
            }
        }
        binding.blurredView.also {
            if (it.context.isAlive()) {
                // The blurred copy uses the same cover URL with a 12dp argument and a
                // BlurTransformation of 90.
                Glide.with(it)?.load(song.cover_image)?.I0(
                        l_2(),
                        g0_2(ResourceUtils.dpToPx(12)),
                        BlurTransformation(it.context, 90)
                )?.into(it)
            }
        }
        binding.titleView.text = song.title ?: ""
        binding.artistView.text = song.artist ?: ""
        binding.descriptionView.text = song.description ?: ""

        binding.descriptionView.background = descriptionBackground
        binding.countView.text = NumberFormatter.formatCount(song.recordCount)
        // The index is 1-based: adapterPosition 0 gives index 1. If the holder has no position yet
        // (-1), the index is 0.
        val index = adapterPosition + 1
        // This builder is created once per bind and captured by the sing listener, so each sing
        // click logs the index, tab_source, r_info and song_id from that bind.
        AnalyticsTracker.EventBuilder()
                .putInt("index", index)
                .putString("tab_source", currentPageName)
                .putString("r_info", song.rInfo)
                .putString("song_id", song.id)
                .run {
                    binding.clickView.setOnClickListener { v -> onSingClick(this, song, this@HomeArtistNewSongViewHolder, v) }
                }
        binding.root.setOnClickListener { onItemClick(song, index, it) }
        // isShow lives on the bean, so rebinding the same bean after scrolling logs no second show
        // event.
        if (!song.isShow) {
            song.isShow = true
            AnalyticsTracker.EventBuilder().also {
                it.putString("song_id", song.id)
                it.putString("r_info", song.rInfo)
                it.putString("module_type", "new_song_calendar")
                it.putInt("index", index)
            }.run {
                AnalyticsTracker.logEvent(
                        "sing_singstarspage_song_show",
                        this
                )
            }
        }
    }

    private fun onSingClick(
            tracker: AnalyticsTracker.EventBuilder,
            bean: SongBean,
            holder: HomeArtistNewSongViewHolder,
            v: View,
    ) {
        AnalyticsTracker.logEvent("sing_sing_click", tracker)
        // Uses holder.position, read at click time, rather than the index captured in bind.
        SongActionHelper.startSing(v.context, bean, holder.position, holder)
    }

    private fun onItemClick(bean: SongBean, index: Int, view: View) {
        EventTracker.handleSongClick(
                view.context,
                bean.title,
                bean.id,
                "",
                null,
                bean.rInfo
        )
        AnalyticsTracker.EventBuilder().also {
            it.putString("song_id", bean.id)
            it.putString("r_info", bean.rInfo)
            it.putString("module_type", "new_song_calendar")
            it.putInt("index", index)
        }.run {
            AnalyticsTracker.logEvent(
                    "sing_singstarspage_song_click",
                    this
            )
        }
    }

    private fun createDescriptionBackground(): GradientDrawable {
        val radius = ResourceUtils.dpToPx(12) * 1.0f
        return GradientDrawable().also {
            it.setColor(0x1A000000)
            // GradientDrawable reads x/y pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the two bottom corners are rounded, by 12dp.
            it.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
        }
    }

    private fun createCoverBackground(): GradientDrawable {
        val radius = ResourceUtils.dpToPx(8) * 1.0f
        return GradientDrawable().also {
            it.setColor(0xffe5e5e5.toInt())
            it.cornerRadius = radius
        }
    }

}
