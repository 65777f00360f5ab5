package taillight

import com.lorrenia.quasato.general.view.taillight.TailLightSceneUtils
import com.lorrenia.quasato.user.model.AdvanceUserModel
import com.lorrenia.quasato.user.model.UserModel
import taillights.LiveStatusRenderer

/**
 * A user's tail lights on a list row (gender, family, Pro, VIP level, level), without the kinds
 * given: a family's own pages leave out the family light (-5).
 */
fun UserModel.mapTailLights(vararg excludedTypes: Int): List<LiveStatusRenderer> =
    listOfNotNull(
        TailLightSceneUtils.createGenderTailLight(gender),
        TailLightSceneUtils.createFamilyTailLight((this as? AdvanceUserModel)?.family),
        TailLightSceneUtils.createProTailLight(isProAndSwitch, proIcon),
        TailLightSceneUtils.createVipLevelTailLight(if (isVip) vipLevel else 0, vipLevelIcon),
        TailLightSceneUtils.createActiveLevelTailLight(userLevel)
    ).filter { it.tailLightType() !in excludedTypes }

/** A room user's tail lights on a list row (gender, family, VIP level, level), from the user's room info. */
fun com.lorrenia.quasato.online.smgateway.bean.UserInfo.toTailLightInfo(): List<LiveStatusRenderer> =
    listOfNotNull(
        TailLightSceneUtils.createGenderTailLight(gender),
        TailLightSceneUtils.createFamilyTailLight(extraBean?.family),
        TailLightSceneUtils.createVipLevelTailLight(vipLevel, null),
        TailLightSceneUtils.createActiveLevelTailLight(level)
    )
