/*
 * Drives a friends screen for one account type: it pages through users already on the service
 * ("inside" friends), then through invitable outside users fetched by a platform-specific
 * InviteProvider. Friend results go into insideSubject and invite results into inviteSubject, and
 * attachView combines the latest value of each into one list for the view. Invite users are only
 * requested once no friend next link remains. Invites, follow-all and single follows call the API
 * or the provider and report back through toasts or view states.
 */
package com.lorrenia.quasato.connect.presenter

import user.invite.InviteFriendAdapter
import android.content.Context
import app.core.MelodiApplication
import com.melodi.android.melodi.R
import com.lorrenia.common.component.HeaderComponent
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.connect.ThirdPartyConstant.TYPE_ACCOUNT
import com.lorrenia.quasato.user.connect.bean.ContactsInviteModel
import com.lorrenia.quasato.user.connect.bean.GoogleInviteModel
import com.lorrenia.quasato.user.connect.bean.InsideDataModel
import com.lorrenia.quasato.user.connect.bean.InviteDataModel
import com.lorrenia.quasato.user.connect.bean.InviteUserModel
import com.lorrenia.quasato.user.connect.bean.TwitterInviteModel
import com.lorrenia.quasato.user.model.FollowResponseBean
import contacts.ContactsInviteProvider
import user.friends.RefreshablePresenter
import user.friends.RefreshableView
import facebook.FacebookInviteProvider
import google.GoogleInviteProvider
import invite.InviteProvider
import model.ContestResponse
import network.ResponseCallback
import twitter.TwitterInviteProvider
import user.UserManager

/**
 * accountType picks the provider and the platform name sent to the API; when it is null the
 * provider is null, every provider call is skipped and the API receives a null name.
 */
class InvitePresenter(private val context: Context, val accountType: TYPE_ACCOUNT?) : RefreshablePresenter(), InviteProvider.Listener {

    private val api = MelodiApplication.getWorkConfiguration().getApiClient()
    /**
     * Kept as a Lazy object and not only a delegate so the init block below can read it; property
     * initializers and init blocks run in declaration order, so init must stay below this
     * declaration.
     */
    private val providerLazy = lazy {
        when (accountType) {
            TYPE_ACCOUNT.TYPE_TWITTER -> TwitterInviteProvider()
            TYPE_ACCOUNT.TYPE_FACEBOOK -> FacebookInviteProvider()
            TYPE_ACCOUNT.TYPE_CONTACTS -> ContactsInviteProvider()
            TYPE_ACCOUNT.TYPE_GOOGLE -> GoogleInviteProvider()
            else -> null
        }
    }

    init {
        // the provider is created eagerly so that it reports back to this presenter
        providerLazy.value?.setListener(this)
    }

    private val loadMoreItemLazy = lazy { LoadMoreAdapter.LoadMoreModel(ResourceUtils.getString(R.string.load_more)) }
    private val contactsHeaderItemLazy = lazy { HeaderComponent.Header(ResourceUtils.getString(R.string.signup_accesscontacts_list_subtitle2)) }
    private val provider by providerLazy
    private val loadMoreItem by loadMoreItemLazy
    private val contactsHeaderItem by contactsHeaderItemLazy

    /**
     * Next-page links from the last response; null or empty means the next request starts from the
     * first page.
     */
    private var friendsNextLink: String? = null
    private var inviteNextLink: String? = null

    /**
     * BehaviorSubject replays its latest value, so lists emitted before a view attaches still
     * reach it; the Boolean is the isLoadMore flag handed to showItems.
     */
    private val insideSubject = io.reactivex.subjects.BehaviorSubject.create<Pair<List<Any>, Boolean>>()
    private val inviteSubject = io.reactivex.subjects.BehaviorSubject.create<List<Any>>()

