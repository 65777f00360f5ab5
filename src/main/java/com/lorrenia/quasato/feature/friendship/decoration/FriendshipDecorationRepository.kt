/*
 * Describes a GET request that fetches a user's decoration tabs, and the response that lists them.
 * The repository builds its request from the user id at construction. It exposes the response
 * class so the base repository can parse replies into it. Each tab entry can travel through a
 * Parcel, with its fields written and read in one fixed order.
 */
package com.lorrenia.quasato.feature.friendship.decoration

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import http.HttpMethod
import json.SerializedName

/**
 * 好友关系装饰
 *
 */
class FriendshipDecorationRepository(userId: String) : BaseRepository<FriendshipDecorationRepository.Rsp> {
    /**
     * Built once when the repository is created, so querying another user needs a new repository
     * instance.
     */
    override val req = Req(userId = userId)

    override val rspClass: Class<Rsp> = Rsp::class.java

    class Req(@SerializedName("uid") val userId: String) : BaseRequest() {
        override fun api() = "/api/v17/android/{flavor}/{language}/phone/{density}/special-relation/tool/tab-list"
        override fun requestMode() = HttpMethod.GET
    }

    class Rsp : BaseResponse() {
        /**
         * Stays null when the reply omits tab_list, which is distinct from an empty list sent by
         * the server.
         */
        @SerializedName("tab_list")
        var tabList: List<TabItemModel>? = null
    }

    /**
     * Fields map from JSON keys, and the JSON key url lands in the property named callback.
     */
    class TabItemModel(
        @SerializedName("name")
        var name: String?,
        @SerializedName("key")
        var key: String?,
        @SerializedName("url")
        var callback: String?,
        @SerializedName("is_show_red_dot")
        var isShowRedDot: Boolean,
        @SerializedName("is_select")
        var isSelect: Boolean
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(key)
            parcel.writeString(callback)
            // Booleans go into the parcel as 1 or 0 and come back as true for any nonzero int, so
            // a written 1 reads back as true.
            parcel.writeInt(if (isShowRedDot) 1 else 0)
            parcel.writeInt(if (isSelect) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<TabItemModel> {
            /**
             * Reads must follow writeToParcel's order exactly: name, key, callback, red dot, then
             * select. Swapping two reads would silently mix up fields of the same type.
             */
            override fun createFromParcel(parcel: Parcel): TabItemModel {
                return TabItemModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<TabItemModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
