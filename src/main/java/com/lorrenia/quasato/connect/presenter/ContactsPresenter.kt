/*
 * Feeds the recommend-friends screen: it requests pages of suggested friends from the API, builds
 * four tab items for the view, and uploads the device's contacts. The upload reads the contacts,
 * drops entries with no name or no phone number, and sends the rest as bytes. On success it stores
 * the current time in CommonConfig, and failures leave that time unchanged.
 */
package com.lorrenia.quasato.connect.presenter

import account.AccountManager2
import android.graphics.drawable.Drawable
import app.core.MelodiApplication
import com.lorrenia.quasato.common.CommonConfig
import com.lorrenia.quasato.user.component.SectionItems
import com.lorrenia.quasato.user.model.RecommendFriendModel
import contacts.AlbumImageLoadUtil
import user.friends.FollowRecommendView
import user.friends.RecommendPresenter
import java.util.ArrayList
import model.ContestResponse
import network.ResponseCallback
import rx.RxSchedulers

class ContactsPresenter : RecommendPresenter() {

    /**
     * Lazy, so the API client is looked up on the first request rather than at construction.
     */
    private val api by lazy { MelodiApplication.getWorkConfiguration().getApiClient() }

    override fun loadRecommendFriends(pageIndex: Int, observer: ResponseCallback<RecommendFriendModel>) {
        api.apiService.getFindFriendList("findfriends", pageIndex)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(observer)
    }

    override fun setTabs(typeTile: Array<String>, typeIcon: Array<Drawable>) {
        val list = ArrayList<SectionItems.SectionItem>()
        // Always builds exactly four tabs whose type equals their index, e.g. typeTile[2] and
        // typeIcon[2] become the tab of type 2; both arrays need at least four entries or the
        // indexing throws.
        for (i in 0..3) {
            val b = SectionItems.SectionItem()
            b.type = i
            b.title = typeTile[i]
            b.icon = typeIcon[i]
            list.add(b)
        }
        view?.showRecommendList(list)
    }

    override fun loadRecommendTabs() {
        var contacts = AlbumImageLoadUtil.readContacts(AccountManager2.getInstance().getContext())
        // keep only contacts that have a name and at least one phone number
        contacts.contactUserList = contacts.contactUserList.filter {
            !it.name.isNullOrBlank() && it.phoneList.isNotEmpty()
        }
        // If every contact was filtered out, no request is sent and the upload time is not
        // touched.
        if (contacts.contactUserList.size == 0) return
        api.apiService
            .uploadContacts(contacts.toTypedByteArray())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(UploadContactsObserver())
    }

    class UploadContactsObserver : ResponseCallback<ContestResponse>() {
        override fun onApiError(resultCode: Int, msg: String) {}
        override fun onNetError(error: Throwable) {}
        override fun onFinish() {}
        override fun onSuccess(response: ContestResponse) {
            CommonConfig.getInstance().setContactsUploadTime(System.currentTimeMillis())
        }
    }

    override fun getViewClass(): Class<*> {
        return FollowRecommendView::class.java
    }
}
