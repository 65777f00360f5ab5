/*
 * Base screen for a single-column list of party rooms with pull-to-refresh and load-more, leaving
 * the empty text and source labels to subclasses. The presenter drives it through showLoading,
 * showData, the empty and error states and onLoadFinished. RefreshStateHelper turns gestures into
 * onRefresh and onLoadMore, which call back into the presenter. Empty and error screens appear
 * only while the adapter holds no rows, so a failed later page keeps the rows already shown. A
 * RoomInfoChangedEvent subscription made in onCreate patches matching rooms in place, and tapping
 * a room either joins it or opens a share dialog that posts a ChatShareEvent.
 */
package com.lorrenia.ktvlib.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.ktvlib.KtvRouter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.RoomCardAdapter
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.RoomBean
import account.UserManager
import alert.DialogUtils
import analytics.AnalyticsTracker
import animator.SlideItemAnimator
import chat.ChatShareEvent
import contract.SingleRowPresenter
import contract.SingleRowView
import app.deeplink.DeepLinks
import eventbus.EventBus
import imageloader.ImageLoader
import listener.OnItemClickListener
import logging.LogParams
import refresh.RefreshStateHelper
import app.ktv.event.RoomInfoChangedEvent

abstract class PartySingleRowFragment : MVPFragment<SingleRowPresenter, SingleRowView>(), SingleRowView, OnItemClickListener, RefreshStateHelper.StateListener {
    protected val contentContainer by bindView<ContentContainer>(this, R.id.s2)
    protected val refreshLayout by bindView<SwipeRefreshLayout>(this, R.id.cl)
    protected val recyclerView by bindView<RecyclerView>(this, R.id.Gk)
    private val legoAdapter = LegoAdapter()
    private val loadMoreHelper = RefreshStateHelper()
    /**
     * Name of the chat the room would be shared to; it only changes the wording of the share
     * dialog.
     */
    protected val shareTargetName: String? by lazy { arguments?.getString("key_share_target_name") }
    /**
     * Decides whether the card adapter is built in join mode. Bundle.getInt without a default
     * yields 0 when arguments exist but lack the key, so the fallback of 1 applies only when there
     * are no arguments at all.
     */
    protected val shareType: Int by lazy { arguments?.getInt("share_type") ?: 1 }

    abstract fun getEmptyMessage(): String

    abstract fun getSourceName(): String

    abstract fun getSourceType(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing in onCreate ties the subscription to the fragment rather than to its view;
        // the handle is passed to addDisposable.
        subscribeShareEvents()
        // initAdapter runs before onViewCreated attaches legoAdapter to the RecyclerView, so the
        // card adapter is registered before any row is bound.
        initAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_party_single_row, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout.setColorSchemeColors(ResourceUtils.getColor(com.lorrenia.common.R.color.s))
        recyclerView.adapter = legoAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = SlideItemAnimator()
        // The helper is given both the list and the swipe layout, and this fragment is registered
        // as the listener for its state callbacks.
        loadMoreHelper.attachRecyclerView(recyclerView)
        loadMoreHelper.setStateListener(this)
        loadMoreHelper.attachRefreshLayout(refreshLayout)
        // Tapping the warning view shows the loader again and asks the presenter to refresh.
        contentContainer.setWarningClickListener { onWarningClick(this, it) }
        contentContainer.setWarmingBackground(0)
        contentContainer.setEmptyBackground(0)
    }

    override fun showEmpty() {
        // Only an empty list gets the empty screen; if rows are already shown, the call leaves
        // them visible.
        if (legoAdapter.data.isEmpty()) {
            contentContainer.setEmptyViewMsg(getEmptyMessage())
            contentContainer.showEmptyState()
        }
    }

