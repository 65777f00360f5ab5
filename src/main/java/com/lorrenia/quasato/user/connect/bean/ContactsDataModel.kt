package com.lorrenia.quasato.user.connect.bean

import com.google.gson.annotations.SerializedName
import model.ContactsUploadBody

/** The phone's contacts, as they are uploaded to find friends among them. */
class ContactsDataModel {
    var contactUserList: List<ContactsModel> = ArrayList()

    /** The upload body of these contacts. */
    fun toTypedByteArray(): ContactsUploadBody = ContactsUploadBody(contactUserList)
}

/** One contact of the phone: its name and its numbers. */
class ContactsModel(
    @SerializedName("name") var name: String? = null,
    @SerializedName("phones") var phoneList: List<String> = emptyList()
)
