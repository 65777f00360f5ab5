/*
 * Shows a user's relationship list: a sticky pair header, a three-column grid of friend cards that
 * may end in one placeholder card, a token collection entry and a bottom invite area. Page data,
 * errors and edit mode come from an activity-scoped FriendShipViewModel through LiveData
 * observers, while RxBus events choose between a full refresh, a header-only reload and a
 * list-only reload. Entering edit mode copies the bound card models into friendList, drags reorder
 * that copy, and saving sends it back; cancelling rebinds the last adapterItems. The edit-mode
 * show/hide lists are filled in onViewCreated3, and one LoadingDialog is shared by every request
 * path.
 */
package com.lorrenia.quasato.feature.friendship.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.FriendBoxGridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quavarex.lego.LegoAdapter
import com.lorrenia.live.R as LiveR
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.hasItems
import com.lorrenia.quasato.core.toolkit.ext.isActivityValid
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.feature.friendship.R
import com.lorrenia.quasato.feature.friendship.bean.FriendShipBean
import com.lorrenia.quasato.feature.friendship.bean.FriendShipBoxLockBean
import com.lorrenia.quasato.feature.friendship.bean.FriendShipNewHeaderBean
import com.lorrenia.quasato.feature.friendship.component.allnew.FriendShipCardComponent
import com.lorrenia.quasato.feature.friendship.component.allnew.FriendShipCardHolderComponent
import com.lorrenia.quasato.feature.friendship.decoration.FriendshipTopBgListActivity
import com.lorrenia.quasato.feature.friendship.dialog.FriendShipGuideDialog
import com.lorrenia.quasato.feature.friendship.lovespace.LoveSpaceActivity
import com.lorrenia.quasato.feature.friendship.view.FriendShipStickHeadView
import com.lorrenia.quasato.feature.friendship.viewmodel.allnew.FriendShipBoxUnlockViewModel
import com.lorrenia.quasato.feature.friendship.viewmodel.allnew.FriendShipGuideViewModel
import com.lorrenia.quasato.feature.friendship.viewmodel.allnew.FriendShipViewModel
import com.lorrenia.quasato.general.pendant.CommonPendantFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as ResR
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowEvent
import com.lorrenia.quasato.user.model.IntimateTokenModel
import com.lorrenia.quasato.user.model.UserModel
import dialogs.DialogHelper
import dialogs.LoadingDialog
import friendshipbinding.DialogBoxUnlockBinding
import friendshipbinding.FragmentFriendShipBinding
import friendshipcommon.RechargeRouter
import friendshipcommon.RelationEvent
import com.lorrenia.quasato.friendship.loadAvatar
import friendshipevent.IntimateInfoEvent
import imageloader.loadImage
import java.util.Collections
import q71.a_2
import router.CommunityRouter
import router.DeepLinkRouter
import rxbus.RxBus
import rxbus.RxSchedulers
import spaceevent.SpaceEventMessage

/**
 * 新的亲密关系列表页
 */
