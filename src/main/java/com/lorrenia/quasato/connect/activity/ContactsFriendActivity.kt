/*
 * Shows users matched from the phone's contacts in a list with sticky headers, driven by a
 * contact-friend presenter. Creation binds the views and adapter, then gates loading on
 * READ_CONTACTS. When it is granted the presenter refreshes. Otherwise an explanatory dialog leads
 * either to a runtime request or to the no-friend panel. Follow events from an Rx bus patch
 * matching rows in place, and adapter callbacks are forwarded to presenter calls or navigation.
 */
package com.lorrenia.quasato.connect.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import session.UserManager
import com.melodi.android.melodi.R
import com.quavarex.lego.util.StickyHeaderRecyclerViewContainer
import com.lorrenia.common.component.StickyHeaderBuilder
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.connect.presenter.ContactFriendPresenter
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.share.ShareLinks
import com.lorrenia.quasato.user.connect.bean.InsideUserModel
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.util.ActivityUtils
import recycler.ScrollLoadListener
import recycler.StickyHeaderHelper
import permission.PermissionRequest
import config.AppConfig
import animator.SlideItemAnimator
import dialog.DialogUtils
import chat.ChatShareSender
import user.friends.UserListPresenter
import user.friends.UserListView
import user.invite.FollowPage
import schedulers.RxSchedulers
import java.util.Locale

class ContactsFriendActivity : MVPActivity<UserListPresenter, UserListView>(), UserListView {

    /**
     * Lazy, so the requester is built from the live activity on first use; the same instance
     * serves both the check and the request.
     */
    private val permissionRequester: PermissionRequest by lazy {
        PermissionRequest(this)
    }
    private val adapter: FollowPage by lazy { FollowPage() }
    private val mRvList by bindView<RecyclerView>(R.id.rv)
    private val mStickyContainer by bindView<StickyHeaderRecyclerViewContainer>(R.id.sticky_container)
    private val mToolbar by bindView<Toolbar>(R.id.toolbar)
    private val mBtnNext by bindView<TextView>(R.id.btn_next)
    private val mRlNoFriend by bindView<RelativeLayout>(R.id.layout_no_friend)
    private val mTvNoFriend by bindView<TextView>(R.id.txt_no_friend)
    private val mTvFindMore by bindView<TextView>(R.id.txt_find_more)
    private val imgHelp by bindView<ImageView>(R.id.img_help)

    override fun getPageName(): String = "contacts_friends"

