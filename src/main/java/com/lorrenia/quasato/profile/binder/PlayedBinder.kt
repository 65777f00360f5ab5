/*
 * Binds AtUserModel items into list rows showing an avatar, name, subtitle and a formatted count,
 * on top of BaseBinder. onCreateViewHolder inflates the row and attaches a click handler that
 * reports the holder's item field. onBindItem sets that field on every bind, so a click reports
 * the item most recently bound to that row, or null before the first bind. Each row view is looked
 * up on first access and then cached in its holder.
 */
package com.lorrenia.quasato.profile.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.starmakerapp.R as AppR

import model.AtUserModel

open class PlayedBinder(listener: BaseBinder.BinderListener) : BaseBinder<AtUserModel, PlayedBinder.ViewHolder>(listener) {
    override fun onBindItem(holder: ViewHolder, item: AtUserModel) {
        holder.item = item
        val context = AppContextHolder.getContext()
        // The avatar load is skipped entirely when there is no application context or isValid
        // rejects it; the text fields are still bound.
        val glide = if (context != null && context.isValid()) {
            Glide.with(context)
        } else {
            null
        }
        glide?.load(item.imageUrl)
            ?.p0(R.drawable.image_placeholder)
            ?.p(R.drawable.image_placeholder)
            ?.c()
            ?.into(holder.avatarView)

        holder.nameView.text = item.name
        holder.subtitleView.text = item.subtitle
        // The count is formatted into the played_info_format string resource.
        holder.infoView.text = ResourceUtils.getString(R.string.played_info_format, item.count)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(AppR.layout.item_played, parent, false)
        return ViewHolder(view).apply {
            // The item is read when the click happens, not when the listener is created, so
            // recycled holders report their current item.
            itemView.setOnClickListener { this@PlayedBinder.listener.onItemClick(it, item) }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * findViewById runs only on the first access to each property, and the result is reused
         * for every later bind of this holder.
         */
        val avatarView: ImageView by lazy { view.findAvatarView() }
        val nameView: TextView by lazy { view.findNameView() }
        val subtitleView: TextView by lazy { view.findSubtitleView() }
        val infoView: TextView by lazy { view.findInfoView() }
        var item: AtUserModel? = null
        /**
         * These lookup helpers are private extensions, so they can only be called inside this
         * holder.
         */
        private companion object {
            private fun View.findAvatarView() = findViewById<ImageView>(AppR.id.iv_avatar)
            private fun View.findNameView() = findViewById<TextView>(AppR.id.tv_name)
            private fun View.findSubtitleView() = findViewById<TextView>(AppR.id.tv_subtitle)
            private fun View.findInfoView() = findViewById<TextView>(AppR.id.tv_info)
        }
    }
}
