/*
 * Builds a two-section friend list for a UserListView: users already on the service who were
 * matched from the phone's contacts, then the remaining contacts. onRefresh reads the device
 * contacts, drops unusable or excluded entries and uploads the rest. The upload reply lists
 * friends' phones, which filterContacts removes on a background scheduler before addContactItems
 * turns the survivors into rows. The inside-user requests in loadMore and followAll fill
 * insideUsers through parseInsideData. Each path ends in updateView, which rebuilds the whole list
 * from the shared flags insideLoaded and contactsLoaded and the lists insideUsers and
 * contactItems.
 */
package com.lorrenia.quasato.connect.presenter

import android.text.TextUtils
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.HeaderComponent
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.user.component.ContactItemComponent
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.connect.ThirdPartyConstant
import com.lorrenia.quasato.user.connect.bean.ContactsDataModel
import com.lorrenia.quasato.user.connect.bean.ContactsFriendModel
import com.lorrenia.quasato.user.connect.bean.ContactsModel
import com.lorrenia.quasato.user.connect.bean.InsideDataModel
import com.lorrenia.quasato.user.model.FollowResponseBean
import account.BlockedPhoneSource as ExcludedPhoneProvider
import session.UserManager
import api.ApiClient.ApiClientHolder as ApiClient
import rx.RxSchedulers
import contacts.AlbumImageLoadUtil as ContactsHelper
import response.ContestResponse
import callback.ResponseCallback
import user.friends.UserListPresenter
import user.friends.UserListView
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import kotlin.math.abs

/**
 * 联系人好友
 *
 */
class ContactFriendPresenter : UserListPresenter() {
    /**
     * Set only by parseInsideData; until then updateView keeps the loading header at the top of
     * the list.
     */
    private var insideLoaded = false
    /**
     * Set by the filterContacts subscriber once filtering finishes, even when no contacts are
     * left.
     */
    private var contactsLoaded = false
    private var totalFriendsNum = 0
    /**
     * Built once, on first use, from the provider's phone list; onRefresh reads it through
     * isExcludedPhone.
     */
    private val excludedPhones: HashSet<String> by lazy { hashSetOf(*ExcludedPhoneProvider().getPhones().toTypedArray()) }
    /**
     * Compared with <=, so contact indexes 0 to 4, the first five rows, get a coloured avatar.
     */
    private val matchLimit = 4
    /**
     * Starts non-empty; parseInsideData replaces it with the response link, or with "" when there
     * is none. An empty value hides the load-more row, and followAll sends this value to fetch the
     * next page.
     */
    private var loadMoreLink = "default"
    private val contactItems by lazy { arrayListOf<ContactItemComponent.Item>() }
    private val insideUsers by lazy { arrayListOf<FollowStates.FollowState>() }
    private val headerItem: LoadingAdapter.LoadingModel by lazy {
        LoadingAdapter.LoadingModel(
            ResourceUtils.getString(
                R.string.signup_accesscontacts_list_match_new,
                ResourceUtils.getString(org.libpag.R.string.app_name)
            )
        )
    }
    private val loadMoreItem: LoadMoreAdapter.LoadMoreModel by lazy {
        LoadMoreAdapter.LoadMoreModel(
            ResourceUtils.getString(R.string.load_more)
        )
    }
    private val subtitleOneItem: HeaderComponent.Header by lazy {
        HeaderComponent.Header(
            ResourceUtils.getString(
                R.string.signup_accesscontacts_list_subtitle1_new,
                ResourceUtils.getString(org.libpag.R.string.app_name)
            )
        )
    }
    private val subtitleTwoItem: HeaderComponent.Header by lazy {
        HeaderComponent.Header(
            ResourceUtils.getString(R.string.signup_accesscontacts_list_subtitle2)
        )
    }

    override fun getViewClass(): Class<*> {
        return UserListView::class.java
    }

