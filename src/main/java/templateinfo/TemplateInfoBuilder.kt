package templateinfo

import com.lorrenia.stvideosdk.core.common.VideoTemplateInfo
import com.quasato.lorrenia.capturefacade.bean.CaptureGroupModel
import java.io.File

/**
 * The video SDK's template info for a group (template) capture: the template's size, length and placeholders, and a
 * material for each placeholder filled by a recorded video or a picked material. Without [needUserPosition] the user's
 * placeholders are left out; with [addDefaultImage] a placeholder still empty takes the template's default image
 * (default.png in its folder).
 */
object TemplateInfoBuilder {
    @JvmStatic
    fun build(group: CaptureGroupModel?, needUserPosition: Boolean, addDefaultImage: Boolean): VideoTemplateInfo {
        val info = VideoTemplateInfo()
        group ?: return info
        info.version = group.draftVersion
        info.templateDirPath = group.templateDirPath
        val places = group.templateInfo?.placeholderList.orEmpty().filter { needUserPosition || !it.isUserPosition }
        info.templateInfo = VideoTemplateInfo.TemplateDetail().apply {
            sourcePath = group.templateDirPath
            templateWidth = group.templateInfo?.width ?: 0
            templateHeight = group.templateInfo?.height ?: 0
            templateDuration = group.duration.toInt()
            placeholders = places.map { place ->
                VideoTemplateInfo.PlaceholderInfo().apply {
                    number = place.num
                    x = place.x
                    y = place.y
                    width = place.width
                    height = place.height
                    isUserPosition = place.isUserPosition
                }
            }
        }
        info.materialInfoList = places.mapNotNull { place ->
            val path = group.groupVideos.get(place.num)?.originVideoOutputFilePath
                ?: group.materialList.firstOrNull { it.id.toInt() == place.num && it.isSelected }?.let { it.downloadPath ?: it.path }
                ?: if (addDefaultImage) File(group.templateDirPath.orEmpty(), "default.png").path else null
            path?.let {
                VideoTemplateInfo.MaterialInfo().apply {
                    this.path = it
                    placeholderNumber = place.num
                    width = place.width
                    height = place.height
                }
            }
        }
        return info
    }
}