    override fun createPresenter(): UserListPresenter {
        return ContactFriendPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts_friend)
        // The views and adapter are set up before the permission check because the granted path
        // refreshes the presenter immediately, and listed results reach the adapter through
        // showUsers.
        initViews()
        checkContactsPermission()
        observeFollowEvents()
    }

    private fun initViews() {
        setSupportActionBar(mToolbar)
        // The next button keeps a click listener but starts invisible; nothing in this class makes
        // it visible again.
        mBtnNext.visibility = View.INVISIBLE
        mToolbar.setNavigationOnClickListener(this::onBackClicked)
        mStickyContainer.e(StickyHeaderBuilder().build())
        mRvList.adapter = adapter
        mRvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRvList.itemAnimator = SlideItemAnimator()
        mRvList.addOnScrollListener(ScrollLoadListener())

        // Each adapter callback forwards one-to-one. Unfollow searches by the user ID, a user
        // click opens chat, follow opens the profile, a phone click follows by phone, invite
        // reloads users, and more follows all.
        adapter.listener = object : FollowPage.FollowPageListener {

            override fun onUnfollow(userID: String) {
                presenter.searchUsers(userID)
            }


            // A null model is ignored, so no chat is opened.
            override fun onUserClick(model: InsideUserModel?) {
                if (model != null) {
                    ChatShareSender.openChat(this@ContactsFriendActivity, model.toUserModel(), "message", null)
                }
            }

            override fun onFollow(userID: String) {
                // Profile launches carry a log record built from this page's name, the source name
                // and zero.
                val bean = LogRecordBean(pageName, sourceName, 0)
                ActivityUtils.launchProfile(this@ContactsFriendActivity, userID, bean)
            }

            override fun onPhoneClick(phone: String) {
                presenter.followUser(phone)
            }

            override fun onInviteClick() {
                presenter.loadUsers()
            }

            override fun onMoreClick() {
                presenter.followAll()
            }
        }
        mBtnNext.setOnClickListener(this::onBtnNextClicked)
        imgHelp.setOnClickListener(this::onImgHelpClicked)
    }

    /**
     * These click handlers ignore the view argument; they only adapt method references to View
     * listeners.
     */
    private fun onBackClicked(view: View?) = finish()

    private fun onBtnNextClicked(view: View?) = hideLoading()

    private fun onImgHelpClicked(view: View?) = showAutoFollowDialog()

    private fun checkContactsPermission() {
        if (permissionRequester.isGranted("android.permission.READ_CONTACTS")) {
            presenter.onRefresh()
        } else {
            val appName = ResourceUtils.getString(R.string.app_name)
            // The dialog cannot be cancelled, so the user must pick a button. The message takes
            // the app name twice, and the OK label is uppercased with the default locale.
            SMAlertDialog.Builder(this)
                .setTitle(ResourceUtils.getFormattedString(R.string.signup_findyourfriends_permission_790, appName))
                .setMessage(ResourceUtils.getFormattedString(R.string.signup_findyourfriends_permission_message, appName, appName))
                .setNegativeButton(R.string.signup_accesscontacts_permission_button1, this::onPermissionDialogCancel)
                .setPositiveButton(ResourceUtils.getString(R.string.user_text_ok).uppercase(Locale.getDefault()), this::onPermissionDialogOk)
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Declining the explanation shows the no-friend panel instead of asking the system for the
     * permission.
     */
    private fun onPermissionDialogCancel(dialog: DialogInterface, which: Int) {
        hideLoading()
    }

    private fun onPermissionDialogOk(dialog: DialogInterface, which: Int) {
        requestContactsPermission()
    }

    private fun observeFollowEvents() {
        // The subscription is passed to addDisposable rather than kept here. Events are observed
        // on the main thread because the handler updates the adapter.
        addDisposable(
            UserManager.RxEventBusHolder.followEvents()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::onFollowEvent)
        )
    }

    private fun onFollowEvent(event: FollowEvent) {
        // Only the first following user whose ID matches is changed, in place, and then re-shown.
        // With no match the event is dropped.
        presenter.getFollowingUsers().firstOrNull { it.userID == event.userID }?.let {
            it.isFollow = event.isFollow
            it.isFriend = event.isFriend
            showUser(it)
        }
    }

    /**
     * Builds the invite text as the description and the download URL joined by a space. The
     * description is formatted with the app name and the current user name, then sent by SMS to
     * the given phone.
     */
    override fun showError(phone: String) {
        val shareContent = String.format(
            "%s %s",
            ResourceUtils.getFormattedString(
                R.string.share_invite_friend_description_tip,
                ResourceUtils.getString(R.string.app_name),
                UserManager.RxEventBusHolder.getUserName()
            ),
            AppConfig.DownloadConfig.downloadUrl
        )
        ShareLinks.ShareActions.shareBySmsToPhone(this, shareContent, phone)
    }

    override fun showUser(models: Any) {
        adapter.updateItem(models)
    }

    /**
     * An empty result asks the presenter to load more rather than showing the empty panel.
     */
    override fun showEmpty() {
        presenter.loadMore()
    }

    /**
     * Fills both tips with the phone symbol, hides the find-more text and shows the no-friend
     * panel, leaving the list's visibility unchanged.
     */
    override fun hideLoading() {
        mTvNoFriend.text = getString(R.string.tip_no_friend, getString(R.string.phone_symbol_new))
        mTvFindMore.text = getString(R.string.invite_more_friend, getString(R.string.phone_symbol_new))
        mTvFindMore.visibility = View.INVISIBLE
        mRlNoFriend.visibility = View.VISIBLE
    }

    /**
     * Items are replaced wholesale, and the list scrolls to the top only on refresh.
     */
    override fun showUsers(models: List<Any>, isRefresh: Boolean) {
        adapter.setItems(models)
        if (isRefresh) {
            mRvList.smoothScrollToPosition(0)
        }
        // The sticky header refresh is posted 100 ms later so it runs after the RecyclerView has
        // had a chance to lay out the new items.
        mRvList.postDelayed(this::refreshStickyHeaders, 100)
    }

    private fun requestContactsPermission() {
        // Only the granted flag of the result is used, routed to onPermissionResult.
        permissionRequester.request("android.permission.READ_CONTACTS").subscribe { onPermissionResult(it.granted) }
    }

    /**
     * A denial ends in the same no-friend panel as declining the explanation dialog.
     */
    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            presenter.onRefresh()
        } else {
            hideLoading()
        }
    }

    private fun refreshStickyHeaders() {
        StickyHeaderHelper.refreshStickyHeader(mRvList)
    }

    private fun showAutoFollowDialog() {
        // A dialog with no title and a single confirm button. createDialog may return null, hence
        // the safe call when showing it.
        val dialog = DialogUtils.createDialog(this,
            null,
            ResourceUtils.getString(R.string.tip_contacts_friend_auto_follow_mutual),
            ResourceUtils.getString(R.string.txt_confirm), { dialog: DialogInterface?, which: Int -> onAutoFollowConfirm(dialog, which) })
        dialog?.show()
    }

    /**
     * Confirming runs no action of its own.
     */
    private fun onAutoFollowConfirm(dialog: DialogInterface?, which: Int) = Unit
}
