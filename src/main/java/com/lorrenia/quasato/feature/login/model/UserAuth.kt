/*
 * Carries credentials from the switchVersion response. These can be an OAuth1 key/secret pair, an
 * OAuth2 access/refresh pair, or both, and the object moves between components as a Parcelable.
 * The access token, refresh token and raw expiry are private and reached through the getters.
 * writeToParcel and CREATOR must list the six values in the same order.
 */
package com.lorrenia.quasato.feature.login.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
@SuppressLint("ParcelCreator")
class UserAuth(
    @JvmField
    @SerializedName("user_id")
    val userID: String?,
    @JvmField
    @SerializedName("oauth_key")
    val oauthToken: String?,
    @JvmField
    @SerializedName("oauth_secret")
    val oauthTokenSecret: String?,
    @SerializedName("access_token")
    private val accessToken: String?,
    @SerializedName("expires_in")
    private val _expiresIn: Long,
    @SerializedName("refresh_token")
    private val refreshToken: String?
) : Parcelable {
    /**
     * Scales the raw expires_in by 1000, so 3600 becomes 3600000. The parcel stores the raw value,
     * so the scaling is applied only on read.
     */
    val expiresIn: Long get() = _expiresIn * 1000
    fun getAccessToken(): String? = accessToken
    fun getRefreshToken(): String? = refreshToken

    /**
     * Each flag needs both values of its pair to be non-null, and empty strings still count as
     * present.
     */
    val isOAuth1 get() = oauthToken != null && oauthTokenSecret != null
    val isOAuth2 get() = accessToken != null && refreshToken != null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userID)
        dest.writeString(oauthToken)
        dest.writeString(oauthTokenSecret)
        dest.writeString(accessToken)
        dest.writeLong(_expiresIn)
        dest.writeString(refreshToken)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserAuth> {
            // Arguments follow the constructor order: four strings, the long, then the last
            // string.
            override fun createFromParcel(parcel: Parcel): UserAuth {
                return UserAuth(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<UserAuth?> {
                return arrayOfNulls(size)
            }
        }
    }
}
