/*
 * Builds a guide screen's list from two sources: users already on the service ("inside friends"),
 * fetched from the server, and recommended phone contacts. getEighteenPlusSetting reads the phone
 * contacts, filters them, uploads them, then fetches guest contacts and picks up to
 * maxRecommendCount recommendations off the main thread. postNextStep fills insideFriends. Both
 * paths write to insideFriends, contactItems and the insideLoaded/recommendLoaded flags, and each
 * change ends in refreshView, which rebuilds the whole list for the view. checkInviteCode marks a
 * friend as followed before the follow request returns, and reverts that mark if the request
 * reports an error.
 */
package com.lorrenia.quasato.user.guide

import account.BlockedPhoneSource
import app.session.LoginApi
import account.UserManager
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import api.ApiClient
import app.AccountManager2
import callback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.common.component.HeaderComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.user.component.ContactItemComponent
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.connect.ThirdPartyConstant
import com.lorrenia.quasato.user.connect.bean.ContactsDataModel
import com.lorrenia.quasato.user.connect.bean.ContactsFriendModel
import model.ContestResponse
import com.lorrenia.quasato.user.connect.bean.ContactsModel
import com.lorrenia.quasato.user.connect.bean.InsideDataModel
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.model.GuestContactsModel
import com.lorrenia.quasato.user.model.NuxStep
import config.AppConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import launcher.ActivityLauncher
import reactive.RxSchedulers
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.HashSet
import kotlin.math.abs

class ContactsGuidePresenter : GuidePresenter() {
    /**
     * Built once per presenter from BlockedPhoneSource on first use, then reused by isBlockedPhone
     * for every contact.
     */
    private val blockedPhones by lazy(BlockedPhoneSetFactory)
    /**
     * contactItems and insideFriends are the mutable lists refreshView renders; the banner and
     * headers are built once from string resources.
     */
    private val contactItems by lazy(ContactItemListFactory)
    private val insideFriends by lazy(InsideFriendListFactory)
    private val signUpBanner by lazy(SignUpBannerFactory)
    private val insideHeader by lazy(InsideHeaderFactory)
    private val contactsHeader by lazy(ContactsHeaderFactory)

    /**
     * A null or empty phone counts as blocked, so a contact for which findValidPhone returns null
     * is dropped by the filter in getEighteenPlusSetting.
     */
    private fun isBlockedPhone(phone: String?): Boolean {
        if (TextUtils.isEmpty(phone)) return true
        return blockedPhones.contains(phone)
    }

    /**
     * Matches by contact name, not by phone: the contact is a guest contact when its name appears
     * in guestModel.toStringList(). A null model never matches.
     */
    private fun isGuestContact(contactModel: ContactsModel, guestModel: GuestContactsModel?): Boolean {
        if (guestModel == null) return false
        return guestModel.toStringList().toSet().contains(contactModel.name)
    }

