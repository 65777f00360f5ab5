/*
 * Holds the parsed login response, mapped from JSON keys, and carries it between Android
 * components as a Parcelable. writeToParcel and createFromParcel share one fixed layout: each
 * nested object read through its own CREATOR is preceded by an int presence flag, while
 * anonymousConfig, banPop and vip go through writeParcelable and readParcelable. needLoginVerify
 * gives callers a check on verify_info that tolerates null.
 */
package com.lorrenia.quasato.feature.login.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.user.model.AnonymousConfig
import com.lorrenia.quasato.user.model.AnonymousVip
import com.lorrenia.quasato.user.model.BanPopBean
import json.JsonKey

@Keep
data class LoginRespResult(
    @JsonKey("auth") @JvmField var userAuth: UserAuth? = null,
    @JsonKey("is_account_need_active") @JvmField var isAccountNeedActive: Boolean = false,
    @JsonKey("config") @JvmField var anonymousConfig: AnonymousConfig? = null,
    @JsonKey("is_ban") @JvmField var isBan: Boolean? = null,
    @JsonKey("ban_pop") @JvmField var banPop: BanPopBean? = null,
    @JsonKey("vip") @JvmField var vip: AnonymousVip? = null,
    @JsonKey("security_check") var accountSecurityConfig: AccountSecurityConfig? = null,
    @JsonKey("is_new_register") @JvmField var isNewRegister: Boolean = false,
    @JsonKey("verify_info") @JvmField var loginVerifyInfo: LoginVerifyInfo? = null
) : Parcelable {
    /**
     * Returns false when verify_info was absent, otherwise whatever LoginVerifyInfo.needVerify
     * reports.
     */
    fun needLoginVerify(): Boolean = loginVerifyInfo?.needVerify() ?: false


    override fun describeContents(): Int {
        return 0
    }



    /**
     * The write order must match the constructor argument order in createFromParcel, so a new
     * field has to go in at the same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0 flag means null and nothing follows; a 1 flag is followed by the object's own
        // fields, read back through UserAuth.CREATOR.
        if (userAuth == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            userAuth!!.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isAccountNeedActive) {
            1
        } else {
            0
        })
        // writeParcelable records the class with the data and handles null itself, which is why
        // readParcelable is given a class loader.
        dest.writeParcelable(anonymousConfig, flags)
        // isBan has three states: null writes 0, false writes 1 then 0, and true writes 1 then 1.
        if (isBan == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isBan!!) {
                1
            } else {
                0
            })
        }

        dest.writeParcelable(banPop, flags)
        dest.writeParcelable(vip, flags)
        if (accountSecurityConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            accountSecurityConfig!!.writeToParcel(dest, flags)
        }
        dest.writeInt(if (isNewRegister) {
            1
        } else {
            0
        })
        if (loginVerifyInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            loginVerifyInfo!!.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LoginRespResult> {
            override fun createFromParcel(parcel: Parcel): LoginRespResult {
                return LoginRespResult(
                        parcel.readInt().takeIf { it != 0 }?.let { UserAuth.CREATOR.createFromParcel(parcel) },
                        parcel.readInt() != 0,
                        parcel.readParcelable(LoginRespResult::class.java.classLoader),
                        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                        parcel.readParcelable(LoginRespResult::class.java.classLoader),
                        parcel.readParcelable(LoginRespResult::class.java.classLoader),
                        parcel.readInt().takeIf { it != 0 }?.let { AccountSecurityConfig.CREATOR.createFromParcel(parcel) },
                        parcel.readInt() != 0,
                        parcel.readInt().takeIf { it != 0 }?.let { LoginVerifyInfo.CREATOR.createFromParcel(parcel) })
            }

            override fun newArray(size: Int): Array<LoginRespResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
