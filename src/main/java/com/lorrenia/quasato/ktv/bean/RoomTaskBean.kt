package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** A room's party task as the room carries it (RoomBean.task): its id, level and the dialog's theme. */
class RoomTaskBean {
    @SerializedName("task_id") var taskId: Long = 0
    @SerializedName("level") var level: Int = 0
    @SerializedName("theme_style") var themeStyle: ThemeStyle? = null

    class ThemeStyle {
        @SerializedName("theme_color") var themeColor: String? = null
        /** 2 is dark: the title is white. */
        @SerializedName("theme_mode") var themeMode: Int = 0
        @SerializedName("bg_img_url") var bgImgUrl: String? = null
        @SerializedName("bg_right_img_url") var bgRightImgUrl: String? = null
        @SerializedName("level_img_url") var levelImgUrl: String? = null
        @SerializedName("rank_img_url") var rankImgUrl: String? = null
        @SerializedName("template_type") var templateType: Int = 0
    }
}
