package invite

import com.google.gson.annotations.SerializedName

/** The body of the invite-code check (ApiService, UserApi): the code a new user entered. */
class InviteCodeCheckRequest @JvmOverloads constructor(@SerializedName("invite_code") val code: String? = null)
