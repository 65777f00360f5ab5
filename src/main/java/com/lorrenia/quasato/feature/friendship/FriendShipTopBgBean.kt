/*
 * Gson-mapped response listing background items and an optional err object. Each item carries its
 * state, flags, validity, remaining time, how it is obtained, its gold price and a
 * top_part_background resource. Item is a plain class with mutable var fields. It therefore
 * defines its own equals, hashCode and toString over all thirteen fields, which gives it value
 * semantics like a data class. Any change to those methods must keep the same field set in equals
 * and hashCode.
 */
package com.lorrenia.quasato.feature.friendship

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import com.lorrenia.quasato.feature.friendship.bean.FriendShipNewHeaderBean

data class FriendShipTopBgBean(@SerializedName("err") val err: ErrorMessageBean.ErrorBean? = null,
                               @SerializedName("items") val items: List<Item>? = null) : BaseResponse() {

    class Item {
        @SerializedName("id")
        var id:Int = 0

        @SerializedName("state")
        var state:Int = 0

        @SerializedName("is_new")
        var isNew: Boolean = false

        @SerializedName("name")
        var name:String? = null

        @SerializedName("icon")
        var icon:String? = null

        @SerializedName("is_permanently")
        var isPermanently:Boolean = false

        @SerializedName("validity")
        var validity:String? = null

        @SerializedName("remain_time")
        var remainTime:Int = 0

        @SerializedName("get_way")
        var getWay:String? = null

        @SerializedName("need_buy")
        var needBuy:Boolean = false

        @SerializedName("gold")
        var gold:Int = 0


        @SerializedName("top_part_background")
        var res:FriendShipNewHeaderBean.TopPartBackground? = null

        @SerializedName("gold_icon")
        var goldIcon: String? = null

        /**
         * Two items are equal only when all thirteen fields match. res is compared with its own
         * type's equals, so that type decides whether two separate but identical backgrounds count
         * as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false

            if (id != other.id) return false
            if (state != other.state) return false
            if (isNew != other.isNew) return false
            if (name != other.name) return false
            if (icon != other.icon) return false
            if (isPermanently != other.isPermanently) return false
            if (validity != other.validity) return false
            if (remainTime != other.remainTime) return false
            if (getWay != other.getWay) return false
            if (needBuy != other.needBuy) return false
            if (gold != other.gold) return false
            if (res != other.res) return false
            if (goldIcon != other.goldIcon) return false

            return true
        }

        /**
         * Uses the usual 31-multiplier hash over the same fields as equals, with null fields
         * adding 0 and Int overflow wrapping silently. For example, id=1, state=2 and isNew=false
         * give 31*1+2=33, then 31*33+1237=2260, since false hashes to 1237. The fields are var, so
         * changing one after the item is stored in a HashSet or used as a HashMap key leaves it
         * filed under its old hash.
         */
        override fun hashCode(): Int {
            var result = id
            result = 31 * result + state
            result = 31 * result + isNew.hashCode()
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (icon?.hashCode() ?: 0)
            result = 31 * result + isPermanently.hashCode()
            result = 31 * result + (validity?.hashCode() ?: 0)
            result = 31 * result + remainTime
            result = 31 * result + (getWay?.hashCode() ?: 0)
            result = 31 * result + needBuy.hashCode()
            result = 31 * result + gold
            result = 31 * result + (res?.hashCode() ?: 0)
            result = 31 * result + (goldIcon?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Item(id=$id, state=$state, isNew=$isNew, name=$name, icon=$icon, isPermanently=$isPermanently, validity=$validity, remainTime=$remainTime, getWay=$getWay, needBuy=$needBuy, gold=$gold, res=$res, goldIcon=$goldIcon)"
        }

        companion object

    }

}
