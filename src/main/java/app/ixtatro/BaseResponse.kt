package app.ixtatro

import com.google.gson.annotations.SerializedName

/** The prize wheel API's answer: its code (0 when it went well), message and data. */
open class BaseResponse<T>(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: T? = null,
)
