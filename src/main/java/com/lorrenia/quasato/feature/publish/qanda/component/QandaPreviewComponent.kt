/*
 * Defines a preview medium list item that inflates item_qanda_preview and otherwise relies on
 * MediumItemAdapter, with a Model and ViewHolder built like QandaMediumComponent's.
 */
package com.lorrenia.quasato.feature.publish.qanda.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.album.ui.component.MediumItemAdapter

/**
 * No view is passed to bindClickListener here, unlike QandaMediumComponent, so these items have no post
 * button wired.
 */
class QandaPreviewComponent : MediumItemAdapter<QandaPreviewComponent.ViewHolder, QandaPreviewComponent.Model>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_qanda_preview, parent, false))
    }

    /**
     * The flags are false and the number is 0 here as in QandaMediumComponent.Model, so the two
     * components differ only in layout and click wiring.
     */
    class Model(
        override val id: Long,
        coverUri: Uri?,
        rawMedium: MediumBean
    ) : MediumItemAdapter.MediumItem(coverUri, false, false, 0, rawMedium)

    /**
     * It adds no views of its own, so everything it binds comes from MediumViewHolder.
     */
    class ViewHolder(itemView: View) : MediumItemAdapter.MediumViewHolder<Model>(itemView)
}
