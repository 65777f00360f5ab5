/*
 * Shows a user's friendship page: a special-friend header plus a grid of friend cards, loaded by
 * two view models whose results and errors the merge view model combines into one data stream and
 * one error stream. onDataLoaded either sends the user to an empty-page deep link and finishes, or
 * binds the header and turns the friend list into rows of three cards. On the user's own page, an
 * invitation status is also checked when the intent names them as inviter or acceptor. That dialog
 * waits while the friendship guide is showing. Refresh events from RxBus reload the header, the
 * list or both.
 */
package com.lorrenia.quasato.friendship

import account.UserManager
import account.UserStore
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.graphics.ColorUtils
import androidx.core.math.MathUtils
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import chat.ChatMessageSender
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.ext.setMarginBottom
import com.lorrenia.quasato.feature.friendship.bean.FriendShipBean
import com.lorrenia.quasato.feature.friendship.bean.FriendShipHeaderBean
import com.lorrenia.quasato.feature.friendship.bean.FriendShipListResult
import com.lorrenia.quasato.friendship.bean.InvitationStatusInfoBean
import com.lorrenia.quasato.friendship.component.FriendShipBottomAdapter
import com.lorrenia.quasato.friendship.component.FriendShipCardAdapter
import com.lorrenia.quasato.friendship.component.FriendShipSelectAdapter
import com.lorrenia.quasato.friendship.decoration.FriendshipDecorationActivity
import com.lorrenia.quasato.friendship.lovespace.LoveSpaceActivity
import com.lorrenia.quasato.friendship.viewmodel.FriendShipHeaderViewModel
import com.lorrenia.quasato.friendship.viewmodel.FriendShipInvitationViewModel
import com.lorrenia.quasato.friendship.viewmodel.FriendShipListViewModel
import com.lorrenia.quasato.friendship.viewmodel.FriendShipMergeViewModelAsync
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.web.WebPage
import databinding.FriendshipBinding
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import guide.FriendShipGuide
import invitation.InvitationDialogHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import rxbus.RxBus
import kotlin.math.abs

