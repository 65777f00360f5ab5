package com.lorrenia.quasato.shared.publish.utils

import android.graphics.BitmapFactory
import com.lorrenia.quasato.model.PublishImageModel
import com.lorrenia.quasato.shared.models.bean.PAGReplaceItemData
import com.lorrenia.quasato.shared.models.bean.PAGTemplate
import org.libpag.PAGFile
import org.libpag.PAGImage
import pag.PAGContainer

/** The post's pictures put into a PAG template (the image edit page's template page). */
object AlbumImageLoadUtil {

    /** A picture as the template takes it: its composed output, else the picture itself, with its size. */
    fun toReplaceItemData(images: List<PublishImageModel.ImageItem>): List<PAGReplaceItemData> =
        images.map {
            PAGReplaceItemData(
                PAGTemplate.PAG_TYPE_IMAGE,
                it.outputPath?.takeIf { path -> path.isNotEmpty() } ?: it.originPath ?: "",
                it.width,
                it.height
            )
        }

    /** The template's picture slots, each with the next picture (the pictures start again when the slots outnumber them). */
    fun buildReplaceItems(template: PAGTemplate, list: List<PAGReplaceItemData>): List<Pair<PAGTemplate.PAGItem, PAGReplaceItemData>> {
        if (list.isEmpty()) return emptyList()
        val slots = template.pagItems.orEmpty().filter { it.pagType == PAGTemplate.PAG_TYPE_IMAGE }
        return slots.mapIndexed { index, item -> item to list[index % list.size] }
    }

    /** Loads each slot's file with its picture into [container]; false when a file or a picture can't be read. */
    fun replaceImages(container: PAGContainer, items: List<Pair<PAGTemplate.PAGItem, PAGReplaceItemData>>): Boolean {
        if (items.isEmpty()) return false
        items.forEach { (item, data) ->
            val file = PAGFile.Load(item.filePath) ?: return false
            val image = PAGImage.FromBitmap(BitmapFactory.decodeFile(data.imagePath)) ?: return false
            repeat(item.replacementList?.size?.coerceAtLeast(1) ?: 1) { file.replaceImage(it, image) }
            container.addFile(file)
        }
        return true
    }
}
