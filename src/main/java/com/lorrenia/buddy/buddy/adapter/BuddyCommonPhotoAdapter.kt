/*
 * Shows a list of photos and opens a preview of the whole list when one is tapped. Each bound item
 * loads its own image. On a debounced click, it first calls the supplied listener and then opens
 * the preview at the item's adapter position with every image URL from the list.
 */
package com.lorrenia.buddy.buddy.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.buddy.buddy.bean.BuddyImage
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import databinding.ItemBuddyPhotoBinding
import preview.PhotoPreviewLauncher
import uiutils.loadImage

class BuddyCommonPhotoAdapter constructor(
    private val context: Context?,
    private val dataList: List<BuddyImage>,
    private val clickListener: () -> Unit,
) : RecyclerView.Adapter<BuddyCommonPhotoAdapter.SingleViewHolder>() {

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: SingleViewHolder, position: Int) {
        holder.bind(dataList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleViewHolder {

        val binding = ItemBuddyPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SingleViewHolder(binding)
    }

    inner class SingleViewHolder(private val binding: ItemBuddyPhotoBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(buddyImage: BuddyImage) {

            // Null URLs become empty strings, so the preview list keeps the same indices as
            // dataList.
            val list = dataList.mapTo(ArrayList()) { it.url ?: "" }
            binding.photo.loadImage(buddyImage.url, R.drawable.M, R.drawable.M)

            binding.photo.setOnDebouncedClick {
                onPhotoClicked(list)
            }
        }

        private fun onPhotoClicked(list: List<String>) {
            clickListener.invoke()
            // The position is read at click time, so it reflects where the item is now, not where
            // it was bound.
            PhotoPreviewLauncher.openPreview(context, absoluteAdapterPosition, list)
        }

    }
}
