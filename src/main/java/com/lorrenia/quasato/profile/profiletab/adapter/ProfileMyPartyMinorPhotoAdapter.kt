/*
 * Shows up to five overlapping round photos from a list of image URLs, each loaded with Glide into
 * a CircleImageView with center crop. onBindViewHolder hides any position whose entry is absent or
 * whose context check fails.
 */
package com.lorrenia.quasato.profile.profiletab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.safeGet
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.user.R as UserR

class ProfileMyPartyMinorPhotoAdapter(private val datas: List<String>?) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // The count is capped at five, so 8 photos give 5 positions and 3 give 3. A null list
        // gives 0.
        return if ((datas?.size ?: 0) > 5) 5 else (datas?.size ?: 0)
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            if (datas.safeGet(position) != null) {
                holder.itemView.visibility = View.VISIBLE
                // Positions after the first get a -10dp start margin so each photo slides under
                // the previous one.
                val layoutParams = LinearLayout.LayoutParams(-2, -2)
                layoutParams.marginStart = DensityUtils.dp2px(-10.0f)
                if (position != 0) {
                    holder.llItemFriendship.layoutParams = layoutParams
                }
                // The item is hidden when the photo cannot be loaded
                holder.ivMinorPhoto.context.takeIf { it.isValidContext() }?.run {
                    Glide.with(holder.ivMinorPhoto)
                }?.run {
                    // The entry is read again with get; the surrounding check has already found a
                    // non-null value at this position.
                    this.load(datas?.get(position))?.placeholder(UserR.drawable.i1)?.dontAnimate()?.centerCrop()?.into(holder.ivMinorPhoto)
                } ?: holder.itemView.apply {
                    visibility = View.GONE
                }
            } else {
                holder.itemView.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.H9, parent, false))
    }

    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val ivMinorPhoto by bindView<CircleImageView>(R.id.ii)
        val llItemFriendship by bindView<LinearLayout>(R.id.ho)
    }
}
