/*
 * Holds the composer's list of image entries and keeps an ImageAttachmentView in step with it.
 * Binding an attachment fills the list, while removals and bulk updates change the list and then
 * tell the view. Reading attachment builds a fresh ImageAttachment from the current entries.
 */
package com.lorrenia.quasato.quarorix.composer.image

import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import composer.AbstractComposerPresenter
import media.ImageItemRemover

class ImageAttachmentBinder(private val interaction: ImageAttachmentView.ImageAttachmentListener? = null) :
    AbstractComposerPresenter<ImageAttachmentView, ImageAttachment>() {

    override val type: Int
        get() = 2

    private val items: MutableList<ImageAttachment.Item> by lazy { mutableListOf() }

    val allItems: List<ImageAttachment.Item>
        get() = items

    /**
     * Each read first measures entries whose size is still unknown from the file at imagePath. It
     * writes those sizes onto the shared entry objects, then adds the entries to the new
     * attachment.
     */
    override val attachment: ImageAttachment
        get() {
            return ImageAttachment().apply {
                // Measure images whose width or height is still unknown (-1)
                allItems.filter {
                    it.imageWidth == -1 || it.imageHeight == -1
                }.forEach {
                    val imageSize = BitmapUtils.getImageSize(it.imagePath)
                    it.imageWidth = imageSize[0]
                    it.imageHeight = imageSize[1]
                }
                items.addAll(allItems)
            }
        }

    /**
     * Appends without clearing, so binding twice keeps both sets.
     */
    override fun onBindAttachment(attachment: ImageAttachment?) {
        attachment?.items?.let {
            items.addAll(it)
        }
    }

    override fun onCreateView(parent: ViewGroup): ImageAttachmentView = ImageAttachmentView(parent.context).also {
        it.interaction = interaction
        parent.addView(it)
    }

    fun getItem(index: Int) = allItems[index]

    /**
     * The index must be valid for this list. The same position is then removed from the view so
     * the view's entries stay aligned with these.
     */
    fun removeItem(index: Int) {
        items.removeAt(index)
        view?.removeModel(index)
    }

    fun setViewVisibility(visibility: Int) {
        view?.setVisibility(visibility)
    }

    fun updateItems(itemList: List<ImageAttachment.Item>) {
        val removedImages = mutableListOf<ImageAttachment.Item>()
        allItems.forEach { currentItem ->
            if (currentItem.itemId == null) {
                return@forEach
            }
            // An entry with an id is kept only when some incoming entry's imagePath equals its
            // caption; otherwise it is deleted by id below.
            if (itemList.none {
                    it.imagePath == currentItem.caption
                }) {
                removedImages += currentItem
            }
        }
        removedImages.forEach {
            it.itemId?.let { id -> ImageItemRemover.removeById(id.toLong()) }
        }
        // A matched incoming entry takes over the existing id, path, caption and source, so a
        // reused image keeps its stored identity.
        itemList.forEach {
            val currentItem = allItems.firstOrNull { currItem ->
                it.imagePath == currItem.caption
            }
            if (currentItem != null) {
                it.itemId = currentItem.itemId
                it.imagePath = currentItem.imagePath
                it.caption = currentItem.caption
                it.source = currentItem.source
            }
        }
        items.clear()
        items.addAll(itemList)
        view?.setImages(items)
    }
}
