/*
 * Renders one pending photo upload tile. The cover shows the first local path, and the overlay
 * switches between an uploading look with a progress ring and a failed look with delete and resend
 * buttons. Delete and resend clicks go to the optional UploadInteraction; with none given, they do
 * nothing. Click listeners are attached once per holder in getViewHolder, while onBindData updates
 * the tags, state views and image for each model.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.m
import com.bumptech.glide.v
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bind
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.model.FamilyAlbumPhotoUploadModel
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as SharedResR
import com.lorrenia.quasato.shared.view.RoundProgressBar

class FamilyAlbumPhotoUploadComponent(private val interaction: UploadInteraction? = null) :
    LegoComponent<FamilyAlbumPhotoUploadComponent.ViewHolder, FamilyAlbumPhotoUploadModel>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.E0, parent, false)).also {
            // These handlers are created before any model exists and call onDelete and onResend
            // without arguments, so they do not identify the tile.
            it.ivDelete4.setOnClickListener { v ->
                interaction?.onDelete()
            }
            it.ivResend2.setOnClickListener { v ->
                interaction?.onResend()
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: FamilyAlbumPhotoUploadModel) {
        holder.apply {
            // Stores the current model on both buttons under GeneralR.id.J1 on each bind, since
            // the listeners set in getViewHolder capture no model.
            ivDelete4.setTag(GeneralR.id.J1, model)
            ivResend2.setTag(GeneralR.id.J1, model)
        }
        // Only states 1 and 3 change the overlay. Any other value leaves whatever a previous bind
        // set on this recycled holder, and progress is applied only while uploading.
        when (model.state) {
            1 -> {
                holder.showUploadingState()
                holder.setProgress(model.progress)
            }
            3 -> {
                holder.showFailState()
            }
        }
        val coverView = holder.ivCover4
        // Only load when the view's context can still be used
        val requestManager = if (isContextAlive(coverView.context)) Glide.with(coverView) else null
        requestManager
            ?.v(model.paths.firstOrNull())
            ?.m()
            ?.into(holder.ivCover4)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvState: TextView by bind(R.id.L6)
        private val ivCover: ImageView by bind(R.id.I2)
        private val ivFailMask: ImageView by bind(R.id.L2)
        private val progressBar: RoundProgressBar by bind(R.id.T4)
        private val ivDelete: ImageView by bind(R.id.J2)
        private val ivResend: ImageView by bind(R.id.U2)

        /**
         * Uses isInvisible for the hidden views so they keep their layout space and the tile does
         * not shift between states.
         */
        fun showUploadingState() {
            ivFailMask.isInvisible = true
            progressBar.isVisible = true
            ivDelete.isInvisible = true
            ivResend.isInvisible = true
            tvState.isVisible = true
            tvState.text = ResourceUtils.getString(SharedResR.string.xh)
        }

        fun showFailState() {
            ivFailMask.isVisible = true
            progressBar.isInvisible = true
            ivDelete.isVisible = true
            ivResend.isVisible = true
            tvState.isVisible = true
            tvState.text = ResourceUtils.getString(SharedResR.string.wh)
        }

        /**
         * For example, with the bar at 40, moving to 60 animates, while moving to 30, or any move
         * from 0, jumps straight to the value.
         */
        fun setProgress(progress: Int) {
            //animate only when the progress moves forward from a non-zero value
            if (progress < progressBar.progress || progressBar.progress == 0) {
                progressBar.setProgressAnimated(progress, false)
            } else {
                progressBar.setProgressAnimated(progress, true)
            }
        }

        val ivCover4: ImageView get() = ivCover
        val ivFailMask2: ImageView get() = ivFailMask
        val progressBar3: RoundProgressBar get() = progressBar
        val ivDelete4: ImageView get() = ivDelete
        val ivResend2: ImageView get() = ivResend
        val tvState2: TextView get() = tvState
    }

    interface UploadInteraction {
        fun onDelete()
        fun onResend()
    }
}
