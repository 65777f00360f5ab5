/*
 * Defines a medium list item on top of MediumItemAdapter. createViewHolder inflates
 * item_qanda_medium and registers its post button through bindClickListener, and everything else
 * is inherited from the base adapter.
 */
package com.lorrenia.quasato.feature.publish.qanda.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.album.ui.component.MediumItemAdapter

class QandaMediumComponent : MediumItemAdapter<QandaMediumComponent.ViewHolder, QandaMediumComponent.Model>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_qanda_medium, parent, false)).apply {
            // Only the post button is handed to bindClickListener here; the cover is wired by the
            // base component.
            bindClickListener(btnPost, this)
        }
    }

    /**
     * Only the id, cover and medium vary per item, because the base item's two flags are always
     * false and its number is always 0.
     */
    class Model(
        override val id: Long,
        coverUri: Uri?,
        rawMedium: MediumBean
    ) : MediumItemAdapter.MediumItem(coverUri, false, false, 0, rawMedium)

    class ViewHolder(itemView: View) : MediumItemAdapter.MediumViewHolder<Model>(itemView) {
        /**
         * The bindView delegate resolves this view when it is read, and createViewHolder reads it,
         * so the lookup happens while the holder is being built.
         */
        val btnPost: Button by bindView(R.id.btn_post)
    }
}
