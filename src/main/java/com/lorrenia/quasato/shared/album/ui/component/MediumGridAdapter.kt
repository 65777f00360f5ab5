/*
 * Concrete grid delegate for media items: holders inflate item_video_medium, and binding runs the
 * base medium binding and then shows or hides the check view according to the spec's
 * showImageSelection.
 */
package com.lorrenia.quasato.shared.album.ui.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.shared.album.R
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.album.ui.AlbumSpec

class MediumGridAdapter : MediumItemAdapter<MediumGridAdapter.MediumGridViewHolder, MediumGridAdapter.MediumGridItem>() {

    class MediumGridViewHolder(itemView: View) : MediumViewHolder<MediumGridItem>(itemView)

    /**
     * The defaults describe a plain tile: enabled, unselected and with sequence 0, which the base
     * binding shows as an empty check label.
     */
    class MediumGridItem(
        override val id: Long,
        coverUri: Uri?,
        disabled: Boolean = false,
        selected: Boolean = false,
        sequence: Int = 0,
        rawMedium: MediumBean
    ) : MediumItem(coverUri, disabled, selected, sequence, rawMedium)

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        MediumGridViewHolder(inflater.inflate(R.layout.item_video_medium, parent, false))

    override fun onBindViewHolder2(holder: MediumGridViewHolder, item: MediumGridItem) {
        super.onBindViewHolder2(holder, item)
        /**
         * The spec assigned to this adapter must be an AlbumSpec, or this cast throws at bind
         * time.
         */
        val pickerSpec = albumSpec as AlbumSpec

        if (pickerSpec.showImageSelection) {
            holder.checkView?.visibility = View.VISIBLE
        } else {
            holder.checkView?.visibility = View.GONE
        }
    }
}
