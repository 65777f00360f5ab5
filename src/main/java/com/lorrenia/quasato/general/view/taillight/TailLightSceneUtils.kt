/*
 * Builds the ordered list of tail-light renderers shown next to a user in a given scene. A lazily
 * parsed config maps each scene name to an ordered list of type strings. buildTailLights walks
 * that list and hands each type to buildTailLightByType. Known type names go to dedicated
 * factories that read fields of AdvanceUserModel. Any other name consumes the user's own TailLight
 * entries whose bizType equals it. After the loop, leftover entries without a bizType are
 * appended, and the lookup helpers later pick renderers back out of such a list by their
 * tailLightType.
 */
package com.lorrenia.quasato.general.view.taillight

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.lorrenia.live.module.effect.EffectManager
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.general.bean.SceneTailLightsConfig
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.user.model.AdvanceUserModel
import com.lorrenia.quasato.user.model.EffectModel
import com.lorrenia.quasato.user.model.Family
import com.lorrenia.quasato.user.model.HonorTailLightBean
import com.lorrenia.quasato.user.model.LineTrialStyleBean
import com.lorrenia.quasato.user.model.SendGiftLevelInfo
import com.lorrenia.quasato.user.model.TailLight
import taillights.ActiveLevelTailLight
import taillights.AtUserModel
import taillights.ButtonKeyOrBuilder
import taillights.ClickGuard
import taillights.DeepLinkHelper
import taillights.DialogUtils
import taillights.FamilyIdentityTailLight
import taillights.FamilyTitleTailLight
import taillights.GenderTailLight
import taillights.LiveRoomSession
import taillights.LiveStatusRenderer
import taillights.ProTailLight
import taillights.TrialTailLight
import taillights.VipLevelTailLight

/**
 * 尾灯场景工具类
 *
 */
object TailLightSceneUtils {

    // 尾灯场景配置懒加载
    private val sceneTailLightsConfigList = lazy { loadSceneTailLightsConfig() }

    /**
     * Evaluated once on first call and never reloaded, so a config that failed to parse stays
     * empty for the object's lifetime.
     */
    fun getSceneTailLightsConfig(): Map<String, List<String>> {
        return sceneTailLightsConfigList.value
    }

    /**
     * 根据场景和用户模型构建尾灯列表
     *
     * @param scene 场景类型
     * @param userModel 用户模型
     * @return 构建好的尾灯列表，如果配置不存在或用户模型为空则返回null
     */
    fun buildTailLights(scene: String, userModel: AdvanceUserModel?): List<LiveStatusRenderer>? {
        // A null user and a scene missing from the config both yield null rather than an empty
        // list, so callers can tell "nothing configured" apart from "nothing to show".
        if (userModel == null) {
            return null
        }

        // 获取当前场景的尾灯配置
        val tailLightTypes = getSceneTailLightsConfig()[scene] ?: run {
            return null
        }

        // 准备结果列表
        val tailLights = mutableListOf<LiveStatusRenderer>()

        // 复制用户的尾灯列表，按类型处理时会移除已使用的尾灯
        val userTailLights = mutableListOf<TailLight>()
        // Working copy: buildTailLightByType removes entries from it, so the user model's own list
        // is left untouched. A null entry or list simply leaves the copy empty.
        userModel.tailLightEntry?.tailLightLists?.let { userTailLights.addAll(it) }

        // 按顺序处理每个尾灯类型
        for (type in tailLightTypes) {
            val tailLight = buildTailLightByType(type, userModel, userTailLights)
            // A non-null result that is neither a List nor a LiveStatusRenderer is skipped
            // silently, because this when has no else branch.
            when (tailLight) {
                null -> continue // 不需要展示
                is List<*> -> {
                    // Only the bizType branch of buildTailLightByType returns a list, and it fills
                    // that list solely with LiveStatusRenderer values, which is what makes this
                    // cast hold.
                    @Suppress("UNCHECKED_CAST")
                    tailLights.addAll(tailLight as List<LiveStatusRenderer>)
                }
                is LiveStatusRenderer -> tailLights.add(tailLight)
            }
        }

        // 处理剩余的普通尾灯
        if (userTailLights.isNotEmpty()) {
            // Example: config ["gender", "medal"] with entries A(bizType "medal"), B(bizType null)
            // and C(bizType "x") yields the gender light, then A, then B. C is dropped because its
            // bizType is set but not configured for the scene.
            for (tailLight in userTailLights) {
                // 排除有bizType的尾灯
                if (tailLight.bizType.isNullOrEmpty()) {
                    // Uses the same image prefix as the bizType branch, so leftover lights resolve
                    // relative icons the same way.
                    val tailLightView = createTailLight(tailLight, userModel.tailLightEntry?.imgUrlPrefix)
                    tailLightView?.let {
                        tailLights.add(it)
                    }
                }
            }
        }
        // Order of the result is config order first, then leftover entries in their original
        // order.
        return tailLights
    }

