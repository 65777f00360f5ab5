package model

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.connect.bean.ContactsModel

/** A body of the API (ApiService); Gson reads and writes it: the phone's contacts that are uploaded. */
class ContactsUploadBody(@SerializedName("contacts") val contacts: List<ContactsModel> = emptyList())
