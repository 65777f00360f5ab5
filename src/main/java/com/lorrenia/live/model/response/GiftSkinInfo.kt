/*
 * Holds one gift's skin settings as read from JSON. isValidGiftSkin gates everything on a
 * start/end window in epoch seconds, and findUseGiftSkin depends on it. resetNum spreads the
 * user's send count across the skins in list order. sortGiftSkins rebuilds the skins list for
 * display. Both of these change the GiftSkin objects or the list in place, so the result of
 * resetNum follows whatever order the list has when it is called.
 */
package com.lorrenia.live.model.response

import json.SerializedName

/**
 * 礼物皮肤配置信息
 */
data class GiftSkinInfo(@SerializedName("gift_id") val giftId: Int,
                        @SerializedName("user_send_num") val userSendNum: Int,
                        @SerializedName("explain_text") val explainText: String?,
                        @SerializedName("explain_deeplink") val explainDeeplink: String?,
                        @SerializedName("is_upgrade") val isUpgrade: Boolean,
                        @SerializedName("start_time") val startTime: Long,
                        @SerializedName("end_time") val endTime: Long,
                        @SerializedName("skins") var skins: List<GiftSkin>?,
                        @SerializedName("activity_id") var activityId: Int) {

    /**
     * Compares all nine constructor properties. hashCode uses the same set, so equal objects hash
     * equally.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GiftSkinInfo) return false
        if (giftId != other.giftId) return false
        if (userSendNum != other.userSendNum) return false
        if (explainText != other.explainText) return false
        if (explainDeeplink != other.explainDeeplink) return false
        if (isUpgrade != other.isUpgrade) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (skins != other.skins) return false
        if (activityId != other.activityId) return false
        return true
    }

    /**
     * 只能获取当前使用的皮肤
     * */
    fun findUseGiftSkin(): GiftSkin? {
        // Outside the time window this returns null even when a skin is flagged inUse.
        if (!isValidGiftSkin()) return null
        return skins?.find { it.inUse }
    }

    override fun hashCode(): Int {
        var result = giftId
        result = 31 * result + userSendNum
        result = 31 * result + (explainText?.hashCode() ?: 0)
        result = 31 * result + (explainDeeplink?.hashCode() ?: 0)
        result = 31 * result + isUpgrade.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + (skins?.hashCode() ?: 0)
        result = 31 * result + activityId
        return result
    }

    /**
     * 礼物皮肤配置是否有效
     * 以当前时间(单位 秒)为基准，与开始结束时间进行比较并做出有效区间的判断
     */
    fun isValidGiftSkin(): Boolean {
        // Both bounds are inclusive: a baseTime equal to startTime or endTime still counts as
        // valid.
        val baseTime = System.currentTimeMillis() / 1000
        if (baseTime > endTime || startTime > baseTime) {
            return false
        }
        return true
    }

    /**
     * 根据基准值
     * 1、执行每个对象赠送数量做初始化
     * 2、然后减去当前皮肤解锁所需的数量
     * */
    fun resetNum() {
        // upgradeNum is treated as a cumulative threshold. Each skin's requirement is its
        // difference from the previous skin in list order. Example: thresholds 10, 30 and 50 with
        // userSendNum 15 give requirements 10, 20 and 20. They also give sent counts 10, 5 and 0,
        // since default runs 5, then -15, and is clamped to 0.
        var default = userSendNum
        var preDefault = 0
        //当前皮肤已赠送的数量
        var giftNum: Int
        skins?.forEach {
            it.showUnLockNumber = it.upgradeNum - preDefault
            it.activityId = activityId
            preDefault = it.upgradeNum
            giftNum = if (default >= it.showUnLockNumber) {  //礼物赠送的数量大于需求的
                it.showUnLockNumber
            } else {
                //剩余数量可能已为负数
                Math.max(0, default)
            }
            it.crtSkinSendNumber = giftNum
            default -= it.showUnLockNumber
        }
    }

    /**
     * 排序：最大解锁skin、最小未解锁skin、其余未解锁skin(升序)、其余已解锁skin(降序)
     */
    fun sortGiftSkins() {
        if (skins == null) {
            return
        }
        // This sort only feeds the grouping below. The final order comes from the list built in
        // apply.
        val sorted = skins!!.sortedBy { it.upgradeNum } //累积赠送数
        val unlocked = sorted.filter { !it.isLock }
        val locked = sorted.filter { it.isLock }
        val minLocked = locked.minByOrNull { it.upgradeNum }
        val maxUnlocked = unlocked.maxByOrNull { it.upgradeNum }

        // filter drops every element equal to maxUnlocked, using GiftSkin's equals, not only that
        // one instance.
        val unlockedSorted =
            unlocked.filter { it != maxUnlocked }.sortedByDescending { it.upgradeNum }
        val lockedRest =
            locked.filter { it != minLocked }
        // skins is replaced by a new list. Example: unlocked 10 and 20, locked 30 and 40 become
        // 20, 30, 40, 10. With no skins on one side, that side's entries are simply absent.
        skins = mutableListOf<GiftSkin>().apply {
            maxUnlocked?.let { add(it) } //最大解锁skin
            minLocked?.let { add(it) } //最小未解锁skin
            addAll(lockedRest)
            addAll(unlockedSorted)
        }
    }

    /**
     * giftId and activityId are not included in this text.
     */
    override fun toString(): String {
        return "GiftSkinInfo【userSendNum=$userSendNum, explainText=$explainText, explainDeeplink=$explainDeeplink, isUpgrade=$isUpgrade, startTime=$startTime, endTime=$endTime, skins=$skins】"
    }

}
