package com.lorrenia.quasato.user.connect.bean

import model.ContactsUploadBody

/** The phone's contacts, as they are uploaded to find friends among them. */
class ContactsDataModel {
    /** The upload body of these contacts. */
    fun toTypedByteArray(): ContactsUploadBody = ContactsUploadBody()
}
