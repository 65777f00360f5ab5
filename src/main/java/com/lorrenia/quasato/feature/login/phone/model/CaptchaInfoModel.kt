/*
 * Carries a verification result (appid, ticket, randstr, ret, device token, rid, pass, channel,
 * phone, source) and makes it Parcelable. writeToParcel and Creator.createFromParcel must handle
 * the same fields in the same order, because a Parcel stores no field names.
 */
package com.lorrenia.quasato.feature.login.phone.model

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * 登录模块 人机验证Model
 */
data class CaptchaInfoModel(
        @JvmField
        @c_2("appid")
        var appid: String? = null,
        @JvmField
        @c_2("ticket")
        var ticket: String? = null,
        @JvmField
        @c_2("randstr")
        var randstr: String? = null,
        @JvmField
        @c_2("ret")
        var ret: Int = -1,
        @JvmField
        @c_2("verify_device_token")
        var deviceToken: String? = null,// 设备标识
        @JvmField
        @c_2("rid")
        var rid: String? = null,// 请求会话标识
        @JvmField
        @c_2("pass")
        var pass: Boolean = false, // true为验证通过，false为验证失败
        @JvmField
        @c_2("channel")
        var channel: Int = 0,
        @c_2("phone")
        var phone: String? = null, // 手机号
        @c_2("source")
        var source: String? = null // 捕获流程来源，如注册/忘记密码等
) : Parcelable {
    companion object {
        /**
         * These are the values used for the source field, naming the flow that started the check.
         */
        const val SOURCE_FORGET_PASSWORD = "forget_password"
        const val SOURCE_REGISTER = "register"

        @JvmField
        val CREATOR: Parcelable.Creator<CaptchaInfoModel> = Creator()
    }

    class Creator : Parcelable.Creator<CaptchaInfoModel> {
        override fun createFromParcel(parcel: Parcel): CaptchaInfoModel {
            // The reads follow the constructor's parameter order, which must match writeToParcel's
            // write order.
            return CaptchaInfoModel(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CaptchaInfoModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appid)
        dest.writeString(ticket)
        dest.writeString(randstr)
        dest.writeInt(ret)
        dest.writeString(deviceToken)
        dest.writeString(rid)
        // The boolean goes over as an int. createFromParcel reads any nonzero value back as true.
        dest.writeInt(if (pass) 1 else 0)
        dest.writeInt(channel)
        dest.writeString(phone)
        dest.writeString(source)
    }
}
