/*
 * Shows a bottom sheet that lists a user's friendships grouped by relation type and forwards
 * invite taps to a host. The launcher stores the user id and source in the arguments.
 * onViewCreated then logs a show event, registers the two row adapters, subscribes to the view
 * model and asks it to load the list for that user. The view model's list, error and failure
 * streams switch the content container between the grouped list and an error or empty page.
 * onStart and setupBottomSheet fix the sheet at 70% of the screen height and hold it collapsed
 * there.
 */
package com.lorrenia.quasato.friendship

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.feature.friendship.bean.FriendShipBean
import com.lorrenia.quasato.friendship.component.FriendShipSelectAdapter
import com.lorrenia.quasato.friendship.component.FriendShipSelectTitleAdapter
import com.lorrenia.quasato.friendship.viewmodel.FriendShipListViewModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

class FriendShipBottomDialog : BottomSheetDialogFragment(), FriendShipSelectAdapter.InvitationListener {

    //region 创建

    private var inviteListener: FriendShipSelectAdapter.InvitationListener? = null

    /**
     * Searches up the parent fragment chain and takes the nearest parent that implements the
     * invite listener. It falls back to the host activity only when no parent qualifies, and the
     * listener stays null if neither implements it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        var parent = parentFragment
        while (parent != null) {
            if (parent is FriendShipSelectAdapter.InvitationListener) {
                inviteListener = parent
                break
            }
            parent = parent.parentFragment
        }
        if (inviteListener == null && activity is FriendShipSelectAdapter.InvitationListener) {
            inviteListener = activity as FriendShipSelectAdapter.InvitationListener
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FriendShipBottomDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_friend_ship_select_friend, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Gets the sheet frame inside the BottomSheetDialog and first stretches it to full height;
        // its final height is set after layout.
        val dialogView = (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
        dialogView?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        view?.apply {
            // Posted so that the view is attached, and its parent frame carries the
            // CoordinatorLayout params with the behavior, by the time setupBottomSheet reads them.
            post {
                setupBottomSheet(this, dialogView)
            }
        }
    }

    private fun setupBottomSheet(view: View, dialogView: View?) {
        val parent = view.parent as View
        val params = parent.layoutParams
        val behavior = (params as CoordinatorLayout.LayoutParams).behavior
        bottomSheetBehavior = behavior as? BottomSheetBehavior<*>
        bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)
        // Not hideable, so the sheet cannot be dismissed by dragging it down.
        bottomSheetBehavior?.isHideable = false
        // The sheet height is 70% of the screen height, truncated; for example, a 2340 px screen
        // gives 1638 px. Because it is also the peek height, the collapsed state shows the whole
        // sheet.
        val height = (ScreenUtils.getScreenHeight() * 0.7).toInt()
        dialogView?.apply {
            layoutParams?.apply {
                this.height = height
                dialogView.layoutParams = this
            }
        }
        bottomSheetBehavior?.peekHeight = height
        parent.setBackgroundColor(Color.TRANSPARENT)
    }

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Any drag is set straight back to collapsed, which here equals the full 70% height,
            // so a drag cannot leave the sheet in another state.
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    //endregion

    //region UI

    val adapter: LegoAdapter by lazy { LegoAdapter() }

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    val contentContainer: ContentContainer? by bindOptionalView(R.id.friend_ship_content_container)
    val friendShipList: RecyclerView? by bindOptionalView(R.id.contentcontainer_content)

    //endregion UI

    //region 参数

    val userId by lazy { arguments?.getLong(ARG_USER_ID) ?: 0L }

    val source by lazy { arguments?.getString(ARG_SOURCE) }

    private val viewModel by lazy { ViewModelProvider(this).get(FriendShipListViewModel::class.java) }

    //endregion 参数

    //region 生命周期

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.track(SHOW_EVENT, AnalyticsTracker.AnalyticsEventBuilder().put(KEY_SOURCE, source))
        // Both row types are registered before the adapter is attached, because the list mixes
        // title models and item models.
        adapter.register(FriendShipSelectAdapter(this))
        adapter.register(FriendShipSelectTitleAdapter())
        friendShipList?.adapter = adapter
        // Observers are registered before the load starts, and the loading view stays up until a
        // result or an error replaces it.
        observeViewModel()
        contentContainer?.showLoading()
        viewModel.loadFriendShipList(userId)
    }

    //endregion 生命周期

    //region observe

    private fun observeViewModel() {
        viewModel.friendShipList.observe(this) {
            handleFriendShipList(it)
        }
        viewModel.errorMessage.observe(this) {
            onErrorMessage(it)
        }
        viewModel.failureMessage.observe(this) {
            onFailureMessage(it)
        }
    }

    private fun handleFriendShipList(data: ArrayList<FriendShipBean>?) {
        // An empty list is shown as a server error page rather than as an empty list.
        if (data?.isEmpty() == true) {
            val serverError = ResourceUtils.getString(R.string.common_server_error)
            showErrorPage(serverError)
        } else {
            showFriendShipList(data!!)
        }
    }

    private fun onErrorMessage(msg: String) {
        showErrorPage(msg)
    }

    private fun onFailureMessage(msg: String) {
        showErrorPage(msg)
        contentContainer?.hideLoading()
    }

    //endregion observe

    private fun showErrorPage(msg: String) {
        // With a network connection the message is shown as an error; without one it is shown on
        // the empty-state page.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            contentContainer?.showError(msg)
        } else {
            contentContainer?.showEmptyState(msg)
        }
    }

    private fun showFriendShipList(data: List<FriendShipBean>) {
        contentContainer?.showContent()
        val friendShipData = arrayListOf<Any>()
        // mutableMapOf keeps insertion order, so groups appear in the order their relation type
        // first occurs, and items keep their original order within each group. For example, types
        // 2, 1, 2 give a title for 2 and its two items, then a title for 1 and its one item.
        val statusData = mutableMapOf<Int, ArrayList<FriendShipBean>>()
        data.forEach {
            statusData.getOrPut(it.relationType) { arrayListOf() }.add(it)
        }
        statusData.forEach {
            // The title text comes from the first bean's own relationType, which equals the group
            // key.
            it.value.firstOrNull()?.let { model ->
                friendShipData.add(FriendShipSelectTitleAdapter.FriendShipSelectTitleModel(model.getStatusText()))
            }
            friendShipData.addAll(it.value.map { bean ->
                FriendShipSelectAdapter.FriendShipSelectModel(bean)
            })
        }
        // The whole list is replaced and redrawn on every update.
        adapter.items = friendShipData
        adapter.notifyDataSetChanged()
    }

    override fun onInvite(friendShipBean: FriendShipBean) {
        // 邀请好友开通
        inviteListener?.onInvite(friendShipBean)
        // The click is tracked even when no invite listener was found.
        AnalyticsTracker.track(INVITE_CLICK_EVENT)
    }


    companion object Launcher {
        private const val ARG_USER_ID = "userId"
        const val ARG_SOURCE = "source"

        const val KEY_SOURCE = "source"

        const val SHOW_EVENT = "social_friendshippage_invitesoulmate_show"

        const val INVITE_CLICK_EVENT = "social_friendshippage_invitesoulmate_click"

        /**
         * Creates the dialog with the user id and source in its arguments and shows it under a
         * fixed tag.
         */
        fun show(manager: FragmentManager, userId: Long, sourcePosition: String) {
            FriendShipBottomDialog().apply {
                arguments = Bundle().apply {
                    putLong(ARG_USER_ID, userId)
                    putString(ARG_SOURCE, sourcePosition)
                }
            }.show(manager, "FriendShipBottomDialog")
        }
    }
}
