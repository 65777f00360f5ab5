package checkable

import com.lorrenia.quasato.user.model.AnchorLevelModel
import tailicon.AnchorLevelIcon

/** Maps an anchor's level to its tail icon: none while the anchor level is off or has no icon. */
object TailLightMapper {
    @JvmStatic
    fun mapAnchorLevel(level: AnchorLevelModel?): AnchorLevelIcon? =
        if (level != null && level.isOpenAnchorLevel && level.levelIconUrl.isNotEmpty()) AnchorLevelIcon(level.levelIconUrl, level.level) else null
}
