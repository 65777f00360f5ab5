/*
 * Holds the values of a login request, each mapped to a JSON key by JsonKey, and carries them
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the same ten constructor values in the same order, while initLoginReqBasicParams fills
 * four device properties when it is called.
 */
package com.lorrenia.quasato.feature.login.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import formatter.FriendRelationFormatter
import com.lorrenia.quasato.core.toolkit.RootUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import json.JsonKey
import intent.IntentFactory

@Keep
data class LoginModel(
    @JsonKey("mode") @JvmField var loginMode: String,
    @JsonKey("email") @JvmField var email: String?,
    @JsonKey("password") @JvmField var password: String?,
    @JsonKey("token") @JvmField var token: String?,
    @JsonKey("extra_token") @JvmField var authServiceCode: String?,
    @JsonKey("anon_device_id") @JvmField var anonDeviceId: String? = null,


    @JsonKey("code_verifier") @JvmField var codeVerifier: String? = null, //	[可选]	用于 pkce 流程密钥交换
    @JsonKey("ticket") @JvmField var ticket: String? = null,
    @JsonKey("randstr") @JvmField var randstr: String? = null,
    @JsonKey("pass") @JvmField var pass: Boolean = false

) : Parcelable {
    /**
     * Properties declared in the class body are left out of the data class equals, hashCode, copy
     * and toString, and the parcel code never touches them, so they come back null after a parcel
     * round trip.
     */
    @JsonKey("token_secret")
    var tokenSecret: String? = null

    @JsonKey("twitter_user_id")
    var twitterUserId: String? = null

    @JsonKey("device_token")
    var deviceToken: String? = null
    @JsonKey("device_token_yd")
    var deviceTokenYd: String? = null

    @JsonKey("android_id")
    var androidId: String? = null //android 设备id
    @JsonKey("gaid")
    var gaid: String? = null //Google广告的 id
    @JsonKey("is_root")
    var isRoot: String? = null // 是否root ，二选一 “y”或"n"
    @JsonKey("device_screen")
    var deviceScreen: String? = null//设备分辨率

    companion object {
        @JvmField

        val CREATOR = object : Parcelable.Creator<LoginModel> {
            override fun createFromParcel(parcel: Parcel): LoginModel {
                // Reads follow writeToParcel order exactly, with pass read last as an int;
                // loginMode is forced non-null with !!, so a parcel whose first string is null
                // throws here.
                return LoginModel(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<LoginModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Overwrites gaid, isRoot, deviceScreen and androidId with values read at call time and leaves
     * every other field as it is, so it must run before serialization if those keys are to carry
     * values.
     */
    fun initLoginReqBasicParams() {
        gaid = IntentFactory.instance.getAdvertisingId()
        isRoot = if (RootUtils.isRooted()) "y" else "n"
        deviceScreen = ScreenUtils2.getScreenResolution()
        androidId = FriendRelationFormatter.getAndroidId()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(loginMode)
        dest.writeString(email)
        dest.writeString(password)
        dest.writeString(token)
        dest.writeString(authServiceCode)
        dest.writeString(anonDeviceId)
        dest.writeString(codeVerifier)
        dest.writeString(ticket)
        dest.writeString(randstr)
        // The Boolean is stored as 1 or 0 and read back with != 0.
        dest.writeInt(if (pass) {
            1
        } else {
            0
        })
    }
}