    /**
     * On success the server list replaces insideFriends and the view scrolls to the top. Errors
     * only show a toast, so insideLoaded stays false and the sign-up banner keeps showing.
     */
    override fun postNextStep() {
        ApiClient.ApiClientHolder.instance
                .getInsideFriendList(ThirdPartyConstant.TYPE_ACCOUNT.TYPE_CONTACTS.appName.lowercase())
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseCallback<InsideDataModel>() {
                    override fun onError(code: Int, msg: String?) {
                        ToastUtils.show(msg ?: ResourceUtils.getString(R.string.u0))
                    }

                    override fun onException(error: Throwable) {
                        ToastUtils.show(ResourceUtils.getString(R.string.L))
                    }

                    override fun onSuccess(model: InsideDataModel?) {
                        if (model != null) {
                            // Clearing first stops repeated calls from duplicating friends,
                            // because addInsideUsers only appends.
                            insideFriends.clear()
                            addInsideFriendsFrom(this@ContactsGuidePresenter, model, true)
                        }
                    }

                    override fun onFinish() {}
                })
    }

    /**
     * Asks for the step after LOCATION_FRIENDS. On failure, null is passed to showNextStep so the
     * view still gets an answer.
     */
    override fun getRegisterUserInfo() {
        addDisposable2(
            LoginApi.fetchNuxStep(
                NuxStep.SupportSteps.getNextStep(NuxStep.SupportSteps.LOCATION_FRIENDS)
            )
                .subscribe(
                    { onNuxStepLoaded(this, it) },
                    { onNuxStepError(this, it) }
                )
        )
    }

    @Throws(NoSuchAlgorithmException::class)
    private fun addContacts(list: ArrayList<ContactsModel>) {
        if (list.size == 0) return

        for (i in list.indices) {
            val item = list[i]
            contactItems.add(ContactItemComponent.Item().also {
                it.name = item.name
                val validPhone = findValidPhone(item)
                it.phone = validPhone
                if (i <= phoneRankLimit) {
                    // Example: a digest of -27 gives -27 % 10 = -7, abs gives 7, plus 1 gives 8;
                    // the range is always 1 to 10.
                    val phone = StringUtils.digestToInt(validPhone).toInt()
                    it.avatarIndex = abs(phone % 10) + 1
                } else {
                    it.avatarIndex = 0
                }
            })
        }

        refreshView(false)
    }

    /**
     * maxRecommendCount caps how many contacts pickRecommendations returns; phoneRankLimit is an
     * inclusive index bound.
     */
    private var maxRecommendCount = 5
    private val phoneRankLimit = 4

    /**
     * Reads phone contacts through ActivityLauncher and keeps only contacts with a non-blank name,
     * at least one phone and a valid, non-blocked phone. The first refreshView shows the current
     * state (normally just the banner) before any data arrives. An empty result calls
     * showProfileSaved, but the upload and the guest lookup still run.
     */
    override fun getEighteenPlusSetting() {
        refreshView(false)
        val model = ActivityLauncher.getPhoneContacts() as ContactsDataModel

        val dataList = model.contactUserList.filter {
            !it.name.isNullOrBlank() && it.phoneList.isNotEmpty() && !isBlockedPhone(findValidPhone(it))
        }.toCollection(ArrayList())

        // Writing the filtered list back means the upload and the recommendations both use only
        // the contacts that passed the filter.
        model.contactUserList = dataList

        if (dataList.isEmpty()) {
            view?.showProfileSaved()
        }

        uploadContacts(model)
        loadGuestContacts(model)
    }

    /**
     * Old items are cleared before the request. Every outcome leads to recommendations; on error
     * the guest model is null, so no contact is ranked as a guest contact.
     */
    private fun loadGuestContacts(phoneContacts: ContactsDataModel) {
        contactItems.clear()
        ApiClient.ApiClientHolder.instance
                .guestContacts
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseCallback<GuestContactsModel>() {
                    override fun onFinish() {}

                    override fun onSuccess(model: GuestContactsModel) {
                        recommendFor(this@ContactsGuidePresenter, model, phoneContacts.contactUserList)
                    }

                    override fun onError(code: Int, msg: String?) {
                        recommendFor(this@ContactsGuidePresenter, null, phoneContacts.contactUserList)
                    }

                    override fun onException(error: Throwable) {
                        recommendFor(this@ContactsGuidePresenter, null, phoneContacts.contactUserList)
                    }
                })
    }

    /**
     * The upload result is ignored; the view is told through onFinish, and the other callbacks are
     * empty.
     */
    private fun uploadContacts(model: ContactsDataModel) {
        ApiClient.ApiClientHolder.instance.uploadContacts(model.toTypedByteArray())
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseCallback<ContestResponse>() {
                override fun onFinish() {
                    view?.showInviteSuccess()
                }

                override fun onSuccess(model: ContestResponse) {}

                override fun onError(code: Int, msg: String?) {}

                override fun onException(error: Throwable) {}
            })
    }

    /**
     * Returns at most maxRecommendCount contacts, guest contacts first. The copy is shuffled only
     * when there are more contacts than the cap. Example: 8 contacts with 2 guest-name matches
     * give those 2, then the first 3 of the other shuffled contacts, for 5 in total.
     */
    private fun pickRecommendations(model: GuestContactsModel?, dataList: List<ContactsModel>): ArrayList<ContactsModel> {
        val contactList = ArrayList(dataList)
        if (maxRecommendCount < contactList.size) {
            contactList.shuffle()
        }
        val contacts = ArrayList<ContactsModel>()
        val userList = model?.userList
        // An empty guest user list skips matching and takes the first contacts in their original,
        // unshuffled order. A null model does not take this branch.
        if (userList != null && userList.size == 0) {
            for (contact in dataList) {
                contacts.add(contact)
                if (contacts.size >= maxRecommendCount) return contacts
            }
            return contacts
        }
        // add both friends of guest and contacts
        for (contact in contactList) {
            if (isGuestContact(contact, model)) {
                contacts.add(contact)
                if (contacts.size >= maxRecommendCount) return contacts
            }
        }
        val remaining = ArrayList<ContactsModel>()
        for (contact in contactList) {
            // Filters out contacts already picked in the guest pass, using ContactsModel equality.
            if (!contacts.contains(contact)) {
                remaining.add(contact)
            }
        }

        for (contactsModel in remaining) {
            contacts.add(contactsModel)
            if (contacts.size >= maxRecommendCount) {
                return contacts
            }
        }
        return contacts
    }

    /**
     * Does the picking on the io scheduler and adds the items on the main thread. recommendLoaded
     * is set even when nothing was picked; refreshView still hides the contacts header while
     * contactItems is empty.
     */
    private fun loadRecommendations(model: GuestContactsModel?, list: List<ContactsModel>) {
        if (view == null) return

        Observable.just(pickRecommendations(model, list))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                recommendLoaded = true
                if (view != null && it.isNotEmpty()) {
                    addContacts(it)
                }
            })
    }

    private var totalFriends = 0
    /**
     * Appends each inside user as a not-followed state and records totalFriendsNum. Setting
     * insideLoaded removes the sign-up banner from the next refresh.
     */
    private fun addInsideUsers(origin: InsideDataModel, isFirst: Boolean): List<FollowStates.FollowState> {
        totalFriends = origin.totalFriendsNum
        origin.insideUserList?.forEach {
            insideFriends.add(FollowStates.FollowState().apply {
                userID = it.userID
                userName = it.name
                avatar = it.avatar
                externalName = it.externalName
                isFollow = false
                verifiedInfo = it.verifiedInfoModel
                vipLevel = it.vipLevel
                isHideVipTag = it.isHideVipTag
                rInfo = it.rInfo
            })
        }

        insideLoaded = true

        refreshView(isFirst)

        return insideFriends
    }

    private var recommendLoaded = false
    private var insideLoaded = false

    /**
     * Rebuilds the full list each time. Before anything loads it is [banner]; after both loads,
     * with 2 friends and 3 contacts, it is [insideHeader, f1, f2, contactsHeader, c1, c2, c3].
     */
    private fun refreshView(scrollToTop: Boolean) {
        if (view == null) return
        val viewItems = ArrayList<Any>()
        if (!insideLoaded) {
            viewItems.add(signUpBanner)
        }
        if (insideFriends.isNotEmpty()) {
            viewItems.add(insideHeader)
            viewItems.addAll(insideFriends)
        }
        if (recommendLoaded && contactItems.isNotEmpty()) {
            viewItems.add(contactsHeader)
            viewItems.addAll(contactItems)
        }
        view?.showLanguageList(viewItems, scrollToTop)
    }

    /**
     * Marks the friend as followed and refreshes before the request returns. An unknown userID
     * still sends the follow request. Success marks the friend again and shows a toast; an error
     * sets isFollow back to false and refreshes. onException leaves the followed mark in place.
     */
    override fun checkInviteCode(userID: String) {
        val friend = insideFriends.find { it.userID == userID }
        friend?.let {
            it.isFollow = true
            view?.showStageNameSuggestion(it)
        }

        refreshView(false)

        val observable = UserManager.follow(ContactsGuidePresenter::class.java.name, userID)
        val followObserver = object : ResponseCallback<FollowResponseBean>() {
            override fun onSuccess(bean: FollowResponseBean) {
                ToastUtils.show(ResourceUtils.getString(R.string.F))
                insideFriends.find { it.userID == userID }?.apply {
                    isFollow = true
                    view?.showStageNameSuggestion(this)
                }
            }

            override fun onFinish() {}

            override fun onError(code: Int, msg: String?) {
                ToastUtils.show(msg ?: ResourceUtils.getString(R.string.E))
                insideFriends.find { it.userID == userID }?.apply {
                    isFollow = false
                    view?.showStageNameSuggestion(this)
                }
                refreshView(false)
            }

            override fun onException(error: Throwable) {

            }
        }

        observable.subscribe(followObserver)
        // The callback's disposable is registered after subscribe.
        addDisposable2(followObserver.getDisposable())
    }

    /**
     * Opens the SMS app addressed to the phone, with a text made of the formatted message and the
     * download URL. If there is no top activity nothing starts, and exceptions from starting the
     * activity are swallowed.
     */
    override fun getSuggestStageName(phone: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("smsto:$phone")
        val content = ResourceUtils.getFormattedString(
            R.string.m0,
            ResourceUtils.getString(com.lorrenia.quasato.user.R.string.n),
            UserManager.getCurrentUserName()
        )
        val appLink = AppConfig.DownloadConfig.get().downloadUrl
        intent.putExtra("sms_body", String.format("%s %s", content, appLink))
        try {
            AccountManager2.getInstance().getTopActivity()?.startActivity(intent)
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Each factory object implements () -> T so it can be passed straight to lazy.
     */
    private object BlockedPhoneSetFactory : () -> HashSet<String> {
        override fun invoke(): HashSet<String> {
            return BlockedPhoneSource().getPhones().toHashSet()
        }
    }

    override fun getViewClass(): Class<*> {
        return GuideView::class.java
    }

    private object ContactItemListFactory : () -> ArrayList<ContactItemComponent.Item> {
        override fun invoke(): ArrayList<ContactItemComponent.Item> = ArrayList()
    }

    private object InsideFriendListFactory : () -> ArrayList<FollowStates.FollowState> {
        override fun invoke(): ArrayList<FollowStates.FollowState> = ArrayList()
    }

    private object SignUpBannerFactory :  () -> LoadingAdapter.LoadingModel {
        override fun invoke(): LoadingAdapter.LoadingModel {
            val content = ResourceUtils.getFormattedString(
                com.lorrenia.quasato.user.R.string.K,
                ResourceUtils.getString(com.lorrenia.quasato.user.R.string.n)
            )
            return LoadingAdapter.LoadingModel(content)
        }
    }

    private object InsideHeaderFactory : () -> HeaderComponent.Header {
        override fun invoke(): HeaderComponent.Header {
            return HeaderComponent.Header(
                ResourceUtils.getFormattedString(
                    com.lorrenia.quasato.user.R.string.L,
                    ResourceUtils.getString(com.lorrenia.quasato.user.R.string.n)
                )
            )
        }
    }

    private object ContactsHeaderFactory : () -> HeaderComponent.Header {
        override fun invoke(): HeaderComponent.Header {
            return HeaderComponent.Header(ResourceUtils.getString(com.lorrenia.quasato.user.R.string.M))
        }
    }
    /**
     * Returns the first phone of at least 7 characters once spaces are removed, but only for a
     * non-empty name that StringUtils does not ignore. Example: "555 1234" strips to 7 characters
     * and is returned with its spaces; "12 34" is skipped.
     */
    private fun findValidPhone(model: ContactsModel): String? {
        if (!TextUtils.isEmpty(model.name) && !StringUtils.isIgnoredName(model.name)) {
            model.phoneList.forEach {
                if (!TextUtils.isEmpty(it) && it.replace(" ", "").length >= 7) {
                    return it
                }
            }
        }

        return null
    }

    /**
     * Forwarding helpers called from the Rx callbacks, each passing the presenter explicitly.
     */
    private companion object {
        private fun recommendFor(presenter: ContactsGuidePresenter, model: GuestContactsModel?, list: List<ContactsModel>) {
            presenter.loadRecommendations(model, list)
        }

        private fun addInsideFriendsFrom(presenter: ContactsGuidePresenter, model: InsideDataModel, isFirst: Boolean): List<FollowStates.FollowState> {
            return presenter.addInsideUsers(model, isFirst)
        }

        private fun onNuxStepLoaded(presenter: ContactsGuidePresenter, it: NuxStep) {
            presenter.view?.showNextStep(it)
        }

        private fun onNuxStepError(presenter: ContactsGuidePresenter, it: Throwable) {
            presenter.view?.showNextStep(null)
        }
    }
}