class FriendShipFragment :  BaseFragment<FragmentFriendShipBinding>(), SwipeRefreshLayout.OnRefreshListener, FriendShipCardHolderComponent.ClickListener, FriendShipCardComponent.ItemClickListener,
    FriendShipGuideDialog.AnchorProvider {

    companion object {

        /**
         * The userId key is always written, even when null, while the invite and accept keys are
         * only written when non-null, so they are absent rather than null otherwise.
         */
        fun newInstance(userId: String?, inviteUserId: String?, acceptUserId: String?): Fragment {
            return FriendShipFragment().apply {
                arguments = Bundle().also {
                    it.putString("userId", userId)
                    if (inviteUserId != null) it.putString("inviteUserId", inviteUserId)
                    if (acceptUserId != null) it.putString("acceptUserId", acceptUserId)
                }
            }
        }
    }

    /**
     * Uses the argument userId, falls back to the current user when the argument is missing or
     * empty, and parses the result as Long; for example "" with current user "123" gives 123, and
     * a non-numeric id gives 0.
     */
    private val userId2 by lazy {
        (arguments?.getString("userId") ?: "").ifEmpty {
            UserManager.getCurrentUserId() ?: ""
        }.toLongOrNull() ?: 0
    }

    /**
     * True only for a nonzero resolved id equal to the current user's id, so an id that failed to
     * parse (0) never counts as self.
     */
    private val isSelf by lazy {
        userId2 != 0L && userId2 == UserManager.getCurrentUserId()?.toLongOrNull()
    }

    /**
     * Fragment-scoped, unlike viewModel, which is taken from the host activity in onBindViewModel.
     */
    private val boxUnlockViewModel: FriendShipBoxUnlockViewModel by viewModels()

    private val guideViewModel: FriendShipGuideViewModel by viewModels()

    private var legoAdapter: LegoAdapter? = null
    /**
     * Stays null when the host activity is not valid at bind time, so every use is null-checked
     * and turns into a no-op.
     */
    private var viewModel: FriendShipViewModel? = null
    /**
     * Working copy used only in edit mode: it is set on entering, reordered by drags, submitted by
     * saveFriendOrder and cleared on leaving.
     */
    private var friendList: List<FriendShipCardComponent.Model>? = null
    private var loadingDialog: LoadingDialog? = null
    private var pendantFragment: CommonPendantFragment? = null

    /**
     * The last list bound by bindFriendList, placeholder included; the cancel button rebinds it to
     * undo unsaved drags.
     */
    private val adapterItems = mutableListOf<Any>()

    /**
     * actionViews are shown only during edit mode, and hideViews are hidden during edit mode and
     * restored afterwards.
     */
    private val actionViews = mutableListOf<View>()
    private val hideViews = mutableListOf<View>()

    /**
     * Mirrors the latest onVisibleChanged flag so bindTokenCollection sends its show event only on
     * the first visibility.
     */
    private var firstVisible = true

    /**
     * Each subscription is registered through addDispose; event types not listed in a when block
     * are ignored.
     */
    private fun subscribeEvents() {
        addDispose(RxBus
            .getInstance()
            .toObservable(RelationEvent::class.java)
            .observeOn(a_2.a())
            .subscribe { event ->
                when (event.type) {
                    // RelationEvent type 1 reloads everything, and type 2 reloads only the header.
                    1 -> refreshAll()
                    2 -> loadHeaderData()
                }
            })
        addDispose(RxBus
            .getInstance()
            .toObservable(IntimateInfoEvent::class.java)
            .observeOn(a_2.a())
            .subscribe {
                onIntimateTokenUpdate(it.uid, it.tokenInfo)
            })
        // Nickname, deletion and token-list messages reload everything, a box update reloads only
        // the list without the loading dialog, and a sticky background change reloads only the
        // header.
        addDispose(RxBus
            .getInstance()
            .toObservable(SpaceEventMessage::class.java)
            .compose(RxSchedulers.mainTransformer())
            .subscribe { message ->
                when(message.type) {
                    "intimate_nickname_update" -> refreshAll()
                    "delete_intimate_releation" -> refreshAll()
                    "love_space_token_list_update" -> refreshAll()
                    "intimate_box_update" -> loadFriendList(false)
                    "relation_list_sticky_bg_update" -> loadHeaderData()
                }
            })

        addDispose(RxBus.getInstance().toObservable(FollowEvent::class.java)
            .compose(RxSchedulers.mainTransformer())
            .subscribe {
                // Only unfollow events matter; a refresh runs when the unfollowed id matches the
                // header's special friend or any listed friend, comparing ids as strings.
                if (!it.isFollow) {
                    val userId = it.userID
                    val isFriend = viewModel?.headerData()?.specialFriend?.userID == userId
                    val isFollow = viewModel?.pageData()?.items?.find { bean -> bean.getUserId().toString() == userId } != null
                    if (isFriend || isFollow) refreshAll()
                }
            })
    }


    /**
     * Returns early when the view binding is not available.
     */
    private fun setupRefreshLayout() {
        val bind = bindingOrNull() ?: return
        bind.refreshLayout.apply {
            setColorSchemeResources(ViewR.color.refresh_color_scheme)
            setProgressViewOffset(false, resources.getDimensionPixelSize(ViewR.dimen.refresh_offset_start), resources.getDimensionPixelSize(ViewR.dimen.refresh_offset_end))
            setOnRefreshListener(this@FriendShipFragment)
        }
    }

    /**
     * Both card components receive this fragment as their listener, and the grid uses three spans.
     */
    private fun setupRecyclerView() {
        val bind = bindingOrNull() ?: return
        val rv = bind.friendShipRecyclerView
        val gridAdapter = LegoAdapter().also {
            legoAdapter = it
        }
        gridAdapter.x(FriendShipCardComponent(this))
        gridAdapter.x(FriendShipCardHolderComponent(this))
        rv.layoutManager = FriendBoxGridLayoutManager(rv.context, 3)
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Edit mode adds 2dp more top spacing than normal mode: 10dp against 8dp.
                if (viewModel?.isEditMode() == true) {
                    outRect.top = 10.dpToPx()
                } else {
                    outRect.top = 8.dpToPx()
                }
                val manager = rv.layoutManager as FriendBoxGridLayoutManager
                val spanCount = manager.spanCount
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                // Worked example for the row test below: with 7 items and 3 spans the last row is
                // ceil(7/3) = 3, so position 6 gives ceil(7/3) = 3 and gets the bottom space,
                // while position 5 gives ceil(6/3) = 2 and gets none.
                val pageCount = parent.adapter!!.itemCount
                // Only the last row gets the bottom space
                val isLastRow = Math.ceil(((childAdapterPosition + 1) / spanCount.toDouble())).toInt() == Math.ceil((pageCount / spanCount.toDouble())).toInt()
                outRect.bottom = if (isLastRow) {
                    ResourceUtils.getDimension(R.dimen.friendship_list_bottom_space).toInt()
                } else {
                    0
                }
            }
        })
        rv.adapter = gridAdapter
        setupItemTouchHelper();
    }

    /**
     * Dragging is allowed in all four directions only while the view model reports edit mode;
     * swiping is always disabled, so onSwiped is never reached.
     */
    private fun setupItemTouchHelper() {
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val dragFlags = if (viewModel?.isEditMode() == true) {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                } else {
                    0
                }
                val swipeFlags = 0
                return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Rejects the move when friendList is null, meaning not in edit mode; otherwise
                // swaps the two entries at their adapter positions and enables the save button.
                friendList?.let { friendList ->
                    val fromPosition = viewHolder.bindingAdapterPosition
                    val toPosition = target.bindingAdapterPosition
                    Collections.swap(friendList, fromPosition, toPosition)
                    legoAdapter?.notifyItemMoved(fromPosition, toPosition)
                    // The save button becomes clickable and fully opaque after the first move,
                    // because onEditModeChanged disables and dims it on entering edit mode.
                    bindingOrNull()?.save?.apply {
                        isEnabled = true
                        alpha = 1f
                    }
                    return true
                }
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        })
        bindingOrNull()?.friendShipRecyclerView?.let {
            itemTouchHelper.attachToRecyclerView(it)
        }
    }

    /**
     * Switches the screen between normal and edit layouts; it is driven by the view model's
     * edit-mode LiveData, not called directly by the buttons.
     */
    private fun onEditModeChanged(edit: Boolean) {
        if (edit) {
            bindingOrNull()?.save?.apply {
                isEnabled = false
                alpha = 0.5f
            }
            actionViews.forEach {
                it.visibility = View.VISIBLE
            }
            hideViews.forEach {
                it.visibility = View.GONE
            }
            // Keeps only card models, each copied with edit = true, so placeholder cards are
            // dropped and drag positions line up with friendList.
            legoAdapter?.u()?.mapNotNull {
                if (it is FriendShipCardComponent.Model) {
                    it.copy(edit = true)
                } else {
                    null
                }
            }.also {
                friendList = it
            }
            legoAdapter?.q(friendList)
            bindingOrNull()?.friendShipStickHead?.showChangeStickState()
            // The tip is shown only when there is at least one card to reorder.
            bindingOrNull()?.friendShipListTip?.visibility = if (friendList.hasItems()) View.VISIBLE else View.GONE
        } else {
            // Clearing friendList makes onMove reject drags and makes saveFriendOrder return
            // early.
            friendList = null

            actionViews.forEach {
                it.visibility = View.GONE
            }
            hideViews.forEach {
                // The bottom container is restored only when bindBottomAvatars has tagged it,
                // which happens for the user's own list, so another user's hidden container stays
                // hidden.
                if (it == requireBinding().friendShipBottomContainer) {
                    it.visibility = if (requireBinding().friendShipBottomContainer.tag != null) View.VISIBLE else View.GONE
                } else {
                    it.visibility = View.VISIBLE
                }
            }
            bindingOrNull()?.friendShipStickHead?.showNormalState()
            bindingOrNull()?.friendShipListTip?.visibility = View.GONE
        }
        // The list uses edit padding while editing; pull-to-refresh and the pendant are also
        // turned off for the duration.
        val safePadding = if (edit) ResourceUtils.getDimension(R.dimen.friendship_list_edit_padding) else ResourceUtils.getDimension(R.dimen.friendship_list_padding)
        bindingOrNull()?.refreshLayout?.isEnabled = !edit;
        bindingOrNull()?.friendShipRecyclerView?.apply {
            setPadding(safePadding.toInt(), paddingTop, safePadding.toInt(), paddingBottom)
        }
        pendantFragment?.setPendantVisible(!edit)
    }

    /**
     * A change for the header's special friend or header user reloads only the header; any other
     * uid reloads the list without the loading dialog.
     */
    private fun onIntimateTokenUpdate(updateUid: String, tokenInfo: IntimateTokenModel) {
        val isFriendHead = viewModel?.headerData()?.specialFriend?.userID == updateUid
        val isNormalFriend = isFriendHead || viewModel?.headerData()?.userInfo?.userID == updateUid
        if (isNormalFriend) {
            loadHeaderData()
        } else {
            loadFriendList(false)
        }
    }

    /**
     * On later visibility changes, the user's own page reloads only its header instead of the
     * whole page.
     */
    override fun onVisibleChanged(firstVisible: Boolean) {
        super.onVisibleChanged(firstVisible)
        this.firstVisible = firstVisible
        if (!firstVisible) {
            if (isSelf) {
                loadHeaderData()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewModel() {
        super.onBindViewModel()
        val hostActivity = activity
        if (hostActivity.isActivityValid()) {
            // The view model is shared with the host activity and initialised with the resolved
            // user id each time the view model is bound.
            viewModel = ViewModelProvider(hostActivity!!).get(FriendShipViewModel::class.java)
            viewModel?.init(userId2)
        }
        guideViewModel.refreshGuideData()
        // Observers are tied to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        viewModel?.observableEditMode()?.observe(viewLifecycleOwner) { onEditModeChanged(it) }
        viewModel?.observablePageData()?.observe(viewLifecycleOwner) { onDataLoaded(it) }
        viewModel?.observableError()?.observe(viewLifecycleOwner) { onLoadError(it) }
        boxUnlockViewModel.unlockResultLiveData.observe(viewLifecycleOwner) { onUnlockBoxResponse(it) }

    }

    /**
     * On success the loading dialog from the confirm button is still showing, so the list reload's
     * own showLoading returns early and that reload hides it when done.
     */
    private fun onUnlockBoxResponse(rsp: FriendShipBoxUnlockViewModel.FriendShipUnlockBoxRepository.Rsp) {
        if (rsp.isSuccess) {
            ToastUtils.show(ResourceUtils.getString(ResR.string.friendship_unlock_box_success))
            loadFriendList()
        } else {
            hideLoading()
            val err = rsp.error
            // Error code 10006 opens the recharge URL; any other error shows its message, or a
            // generic failure text when it has none.
            if (err?.code == 10006) {
                DeepLinkRouter.open(context, RechargeRouter.getRechargeUrl("FirendShip"))
            } else {
                ToastUtils.show(err?.message ?: ResourceUtils.getString(ResR.string.common_request_failed))
            }
        }
    }

    /**
     * Every resumed visibility shows the status loading view and reloads the whole page.
     */
    override fun onResumeVisible() {
        super.onResumeVisible()
        showRefreshing()
    }

    override fun onViewCreated3(savedInstanceState: Bundle?) {
        super.onViewCreated3(savedInstanceState)
        // The refresh layout and recycler view are set up first because both read the binding, and
        // the item touch helper is attached inside setupRecyclerView.
        setupRefreshLayout()
        setupRecyclerView()
        subscribeEvents()
        requireBinding().apply {
            // These registrations feed onEditModeChanged, which toggles the two groups.
            actionViews.add(cancel)
            actionViews.add(save)
            hideViews.add(back)
            hideViews.add(friendShipGuide)
            hideViews.add(friendShipHelp)
            hideViews.add(friendShipSetting)
            hideViews.add(friendShipBottomContainer)
            hideViews.add(clIntimateToken)
            save.setOnClickListener {
                saveFriendOrder()
            }
            friendShipBottomContainer.setOnClickListener {
                DeepLinkRouter.open(context, viewModel?.inviteUrl())
            }
            // Leaving edit mode here discards unsaved drags by rebinding the last list bound by
            // bindFriendList.
            cancel.setOnClickListener {
                viewModel?.exitEditMode()
                legoAdapter?.q(adapterItems)
            }
            // Tapping the warning state retries with a full reload.
            statusView.setWarningClickListener {
                showRefreshing()
            }
            // Mirrors the back icon for right-to-left layouts.
            if (ResourceUtils.isRtl()) back.scaleX = -1f
            back.setOnClickListener {
                activity?.finish()
            }
            friendShipSetting.setOnClickListener {
                viewModel?.enterEditMode()
            }
            friendShipInvitationView.setOnClickListener {
                onFollowClick()
            }
            friendShipHelp.setOnClickListener {
                DeepLinkRouter.open(context, viewModel?.helpUrl())
            }
            // The guide entry appears only on the user's own list; another user's list also gets a
            // different title.
            friendShipGuide.visibility = if (isSelf) View.VISIBLE else View.GONE
            friendShipGuide.setOnClickListener {
                showGuideDialog()
            }
            if (!isSelf) {
                title.text = ResourceUtils.getString(ResR.string.friendship_other_title)
            }
            // All three header actions are ignored or redirected in edit mode: the pair opens the
            // love space only outside edit mode and with both users present, and the stick area
            // opens the background list in edit mode and the stick dialog otherwise.
            friendShipStickHead.listener = object : FriendShipStickHeadView.StickHeadListener {
                override fun onPairClick(leftUserModel: UserModel?, rightUserModel: UserModel?) {
                    if (leftUserModel != null && rightUserModel != null) {
                        if (viewModel?.isEditMode() != true) {
                            activity?.let {
                                LoveSpaceActivity.launch(it, leftUserModel.userID ?: "", rightUserModel.userID ?: "")
                            }
                        }
                    }
                }

                override fun onStickClick() {
                    if (viewModel?.isEditMode() == true) {
                        openTopBgListActivity()
                    } else {
                        openStickDialog()
                    }
                }

                override fun onUserClick(userModel: UserModel?, isLeft: Boolean) {
                    if (viewModel?.isEditMode() == true) return
                    // An empty right slot opens the stick dialog instead of a profile.
                    if (userModel == null && !isLeft) {
                        openStickDialog()
                        return
                    }
                    DeepLinkRouter.open(context, CommunityRouter.userProfileUrl(userModel?.userID))
                }
            }

        }
        addPendantFragment()
    }

    /**
     * Reuses the existing pendant instance, and replace with a fixed tag keeps a single pendant in
     * the container across calls.
     */
    private fun addPendantFragment() {
        if (pendantFragment == null) {
            pendantFragment = CommonPendantFragment.newInstance("intimacy_list", "friendship_list")
        }
        pendantFragment?.let {
            childFragmentManager.beginTransaction().replace(R.id.pendant_container, it, "CommonPendantFragment").commit()
        }
    }

    private fun showGuideDialog() {
        // Uses cached guide items when present; otherwise it fetches with the loading dialog, and
        // a null result or null items only hides the loading dialog.
        val guideDataBean = guideViewModel.guideData
        val items = guideDataBean?.items
        if (items != null) {
            FriendShipGuideDialog.create(items, this).showSafely(childFragmentManager, "FriendShipGuideDialog")
        } else {
            showLoading()
            guideViewModel.loadGuideData({
                hideLoading()
                if (it != null) {
                    val items = it.items
                    if (items != null) {
                        FriendShipGuideDialog.create(items, this).showSafely(childFragmentManager, "FriendShipGuideDialog")
                    }
                }
            }, {
                hideLoading()
                ToastUtils.show(it)
            })
        }
    }

    /**
     * Stops both the refresh spinner and the loading dialog, then binds every section; the header
     * is bound only when present, while the token section hides itself when its data is null.
     */
    private fun onDataLoaded(data: FriendShipViewModel.PageData) {
        bindingOrNull()?.refreshLayout?.isRefreshing = false
        hideLoading()
        val friendShipBean = data.header
        val items = data.items
        if (friendShipBean != null) bindHeader(friendShipBean)
        bindTokenCollection(friendShipBean?.tokenCollection)
        bindFriendList(items, data.canUseBox, data.additionalBox)
        bindBottomAvatars(data.friends);
        requireBinding().apply {
            statusView.setLoadingVisible(false)
            statusView.visibility = View.GONE
            // The settings entry that enters edit mode is offered only on the user's own list.
            friendShipSetting.visibility = if (isSelf) View.VISIBLE else View.GONE
        }
    }

    private fun onLoadError(errorMsg: String?) {
        bindingOrNull()?.refreshLayout?.isRefreshing = false
        requireBinding().statusView.showWarningMessage(errorMsg)
    }

    /**
     * The sticky header shows for the user's own list or when another user has a non-blank special
     * friend id; otherwise it is cleared and the placeholder view is shown.
     */
    private fun bindHeader(friendShipBean: FriendShipNewHeaderBean) {
        if (isSelf || friendShipBean.specialFriend?.userID.isNullOrBlank() == false) {
            bindingOrNull()?.also {
                it.friendShipStickHead.bind(friendShipBean, isSelf)
                it.friendShipViewHolder.visibility = View.GONE
            }
        } else {
            bindingOrNull()?.also {
                it.friendShipStickHead.bind(null)
                it.friendShipViewHolder.visibility = View.VISIBLE
            }
        }
    }

    private fun bindTokenCollection(tokenCollection: FriendShipNewHeaderBean.TokenCollection?) {
        val entry = tokenCollection?.tokenCollectionEntry
        // The token entry needs the collection, its entry and self; in every other case it is
        // hidden.
        if (tokenCollection != null && entry != null && isSelf) {
            if (firstVisible) {
                AnalyticsTracker2.track("social_friendshiplist_mementocollection_show")
            }
            bindingOrNull()?.also {
                it.clIntimateToken.setVisible()
                it.ivTalisman.loadImage(entry.icon)
                it.viewRedDot.visibility = if(entry.showRedDot) View.VISIBLE else View.GONE
                it.tvTokenName.text = entry.name
                // The count text is set only when total is positive, formatted as owned over
                // total.
                if (tokenCollection.total > 0) {
                    it.tvTokenCount.text = ResourceUtils.formatString(ResR.string.friendship_token_count, tokenCollection.owner ,tokenCollection.total)
                }
                it.clIntimateToken.setOnDebouncedClick {
                    DeepLinkRouter.open(context, entry.url)
                    AnalyticsTracker2.track("social_friendshiplist_mementocollection_click")
                }
            }
        } else {
            bindingOrNull()?.clIntimateToken?.setGone()
        }
    }

    /**
     * Fills up to three avatars from the first three friends, and each avatar stays hidden when
     * its URL is null or empty.
     */
    private fun bindBottomAvatars(friends: List<FriendShipBean>?) {
        if (isSelf) {
            val avatar1 = friends?.getOrNull(0)?.getUserAvatar()
            val avatar2 = friends?.getOrNull(1)?.getUserAvatar()
            val avatar3 = friends?.getOrNull(2)?.getUserAvatar()
            bindingOrNull()?.also {
                it.bottomAvatar1.visibility = if (avatar1.isNullOrEmpty()) View.GONE else View.VISIBLE
                it.bottomAvatar2.visibility = if (avatar2.isNullOrEmpty()) View.GONE else View.VISIBLE
                it.bottomAvatar3.visibility = if (avatar3.isNullOrEmpty()) View.GONE else View.VISIBLE

                if (it.bottomAvatar1.isVisible) {
                    it.bottomAvatar1.loadAvatar(avatar1)
                }

                if (it.bottomAvatar2.isVisible) {
                    it.bottomAvatar2.loadAvatar(avatar2)
                }

                if (it.bottomAvatar3.isVisible) {
                    it.bottomAvatar3.loadAvatar(avatar3)
                }
                it.friendShipInvitationView.visibility = View.GONE
                // The tag marks the container as available so that leaving edit mode shows it
                // again.
                it.friendShipBottomContainer.tag = true;
                it.friendShipBottomContainer.visibility = View.VISIBLE

            }
        } else {
            bindingOrNull()?.also {
                it.friendShipBottomContainer.visibility = View.GONE
                // On another user's list the invitation view shows only when the view model allows
                // inviting.
                it.friendShipInvitationView.visibility = if (viewModel?.canInvite() == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    override fun onRefresh() {
        refreshAll()
    }

    /**
     * Returns true when the press is consumed; in edit mode it clicks cancel so that the same
     * restore path runs.
     */
    fun onBackPressed(): Boolean {
        if (viewModel?.isEditMode() == true) {
            bindingOrNull()?.also {
                it.cancel.performClick()
            }
            return true
        } else if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            return true
        }
        return false
    }

    /**
     * Opens the love space between the viewed user and the tapped friend; a null bean is ignored.
     */
    override fun onItemClick(friendShipBean: FriendShipBean?) {
        if (friendShipBean == null) return
        activity?.also { _activity ->
            LoveSpaceActivity.launch(_activity, userId2.toString(), friendShipBean.getUserId().toString())
        }
    }

    /**
     * Handles only the find_friend and un_lock actions, and unlocking also needs a
     * FriendShipBoxLockBean payload.
     */
    override fun onHolderAction(type: String, extraData: Any?) {
        if (type == "find_friend") {
            DeepLinkRouter.open(context, viewModel?.inviteUrl())
        } else if (type == "un_lock") {
            if (extraData is FriendShipBoxLockBean) showUnlockBoxDialog(extraData)
        }
    }

    /**
     * Appends at most one placeholder, and only on the user's own list: with canUserBox of 1 or
     * more, or with 0 and an unlocked additional box, it adds find-friend; with 0 and a locked box
     * it adds the unlock card; with 0 and no box it adds nothing.
     */
    private fun bindFriendList(beanList: List<FriendShipBean>?, canUserBox: Int, additionalBox: FriendShipBoxLockBean?) {
        val cards = mutableListOf<Any>()
        if (beanList != null) {
            cards.addAll(beanList.map {
                return@map FriendShipCardComponent.Model(it)
            })
        }
        if (isSelf) {
            if (canUserBox > 0) {
                cards.add(FriendShipCardHolderComponent.createFindFriendModel())
            } else if (additionalBox != null) {
                if (additionalBox.unLock) {
                    cards.add(FriendShipCardHolderComponent.createFindFriendModel())
                } else {
                    cards.add(FriendShipCardHolderComponent.createUnlockModel(additionalBox))
                }
            }
        }
        adapterItems.clear()
        adapterItems.addAll(cards)
        legoAdapter?.q(adapterItems)
        // On the user's own list the tip is controlled by edit mode instead.
        if (!isSelf) {
            bindingOrNull()?.friendShipListTip?.visibility = if (adapterItems.hasItems()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns without showing anything when the activity is invalid; confirming dismisses the
     * dialog, shows loading and requests the unlock, and the result arrives through
     * unlockResultLiveData.
     */
    private fun showUnlockBoxDialog(friendShipBoxLockBean: FriendShipBoxLockBean) {
        val _activity = activity
        if (ActivityUtils.isInvalid(_activity)) return
        val dialogBinding = DialogBoxUnlockBinding.inflate(LayoutInflater.from(context))
        val smDialog = SMAlertDialog.Builder(_activity!!)
            .setContentView2(dialogBinding.root)
            .build()
        smDialog.setCancelable(true)
        smDialog.setCanceledOnTouchOutside(true)

        dialogBinding.close.setOnClickListener {
            smDialog.dismiss()
        }
        if (ResourceUtils.isLayoutRtl()) dialogBinding.ivBackground.scaleX = -1f

        dialogBinding.confirm.setOnClickListener {
            smDialog.dismiss()
            showLoading()
            boxUnlockViewModel.unlockBox()
        }

        dialogBinding.title.text = ResourceUtils.getString(ResR.string.friendship_unlock_box_title);

        val price = friendShipBoxLockBean.price
        val priceIcon = friendShipBoxLockBean.priceIcon

        val friendCount = legoAdapter?.u()?.mapNotNull {
            it as? FriendShipCardComponent.Model
        }?.size ?: 0
        // Counts the bound friend cards, plus one, plus one more when a special friend exists; for
        // example 4 cards with a special friend give 6.
        val count = (friendCount + 1 + (viewModel?.headerData()?.specialFriend?.let { 1 } ?: 0))
        val tips = ResourceUtils.formatString(ResR.string.friendship_unlock_box_content, price, count)

        val spannableString = SpannableStringBuilder(tips)
        val emoji = "{coinicon}"
        // Replaces the coin placeholder with a 16dp icon span only when the formatted text
        // contains it; the bounds check skips the span when the index is -1.
        val idxOfEmoji = spannableString.indexOf(emoji)
        val endIdxOfEmoji = idxOfEmoji + emoji.length
        if (idxOfEmoji >= 0 && endIdxOfEmoji <= spannableString.length) {
            spannableString.setSpan(EmojiSpanDrawable(dialogBinding.subTitle, priceIcon ?: "").setSize(16.dpToPx(), 16.dpToPx()), idxOfEmoji, endIdxOfEmoji, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Highlights the price digits inside the message.
        NumberFormatUtils.setColorSpan(spannableString, "$price", LiveR.color.coin_highlight)

        dialogBinding.subTitle.text = spannableString
        smDialog.show()
    }

    /**
     * Does nothing outside edit mode; on success it leaves edit mode and rebinds the returned
     * order, which also updates adapterItems so that a later cancel restores the saved order.
     */
    private fun saveFriendOrder() {
        val cards = friendList ?: return
        showLoading()
        viewModel?.let { vm ->
            vm.saveFriendOrder(cards.map { it.friendShipBean!! }, { beans: List<FriendShipBean> ->
                vm.exitEditMode()
                bindFriendList(beans, vm.canUseBoxCount() ?: 0, vm.additionalBox())
                hideLoading()
            }, {
                hideLoading()
                ToastUtils.show(it)
            })
        }
    }

    private fun refreshAll() {
        viewModel?.refresh();
    }

    private fun openTopBgListActivity() {
        activity?.let { FriendshipTopBgListActivity.start(it, "FriendShipFragment", viewModel?.headerData()) }
    }

    /**
     * Shows the status loading view and then reloads the whole page; it is used on resume and on
     * retry.
     */
    private fun showRefreshing() {
        requireBinding().statusView.visibility = View.VISIBLE
        requireBinding().statusView.showLoadingIfHidden()
        refreshAll()

    }

    /**
     * Silent by default, and both callbacks hide any loading dialog left from an earlier request.
     */
    private fun loadHeaderData(needLoading: Boolean = false) {
        if (needLoading) {
            showLoading()
        }
        viewModel?.loadHeader({
            bindHeader(it)
            bindTokenCollection(it.tokenCollection)
            hideLoading()
        }, {
            hideLoading()
        })
    }

    /**
     * Shows the loading dialog by default; background updates pass false.
     */
    private fun loadFriendList(needLoading: Boolean = true) {
        if (needLoading) {
            showLoading()
        }
        viewModel?.loadFriendList({
            bindFriendList(it.items, it.canUseBox, it.additionalBox)
            bindBottomAvatars(it.friends)
            hideLoading()
        }, {
            hideLoading()
        })
    }

    /**
     * Keeps an already showing dialog; otherwise it replaces any stale dialog with a new one that
     * cannot be cancelled.
     */
    private fun showLoading() {
        if (loadingDialog?.isShowing == true) return
        hideLoading()
        loadingDialog = LoadingDialog(requireContext()).apply { setCancelable(false) }
        loadingDialog?.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFriendShipBinding {
        return FragmentFriendShipBinding.inflate(inflater)
    }

    /**
     * Anchors the guide dialog to the guide button, and returns null once the view binding is
     * gone.
     */
    override fun getAnchorView(): View? {
        return bindingOrNull()?.friendShipGuide
    }

    private fun openStickDialog() {
        FriendShipChangStickDialogFragment.newInstance().showSafely(childFragmentManager, "FriendShipChangStickDialogFragment")
    }

    /**
     * Does nothing without an activity or header user info; a followed non-friend gets an
     * explanatory alert, an unfollowed user opens that profile, and any other case opens the
     * invite URL.
     */
    private fun onFollowClick() {
        val _activity = activity ?: return
        val headerBean = viewModel?.headerData()
        val specialUser = headerBean?.userInfo ?: return
        if (specialUser.isFollowed && !specialUser.isFriend) {
            DialogHelper.createAlertDialog(_activity, ResourceUtils.getString(ResR.string.friendship_invite_tip_title), ResourceUtils.getString(ResR.string.friendship_invite_tip_content), ResourceUtils.getString(ResR.string.confirm), this::dismissDialog)?.show()
        } else if (!specialUser.isFollowed) {
            DeepLinkRouter.launch(_activity, CommunityRouter.userProfileUrl(specialUser.userID))
        } else {
            DeepLinkRouter.launch(_activity, viewModel?.inviteUrl())
        }
    }

    /**
     * Used as the alert's confirm callback and only closes the dialog; the button id is not used.
     */
    private fun dismissDialog(dialog: DialogInterface?, btnId: Int) {
        dialog?.dismiss()
    }
}
