/*
 * Renders an album photo being uploaded, either as a cover with a progress ring or as a failed
 * tile with delete and resend buttons. createViewHolder wires the two buttons once to the optional
 * listener. onBindViewHolder tags both buttons with the bound model, switches the holder into the
 * views for model.state, and loads the cover. The cover load is skipped when the first path equals
 * lastUri, which every holder of this delegate shares.
 */
package com.lorrenia.quasato.familylib.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.model.FamilyAlbumPhotoUploadModel
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.view.RoundProgressBar
import imageloader.ImageLoader

class FamilyAlbumPhotoUploadAdapter(private val listener: PhotoUploadListener?) : ViewHolderDelegate<FamilyAlbumPhotoUploadAdapter.PhotoUploadHolder, FamilyAlbumPhotoUploadModel>() {

    class PhotoUploadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvState: TextView by bindView(R.id.B7)
        val ivCover: ImageView by bindView(R.id.G2)
        val ivFailMask: ImageView by bindView(R.id.K2)
        val progressBar: RoundProgressBar by bindView(R.id.c5)
        val ivDelete: ImageView by bindView(R.id.H2)
        val ivResend: ImageView by bindView(R.id.g3)

        /**
         * Only forward progress after the first value is animated. Going from 40 to 70 animates,
         * while going from 70 to 20, or from an empty bar at 0, jumps straight there.
         */
        fun updateProgress(progress: Int) {
            if (progress < progressBar.progress || progressBar.progress == 0) {
                // 进度条变小或者第1次设置时直接设置，不用动画
                progressBar.setProgressAnimated(progress, false)
            } else {
                progressBar.setProgressAnimated(progress, true)
            }
        }

        fun showUploadingState() {
            ivFailMask.visibility = View.INVISIBLE
            progressBar.visibility = View.VISIBLE
            ivDelete.visibility = View.INVISIBLE
            ivResend.visibility = View.INVISIBLE
            tvState.visibility = View.VISIBLE
            tvState.text = ResourceUtils.getString(R.string.l)
        }

        fun showFailState() {
            ivFailMask.visibility = View.VISIBLE
            progressBar.visibility = View.INVISIBLE
            ivDelete.visibility = View.VISIBLE
            ivResend.visibility = View.VISIBLE
            tvState.visibility = View.VISIBLE
            tvState.text = ResourceUtils.getString(R.string.k)
        }
    }

    /**
     * First path most recently sent to the image loader by any holder. It is null until a load
     * happens, and the comparison keeps repeated progress rebinds from reloading the same image.
     */
    private var lastUri: Uri? = null

    override fun createViewHolder(parent: ViewGroup): PhotoUploadHolder {
        return PhotoUploadHolder(LayoutInflater.from(parent.context).inflate(R.layout.family_album_photo_upload_item, parent, false)).also {
            // The callbacks take no arguments, and the listener may be null, in which case taps do
            // nothing. The tapped row's model is stored as a tag on the button during bind.
            it.ivDelete.setOnClickListener { listener?.onDelete() }
            it.ivResend.setOnClickListener { listener?.onResend() }
        }
    }

    override fun onBindViewHolder(holder: PhotoUploadHolder, model: FamilyAlbumPhotoUploadModel) {
        holder.ivDelete.setTag(GeneralR.id.P0, model)
        holder.ivResend.setTag(GeneralR.id.P0, model)
        // Only states 1 and 3 change the views. Any other state leaves whatever the holder showed
        // before.
        when (model.state) {
            // uploading
            1 -> {
                holder.showUploadingState()
                holder.updateProgress(model.progress)
            }
            // upload failed
            3 -> {
                holder.showFailState()
            }
        }
        // elementAtOrNull gives null for an empty paths list. While lastUri is also null, that
        // row's cover load is skipped.
        if (lastUri != model.paths.elementAtOrNull(0)) {
            lastUri = model.paths.elementAtOrNull(0)
            ImageLoader.with(holder.ivCover)
                .load(lastUri)
                .centerCrop()
                .into(holder.ivCover)
        }
    }

    interface PhotoUploadListener {
        fun onDelete()
        fun onResend()
    }
}
