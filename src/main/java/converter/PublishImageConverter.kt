package converter

import com.lorrenia.quasato.model.PublishImageModel
import com.lorrenia.quasato.shared.album.bean.MediumBean

/** The picked photos, in order, as an image post's pictures (each picked photo by its content uri). */
fun toPublishImageModel(mediums: List<MediumBean>): PublishImageModel =
    PublishImageModel(mediums.map { PublishImageModel.ImageItem(originPath = it.uri.toString()) })
