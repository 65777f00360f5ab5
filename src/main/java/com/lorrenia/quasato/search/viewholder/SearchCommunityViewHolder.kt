/*
 * Binds any SearchBaseCommunityModel into one row layout, so best and regular community results
 * share the same binding.
 */
package com.lorrenia.quasato.search.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.search.model.SearchBaseCommunityModel
import com.lorrenia.quasato.shared.resource.R.drawable

import imageloader.loadRoundedImage

class SearchCommunityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val coverView by bindView<ImageView>(R.id.W)
    private val nameView by bindView<TextView>(R.id.Z)
    private val descView by bindView<TextView>(R.id.X)
    private val memberCountView by bindView<TextView>(R.id.Y)
    private val postCountView by bindView<TextView>(R.id.a0)

    fun bind(model: SearchBaseCommunityModel) {
        model.value.let {
            // Null title and description become empty strings, so a recycled row does not keep the
            // previous item's text.
            nameView.text = it.title ?: ""
            descView.text = it.desc ?: ""
            // Missing counts show as "0"; memberCount falls back to a Long and postCount to an
            // Int.
            memberCountView.text = (it.memberCount ?: 0L).toString()
            postCountView.text = (it.postCount ?: 0).toString()
            // The same drawable serves as both placeholder and error image, so a failed load looks
            // the same as one still pending.
            coverView.loadRoundedImage(it.cover, 8f, placeholder = drawable.M, error = drawable.M)
        }
    }
}
