/*
 * Shows the friends of one third-party account type, read from the launching intent, as a list the
 * user can page, refresh, select for invites, or tap to open profiles and chats. On creation it
 * first works out the account status. For Facebook it reads cached or freshly fetched third-party
 * data and either starts a Facebook connect or asks the presenter to refresh; other types refresh
 * straight away. The presenter reports back through the RefreshableView callbacks, which fill the
 * shared adapter and switch the content container between loading, content, empty and warning
 * states. Event-bus subscriptions react to token upload results and to follow changes by reloading
 * or patching adapter rows.
 */
package com.lorrenia.quasato.connect.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.connect.presenter.InvitePresenter
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.connect.ThirdPartyConstant.TYPE_ACCOUNT
import com.lorrenia.quasato.user.connect.bean.BaseConnectModel
import com.lorrenia.quasato.user.connect.bean.InsideUserModel
import com.lorrenia.quasato.user.connect.bean.ThirdPartyDataModel
import com.lorrenia.quasato.util.ActivityUtils
import user.friends.RefreshablePresenter
import user.friends.RefreshableView
import user.invite.FriendInvitePage
import user.invite.InviteFriendAdapter
import session.UserManager
import rx.EventBus
import rx.RxSchedulers
import upload.UploadEvents
import thirdparty.ThirdPartyEvents
import thirdparty.ThirdPartyManager
import account.AccountComponent
import dialog.DialogUtils
import network.ResponseCallback
import chat.ChatShareSender
import java.net.HttpURLConnection