    /**
     * 根据类型构建对应的尾灯
     *
     * @param type 尾灯类型
     * @param userModel 用户模型
     * @param tailLights 可用的尾灯列表（会被修改，移除已使用的尾灯）
     * @return 构建的尾灯，可能为单个LiveStatusRenderer、List<LiveStatusRenderer>或null
     */
    private fun buildTailLightByType(type: String?, userModel: AdvanceUserModel, tailLights: MutableList<TailLight>): Any? {
        // Returns a single renderer, a list of renderers, or null, and buildTailLights unpacks
        // each shape accordingly.
        return when (type) {
            null -> null
            "constellation" -> createConstellationTailLight(userModel.birthday)
            "family" -> createFamilyTailLight(userModel.family)
            "family_identity" -> createFamilyIdentityTailLight(userModel.family)
            "family_title" -> createFamilyTitleTailLight(userModel.family)
            "gender" -> createGenderTailLight(userModel.gender)
            "noble" -> {
                // Picks between two noble renderers: a non-empty image URL wins, otherwise an
                // effect is looked up. When the image comes from the effect itself, EffectManager
                // is queried again inside findNobleEffect.
                val nobleImageUrl = getNobleImageUrl(userModel)
                // 优先使用贵族图片
                if (!nobleImageUrl.isNullOrEmpty()) {
                    // Example: nobleImage empty, nobleId "n1" whose effect has an empty img gives
                    // an empty URL here, so the effect-based light is built instead.
                    createNobleImageTailLight(nobleImageUrl)
                } else {
                    // 没有贵族图片时使用贵族效果
                    createNobleTailLight(findNobleEffect(userModel))
                }
            }
            "pro" -> createProTailLight(userModel.isProAndSwitch, userModel.proIcon)
            "vip_level" -> createVipLevelTailLight(userModel.vipLevelTag(), userModel.vipLevelIcon)
            "trial" -> createTrialTailLight(userModel.trialStyle)
            "title" -> createHonorTailLight(userModel.honorTailLightBean)
            "gift_level" -> createGiftLevelTailLight(userModel.sendGiftLevel)
            "active_level" -> createActiveLevelTailLight(userModel.userLevel)
            else -> {
                // 处理基本类型的尾灯
                val matchingTailLights = tailLights.filter { it.bizType == type }
                // Unrecognised type names are treated as bizType keys for the user's own entries.
                if (matchingTailLights.isNotEmpty()) {
                    val result = ArrayList<LiveStatusRenderer>()
                    // 创建并添加每个匹配的尾灯
                    for (tag in matchingTailLights) {
                        // The loop iterates the filtered copy, so removing from the working list
                        // here is safe. Once consumed, entries cannot match again if the config
                        // lists the same type twice, and they cannot reappear in the leftover
                        // pass.
                        val view =
                            createTailLight(tag, userModel.tailLightEntry?.imgUrlPrefix)
                        view?.let {
                            result.add(it)
                        }
                        // 从原列表中移除
                        tailLights.remove(tag)
                    }
                    // An empty list becomes null so that buildTailLights skips the type.
                    if (result.isNotEmpty()) result else null
                } else {
                    null
                }
            }
        }
    }

