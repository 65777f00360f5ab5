/*
 * Renders a row that holds its own RecyclerView of image-and-text items. createViewHolder inflates
 * the row and adds the spacing decoration, and each bind builds a fresh LegoAdapter. That adapter
 * is given an ImageTextAdapter through B and the model's images through u.
 */
package com.lorrenia.ktvlib.component

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView

class ImageListAdapter : ViewHolderDelegate<ImageListAdapter.ImageListViewHolder, ImageListAdapter.Model>() {
    override fun createViewHolder(viewGroup: ViewGroup): ImageListViewHolder {
        return ImageListViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_rule_image_list, viewGroup, false)).apply {
            // Added here rather than on bind because RecyclerView keeps every decoration added, so
            // repeated binds of a recycled holder would stack the spacing.
            rcyImages.addItemDecoration(ImageListSpacingDecoration())
        }
    }

    override fun onBindViewHolder(vh: ImageListViewHolder, model: Model) {
        // A new adapter per bind replaces the one left by the holder's previous model, so a null
        // images list never shows that model's items.
        val imageListAdapter = LegoAdapter()
        imageListAdapter.B(ImageTextAdapter())
        vh.rcyImages.adapter = imageListAdapter
        model.images?.also { imageListAdapter.u(it) }
    }

    class ImageListSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // 7dp on each side puts neighbouring items 14dp apart, and top and bottom stay at the
            // zero RecyclerView resets them to.
            outRect.left = ResourceUtils.dp2px(7)
            outRect.right = ResourceUtils.dp2px(7)
        }
    }

    data class Model(
        val images: List<ImageTextAdapter.Model>? = null
    )

    class ImageListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rcyImages: RecyclerView by bindView(R.id.Pk)
    }
}
