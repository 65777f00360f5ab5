package com.lorrenia.quasato.feature.login.model

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

/**
 * Account Security Guide Model
 *
 * @property needSecurityCheck 是否需要安全检查
 * @property authQuestionDeeplink 密保问题 跳转url deeplink
 * @property phone 手机号
 * @property historicalBehaviorDeeplink 历史行为 跳转url deeplink
 * */
data class AccountSecurityConfig(
    @c_2("need_security_check")
    val needSecurityCheck: Boolean? = null,
    @c_2("auth_question_deeplink")
    val authQuestionDeeplink: String? = null,
    @c_2("phone")
    val phone: String? = null,
    @c_2("historical_behavior_deeplink")
    val historicalBehaviorDeeplink: String? = null,
) : BaseResponse(), Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountSecurityConfig> = Creator()
    }

    class Creator : Parcelable.Creator<AccountSecurityConfig> {
        /**
         * Reads must follow the order in writeToParcel: a marker int, the flag value only after a
         * nonzero marker, then the three strings.
         */
        override fun createFromParcel(parcel: Parcel) = AccountSecurityConfig(
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<AccountSecurityConfig?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null flag is written alone; otherwise a 1 marker is followed by the value
        if (needSecurityCheck == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (needSecurityCheck) 1 else 0)
        }
        // Null strings round-trip through writeString and readString, so these fields need no
        // marker.
        dest.writeString(authQuestionDeeplink)
        dest.writeString(phone)
        dest.writeString(historicalBehaviorDeeplink)
    }
}
