package com.lorrenia.quasato.shared.models.bean

import android.os.Parcelable
import com.lorrenia.quasato.user.model.Family
import com.lorrenia.quasato.user.model.UserModel
import he.c_2
import kotlinx.parcelize.Parcelize

/**
 * @Description  榜单弹窗数据
 */
@Parcelize
data class RankingPopupData(
    @c_2("user")
    var user: UserModel? = null,
    @c_2("family")
    var family: Family? = null, // 公会信息
    @c_2("on_ranking_info")
    var onRankingList: List<String>? = null, // 上榜榜单信息
    @c_2("date")
    var date: String? = null, // 日期
    @c_2("tail_light_explain")
    var tailLightExplain: String? = null, // 标识说明文案
    @c_2("tail_light_list")
    var tailLightList: List<RankingTailLight>? = null, // 用户身份标识
    @c_2("deep_link")
    var deeplink: String? = null,
    @c_2("popup_type")
    var popupType: String? = null // 弹窗的展示类型
) : Parcelable
