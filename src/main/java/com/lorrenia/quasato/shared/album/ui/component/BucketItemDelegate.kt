/*
 * Renders one album bucket row by inflating item_bucket into a BucketViewHolder, letting the base
 * adapter bind the shared bucket fields, and then mirroring the model's selected flag onto the
 * optional check view. BucketModel passes the cover, headline, count and selection up to the base
 * item, together with the raw BucketBean.
 */
package com.lorrenia.quasato.shared.album.ui.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.shared.album.R
import com.lorrenia.quasato.shared.album.bean.BucketBean

/**
 * 专辑（分组）选项
 */
class BucketItemDelegate : BucketItemAdapter<BucketItemDelegate.BucketViewHolder, BucketItemDelegate.BucketModel>() {
    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): BucketViewHolder = BucketViewHolder(inflater.inflate(R.layout.item_bucket, parent, false))

    override fun bindViewHolder(
        holder: BucketViewHolder,
        model: BucketModel,
    ) {
        // The base class binds the shared fields first, and the check state is applied after it.
        super.bindItem(holder, model)
        holder.chtCheck?.isChecked = model.selected
    }

    class BucketModel(
        override val id: Long?,
        coverUri: Uri?,
        headline: String?,
        totality: Long,
        selected: Boolean = false,
        rawBucket: BucketBean,
    ) : BucketItemAdapter.BucketItem(coverUri, headline, totality, selected, rawBucket)

    class BucketViewHolder(itemView: View) : BucketItemAdapter.BucketViewHolder<BucketModel>(itemView) {
        /**
         * This view is typed nullable, so when it is absent the safe call in bindViewHolder leaves
         * the selection state unshown rather than failing.
         */
        val chtCheck: CheckedTextView? by bindOptionalView(R.id.cht_check)
    }
}