class ThirdPartyFriendActivity : MVPActivity<RefreshablePresenter, RefreshableView>(),
    RefreshableView, View.OnClickListener, ThirdPartyEvents.Callback, FriendInvitePage.FriendInvitePageListener,
    SwipeRefreshLayout.OnRefreshListener {

    // 返回按钮
    private val imgBack: ImageView by bindView(R.id.back_iv)

    // title
    private val txtTitle: TextView by bindView(R.id.title_tv)

    // 右上角help按钮
    private val imgHelp: ImageView by bindView(R.id.search_iv)

    // 主体内容容器，包含有加载中，加载网络错误
    private val contentContainer: ContentContainer by bindView(R.id.content_container)

    // 本页面下来刷新
    private val refreshLayout: SwipeRefreshLayout by bindView(R.id.refresh_layout)

    // 朋友列表
    private val recyclerView: RecyclerView by bindView(R.id.rcc_list)

    // 邀请按钮
    private val txtInvite: TextView by bindView(R.id.txt_invite)

    // 第三方账号平台类型
    private val accountType: TYPE_ACCOUNT? by lazy {
        // A missing extra, or a parcelable that is not a TYPE_ACCOUNT, yields null; the lazy value
        // is computed once, on first access.
        val type = intent.getParcelableExtra<Parcelable?>("type")
        if (type is TYPE_ACCOUNT) {
            type
        } else {
            null
        }
    }

    private val accountComponent: AccountComponent by lazy {
        AccountComponent.getInstance()
    }

    /**
     * One adapter instance is shared by the list, the follow-event handler, the invite button and
     * showItems; its data decides which rows are selected or followed.
     */
    private val adapter = FriendInvitePage()

    override fun createPresenter(): RefreshablePresenter {
        // Passes the possibly null account type; the presenter then drives the view callbacks
        // further down.
        return InvitePresenter(this, accountType)
    }

    /**
     * 加载帐号状态：Facebook先检查授权状态，需要时拉取第三方连接授权；其他类型直接加载
     */
    private fun loadAccountStatus() {
        if (accountType == TYPE_ACCOUNT.TYPE_FACEBOOK) {
            // FB获取授权
            val accountModel = ThirdPartyManager.getInstance().getCachedData()
            // Only the first cached account decides the flow; a null or empty list falls through
            // to a network fetch.
            if (accountModel != null && accountModel.accountList != null && accountModel.accountList.isNotEmpty()) {
                val status = accountModel.accountList[0].accountStatus
                // Status 0 or 3 starts the Facebook connect, whose result comes back in onSuccess
                // through the callback set in onContentChanged; 1 loads the list; any other value
                // does nothing and leaves the loading state on screen.
                when (status) {
                    0, 3 -> {
                        // 拉取第三方授权
                        accountComponent.connectFacebook(this)
                    }
                    1 -> {
                        presenter().refreshData()
                    }
                    else -> {
                    }
                }
                // Returning here skips both the network fetch and the direct refresh at the end.
                return
            }
            // 第一次拉取数据
            ThirdPartyManager.getInstance().fetchThirdPartyData().compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResponseCallback<ThirdPartyDataModel>() {
                    override fun onSuccess(rspV2: ThirdPartyDataModel?) {
                        // Applies the same status mapping as the cached branch to the first
                        // fetched account; a null first entry gives a null status, so nothing
                        // happens.
                        if (rspV2 != null && rspV2.accountList.isNotEmpty()) {
                            val model = rspV2.accountList[0]
                            val status = model?.accountStatus
                            // 状态为0或3时拉取授权，为1时加载用户朋友列表
                            if (status == 0
                                || status == 3
                            ) {
                                accountComponent.connectFacebook(this@ThirdPartyFriendActivity)
                            } else if (status == 1) {
                                presenter().refreshData()
                            }
                        }
                    }

                    override fun onNetError(tr: Throwable) {
                    }

                    override fun onApiError(errorCode: Int, errorMessage: String?) {
                    }

                    // Runs after either outcome, since the error hooks above are empty; if the
                    // request did not succeed, a generic error toast is shown and the screen
                    // closes.
                    override fun onFinish() {
                        if (!getSuccess()) {
                            AppContext.showToast(getString(R.string.tip_unknown_error))
                            finish()
                        }
                    }
                })
            // Stops the non-Facebook refresh below from running while the asynchronous fetch is
            // pending.
            return
        }
        // 直接发起加载
        presenter().refreshData()
    }

    private fun subscribeEvents() {
        // 监听用户访问token是否成功
        addDisposable(
            EventBus.getDefault().toObservable(UploadEvents.TokenUploadResult::class.java)
                .subscribe { event ->
                    if (event.success) {
                        // 上传token成功，重新加载
                        ThirdPartyManager.getInstance().onTokenUploaded()
                        // The manager is told about the upload first, and then the list is
                        // reloaded.
                        presenter().refreshData()
                    } else {
                        // A 400 code shows the repeat-token message and any other failure shows
                        // the generic one; in both cases the screen closes.
                        if (HttpURLConnection.HTTP_BAD_REQUEST == event.code) {
                            showShort(getString(R.string.tip_upload_repeat_token))
                        } else {
                            showShort(getString(R.string.tip_unknown_error))
                        }
                        finish()
                    }
                }
        )
        // 监听关注事件
        addDisposable(
            UserManager.followEvents()
                .subscribe { event ->
                    adapter.data.forEach { obj ->
                        if (obj is FollowStates.FollowState && obj.userId == event.userID) {
                            // Each row whose userId matches is changed in place, so duplicate rows
                            // for the same user all receive the new follow and friend flags.
                            obj.isFollow = event.isFollow
                            obj.isFriend = event.isFriend
                            adapter.updateItem(obj)
                        }
                    }
                }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (accountType == null) {
            finish()
        }
        // setContentView triggers onContentChanged, which binds views and listeners before
        // loadAccountStatus can call back into them.
        setContentView(R.layout.activity_third_party_friend)
        // 加载帐号状态
        loadAccountStatus()
        subscribeEvents()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so the account component can complete the Facebook connect started from
        // loadAccountStatus.
        accountComponent.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        // Views are matched by identity against the bound fields; clicks from any other view are
        // ignored.
        when (v) {
            imgBack -> finish()
            imgHelp -> showAutoFollowDialog()
            txtInvite -> {
                // 点击邀请按钮，去邀请好友
                val inviteFriend = ArrayList<String>()
                // Takes the name from each selected row for Twitter, and the tip text for contacts
                // and Google; other types add nothing. Null values are skipped, and the list is
                // passed on even when it is empty.
                adapter.data.forEach { model ->
                    if (model is InviteFriendAdapter.FriendModel && model.invited) {
                        when (accountType) {
                            TYPE_ACCOUNT.TYPE_TWITTER -> {
                                val name = model.name
                                if (name != null) {
                                    inviteFriend.add(name)
                                }
                            }
                            TYPE_ACCOUNT.TYPE_CONTACTS, TYPE_ACCOUNT.TYPE_GOOGLE -> {
                                val phone = model.tip
                                if (phone != null) {
                                    inviteFriend.add(phone)
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
                presenter().loadByIds(inviteFriend)
            }
        }
    }

    override fun hideRefresh() {
        refreshLayout.isRefreshing = false
    }

    /**
     * The layout is inflated at this point, so this is the first place the bound views exist; the
     * method also registers this activity as the account component's callback.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        txtTitle.text = accountType?.appName
        imgHelp.setImageResource(R.drawable.ic_help_search)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.listener = this
        imgBack.setOnClickListener(this)
        imgHelp.setOnClickListener(this)
        txtInvite.setOnClickListener(this)
        refreshLayout.setOnRefreshListener(this)
        accountComponent.setCallback(this)
        showLoading3()
    }

    override fun onRefresh() {
        presenter().refreshData()
    }

    override fun onFollow(userID: String) {
        // Opens the profile of the given user, tagged with a log record built from this page's
        // names.
        ActivityUtils.launchProfile(this, userID, LogRecordBean(pageName, sourceName, 0))
    }

    override fun onUnfollow(userID: String) {
        presenter().loadByKeyword(userID)
    }

    /**
     * Called by the account component once the connect succeeds; the model is always handed to
     * ThirdPartyManager as Facebook data.
     */
    override fun <T : BaseConnectModel> onSuccess(accountModel: T) {
        // thirdPartyManager进行第三方数据授权
        ThirdPartyManager.getInstance()
            .connect(TYPE_ACCOUNT.TYPE_FACEBOOK, accountModel)
    }

    override fun showItems(data: List<Any>, hasMore: Boolean) {
        // When hasMore is true, the incoming list replaces the adapter data as it is. Otherwise it
        // is appended to the current rows after a trailing load-more row is dropped: for example,
        // [A, B, LoadMore] plus [C] becomes [A, B, C].
        if (hasMore) {
            adapter.commitData(data)
        } else {
            val item: MutableList<Any> = mutableListOf()
            item.addAll(adapter.data)
            if (item.isNotEmpty() && item[item.size - 1] is LoadMoreAdapter.LoadMoreModel) {
                item.removeAt(item.size - 1)
            }
            item.addAll(data)
            adapter.commitData(item)
        }
        contentContainer.showContentState()
    }

    override fun hideLoadMore() {
        // The warning appears only while the list has no rows; existing rows stay visible.
        if (adapter.data.isEmpty()) {
            contentContainer.setWarningConnectMessage(
                getString(R.string.common_reconnect)
            )
            contentContainer.showWarningMessage(getString(R.string.party_feed_api_error))
        }
    }

    override fun showLoading() {
        // 加载空提示
        if (adapter.data.isEmpty()) {
            contentContainer.setEmptyViewMsg(
                getString(R.string.tip_no_friend, accountType?.appName)
            )
            contentContainer.showEmptyState()
        }
    }

    override fun showEmptyView() {
        // Answers the empty callback by asking the presenter for a fresh load.
        reloadData()
    }

    fun showLoading3() {
        // Called from onContentChanged before any data arrives.
        contentContainer.showLoadingIfHidden()
    }

    override fun showNetworkError() {
        // 显示连接错误的页面
        if (adapter.data.isEmpty()) {
            contentContainer.setWarningConnectMessage(ResourceUtils.getString(R.string.party_feed_reload))
            contentContainer.showWarningMessage(ResourceUtils.getString(R.string.party_feed_network_error))
        }
    }

    override fun onFailure() {
        // Uses the same toast-and-close handling as a failed initial fetch.
        AppContext.showToast(getString(R.string.tip_unknown_error))
        finish()
    }

    /** The follow-all row: follows every friend listed (the list reloads when it is done). */
    override fun onInviteClick() = presenter().loadFirstPage()

    fun reloadData() {
        // 重新加载
        presenter().refreshData()
    }

    override fun onMoreClick() {
        // Asks the presenter for more data; the rows come back through showItems.
        presenter().requestData(true)
    }

    override fun onUserClick(model: InsideUserModel?) {
        // Null models are ignored; otherwise the user is converted and a chat opens with "message"
        // as the argument.
        if (model != null) {
            // 用户点击进行分享
            ChatShareSender.openChat(
                this@ThirdPartyFriendActivity,
                model.toUserModel(), "message", null
            )
        }
    }

    override fun onFriendToggled(action: Boolean, model: InviteFriendAdapter.FriendModel) {
        // 更新选中状态
        model.invited = action
        adapter.updateItem(model)
        // 有选中条目就显示邀请按钮，没有就隐藏邀请按钮
        if (adapter.data.filterIsInstance<InviteFriendAdapter.FriendModel>()
                .count { it.invited } > 0
        ) {
            txtInvite.visibility = View.VISIBLE
        } else {
            txtInvite.visibility = View.GONE
        }
        txtInvite.text = getString(R.string.invite_more_friend, accountType?.appName)
    }

    private fun showAutoFollowDialog() {
        // 显示自动关注提示对话框
        DialogUtils.createAlertDialog(
            this, null, ResourceUtils.getString(
                R.string.tip_facebook_friend_auto_follow_mutual
            ), ResourceUtils.getString(R.string.txt_confirm),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                }
            }
        )?.show()
    }

    companion object
}
