package com.lorrenia.livelib.bean

import com.google.gson.annotations.SerializedName

/** The random PK's schedule as the server gives it (live.pk.RandomPkManager): its window and the server's time, in seconds. */
class LiveRandomPkInfoBean {
    @SerializedName("random_pk_info")
    var randomPkInfo: RandomPkInfoBean? = null

    class RandomPkInfoBean {
        @SerializedName("start_time")
        var startTime: Long = 0

        @SerializedName("end_time")
        var endTime: Long = 0

        @SerializedName("server_time")
        var serverTime: Long = 0
    }
}
