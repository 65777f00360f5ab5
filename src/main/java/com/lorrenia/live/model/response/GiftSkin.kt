/*
 * Describes one gift skin by its id, name, icon, upgrade number and in-use flag. It also keeps
 * separate counters for sends, the unlock threshold and the activity id. isLock compares the two
 * counters, and formatSkinTitle uses it to show either a highlighted progress ratio or the skin
 * name.
 */
package com.lorrenia.live.model.response

import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.shared.resource.R
import he.c_2

data class GiftSkin(
        @c_2(value = "id")
        val id: Int,

        @c_2(value = "name")
        val name: String?,

        @c_2(value = "icon")
        val icon: String?,

        @c_2(value = "upgrade_num")
        val upgradeNum: Int,

        @c_2(value = "in_use")
        var inUse: Boolean = false
) {
    var crtSkinSendNumber: Int = 0

    /**
     * With the defaults of 0 sends and -1, isLock stays false until this value is set above the
     * send count.
     */
    var showUnLockNumber: Int = -1

    var activityId: Int = -1

    /**
     * Only the constructor fields are compared, so two skins that differ only in send count,
     * unlock number or activityId are equal. hashCode uses the same fields to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GiftSkin) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (icon != other.icon) return false
        if (upgradeNum != other.upgradeNum) return false
        if (inUse != other.inUse) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + upgradeNum
        result = 31 * result + inUse.hashCode()
        return result
    }

    override fun toString(): String {
        return "GiftSkin 【id=$id" +
                ",activityId=$activityId" +
                ",upgradeNum=$upgradeNum" +
                ",showUnLockNumber=$showUnLockNumber" +
                " inUse=$inUse" +
                ", userSendNum=$crtSkinSendNumber】"
    }

    /**
     * For example, 3 sends against 10 is locked, while 10 against 10 is unlocked because the check
     * is strictly less-than.
     */
    val isLock: Boolean
        get() = crtSkinSendNumber < showUnLockNumber

    fun formatSkinTitle(): CharSequence? {
        return if (isLock){
            // For 3 of 10, this passes "3/10", the highlighted part "3" and R.color.M1. When the
            // skin is unlocked, the result is null if the name is null.
            NumberFormatUtils.highlightText("$crtSkinSendNumber/$showUnLockNumber"
                    ,crtSkinSendNumber.toString()
                    ,R.color.M1)
        }else{
            name
        }
    }

}
