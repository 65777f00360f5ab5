// Stand-in for the Kakao SDK's OAuthToken (com.kakao.sdk:v2-auth, not on Maven Central): the token
// a Kakao login hands back, passed between screens as a Parcelable.
package com.kakao.sdk.auth.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OAuthToken(val accessToken: String) : Parcelable
