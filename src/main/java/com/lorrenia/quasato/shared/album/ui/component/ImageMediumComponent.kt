/*
 * Concrete media component for image tiles. It inflates layout d into the base view holder. After
 * the base binding, it shows or hides the check view according to albumSpec.showImageSelection.
 */
package com.lorrenia.quasato.shared.album.ui.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.shared.album.R
import com.lorrenia.quasato.shared.album.bean.MediumBean

internal class ImageMediumComponent : BaseMediumComponent<ImageMediumComponent.ViewHolder, ImageMediumComponent.ImageMediumModel>() {

    /**
     * With the defaults, a new model is enabled and unselected, and its sequence of 0 gives a
     * blank check label.
     */
    class ImageMediumModel(
            override val id: Long,
            coverUri: Uri?,
            disabled: Boolean = false,
            selected: Boolean = false,
            sequence: Int = 0,
            rawMedium: MediumBean
    ) : MediumModel(coverUri, disabled, selected, sequence, rawMedium) {

    }

    class ViewHolder(itemView: View) : BaseMediumComponent.ViewHolder<ImageMediumModel>(itemView) {

    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.d, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: ImageMediumModel) {
        // The base binding runs first. Visibility is then set on every bind because a recycled
        // holder keeps the visibility it was last given.
        super.onBindData(holder, model)
        // albumSpec must be assigned before the first bind, or this read throws.
        if (albumSpec.showImageSelection) {
            holder.chtCheck?.visibility = View.VISIBLE
        } else {
            holder.chtCheck?.visibility = View.GONE
        }
    }
}
