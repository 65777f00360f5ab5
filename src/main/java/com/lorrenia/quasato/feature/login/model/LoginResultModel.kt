/*
 * Wraps the user returned by a login with two flags and passes them between Android components as
 * a Parcelable. The user is written first, then the two booleans as 1 or 0, the same order
 * createFromParcel reads them.
 */
package com.lorrenia.quasato.feature.login.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.user.model.UserModel
import json.JsonKey

@Keep
class LoginResultModel(
    @field:JsonKey("user") @JvmField var user: UserModel? = null,
    @JsonKey("isAccountNeedActive") @JvmField var isAccountNeedActive: Boolean = false,
    @JsonKey("is_new_register") @JvmField var isNewRegister: Boolean = false) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(user, flags)
        dest.writeInt(if (isAccountNeedActive) 1 else 0)
        dest.writeInt(if (isNewRegister) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
     }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LoginResultModel> {
            override fun createFromParcel(parcel: Parcel): LoginResultModel {
                return LoginResultModel(
                    parcel.readParcelable(LoginResultModel::class.java.classLoader),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<LoginResultModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
