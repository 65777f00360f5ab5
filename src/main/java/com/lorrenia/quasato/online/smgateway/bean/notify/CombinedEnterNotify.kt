/*
 * Builds the entry-effect data for a user entering together with an intimate partner. parseProto
 * decodes the horse JSON string from the proto's intimacy block into horseInfoData. Only when that
 * decode yields an object does it attach a CombinedEnterData holding both users and the intimacy
 * fields. assembleTestData fills the same nested shape from fixed values and the current user.
 * getCombinedEnterUser reads the entry user's ID back out of that structure.
 */
package com.lorrenia.quasato.online.smgateway.bean.notify

import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.online.CombinedEnterData
import com.lorrenia.quasato.online.HorseInfosBean
import com.lorrenia.quasato.online.proto.IntimateUserEntryEffectMessage
import com.lorrenia.quasato.online.smgateway.IntimacyLevelTextUtils
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.IntimateTokenModel

class CombinedEnterNotify {

    /**
     * Holds the whole result, with the combined entry data nested inside it, so a null here also
     * means there is no entry user.
     */
    var horseInfoData: HorseInfosBean.HorseInfoData? = null
        private set

    fun parseProto(notify: IntimateUserEntryEffectMessage): CombinedEnterNotify {
        // Fills a fresh instance rather than the receiver and returns it, so callers must use the
        // return value; the receiver stays unchanged.
        val combinedEnterNotify = CombinedEnterNotify()
        combinedEnterNotify.horseInfoData = JsonUtils.parseJson(notify.intimacy?.horseInfo, HorseInfosBean.HorseInfoData::class.java)
        // Without parsable horse info nothing else is decoded, and the returned instance has null
        // horseInfoData.
        combinedEnterNotify.horseInfoData?.run {
            val info = CombinedEnterData()
            info.setEntryUser(UserInfo().parseExtraProto(notify.entryUser).transformToUserModel())
            info.setTargetUser(UserInfo().parseExtraProto(notify.targetUser).transformToUserModel())
            // When the proto has no intimacy block, the users are still set but the intimacy
            // fields keep CombinedEnterData's defaults.
            if (notify.hasIntimacy()) {
                info.setIntimacyIcon(notify.intimacy.intimacyIcon)
                info.setIntimacyLevel(notify.intimacy.intimacyLevel)
                // The level text is formatted and set only when the proto carries one; otherwise
                // it keeps its default.
                if (notify.intimacy.intimacyLevelStr != null) {
                    info.setIntimacyLevelText(IntimacyLevelTextUtils.formatLevelText(notify.intimacy.intimacyLevelStr))
                }
                info.setIntimacyLevelBg(notify.intimacy.intimacyLevelBg)
                info.setIntimateToken(JsonUtils.parseJson(notify.intimacy.intimacyTokenInfo, IntimateTokenModel::class.java))
                info.setHeightLevel(notify.intimacy.isHeightLevel)
            }
            // Inside run, this is the parsed horse info, so the entry data is stored on the horse
            // info and not on the notify.
            this.combinedEnterData = info
        }
        return combinedEnterNotify
    }

    /**
     * 入场 Test Data
     */
    fun assembleTestData(): CombinedEnterNotify {
        val str = "{\n" +
                "      \"horse_id\": 1251,\n" +
                "      \"horse_gold\": 9999,\n" +
                "      \"horse_img\": \"https://improxy.media.example/production/statics/horse/horse_img_20240728174832.png\",\n" +
                "      \"horse_movie\": \"\",\n" +
                "      \"horse_movie_bag\": \"https://static.media.example/production/statics/horse/horse_movie_pag_20240728174833.zip\",\n" +
                "      \"horse_level\": 6,\n" +
                "      \"horse_tray_background_color\": [\n" +
                "        \"#4C000000\",\n" +
                "        \"#00000000\"\n" +
                "      ],\n" +
                "      \"horse_tray_frame_color\": [\n" +
                "        \"#FF8700\",\n" +
                "        \"#00000000\"\n" +
                "      ],\n" +
                "      \"is_support_enter_new_standard\": true,\n" +
                "      \"star_level\": 4,\n" +
                "      \"star_level_v2\": 4,\n" +
                "      \"horse_source_v2\": \"https://static.media.example/production/statics/horse/horse_zip_v2_20240728174835.zip\",\n" +
                "      \"horse_exec_time_v2\": 6\n" +
                "    }"
        // Unlike parseProto, this writes into the receiver and returns it, using the current user
        // as both entry and target.
        horseInfoData = JsonUtils.parseJson(str, HorseInfosBean.HorseInfoData::class.java)
        horseInfoData?.run {
            val info = CombinedEnterData()
            info.setEntryUser(UserManager.getCurrentUser())
            info.setTargetUser(UserManager.getCurrentUser())
            info.setIntimacyIcon("https://cdn.z.wiki/autoupload/20241021/f6dc/68X56/cp.png?type=ha")
            info.setIntimacyLevel(3)
            info.setIntimacyLevelBg("https://img14.chkaja.com/files/20241022/6d0aa32c83424fdf.webp")
            info.setIntimateToken(IntimateTokenModel("https://improxy.media.example/tools/im/0/production/statics/icon/family/df458d05ee1baced.png",
                "https://improxy.media.example/tools/im/0/production/statics/icon/family/df458d05ee1baced.png",
                "xxx", "xx", "xxx"))
            this.combinedEnterData = info
        }
        return this
    }

    /**
     * 入场 User ID
     */
    fun getCombinedEnterUser(): String? {
        // Returns null when any link in the chain is absent: no horse info, no entry data, or no
        // entry user.
        return horseInfoData?.combinedEnterData?.getEntryUser()?.userID
    }
}