    /**
     * 创建普通尾灯
     *
     * @param light 尾灯数据
     * @param imgUrlPrefix 图片前缀
     * @return 创建的尾灯视图，失败返回null
     */
    fun createTailLight(light: TailLight?, imgUrlPrefix: String?): LiveStatusRenderer? {
        // The returned builder is itself the renderer. Icon and background are resolved
        // independently: a value already recognised as a URL is kept, anything else gets the
        // prefix, e.g. prefix "img/" plus icon "a.png" gives "img/a.png".
        if (light == null) return null
        val item = ButtonKeyOrBuilder().apply {
            val iconUrl =
                if (UrlParamUtils.isUrl(light.icon)) light.icon
                else "$imgUrlPrefix${light.icon}"
            icon(iconUrl)
            priority(light.weight)
            type(light.type)
            text(light.content)
            val bg = if (UrlParamUtils.isUrl(light.background)) light.background else "${imgUrlPrefix}${light.background}"
            background(bg)
        }
        return item
    }

    /**
     * 创建荣誉尾灯
     *
     * @param honorBean 荣誉尾灯配置
     * @param interceptTouch 是否拦截触摸事件
     * @return 创建的尾灯视图，失败返回null
     */
    fun createHonorTailLight(honorBean: HonorTailLightBean?, interceptTouch: Boolean = false): DialogUtils? {
        // Both a missing bean and an empty item list produce no light.
        if (honorBean == null) {
            return null
        }
        val tailLightItems = honorBean.tailLightItemList
        if (tailLightItems.isNullOrEmpty()) {
            return null
        }

        val dialogUtils = DialogUtils()
        dialogUtils.setTailLightItems(tailLightItems)

        // 如果需要拦截触摸事件
        if (interceptTouch) {
            // buildTailLights calls this without interceptTouch, so lights built on that path
            // never get the interceptor.
            dialogUtils.setTouchInterceptor(AlwaysInterceptor())
        }

        return dialogUtils
    }

    /**
     * 创建星座尾灯
     *
     * @param birthday 生日字符串
     * @return 创建的尾灯视图
     */
    private fun createConstellationTailLight(birthday: String?): AtUserModel {
        val constellationTailLight = AtUserModel(birthday)
        return constellationTailLight
    }

    /**
     * 创建家族尾灯
     *
     * @param family 家族信息
     * @return 创建的尾灯视图，失败返回null
     */
    fun createFamilyTailLight(family: Family?): DeepLinkHelper? {
        // A family without both a slogan and a background produces no light, even if other fields
        // are set.
        if (family != null && !TextUtils.isEmpty(family.slogan) && !TextUtils.isEmpty(family.background)) {
            val familyTailLight = DeepLinkHelper()
            familyTailLight.setFamily(family)
            return familyTailLight
        }
        return null
    }

    /**
     * 创建家族身份尾灯
     *
     * @param family 家族信息
     * @return 创建的尾灯视图，失败返回null
     */
    fun createFamilyIdentityTailLight(family: Family?): FamilyIdentityTailLight? {
        // A null role, or any role type other than the three accepted, produces no light.
        if (family == null) return null

        // 检查用户家族角色
        val userFamilyRole = family.userFamilyRole
        if (userFamilyRole != null && (userFamilyRole.getType() == 10 || userFamilyRole.getType() == 20 || userFamilyRole.getType() == 30)) {
            // 仅角色类型为10、20、30时显示家族身份
            return FamilyIdentityTailLight(userFamilyRole.getName())
        }

        return null
    }

    /**
     * 创建家族头衔尾灯
     *
     * @param family 家族信息
     * @return 创建的尾灯视图，失败返回null
     */
    fun createFamilyTitleTailLight(family: Family?): FamilyTitleTailLight? {
        if (family == null) return null

        // 检查用户家族头衔
        val userFamilyTitle = family.userFamilyTitle
        // The safe call makes a null title object count as empty, which is why the non-null
        // assertion below cannot fail.
        if (!TextUtils.isEmpty(userFamilyTitle?.titleName)) {
            return FamilyTitleTailLight(userFamilyTitle!!.titleName ?: "")
        }

        return null
    }

