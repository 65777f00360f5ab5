/*
 * Binds one photo slot in a report form: an empty url shows an add-photo placeholder, and a
 * non-empty url loads the image with Glide and may show a delete control. Taps are forwarded to
 * the OnPhotoActionListener passed to the constructor. Adding reports the holder's adapter
 * position, while deleting reports the ReportPhoto bean itself. Holder resolves its four views
 * through the bindView delegate.
 */
package com.lorrenia.livelib.room.component

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveReportBean
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext

class LiveReportPhotoComponent(private var itemSelect: OnPhotoActionListener) : LegoComponent<LiveReportPhotoComponent.Holder, LiveReportBean.ReportPhoto>() {

    override fun getViewHolder(vp: ViewGroup): Holder {
        return Holder(LayoutInflater.from(vp.context).inflate(R.layout.P0, vp, false))
    }

    /**
     * Holders are recycled, so both branches set all three visibilities and the root background; a
     * slot that switches between empty and filled keeps no leftover state.
     */
    override fun onBindData(holder: Holder, data: LiveReportBean.ReportPhoto) {
        if (TextUtils.isEmpty(data.url)) {
            holder.vEmptyPhoto.visibility = View.VISIBLE
            holder.ivPhoto.visibility = View.INVISIBLE
            holder.vPhotoDelete.visibility = View.INVISIBLE
            holder.root.setBackgroundResource(R.drawable.n1)
            holder.vEmptyPhoto.setOnClickListener {
                // The position is read when the tap happens, not at bind time, so it follows the
                // holder's current position and can be RecyclerView.NO_POSITION (-1) once the
                // holder is detached.
                itemSelect.onAddPhoto(holder.adapterPosition)
            }
        } else {
            holder.vEmptyPhoto.visibility = View.INVISIBLE
            holder.ivPhoto.visibility = View.VISIBLE
            // If the view's context fails isValidContext, the whole Glide chain is skipped and the
            // ImageView keeps whatever it last showed.
            holder.ivPhoto.takeIf { it.context.isValidContext() }?.let {
                Glide.with(it)
            }?.load(data.url)?.skipMemoryCache(true)?.diskCacheStrategy(DiskCacheStrategy.NONE)?.into(holder.ivPhoto)
            if (data.isCanDelete) {
                holder.vPhotoDelete.visibility = View.VISIBLE
                holder.vPhotoDelete.setOnClickListener {
                    // The callback captures the bound bean rather than a position, so the listener
                    // has to locate the photo by the object.
                    itemSelect.onDeletePhoto(data)
                }
            } else {
                holder.vPhotoDelete.visibility = View.INVISIBLE
            }

            // Clearing the background removes the drawable that the empty-slot branch sets.
            holder.root.background = null
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: View by bindView(R.id.Ef)
        val ivPhoto: ImageView by bindView(R.id.Fa)
        val vEmptyPhoto: View by bindView(R.id.Ha)
        val vPhotoDelete: View by bindView(R.id.Ga)
    }

    interface OnPhotoActionListener {
        fun onDeletePhoto(deletePhoto: LiveReportBean.ReportPhoto)
        fun onAddPhoto(pos: Int)
    }
}
