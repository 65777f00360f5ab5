package templatemedia

import android.content.ContentUris
import android.provider.MediaStore
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.models.bean.PAGReplaceItemData
import com.lorrenia.quasato.shared.models.bean.PAGReplaceItemDataHaveId

/** Turns the album's pictures into a song template's picture items (replace type 1) and back, for the template album. */
object TemplateMediaConverter {
    @JvmStatic
    fun toReplaceItem(bean: MediumBean): PAGReplaceItemDataHaveId =
        PAGReplaceItemDataHaveId(imageId = bean.id, imageSize = bean.size, data = PAGReplaceItemData(1, bean.path ?: ""))

    @JvmStatic
    fun toMediumBean(item: PAGReplaceItemDataHaveId): MediumBean = MediumBean(
        item.imageId,
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.imageId),
        "image/*",
        null,
        item.data?.imagePath,
        item.imageSize,
        0L
    )
}