    /**
     * Sends one request for the contacts account type; on success every cached inside user is
     * marked followed locally and its row redrawn, without reading the response body. Error toasts
     * appear only while a view is attached.
     */
    override fun loadUsers() {
        // Lowercases the contacts account constant's appName with the default locale; loadMore
        // builds the same value.
        val type = ThirdPartyConstant.TYPE_ACCOUNT.TYPE_CONTACTS.appName.lowercase(Locale.getDefault())
        ApiClient.instance.followAllInsideFriend(type)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseCallback<ContestResponse>() {
                override fun onFailure(code: Int, message: String?) {
                    if (view != null) {
                        ToastUtils.showShort(ResourceUtils.getString(R.string.tip_unknown_error))
                    }
                }

                override fun onException(e: Throwable) {
                    if (view != null) {
                        ToastUtils.showShort(ResourceUtils.getString(R.string.no_network_toast))
                    }
                }

                override fun onSuccess(data: ContestResponse?) {
                    insideUsers.forEach {
                        it.isFollow = true
                        view?.showUser(it)
                    }
                }

                override fun onEmpty() {
                }
            })
    }

    /**
     * Returns the live list itself, so callers see later changes made by parseInsideData and the
     * follow callbacks.
     */
    override fun getFollowingUsers(): ArrayList<FollowStates.FollowState> = insideUsers

    /**
     * Appends to contactItems and keeps any items already there.
     */
    private fun addContactItems(contactList: List<ContactsModel>) {
        if (contactList.size == 0) return
        val size = contactList.size
        for (index in 0 until size) {
            val model: ContactsModel = contactList[index]
            val item = ContactItemComponent.Item().also {
                it.name = model.name
                it.phone = findContactPhone(model)
                // Kotlin's % keeps the dividend's sign, hence abs. For example, a digest of -23
                // gives -3, then 3, so avatarIndex 4; results fall in 1 to 10. Rows at index 5 and
                // beyond get 0.
                if (index <= matchLimit) {
                    it.avatarIndex =
                        abs(StringUtils.digestToInt(it.phone).toInt() % 10) + 1 // 0 无色，1 - 10有色

                } else {
                    it.avatarIndex = 0
                }
            }

            contactItems.add(item)
        }

        updateView(false)
    }

    /**
     * The order is fixed: loading header, then the inside-user section with its optional load-more
     * row, then the contacts section. isRefresh is passed straight to the view.
     */
    private fun updateView(isRefresh: Boolean) {
        val view = view ?: return
        val resultItems = mutableListOf<Any>()
        if (!insideLoaded) {
            // 如果数据没有加载完成, 始终显示加载数据
            resultItems.add(headerItem)
        }
        if (insideUsers.isNotEmpty()) {
            // 匹配到站内用户
            resultItems.add(subtitleOneItem)
            resultItems.addAll(insideUsers)
            if (!TextUtils.isEmpty(loadMoreLink)) {
                resultItems.add(loadMoreItem)
            }
        }

        // Contacts appear only after filtering has completed, so a partial list is never shown.
        if (contactsLoaded && contactItems.isNotEmpty()) {
            // 匹配通讯录
            resultItems.add(subtitleTwoItem)
            resultItems.addAll(contactItems)
        }

        view.showUsers(resultItems, isRefresh)
    }

    /**
     * Failures and exceptions are silent here; onFinish asks the view for its empty state.
     */
    private fun uploadContacts(phoneContacts: ContactsDataModel) {

        ApiClient.instance.uploadContacts(phoneContacts.toTypedByteArray())
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseCallback<ContactsFriendModel>() {
                override fun onFinish() {
                    view?.showEmpty()
                }

                override fun onSuccess(contactsFriendModel: ContactsFriendModel) {
                    // A null phone list is treated as empty, so no contact is filtered out.
                    val phones =
                        contactsFriendModel.phoneList ?: arrayListOf()
                    val contactList = phoneContacts.contactUserList
                    filterContacts(phones, contactList)
                }

                override fun onFailure(code: Int, message: String?) {}
                override fun onException(e: Throwable) {}
            })
    }

    /**
     * Only each contact's first number is compared. A contact with no numbers yields null, which a
     * list of non-null strings never contains, so that contact is kept. The observable emits a
     * single list.
     */
    private fun filterContacts(
        friendsPhone: List<String>,
        contacts: List<ContactsModel>
    ) {
        if (view == null) return

        // Drops contacts whose first number already belongs to a friend
        val emitter = io.reactivex.Observable.create<List<ContactsModel>> { emitter ->
            val filteredContacts = ArrayList<ContactsModel>()

            contacts.forEach { contact ->
                val contactPhone = contact.phoneList.getOrNull(0)
                if (!friendsPhone.contains(contactPhone)) {
                    filteredContacts.add(contact)
                }
            }

            emitter.onNext(filteredContacts)
        }

        val subscribe = emitter.subscribeOn(gm0.a_2.b())
            .observeOn(yl0.a_2.a())
            .subscribe {
                contactsLoaded = true
                // An empty result sets contactsLoaded but does not add items or redraw.
                if (view != null && it.isNotEmpty()) {
                    addContactItems(it)
                }
            }

        addDisposable2(subscribe)
    }

    /**
     * Appends to insideUsers. loadMore clears the list first to replace it, and followAll does
     * not, so each further page adds on. Each FollowState copies its fields from the server user.
     */
    private fun parseInsideData(origin: InsideDataModel, isFirst: Boolean): List<FollowStates.FollowState> {
        // A null or empty link becomes "", which hides the load-more row.
        loadMoreLink = if (TextUtils.isEmpty(origin.loadMoreLink)) "" else origin.loadMoreLink
        totalFriendsNum = origin.totalFriendsNum

        origin.insideUserList?.let { userList ->
            userList.forEach { user ->
                val follow = FollowStates.FollowState()
                follow.id = user.id
                follow.userName = user.username
                follow.avatar = user.avatarUrl
                follow.externalName = user.externalName
                follow.isFollow = user.isFollow
                follow.isFriend = user.isFriend
                follow.verifiedInfoModel = user.verifiedInfoModel
                follow.vipLevel = user.vipLevel
                follow.setHideVipTag(user.isHideVipTag)
                follow.rInfo = user.rInfo
                follow.setInsideUserModel(user)

                insideUsers.add(follow)
            }
        }

        insideLoaded = true
        // isFirst decides whether the view treats this as a refresh.
        updateView(isFirst)
        return insideUsers
    }

    /**
     * Returns null for an empty or ignored name. Otherwise it returns the first number with at
     * least 7 characters once spaces are removed, keeping its spaces: "555 12 3" counts 6 and is
     * skipped, while "555 1234" counts 7 and is returned.
     */
    private fun findContactPhone(contactsModel: ContactsModel): String? {
        if (TextUtils.isEmpty(contactsModel.name) || StringUtils.isIgnoredName(contactsModel.name)) {
            return null
        }

        contactsModel.phoneList.forEach {
            if (!TextUtils.isEmpty(it)) {
                if (it.replace(" ", "").length >= 7) return it
            }
        }

        return null
    }

    /**
     * Follows userID with the source "friend_contacts", but only if a view is attached when the
     * call starts.
     */
    override fun searchUsers(userID: String) {
        view?.run {
            UserManager.instance
                .followUser("friend_contacts", userID)
                .subscribe(object : ResponseCallback<FollowResponseBean>() {
                    // On success, isFriend comes from the response and the single row is redrawn.
                    override fun onSuccess(followResponseBean: FollowResponseBean) {
                        ToastUtils.showShort(ResourceUtils.getString(R.string.follow_success))
                        insideUsers.find { it.id == userID }?.also {
                            it.isFriend = followResponseBean.isFriend
                            it.isFollow = true
                            view?.showUser(it)
                        }
                    }

                    // Reverts the local follow state, then rebuilds the whole list.
                    override fun onFailure(code: Int, message: String?) {
                        ToastUtils.showShort(message ?: ResourceUtils.getString(R.string.follow_fail))
                        insideUsers.find { it.id == userID }?.also {
                            it.isFollow = false
                            view?.showUser(it)
                        }
                        updateView(false)
                    }

                    override fun onEmpty() {
                    }

                    override fun onException(e: Throwable) {
                    }
                })
        }
    }

    /**
     * Redraws the current state first, then reads the contacts synchronously on the calling
     * thread. It drops blank names, entries with no numbers, and entries whose chosen phone is
     * null or excluded. The upload is sent even when nothing is left.
     */
    override fun onRefresh() {
        updateView(false)
        // 通讯录列表
        val contactsDataModel = ContactsHelper.readContacts(App.INSTANCE)
        val list = contactsDataModel.contactUserList.filterNot {
            it.name.isNullOrBlank() || it.phoneList.isEmpty() || isExcludedPhone(findContactPhone(it))
        }
        contactsDataModel.contactUserList = list
        // With nothing to upload, the loading indicator is hidden straight away.
        if (list.isEmpty()) {
            view?.hideLoading()
        }

        if (contactsDataModel.contactUserList.isEmpty()) {
            view?.hideLoading()
        }

        uploadContacts(contactsDataModel)
    }

    /**
     * Fetches the first page of inside users and replaces the cached list, marking the redraw as a
     * refresh.
     */
    override fun loadMore() {
        val type = ThirdPartyConstant.TYPE_ACCOUNT.TYPE_CONTACTS.appName.lowercase(Locale.getDefault())
        ApiClient.instance.getInsideFriendList(type)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseCallback<InsideDataModel>() {
                override fun onFailure(code: Int, message: String?) {
                    ToastUtils.showShort(message ?: ResourceUtils.getString(R.string.tip_unknown_error))
                }

                override fun onException(e: Throwable) {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
                }

                override fun onSuccess(data: InsideDataModel?) {
                    data ?: return
                    insideUsers.clear()
                    parseInsideData(data, true)
                }

                override fun onEmpty() {
                }
            })
    }

    /**
     * Fetches the page named by loadMoreLink and appends it without a refresh flag.
     */
    override fun followAll() {
        ApiClient.instance.getMoreInsideFriendList(loadMoreLink)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseCallback<InsideDataModel>() {
                override fun onSuccess(data: InsideDataModel?) {
                    data ?: return

                    parseInsideData(data, false)
                }

                override fun onFailure(code: Int, message: String?) {
                    ToastUtils.showShort(message ?: ResourceUtils.getString(R.string.tip_unknown_error))
                }

                override fun onEmpty() {
                }

                override fun onException(e: Throwable) {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
                }
            })
    }

    /**
     * Sends no request; the phone goes straight to the view's showError.
     */
    override fun followUser(phone: String) {
        view?.showError(phone)
    }

    /**
     * A null or empty phone counts as excluded, so onRefresh drops contacts that have no usable
     * number.
     */
    private fun isExcludedPhone(phone: String?): Boolean {
        if (TextUtils.isEmpty(phone)) {
            return true
        }

        return excludedPhones.contains(phone)
    }
}