    override fun showApiError() {
        if (legoAdapter.data.isEmpty()) {
            contentContainer.setWarningConnectMessage(ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.r1))
            contentContainer.showWarningMessage(ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.q1))
        }
    }

    override fun showNetworkError() {
        if (legoAdapter.data.isEmpty()) {
            // This uses the same empty-list guard as showApiError; only the message resources
            // differ, here for a missing connection.
            contentContainer.setWarningConnectMessage(getString(com.lorrenia.common.R.string.t))
            contentContainer.showWarningMessage(getString(com.lorrenia.quasato.onlinelib.R.string.p1))
        }
    }

    override fun showLoading() {
        contentContainer.showLoadingIfHidden()
    }

    override fun showData(records: List<Any>, isPullUp: Boolean) {
        legoAdapter.u(records)
        contentContainer.showContentState()
        // The helper's load-more indicator visibility follows isPullUp for this batch.
        loadMoreHelper.setLoadingVisible(isPullUp)
    }

    override fun onLoadFinished(hasRecords: Boolean) {
        // The refresh spinner stops after every finished load, but resetLoading runs only when
        // records came back, so an empty page leaves the helper's loading state as it was.
        loadMoreHelper.stopRefreshing()
        if (hasRecords) {
            loadMoreHelper.resetLoading()
        }
    }

    override fun onLoadMore() {
        presenter.loadMore()
    }

    override fun onRefresh() {
        presenter.refresh()
    }

    open fun initAdapter() {
        // No adapter is registered if the fragment has no context yet; the flag tells
        // RoomCardAdapter whether its cards are in join mode (shareType 1).
        context?.let { legoAdapter.B(RoomCardAdapter(it, this, shareType == 1)) }
    }

    private fun resolveShareType(activity: Activity?): Int {
        // getInt with a default of 1 never returns null, so this value wins whenever arguments
        // exist; the activity intent is read only for a fragment without arguments.
        val bundleType = arguments?.getInt("share_type", 1)
        if (bundleType != null) {
            return bundleType
        }
        return activity?.intent?.getIntExtra("share_type", 1) ?: 1
    }

    override fun onItemClick(itemView: View, item: Any?, vararg extraData: Any) {
        val roomModel = item as? RoomBean ?: return
        val activity = activity
        // The offline dialog appears only when the activity is present, the fragment is added and
        // NetworkUtils reports no network. In every other case the click is handled as a join or a
        // share.
        if (activity == null || !isAdded || NetworkUtils.isNetworkAvailable(activity)) {
            // 1: enter the room, 2: share the room to a chat
            val type = resolveShareType(activity)
            // Any type other than 1 or 2 does nothing.
            if (type == 1) {
                val host = activity as? LogParams
                // The log record takes the page and source names from the activity when it
                // implements LogParams, otherwise null; the subclass supplies the source type and
                // name.
                KtvRouter.joinRoom(activity, roomModel, LogRecordBean.obtain(host?.getPageName(), host?.getSourceName()), getSourceType(), getSourceName())
            } else if (type == 2) {
                val dialog = createShareDialog(activity, roomModel)
                // Nothing is shown if the dialog could not be built or the activity is already
                // destroyed.
                if (dialog == null || ActivityUtils.isActivityDestroyed(activity)) {
                    return
                }
                dialog.show()
            }
        } else {
            val dialog = DialogUtils.createAlertDialog(activity, "", ResourceUtils.getString(R.string.q8), ResourceUtils.getString(com.lorrenia.quasato.general.R.string.g)) { _, _ -> }
            // The alert cannot be cancelled by back or an outside touch, only by its button, whose
            // handler does nothing extra.
            dialog?.setCancelable(false)
            dialog?.show()
        }
    }

    private fun subscribeShareEvents() {
        addDisposable(EventBus.getDefault().toObservable(RoomInfoChangedEvent::class.java)
            .subscribe({ onShareEvent(this, it) }, { onShareError(this, it) }))
    }

    private fun createShareDialog(context: Context?, roomModel: RoomBean?): SMAlertDialog? {
        if (context == null || roomModel == null) {
            return null
        }
        val builder = SMAlertDialog.Builder(context)
        // Confirming posts the share; cancelling only dismisses the dialog.
        builder.setPositiveButton(ResourceUtils.getString(com.lorrenia.quasato.general.R.string.M3)) { dialog, which -> onShareConfirm(roomModel, this, dialog, which) }
        builder.setNegativeButton(ResourceUtils.getString(com.lorrenia.common.R.string.a)) { dialog, which -> onShareCancel(dialog, which) }
        val view = View.inflate(requireContext(), R.layout.dialog_party_room_share, null)
        val image = view.findViewById<ImageView>(R.id.Si)
        val count = view.findViewById<TextView>(R.id.Pl)
        val name = view.findViewById<TextView>(R.id.Tl)
        val roomId = view.findViewById<TextView>(R.id.Il)
        val target = view.findViewById<TextView>(R.id.cm)
        ImageLoader.with(image.context).load(roomModel.coverImage).placeholder(R.drawable.J1).into(image)
        count.text = roomModel.onlineCount.toString()
        name.text = roomModel.name
        roomId.text = ResourceUtils.formatString(R.string.t9, roomModel.id)
        // With no target name a generic line is shown; otherwise the line is formatted with both
        // the room name and the target chat's name.
        target.text = if (shareTargetName.isNullOrEmpty()) {
            ResourceUtils.getString(R.string.K8)
        } else {
            ResourceUtils.formatString(R.string.Ta, roomModel.name, shareTargetName)
        }
        builder.setContentView(view)
        return builder.create()
    }

    companion object {
        private fun onWarningClick(fragment: PartySingleRowFragment, view: View) {
            fragment.showLoading()
            fragment.onRefresh()
        }

        private fun onShareCancel(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        private fun onShareError(fragment: PartySingleRowFragment, throwable: Throwable) {
            val logTag = fragment.javaClass.simpleName
            throwable.message
        }

        private fun onShareEvent(fragment: PartySingleRowFragment, event: RoomInfoChangedEvent) {
            // The event destructures in order into the room ID, the new room data and an update
            // type.
            val (roomId, data, type) = event
            when (type) {
                // Only these update types are handled; any other type, or a null data object,
                // leaves the list untouched.
                4, 5, 6, 256, 257, 258, 259 -> {}
                else -> return
            }
            if (data == null) {
                return
            }
            val itemCount = fragment.legoAdapter.data.size
            // Every row is checked, so duplicate entries for the same room are all updated and
            // each one is redrawn.
            for (index in 0 until itemCount) {
                val item = fragment.legoAdapter.data[index]
                if (item is RoomBean && item.id == roomId) {
                    when (type) {
                        4, 5, 6 -> {
                            item.guardian = data.guardian
                        }
                        // Type 256 replaces the whole row with the event's RoomBean, while the
                        // other types copy only their fields into the existing object. For
                        // example, a type 258 event for room 42 copies onlineCount and singerCount
                        // from data onto each row with id 42, then notifies that index.
                        256 -> fragment.legoAdapter.data[index] = data
                        257 -> item.coverImage = data.coverImage
                        258 -> {
                            item.onlineCount = data.onlineCount
                            item.singerCount = data.singerCount
                        }
                        259 -> {
                            item.level = data.level
                            item.levelImage = data.levelImage
                        }
                    }
                    fragment.legoAdapter.notifyItemChanged(index)
                }
            }
        }

        private fun onShareConfirm(roomModel: RoomBean, fragment: PartySingleRowFragment, dialog: DialogInterface, which: Int) {
            val myId = UserManager.getUserId()
            // The share card carries the creator's ID, image and name, and the room's ID, name and
            // cover. It also holds a message formatted with the current user's ID (empty when that
            // is null) and a deep link to the room tagged with the "native_chat-message" source.
            val chatShareBean = ChatShareBean(roomModel.creatorId.toString(), roomModel.creatorProfileImage, roomModel.creatorName, false, roomModel.owner?.verifiedInfo, roomModel.id.toString(), roomModel.name, ResourceUtils.formatString(R.string.J8, myId ?: ""), roomModel.coverImage, true, ResourceUtils.getString(com.lorrenia.quasato.general.R.string.V), DeepLinks.getPartyRoomUrl(roomModel.id, "native_chat-message"), "ktv")
            AnalyticsTracker.getInstance().trackClick("chat_conversation", "chat_share_ktv_send", null, null)
            // The activity's hash code is sent along with the share, or 0 when the fragment has no
            // activity.
            EventBus.getDefault().post(ChatShareEvent(chatShareBean, fragment.activity?.hashCode() ?: 0))
        }
    }
}