    /**
     * 创建性别标签
     *
     * @param gender 性别
     * @return 创建的尾灯视图
     */
    fun createGenderTailLight(gender: Int): GenderTailLight {
        // Built unconditionally; unlike most factories here, every gender value, including 0,
        // yields a light.
        val genderTailLight = GenderTailLight(gender)
        return genderTailLight
    }

    /**
     * 创建贵族效果尾灯
     *
     * @param effectModel 贵族效果模型
     * @return 创建的尾灯视图，失败返回null
     */
    fun createNobleTailLight(effectModel: EffectModel?): LiveRoomSession? {
        // Null when the user has no visible effect-based noble status; see findNobleEffect.
        if (effectModel == null) return null
        val nobleTailLight = LiveRoomSession()
        nobleTailLight.setEffectModel(effectModel)
        return nobleTailLight
    }

    /**
     * 创建贵族图片尾灯
     *
     * @param nobleImageUrl 贵族图片URL
     * @return 创建的尾灯视图，失败返回null
     */
    fun createNobleImageTailLight(nobleImageUrl: String?): LiveRoomSession? {
        // Both null and empty URLs are rejected, so the assertion below only runs on a non-empty
        // string.
        if (TextUtils.isEmpty(nobleImageUrl)) return null
        val nobleTailLight = LiveRoomSession()
        nobleTailLight.setImageUrl(nobleImageUrl!!)
        return nobleTailLight
    }

    /**
     * 创建PRO标签
     *
     * @param isPro 是否PRO
     * @param icon PRO图标URL
     * @return 创建的尾灯视图
     */
    fun createProTailLight(isPro: Boolean, icon: String?): ProTailLight? {
        // Only the true case builds a light, so the flag passed to the constructor is always true.
        return if (isPro) ProTailLight(isPro, icon) else null
    }

    /**
     * 创建VIP等级标签
     *
     * @param vipLevel VIP等级
     * @param vipLevelIcon VIP图标URL
     * @return 创建的尾灯视图，失败返回null
     */
    fun createVipLevelTailLight(vipLevel: Int, vipLevelIcon: String?): VipLevelTailLight? {
        // Levels of zero or below mean no VIP light.
        return if (vipLevel > 0) {
            val vipLevelTailLight = VipLevelTailLight()
            vipLevelTailLight.setVipLevel(vipLevel)
            vipLevelTailLight.setVipLevelIcon(vipLevelIcon)
            vipLevelTailLight
        } else null
    }

    /**
     * 创建trial标签
     *
     * @param style 样式配置
     * @return 创建的尾灯视图，失败返回null
     */
    fun createTrialTailLight(style: LineTrialStyleBean?): TrialTailLight? {
        // The style's presence alone decides; its contents are not inspected.
        return if (style != null) TrialTailLight(style) else null
    }

    /**
     * 创建送礼等级标签
     *
     * @param giftLevelInfo 送礼等级信息
     * @return 创建的尾灯视图，失败返回null
     */
    fun createGiftLevelTailLight(giftLevelInfo: SendGiftLevelInfo?): ClickGuard? {
        // A missing info object or a level of zero or below produces no light.
        return if (giftLevelInfo != null && giftLevelInfo.getLevel() > 0) ClickGuard(
            giftLevelInfo
        ) else null
    }

    /**
     * 创建活跃等级标签
     *
     * @param userLevel 用户等级
     * @return 创建的尾灯视图，失败返回null
     */
    fun createActiveLevelTailLight(userLevel: Int): ActiveLevelTailLight? {
        // Levels of zero or below mean no active-level light.
        return if (userLevel > 0) {
            val activeLevelTailLight = ActiveLevelTailLight()
            activeLevelTailLight.setUserLevel(userLevel)
            activeLevelTailLight
        } else null
    }

