/*
 * Reads the family_recommend remote config into FamilyRecommendConfig, passing a fresh default
 * instance to the lookup; callers only see whether style equals 1.
 */
package app.config

import com.google.gson.annotations.SerializedName

object FamilyConfig {

    /** family_recommend 远程配置 */
    class FamilyRecommendConfig {
        @SerializedName("style")
        private var style: Int = 0

        companion object {}

        /**
         * Style starts at 0, so only a received style of 1 returns true.
         */
        fun isStyleOne(): Boolean = style == 1
    }

    /** 获取 family_recommend 配置，走远程配置，取不到时用默认值 */
    fun getRecommendConfig(): FamilyRecommendConfig {
        return RemoteConfigCenter.instance
            .getConfig("family_recommend", FamilyRecommendConfig::class.java, FamilyRecommendConfig())
    }
}
