/*
 * Renders one album folder row with a check box. createHolder inflates the row layout. onBindData
 * lets the base class bind the shared fields, then sets the check mark from the model's selected
 * flag.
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
 * 带多选框的相册目录组件
 */
internal class ImplBucketComponent :
    BaseBucketComponent<ImplBucketComponent.ViewHolder, ImplBucketComponent.ImplBucketModel>() {

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.album_item_bucket_impl, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: ImplBucketModel) {
        super.onBindData(holder, model)
        // The check view is nullable, so a row without it only gets the base binding and no check
        // state.
        holder.chtCheck?.isChecked = model.selected
    }

    /**
     * ImplBucketComponent 的数据类
     */
    class ImplBucketModel(
        val bucketId: Long?,
        coverUri: Uri?,
        headline: String?,
        totality: Long,
        selected: Boolean = false,
        rawBucket: BucketBean
    ) : BaseBucketComponent.BucketModel(coverUri, headline, totality, selected, rawBucket) {
        /**
         * The model's id is the nullable bucketId, so a bucket without an id reports a null id.
         */
        override val id: Long? get() = bucketId
    }

    /**
     * ImplBucketComponent 的视图持有者类
     */
    class ViewHolder(itemView: View) : BaseBucketComponent.ViewHolder<ImplBucketModel>(itemView) {
        /**
         * The type is nullable, so every use must go through a safe call.
         */
        val chtCheck: CheckedTextView? by bindOptionalView(R.id.cht_check)
    }
}