    override fun attachView(view: RefreshableView?) {
        super.attachView(view)

        // merges the registered friends with the invitable users into one list
        addDisposable(io.reactivex.Observable.combineLatest(
            insideSubject.hide(),
            inviteSubject.hide(),
            io.reactivex.functions.BiFunction { left: Pair<List<Any>, Boolean>, right: List<Any> ->
                val list = mutableListOf<Any>();
                list.addAll(left.first);
                list.addAll(right)
                Pair(list, left.second)
            })
            .subscribeOn(gm0.a_2.b())
            .observeOn(yl0.a_2.a())
            .subscribe(
                { data ->
                    if (data.first.isEmpty()) {
                        // combineLatest only emits once both subjects hold a value; a combined
                        // list with no items, e.g. no friends and no invitable users, shows the
                        // loading state instead of an empty list.
                        this@InvitePresenter.view?.showLoading()
                        return@subscribe
                    }

                    this@InvitePresenter.view?.showItems(data.first, data.second)
                },
                { it.message })
        )

    }

    override fun getViewClass(): Class<*> {
        return RefreshableView::class.java
    }

    /**
     * Same paging rule as for friends: with no stored link the first page of invitable users is
     * loaded, otherwise the stored link is followed; results arrive in onInviteUsersLoaded.
     */
    private fun loadInviteUsers() {
        when {
            inviteNextLink.isNullOrEmpty() -> provider?.loadUsers(api)
            else -> provider?.loadMoreUsers(api, inviteNextLink)
        }

    }

    override fun onInviteSuccess() {
        if (TYPE_ACCOUNT.TYPE_TWITTER == accountType) {
            ToastUtils.showShortRes(R.string.tip_invite_twitter_success)
        }
    }

    /**
     * Code 10500 goes to the network error view; 400 gets a Twitter-specific toast only for
     * Twitter accounts, so a 400 on any other platform falls through to the generic error toast.
     */
    override fun onInviteError(msgCode: Int) {
        if (10500 == msgCode) {
            view?.showNetworkError()
        } else if (400 == msgCode && TYPE_ACCOUNT.TYPE_TWITTER == accountType) {
            ToastUtils.showShortRes(R.string.tip_invite_twitter_failed)
        } else {
            ToastUtils.showShortRes(R.string.tip_invite_error)
        }
    }

    /**
     * Asks the API to follow all inside friends for the lowercased platform name; success shows
     * the empty view and a toast, while failures show nothing.
     */
    override fun loadFirstPage() {
        val observer = object : ResponseCallback<ContestResponse>() {
            override fun onFinish() {}

            override fun onSuccess(response: ContestResponse) {
                view?.showEmptyView()
                ToastUtils.showShort(ResourceUtils.getString(R.string.follow_success))

            }

            override fun onApiError(resultCode: Int, msg: String) {
                "Follow all error: $msg"
            }

            override fun onNetError(error: Throwable) {}
        }
        api.followAllInsideFriends(accountType?.appName?.lowercase(), observer)
        addDisposable(observer.getDisposable())
    }

    /**
     * Follows a single user by passing the account type's string form and the keywords to
     * UserManager; FollowUserObserver toasts the outcome.
     */
    override fun loadByKeyword(keywords: String) {
        UserManager.followUser(accountType.toString(), keywords)
            .subscribe(FollowUserObserver())

    }

    /**
     * The outcome comes back through onInviteSuccess or onInviteError via the listener set in
     * init.
     */
    override fun loadByIds(userIds: List<String>) {
        provider?.invite(api, context, userIds)
    }

    override fun refreshData() {
        requestData(false)
    }

