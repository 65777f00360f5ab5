/*
 * Push and pull stream info for a live room, parsed from JSON, with a check against the local
 * LiveModel for stream changes.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.general.bean.StreamInfoModel
import com.lorrenia.quasato.general.bean.StreamInfoWrapModel
import logger.PkLogger as Logger

class LiveStreamInfoBean {

    @SerializedName("live_id")
    var liveId: Long = 0L

    @SerializedName("index")
    var index: Long = 0L

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("stream_info")
    var streamInfo: List<StreamInfoWrapModel>? = null

    override fun toString(): String {
        return "LiveStreamInfoBean(liveId=$liveId, index=$index, status=$status, streamInfo=$streamInfo)"
    }


    /**
     * 判断新拿到的推拉流地址对象和本地对象地址是否一样
     * @return true 不一样
     */
    fun compareStreamWithLiveModel(liveModel: LiveModel): Boolean {
        // compareStreamWithLiveModel looks at only the first stream_info entry; a null or empty
        // list returns false. Stream type and RTC type are compared first and return true right
        // away on a mismatch. Otherwise the entry's info JSON is parsed and compared with the
        // local stream model. If parsing yields null, false is returned. If the local model is
        // null, true is returned.
        var hasDiff = false
        var streamModel: StreamInfoWrapModel? = null
        streamInfo?.firstOrNull()?.let {
            streamModel = it
        }
        streamModel?.let { wrapModel ->
            if (liveModel.streamType != wrapModel.type) {
                Logger.log("LiveRoomStreamInfo","viewer","compareStreamWithLiveModel", "stream type is different, liveModel=${liveModel.streamType}, stream=${wrapModel.type}")
                return true
            }
            if (liveModel.getRTCType() != wrapModel.rtcType) {
                Logger.log("LiveRoomStreamInfo","viewer","compareStreamWithLiveModel", "rtc type is different, liveModel=${liveModel.getRTCType()}, stream=${wrapModel.rtcType}")
                return true
            }

            wrapModel.let { model ->
                Gsons.getGson().fromJson(model.info, StreamInfoModel::class.java)?.let { streamInfoModel ->
                    liveModel.liveStreamInfoModel?.let {
                        if (!it.isEqualTo(streamInfoModel)) hasDiff = true
                    } ?: { hasDiff = true }()
                }
            }
        }
        return hasDiff
    }
}
