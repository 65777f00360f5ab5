package com.lorrenia.quasato.user.connect.bean

/** A body of the API and its callers (ApiService); Gson reads and writes it. */
class ContactsInviteModel : InviteUserModel() {
    @com.google.gson.annotations.SerializedName("external_name") var externalName: String? = null
    @com.google.gson.annotations.SerializedName("phone_number") var phoneNumber: String? = null
}