    /**
     * 根据类型查找尾灯
     *
     * @param tailLightList 尾灯列表
     * @param tailLightType 尾灯类型
     * @return 找到的尾灯视图，未找到返回null
     */
    /** The honor lights (type -16, the only lights that take a touch interceptor) of the list, if any. */
    fun findTailLight(tailLightList: List<LiveStatusRenderer?>?, tailLightType: Int): DialogUtils? =
        findTailLightByType(tailLightList, tailLightType) as? DialogUtils

    /**
     * Returns the first match in list order, skipping null items. A null or empty list and a list
     * without the type both return null.
     */
    fun findTailLightByType(tailLightList: List<LiveStatusRenderer?>?, tailLightType: Int): LiveStatusRenderer? {
        if (tailLightList.isNullOrEmpty()) {
            return null
        }
        for (item in tailLightList) {
            if (item != null && item.tailLightType() == tailLightType) {
                return item
            }
        }
        return null
    }

    /**
     * 获取用户的贵族效果
     *
     * @param userModel 用户模型
     * @return 贵族效果模型，无效返回null
     */
    fun findNobleEffect(userModel: AdvanceUserModel): EffectModel? {
        // Requires both the noble flag and its visibility flag.
        if (!userModel.isNoble || !userModel.isNobleVisiable) {
            return null
        }
        // Mirrors getNobleImageUrl: a direct image suppresses the effect, so at most one of the
        // two noble renderers is ever chosen from the same user.
        return if (!TextUtils.isEmpty(userModel.nobleUserModel.nobleImage)) {
            // 贵族图片非空时不使用效果
            null
        } else if (!TextUtils.isEmpty(userModel.nobleUserModel.nobleId)) {
            // 获取贵族效果
            EffectManager.getEffectModel(userModel.nobleUserModel.nobleId!!)
        } else {
            null
        }
    }

    /**
     * 获取用户的贵族图片URL
     *
     * @param userModel 用户模型
     * @return 贵族图片URL，无效返回空字符串
     */
    fun getNobleImageUrl(userModel: AdvanceUserModel): String {
        // Empty string, not null, signals "no image", and the caller checks it with isNullOrEmpty.
        if (!userModel.isNoble || !userModel.isNobleVisiable) {
            return ""
        }

        // 直接返回贵族图片URL
        if (!TextUtils.isEmpty(userModel.nobleUserModel.nobleImage)) {
            return userModel.nobleUserModel.nobleImage!!
        }

        // 通过贵族ID获取贵族图片
        if (!TextUtils.isEmpty(userModel.nobleUserModel.nobleId)) {
            // Falls back to the effect's own img, so a noble with only an id can still get an
            // image light.
            val effectModel = EffectManager.getEffectModel(userModel.nobleUserModel.nobleId!!)
            if (effectModel != null && !TextUtils.isEmpty(effectModel.img)) {
                return effectModel.img!!
            }
        }

        return ""
    }

    /**
     * 加载尾灯场景配置
     *
     * @return 解析好的配置Map，key为场景名，value为尾灯类型列表
     */
    private fun loadSceneTailLightsConfig(): Map<String, List<String>> {
        val configMap = mutableMapOf<String, List<String>>()

        // Any exception while parsing or casting, including a null parse result, falls back to an
        // empty list, which makes buildTailLights return null for every scene.
        val configs = runCatching {
            Gsons.getGson().fromJson<Any>(
                UserStore.autoFollow(),
                object : TypeToken<ArrayList<SceneTailLightsConfig>>() {}.type
            ) as ArrayList<SceneTailLightsConfig>
        }.getOrNull() ?: ArrayList<SceneTailLightsConfig>()

        // If two entries share a scene name, the later one overwrites the earlier.
        for (config in configs) {
            configMap[config.getScene()] = config.getTailLights()
        }

        return configMap
    }

    /**
     * 表示总是拦截触摸事件的拦截器实现
     */
    internal class AlwaysInterceptor : TouchInterceptor {
        /**
         * Returns true on every call, with no state or condition involved.
         */
        override fun intercept(): Boolean {
            return true
        }
    }
}