    override fun requestData(isLoadMore: Boolean) {
        val observer = object : ResponseCallback<InsideDataModel>() {
            override fun onFinish() {
                view?.hideRefresh()
            }

            override fun onSuccess(response: InsideDataModel) {
                // Stored before the null check, so the next call pages from this link even when
                // the list is null.
                friendsNextLink = response.loadMoreLink

                val insides = response.insideUserList
                // A null list emits nothing, so the view keeps its previous combined list.
                if (insides == null) return
                if (insides.isEmpty()) {
                    insideSubject.onNext(Pair(emptyList(), isLoadMore))
                    // Instagram and Facebook never load invitable users; an empty invite list is
                    // pushed instead so combineLatest still has a value to combine with.
                    if (accountType == TYPE_ACCOUNT.TYPE_INSTAGRAM || accountType == TYPE_ACCOUNT.TYPE_FACEBOOK) {
                        inviteSubject.onNext(emptyList())
                    } else {
                        loadInviteUsers()
                    }
                } else {

                    val inviteItems = mutableListOf<Any>()
                    val results = insides.map {
                        val result = FollowStates.FollowState()
                        result.id = it.id
                        result.userName = it.username
                        result.avatar = it.avatarUrl
                        result.externalName = it.externalName
                        result.isFollow = it.isFollow
                        result.isFriend = it.isFriend
                        result.verifiedInfoModel = it.verifiedInfoModel
                        result.vipLevel = it.vipLevel
                        result.setHideVipTag(it.isHideVipTag)
                        result.rInfo = it.rInfo
                        result.setInsideUserModel(it)
                        return@map result
                    }
                    inviteItems.addAll(results)
                    // While more friend pages remain, a load-more row ends the friends and the
                    // invite list is emptied, so invite users are only fetched after the last
                    // friend page has arrived.
                    when {
                        !friendsNextLink.isNullOrEmpty() -> {
                            inviteItems.add(loadMoreItem)
                            inviteSubject.onNext(emptyList())
                        }
                        accountType == TYPE_ACCOUNT.TYPE_INSTAGRAM || accountType == TYPE_ACCOUNT.TYPE_FACEBOOK -> inviteSubject.onNext(
                            emptyList()
                        )
                        else -> loadInviteUsers()
                    }

                    insideSubject.onNext(Pair(inviteItems, isLoadMore))
                }

            }

            override fun onApiError(resultCode: Int, msg: String) {
                view?.hideLoadMore()

            }

            override fun onNetError(error: Throwable) {
                view?.showNetworkError()
            }
        }
        // An empty link fetches the first friend page by platform name; otherwise the stored link
        // continues paging.
        if (friendsNextLink.isNullOrEmpty()) {
            api.getInsideFriends(accountType?.appName?.lowercase(), observer)
        } else {
            api.getMoreInsideFriends(friendsNextLink, observer)
        }
        addDisposable(observer.getDisposable())
    }

    override fun onInsideError(msgCode: Int) {
        view?.showNetworkError()
    }

    override fun <T : InviteUserModel> onInviteUsersLoaded(users: InviteDataModel<T>?) {
        if (users == null) return
        inviteNextLink = users.loadMoreLink
        // Null and empty lists both push an empty invite list, which keeps combineLatest fed.
        if (users.inviteUserList.isNullOrEmpty()) {
            inviteSubject.onNext(emptyList())
        } else {
            val inviteItems = mutableListOf<Any>()
            // A header row comes first, then one FriendModel per user, then a load-more row when
            // another invite page exists.
            inviteItems.add(contactsHeaderItem)
            users.inviteUserList?.forEach {
                val item = InviteFriendAdapter.FriendModel()
                // Name and either tip or avatar are mapped per provider model; a user of any other
                // subtype still adds a FriendModel, without these fields set here.
                when (it) {
                    is ContactsInviteModel -> {
                        item.name = it.externalName
                        item.tip = it.phoneNumber
                    }
                    is TwitterInviteModel -> {
                        item.name = it.twitterName
                        item.avatarUrl = it.twitterAvatar
                    }
                    is GoogleInviteModel -> {
                        item.name = it.externalName
                        item.tip = it.emailAddress
                    }
                }
                inviteItems.add(item)
            }
            if (inviteNextLink.isNullOrEmpty().not()) {
                inviteItems.add(loadMoreItem)
            }
            inviteSubject.onNext(inviteItems)
        }
    }

    class FollowUserObserver : ResponseCallback<FollowResponseBean>() {
        override fun onFinish() {}

        override fun onSuccess(response: FollowResponseBean) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.follow_success))
        }

        override fun onApiError(resultCode: Int, msg: String) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.follow_fail))
        }

        override fun onNetError(error: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
        }
    }

}
