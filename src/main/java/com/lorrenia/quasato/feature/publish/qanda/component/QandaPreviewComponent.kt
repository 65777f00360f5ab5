package com.lorrenia.quasato.feature.publish.qanda.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.album.ui.component.BaseMediumComponent

/**
 * No view is passed to proxyClick here, unlike QandaMediumComponent, so these items have no post
 * button wired.
 */
class QandaPreviewComponent : BaseMediumComponent<QandaPreviewComponent.ViewHolder, QandaPreviewComponent.Model>() {

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_qanda_preview, parent, false))
    }

    /**
     * Uses the same fixed base arguments as QandaMediumComponent.Model, and only the id, cover and
     * medium differ.
     */
    class Model(
        override val id: Long,
        coverUri: Uri?,
        rawMedium: MediumBean
    ) : BaseMediumComponent.Model(coverUri, false, false, 0, rawMedium)

    class ViewHolder(itemView: View) : BaseMediumComponent.ViewHolder<Model>(itemView)
}
