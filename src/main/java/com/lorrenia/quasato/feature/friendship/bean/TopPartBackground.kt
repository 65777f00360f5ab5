/*
 * Describes the images, text colors and bg_pag asset for the top part of an intimacy tool; as a
 * data class, equality and copy cover all six fields.
 */
package com.lorrenia.quasato.feature.friendship.bean

import json.SerializedName

data class TopPartBackground(
    @SerializedName("bg_img")
    var bgImg: String?,//背景图
    @SerializedName("relation_img")
    var relationImg: String?,//合影
    @SerializedName("line_img")
    var lineImg: String?,//亲密度
    @SerializedName("stage_name_text_color")
    var stageNameTextColor: String?, //最下面对方名字颜色
    @SerializedName("relation_text_color")
    var relationTextColor: String?,
    @SerializedName("bg_pag")
    var bgPag: String?//bg.pag
)
