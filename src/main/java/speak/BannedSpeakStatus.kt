package speak

import com.google.gson.annotations.SerializedName

/** The server's answer whether the current user is banned from speaking. */
class BannedSpeakStatus {
    @SerializedName("is_banned_speak")
    var isBannedSpeak: Boolean? = null
}
