/*
 * Response model for the square tab configuration: the list of tabs, the default tab, quick-start
 * settings and a few display strings. It extends BaseResponse. @JvmField exposes each property as
 * a plain Java field.
 */
package com.lorrenia.quasato.feature.party.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse

/**
 * 广场tab数据结构
 */
class HomePartyTabConfig : BaseResponse() {
    @SerializedName("tab_info") @kotlin.jvm.JvmField var list: kotlin.collections.List<com.lorrenia.quasato.ktvinterfacelib.bean.HomePartyTabBean>? = null
    @SerializedName("default_tab") @kotlin.jvm.JvmField var defaultTab: kotlin.String? = null
    /**
     * Stays false when the key is absent.
     */
    @SerializedName("show_quick_start") @kotlin.jvm.JvmField var showQuickStart: kotlin.Boolean = false
    @SerializedName("quick_button_name") @kotlin.jvm.JvmField var quickStartText: kotlin.String? = null
    @SerializedName("aes_dump_user") @kotlin.jvm.JvmField var aesDumpUser: kotlin.Int = 0
    /**
     * Starts as an empty string, not null, but an explicit JSON null still sets it to null.
     */
    @SerializedName("visited_room_entrance_icon") @kotlin.jvm.JvmField var visitedRoomEntranceIcon: kotlin.String? = ""
    @SerializedName("title") @kotlin.jvm.JvmField var title: kotlin.String? = ""
}
