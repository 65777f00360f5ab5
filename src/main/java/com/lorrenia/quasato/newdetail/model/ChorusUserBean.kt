/*
 * Holds one chorus participant as sent by the server: timing, effect, the invite and join
 * recording ids, grade, five-dimension score and user. Four more fields are marked @Exclude and
 * hold client-side values for each user: chorus state, playback progress, and start and end times
 * as "mm:ss"-style strings. state starts at STATE_READY and progress at 0.
 */
package com.lorrenia.quasato.newdetail.model

import com.lorrenia.quasato.shared.models.Score5dBean
import com.lorrenia.quasato.user.model.UserModel
import json.Exclude
import json.SerializedName

class ChorusUserBean {

    @SerializedName("create_time")
    var createTime : Long = 0

    @SerializedName("duration")
    var duration : Long = 0

    @SerializedName("effect_id")
    var effectId : String? = null

    @SerializedName("effect_origin_url")
    var effectOriginUrl : String? = null

    @SerializedName("grade")
    var grade : String? = null

    @SerializedName("invite_recording_id")
    var inviteRecordingId : String? = null

    @SerializedName("join_recording_id")
    var joinRecordingId : String? = null

    @SerializedName("score5d")
    var score5d : Score5dBean? = null

    @SerializedName("user")
    var user : UserModel? = null

    //用来存储每个用户的合唱状态
    @Exclude(deserialize = false, serialize = false)
    var state : Int = STATE_READY

    //用来存储每个用户合唱的播放进度
    @Exclude(deserialize = false, serialize = false)
    var progress : Long = 0

    //用来存储每个用户的单独演唱开始时间
    @Exclude(deserialize = false, serialize = false)
    var time : String = "00:00"

    //用来存储每个用户的单独演唱结束时间
    @Exclude(deserialize = false, serialize = false)
    var endTime : String = "00:00"

    /**
     * Each state is a separate bit (1, 2, 4, 8, 16, 32), so states can be combined and tested with
     * masks. For example, STATE_PLAY or STATE_PAUSE gives 12, and 12 and STATE_PLAY gives 4.
     */
    companion object {
        /**
         * 准备演唱
         */
        const val STATE_READY = 1
        /**
         * 开始演唱
         */
        const val STATE_START = 1 shl 1
        /**
         * 播放
         */
        const val STATE_PLAY = 1 shl 2
        /**
         * 暂停
         */
        const val STATE_PAUSE = 1 shl 3
        /**
         * 恢复
         */
        const val STATE_RESUME = 1 shl 4
        /**
         * 结束
         */
        const val STATE_END = 1 shl 5
    }
}
