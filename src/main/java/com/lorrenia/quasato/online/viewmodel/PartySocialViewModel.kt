/*
 * Each loadContacts(page, tab) call wraps a ContactReq in a ContactRepository and passes it to
 * BaseViewModel.launch. The result, or null on error, goes into one LiveData, which getContactData
 * exposes as read-only.
 */
package com.lorrenia.quasato.online.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.online.bean.PartySocialContactBean

/** The rooms of the user's contacts shown on the party home, by page and by the tab asking. */
class PartySocialViewModel : BaseViewModel() {

    private val contactData = MutableLiveData<PartySocialContactBean?>()

    /** The last answer; null when the last load failed. */
    fun getContactData(): LiveData<PartySocialContactBean?> = contactData

    fun loadContacts(page: Int, tab: String) {
        // Every load replaces the previous value, whether it succeeds or fails.
        launch(ContactRepository(page, tab), error = { contactData.value = null }, success = {
            contactData.value = it
        })
    }

    class ContactRepository(page: Int, tab: String) : BaseRepository<PartySocialContactBean> {
        /**
         * req is the request to send, and rspClass is the class the answer is read into.
         */
        override val req: BaseRequest = ContactReq(page, tab)
        override val rspClass: Class<PartySocialContactBean> = PartySocialContactBean::class.java
    }

    /**
     * page and tab travel as the request's fields, under the names given by SerializedName.
     */
    class ContactReq(
        @SerializedName("page") @JvmField val page: Int,
        @SerializedName("tab") @JvmField val tab: String,
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/ktv/social-contact-rooms"
    }
}
