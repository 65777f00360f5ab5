package com.lorrenia.quasato.feature.publish.qanda.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.album.ui.component.BaseMediumComponent

class QandaMediumComponent : BaseMediumComponent<QandaMediumComponent.ViewHolder, QandaMediumComponent.Model>() {

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_qanda_medium, parent, false)).apply {
            // Only the post button is handed to proxyClick, so only that view is wired through the
            // base component.
            proxyClick(btnPost, this)
        }
    }

    /**
     * Every item passes the same fixed false, false and 0 to the base model, and only the id,
     * cover and medium vary.
     */
    class Model(
        override val id: Long,
        coverUri: Uri?,
        rawMedium: MediumBean
    ) : BaseMediumComponent.Model(coverUri, false, false, 0, rawMedium)

    class ViewHolder(itemView: View) : BaseMediumComponent.ViewHolder<Model>(itemView) {
        val btnPost: Button by bindView(R.id.btn_post)
    }
}
