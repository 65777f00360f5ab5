package com.lorrenia.quasato.shared.models.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/**
 * @Description  榜单弹窗数据实体
 */
@Parcelize
data class RankingPopupBean(
    @c_2("data")
    var data: RankingPopupData? = null
) : Parcelable
