package chattag

import com.lorrenia.quasato.general.view.taillight.TailLightSceneUtils
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.model.UserIdCard
import taillights.LiveStatusRenderer

/**
 * The tail lights a scene shows for a room user (the gateway's user): the scene's types from the
 * tail lights' scene config, in its order, narrowed to [includeTypes] and without [excludeTypes];
 * of these a room user carries its gender, VIP level, Pro badge and level. The id card has its own
 * view beside the lights.
 */
object ChatCommentTagProvider {

    @JvmStatic
    fun getTailLights(
        scene: String,
        user: UserInfo?,
        idCard: UserIdCard? = null,
        includeTypes: List<String>? = null,
        excludeTypes: List<String>? = null
    ): MutableList<LiveStatusRenderer> {
        val lights = ArrayList<LiveStatusRenderer>()
        if (user == null) return lights
        val types = TailLightSceneUtils.getSceneTailLightsConfig()[scene] ?: return lights
        for (type in types) {
            if (includeTypes != null && type !in includeTypes) continue
            if (excludeTypes != null && type in excludeTypes) continue
            when (type) {
                "gender" -> TailLightSceneUtils.createGenderTailLight(user.gender)
                "vip_level" -> TailLightSceneUtils.createVipLevelTailLight(if (user.isVip) maxOf(user.vipLevel, 1) else user.vipLevel, null)
                "pro" -> TailLightSceneUtils.createProTailLight(user.extraBean?.isPro == true, null)
                "active_level" -> TailLightSceneUtils.createActiveLevelTailLight(user.level)
                else -> null
            }?.let { lights.add(it) }
        }
        return lights
    }

    /** A chat line's tags: the scene's lights as [getTailLights] gives them. */
    @JvmStatic
    fun buildTags(scene: String, userInfo: UserInfo?, includeTypes: List<String>? = null, excludeTypes: List<String>? = null): MutableList<LiveStatusRenderer> =
        getTailLights(scene, userInfo, null, includeTypes, excludeTypes)

    @JvmStatic
    fun getTags(scene: String, userInfo: UserInfo?, includeTypes: List<String>? = null, excludeTypes: List<String>? = null): MutableList<LiveStatusRenderer> =
        buildTags(scene, userInfo, includeTypes, excludeTypes)

    @JvmStatic
    fun buildTagList(scene: String, userInfo: UserInfo?, includeTypes: List<String>? = null, excludeTypes: List<String>? = null): MutableList<LiveStatusRenderer> =
        buildTags(scene, userInfo, includeTypes, excludeTypes)

    @JvmStatic
    fun buildTailLights(scene: String, user: UserInfo?): MutableList<LiveStatusRenderer> = getTailLights(scene, user)
}