class FriendShipActivity :
    BaseActivity<FriendshipBinding>(),
    FriendShipActionListener,
    FriendShipHeaderListener,
    FriendShipSelectAdapter.InvitationListener {
    private val socialViewModel: FriendShipListViewModel by viewModels()
    private val headerViewModel: FriendShipHeaderViewModel by viewModels()
    private val friendShipViewModel: FriendShipInvitationViewModel by viewModels()
    /**
     * Built directly rather than through viewModels(), so each activity instance gets its own
     * merge view model.
     */
    private val mergeViewModel by lazy {
        FriendShipMergeViewModelAsync()
    }
    private val legoAdapter by lazy {
        LegoAdapter()
    }
    /**
     * Falls back to the current user's id when the "userId" extra is missing or empty; text that
     * is not a number, such as "abc", becomes 0L.
     */
    private val userId: Long by lazy {
        val userIdStr = intent?.getStringExtra("userId") ?: ""
        val finalUserIdStr = if (userIdStr.isEmpty()) UserManager.currentUserId() ?: "" else userIdStr
        finalUserIdStr.toLongOrNull() ?: 0L
    }
    /**
     * A missing or non-numeric extra gives 0L, which initData treats as "no inviter".
     */
    private val inviteUserId: Long by lazy {
        val userIdStr = intent?.getStringExtra("inviteUserId") ?: ""
        userIdStr.toLongOrNull() ?: 0L
    }
    private val acceptUserId: Long by lazy {
        val userIdStr = intent?.getStringExtra("acceptUserId") ?: ""
        userIdStr.toLongOrNull() ?: 0L
    }
    /**
     * Holds an invitation status that arrived while the guide was needed or visible, so the
     * guide's end callback can show it later.
     */
    private var pendingInvitationInfo: InvitationStatusInfoBean? = null

    /**
     * False when userId is 0 or the current user id is missing or not numeric; otherwise true only
     * when the two ids match.
     */
    private val isCurrentUser: Boolean by lazy {
        if (userId == 0L) false else userId == UserManager.currentUserId()?.toLongOrNull()
    }
    private var loadingDialog: LoadingDialog? = null

    override fun createBinding(): FriendshipBinding {
        return FriendshipBinding.inflate(layoutInflater)
    }

    override fun getPageName(): String {
        return ""
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Joins the list and header success streams, and their two error streams, so the observers
        // in initObserver receive one combined list for onDataLoaded and one message for
        // onErrorMessage.
        mergeViewModel.merge(
            this, arrayOf(socialViewModel.friendListLiveData, headerViewModel.headerLiveData),
            arrayOf(socialViewModel.friendListErrorLiveData, headerViewModel.headerErrorLiveData)
        )
        // show_person is 1 on the user's own page and 0 on another user's page.
        AnalyticsTracker.track(
            "social_friendshippage_page_show",
            AnalyticsTracker.AnalyticsEventBuilder().putInt("show_person", if (isCurrentUser) 1 else 0)
        )
        initToolbar("")
        setupRecyclerView()
        subscribeEvents()
        // Retrying from the error state reloads both the header and the list.
        binding.stateView.setWarningClickListener { refreshAllData() }
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            // Fade in the title bar background as the app bar collapses
            val alpha = (abs(verticalOffset * 1.0f) / (if (appBarLayout.totalScrollRange == 0) 1 else appBarLayout.totalScrollRange) * 255).toInt()
            binding.titleBar.setBackgroundColor(ColorUtils.setAlphaComponent(ResourceUtils.getColor(R.color.white), MathUtils.clamp(alpha, 0, 255)))
        })
    }

    override fun initData() {
        super.initData()
        refreshAllData()
        // The status check runs only on the user's own page and only when that user is the inviter
        // or the acceptor named in the intent. Both branches pass the same pair of ids.
        if (isCurrentUser) {
            if (userId != 0L && inviteUserId != 0L && userId == inviteUserId) {
                friendShipViewModel.checkInvitationStatus(inviteUserId, acceptUserId)
            } else if (userId != 0L && acceptUserId != 0L && userId == acceptUserId) {
                friendShipViewModel.checkInvitationStatus(inviteUserId, acceptUserId)
            }
        }
    }

    private fun setupRecyclerView() {
        // setFriendShipList supplies card-row and bottom models that these two adapters display.
        binding.friendShipRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        legoAdapter.B(FriendShipCardAdapter(this))
        legoAdapter.B(FriendShipBottomAdapter())
        binding.friendShipRecycler.adapter = legoAdapter
    }

    private fun subscribeEvents() {
        // Every FriendShipRefreshEvent posted on RxBus is handed to onFriendShipEvent.
        addDisposable(
            RxBus.getInstance().toObservable(FriendShipRefreshEvent::class.java)
                .p0(AndroidSchedulers.mainThread())
                .F0 { onFriendShipEvent(it) }
        )
    }

    override fun initObserver() {
        super.initObserver()
        mergeViewModel.dataLiveData.observe(this) { onDataLoaded(it) }
        mergeViewModel.errorLiveData.observe(this) { onErrorMessage(it) }
        // The status may be held back in pendingInvitationInfo instead of being shown at once.
        friendShipViewModel.invitationStatusLiveData.observe(this) { onInvitationStatus(it) }
    }

    /**
     * Sets up back navigation, the help web page and the header's invite callbacks, which this
     * activity handles as FriendShipHeaderListener.
     */
    fun initToolbar(title: String) {
        binding.toolbar.setNavigationOnClickListener { onBackClick() }
        binding.friendShipHelp.onClick { WebPage.launch(this, FriendShipUrls.helpUrl()) }
        binding.fvFriendShipHeader.setInviteFriendsListener(this)
    }

    private fun onBackClick() {
        finish()
    }

    /**
     * Shows the loading state and starts both loads. The merged result later hides that state in
     * onDataLoaded, or an error replaces it in onErrorMessage.
     */
    private fun refreshAllData() {
        binding.stateView.visibility = View.VISIBLE
        binding.stateView.showLoading()
        socialViewModel.loadFriendList(userId)
        headerViewModel.loadHeader(userId)
    }

    private fun adjustContentMinHeight() {
        // Example: root 2000, recycler 1200 and empty header 0 give 800, which becomes the
        // header's minimum height. Zero or negative space leaves the header unchanged.
        val freeSpace = binding.rootContainer.height - binding.friendShipRecycler.height - binding.emptyHeader.height
        if (freeSpace > 0) {
            lifecycleScope.n {
                binding.fvFriendShipHeader.minimumHeight = freeSpace
            }
        }
    }

    private fun bindSpecialFriendHeader(bean: FriendShipHeaderBean) {
        // On another user's page with no special friend, the collapsing header is replaced by the
        // empty header.
        if (!isCurrentUser && bean.specialFriend == null) {
            binding.appBarLayout.visibility = View.GONE
            binding.emptyHeader.visibility = View.VISIBLE
            return
        }
        binding.emptyHeader.visibility = View.GONE
        binding.appBarLayout.visibility = View.VISIBLE
        binding.fvFriendShipHeader.setData(bean)
        // if_soulmate is 1 when a special friend exists and 2 otherwise.
        AnalyticsTracker.track(
            "social_friendshippage_soulmate_show",
            AnalyticsTracker.AnalyticsEventBuilder().putInt("if_soulmate", if (bean.specialFriend != null) 1 else 2)
        )
        if (UserStore.needShowFriendShipGuide()) {
            // An invitation that arrived while the guide was up is shown once the guide ends
            FriendShipGuide.show(this, binding.guideTopAnchor) {
                pendingInvitationInfo?.let { showInvitationDialog(it) }
            }
        } else {
            // Hiding the guide view lets onInvitationStatus show dialogs directly, because it
            // checks this view's visibility.
            binding.guideView.visibility = View.GONE
        }
    }

    private fun onDataLoaded(lst: List<Any>) {
        var data1: FriendShipHeaderBean? = null
        var data2: FriendShipListResult? = null
        // Each result is sorted by type; a later entry of the same type replaces an earlier one.
        lst.forEach {
            when (it) {
                is FriendShipHeaderBean -> data1 = it
                is FriendShipListResult -> data2 = it
            }
            dismissLoading()
        }
        // True when the header has no special-friend id and the list is null or empty. The page
        // then opens the stored empty-page target, if any, and closes.
        if (data1?.specialFriend?.userID.isNullOrBlank() && data2?.items.isEmptyOrNull()) {
            UserStore.friendShipEmptyTarget()?.let {
                DeeplinkRouter.open(this, DeepLinks.friendShipEmptyPage(it))
            }
            finish()
        } else {
            data1?.let { bindSpecialFriendHeader(it) }
            setFriendShipList(data2?.items)
        }
        binding.stateView.finishLoading(false)

        binding.stateView.visibility = View.GONE
        // The add-friend bar appears only on the user's own page without a special friend. Its
        // dialog gets source "2", while the header's add-friend path in onAddFriendClick uses "1".
        if (isCurrentUser && data1?.specialFriend?.userID.isNullOrBlank()) {
            binding.friendShipBottomContainer.visibility = View.VISIBLE
            binding.friendShipBottomContainer.onClick { FriendShipBottomDialog.show(supportFragmentManager, userId, "2") }
        } else {
            binding.friendShipBottomContainer.visibility = View.GONE
            // Without the bottom bar, the list no longer needs the bottom margin left for it.
            binding.friendShipRecyclerContainer.setMarginBottom(0)
        }
    }

    private fun onErrorMessage(string: String) {
        binding.stateView.showError(string)
    }

    private fun onInvitationStatus(info: InvitationStatusInfoBean) {
        // Deferred while the guide is needed or its view is visible; the guide's end callback in
        // bindSpecialFriendHeader shows the stored status.
        if (UserStore.needShowFriendShipGuide() || binding.guideView.visibility == View.VISIBLE) {
            pendingInvitationInfo = info
        } else {
            showInvitationDialog(info)
        }
    }

    private fun showInvitationDialog(info: InvitationStatusInfoBean) {
        // Accept and refuse actions from the dialog are passed on to the invitation view model.
        InvitationDialogHelper.showInvitationStatusDialog(
            this,
            info,
            { friendShipViewModel.acceptInvitation(it) },
            { friendShipViewModel.refuseInvitation(it) }
        )
    }

    private fun onFriendShipEvent(event: FriendShipRefreshEvent) {
        // Type 2 reloads only the list, with no dialog. Type 3 reloads only the header behind a
        // loading dialog. Every other type reloads both with the extra true argument. onDataLoaded
        // dismisses the dialog.
        when (event.type) {
            2 -> socialViewModel.loadFriendList(userId)
            3 -> {
                showLoading()
                headerViewModel.loadHeader(userId)
            }
            else -> {
                showLoading()
                socialViewModel.loadFriendList(userId, true)
                headerViewModel.loadHeader(userId, true)
            }
        }
    }

    private fun showLoading() {
        // Dismissing first keeps at most one dialog referenced; the new one cannot be cancelled by
        // the user.
        dismissLoading()
        loadingDialog = LoadingDialog(this).apply { setCancelable(false) }
        loadingDialog?.show()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun trackButtonClick(buttonName: String) {
        AnalyticsTracker.track(
            "social_friendshippage_page_click",
            AnalyticsTracker.AnalyticsEventBuilder().putInt("show_person", if (isCurrentUser) 1 else 0).putString("button_name", buttonName)
        )
    }

    private fun setFriendShipList(items: List<FriendShipBean>?) {
        val list = arrayListOf<Any?>()
        if (items != null) {
            list.addAll(items)
        }
        // Pad with empty cards so that at least nine slots are shown
        if (list.size < 9) {
            // Example: 4 items get 5 empty beans, making 9 cards in three rows. Ten items get no
            // padding, so the fourth row holds one card and two nulls.
            for (i in list.size + 1..9) {
                list.add(FriendShipBean())
            }
        }

        // Three cards per row
        val mss = list.filterIsInstance<FriendShipBean>().withIndex().groupBy { it.index / 3 }
            .map { value ->
                val value = value.value.map { it.value }
                FriendShipCardAdapter.FriendShipCardModel(value.getOrNull(0), value.getOrNull(1), value.getOrNull(2))
            }
        val models = ArrayList<Any>().apply {
            addAll(mss)
            // The bottom model always comes after every card row.
            add(FriendShipBottomAdapter.FriendShipBottomModel())
        }
        legoAdapter.C(models)
        legoAdapter.notifyDataSetChanged()
        // Posted so the height calculation runs after the recycler has laid out the new rows.
        binding.friendShipRecycler.post { adjustContentMinHeight() }


        // The bottom avatars use only the first three real items, never the padding. An avatar
        // with a null or empty URL is hidden.
        val start = items?.getOrNull(0)?.userAvatar
        val centre = items?.getOrNull(1)?.userAvatar
        val end = items?.getOrNull(2)?.userAvatar
        binding.bottomAvatar1.visibility = if (start.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.bottomAvatar2.visibility = if (centre.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.bottomAvatar3.visibility = if (end.isNullOrEmpty()) View.GONE else View.VISIBLE

        binding.bottomAvatar1.loadAvatar(start)
        binding.bottomAvatar2.loadAvatar(centre)
        binding.bottomAvatar3.loadAvatar(end)

    }

    override fun onCardDecorationClick(bean: FriendShipBean, position: Int) {
        // On the user's own page, this opens the decoration editor with the card's JSON and slot
        // position; on another user's page, it opens that friend's love space.
        if (isCurrentUser) {
            FriendshipDecorationActivity.start(this, "source_friendship", GsonUtils.toJson(bean), position = position)
        } else {
            LoveSpaceActivity.start(this, userId.toString(), bean.userId.toString())
        }
        trackButtonClick("card_decoration")
    }

    override fun onCardSpaceClick(bean: FriendShipBean) {
        LoveSpaceActivity.start(this, userId.toString(), bean.userId.toString())
        trackButtonClick("card_space")
    }

    override fun onLoveSpaceClick(userId: String?, friendId: String?) {
        // A null userId does nothing; a null friendId is sent as an empty string.
        if (userId != null) {
            LoveSpaceActivity.start(this, userId, friendId ?: "")
        }
    }

    override fun onAddFriendClick(selfId: Long) {
        // Adding friends from the header works only on the user's own page.
        if (isCurrentUser) {
            FriendShipBottomDialog.show(supportFragmentManager, selfId, "1")
        }
    }

    override fun onSoulmateDecorationClick(bean: FriendShipHeaderBean) {
        FriendshipDecorationActivity.start(this, "soulmate", soulmateData = GsonUtils.toJson(bean))
    }

    override fun onAvatarClick(bean: FriendShipBean) {
        val route = DeepLinks.userProfile(bean.userId.toString())
        DeeplinkRouter.open(this, route)
        trackButtonClick("avatar")
    }

    override fun onInviteClick(bean: FriendShipBean) {
        // After the user confirms in the send dialog, the lambda passed to sendInvitation posts a
        // chat invite message. It carries the friend's id, avatar and name, this page's userId,
        // and a deep link back to the invitation.
        InvitationDialogHelper.showSendInvitationDialog(this, bean) { acceptFriendShipBean ->
            friendShipViewModel.sendInvitation(acceptFriendShipBean.userId) {
                ChatMessageSender.sendInviteMessage(
                    acceptFriendShipBean.userId.toString(),
                    userId.toString(),
                    acceptFriendShipBean.userId.toString(),
                    acceptFriendShipBean.userAvatar,
                    acceptFriendShipBean.userName,
                    ResourceUtils.getString(R.string.friend_ship_invite_message_desc),
                    ResourceUtils.getString(R.string.friend_ship_invite_message_btn),
                    DeepLinks.friendShipInvite(null, userId.toString(), acceptFriendShipBean.userId.toString())
                )
            }
        }
    }

    companion object {
        /**
         * The ids travel as string extras; a null or missing one follows the fallback rules of the
         * lazy id fields above.
         */
        fun start(context: Context, userId: String?, inviteUserId: String? = null, acceptUserId: String? = null) {
            val intent = Intent(context, FriendShipActivity::class.java).apply {
                putExtra("userId", userId)
                putExtra("inviteUserId", inviteUserId)
                putExtra("acceptUserId", acceptUserId)
            }
            context.startActivity(intent)
        }
    }
}
