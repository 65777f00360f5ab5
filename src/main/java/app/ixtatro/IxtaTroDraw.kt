/*
 * Wheel draw response mapped by ConfigKey names. It holds one reward, the user's bank and a note,
 * unlike the list-based IxtaTroData.
 */
package app.ixtatro

import serialization.ConfigKey
import com.lorrenia.quasato.familylib.bean.FamilyUserBankBean

class IxtaTroDraw(
    @ConfigKey("remaining_times") val remainingTimes: Int? = null,
    @ConfigKey("title") val title: String? = null,
    @ConfigKey("base_url") val baseUrl: String? = null,
    @ConfigKey("reward") val reward: PrizeReward? = null,
    @ConfigKey("user_bank") val userBank: FamilyUserBankBean? = null,
    @ConfigKey("note") val note /* 说明 */: String? = null
)
