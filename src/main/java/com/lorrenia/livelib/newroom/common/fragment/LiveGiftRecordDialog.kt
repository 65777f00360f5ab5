/*
 * Bottom sheet dialog that lists gift records for one anchor and shows loading, content, empty or
 * failure states for that list. The anchor uid goes into the arguments through the factory.
 * initData hands it to the view model and observes the record list, feeding results to a shared
 * adapter. Item clicks come back through the ItemClickListener methods. Thank taps go to the view
 * model, and user taps post an open-profile event. When the current session is the anchor's, a
 * checkbox lets the anchor toggle whether admins can see records, and each toggle is logged to
 * analytics.
 */
package com.lorrenia.livelib.newroom.common.fragment

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.bean.SendGiftRecordBean
import com.lorrenia.livelib.component.LiveNewGiftRecordComponent
import com.lorrenia.livelib.viewmodel.LiveGiftRecordViewModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.model.UserModel
import binding.LiveGiftRecordBinding
import animator.CustomItemAnimator
import liveroom.RoomManager
import bus.EventDispatcher
import event.OpenProfileEvent

class LiveGiftRecordDialog : MVVMBaseDialogFragment<LiveGiftRecordBinding>(), LiveNewGiftRecordComponent.ItemClickListener {

    companion object {
        private const val KEY_ANCHOR_UID = "anchor_uid"
        /**
         * Returns null instead of a dialog when there is no anchor uid, so callers must handle a
         * null result.
         */
        fun newInstance(anchorUid: String?): LiveGiftRecordDialog? {
            if (anchorUid == null) return null
            val bundle = Bundle()
            bundle.putString(KEY_ANCHOR_UID, anchorUid)
            val dialog = LiveGiftRecordDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    private val viewModel: LiveGiftRecordViewModel by viewModels()

    /**
     * SUCCESS with a non-empty list submits the items and shows the content. SUCCESS with a null
     * or empty list shows the empty message. FAIL shows a warning with a load-failed text. LOADING
     * shows the spinner only if it is not already visible. Any other state leaves the screen as it
     * is.
     */
    override fun initData() {
        super.initData()
        viewModel.setAnchorUid(arguments?.getString(KEY_ANCHOR_UID))
        viewModel.getRecordListData().observe(viewLifecycleOwner) { res ->
            when (res.state) {
                ReqState.SUCCESS -> {
                    if (res.data.isNullOrEmpty().not()) {
                        adapter.submitItems(res.data!!)
                        requireBinding().contentContainer.showContentState()
                    } else requireBinding().contentContainer.showEmptyState()
                }
                ReqState.FAIL -> {
                    requireBinding().contentContainer.showWarningWithIcon(ResourceUtils.getString(R.string.load_failed))
                }
                ReqState.LOADING -> {
                    requireBinding().contentContainer.showLoadingIfHidden()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Created during construction, so it already exists when initData and onViewCreated use it.
     */
    private val adapter = LegoAdapter()

    override fun onThankClicked(item: SendGiftRecordBean) {
        // Only the record id is sent, and the thank request is left to the view model.
        viewModel.sendThank(item.recordId)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LiveGiftRecordBinding {
        return LiveGiftRecordBinding.inflate(inflater, container, false)
    }

    override fun onUserClicked(user: UserModel) {
        user?.also {
            EventDispatcher.getDefault().post(OpenProfileEvent(UserInfo.parseFromUserModel(it)))
        }
    }

    /**
     * Full width, 450dp tall and anchored to the bottom, with a bottom-dialog animation and a
     * transparent window background.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = dpToPx(450)
            attributes.gravity = Gravity.BOTTOM
            setAttributes(attributes)
            setWindowAnimations(com.lorrenia.livelib.R.style.BottomDialogAnimation)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        return dialog
    }

    /**
     * Removes background dimming and applies the full-width, 450dp size again with setLayout once
     * the dialog starts.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            attributes.dimAmount = 0f
            setAttributes(attributes)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(450))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().run {
            recyclerView.run {
                // The component gets this dialog as its click listener, which routes thank and
                // user taps back to onThankClicked and onUserClicked.
                this@LiveGiftRecordDialog.adapter.x(LiveNewGiftRecordComponent(this@LiveGiftRecordDialog))
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        super.getItemOffsets(outRect, view, parent, state)
                        // Extra space below the last item only
                        outRect.bottom = when (parent.getChildAdapterPosition(view)) {
                            this@LiveGiftRecordDialog.adapter.itemCount - 1 -> dpToPx(75)
                            else -> 0
                        }
                    }
                })
                layoutManager = LinearLayoutManager(this@LiveGiftRecordDialog.context, LinearLayoutManager.VERTICAL, false)
                itemAnimator = CustomItemAnimator()
                adapter = this@LiveGiftRecordDialog.adapter
            }

            contentContainer.run {
                setEmptyViewMsg(ResourceUtils.getString(R.string.gift_record_empty))
                setWarningClickListener {
                    // The warning view's click handler retries the load, so a failed load can be
                    // reloaded from the failure state.
                    viewModel.loadRecords(true, "init")
                }
            }
            cbSettingsAdmin.run {
                // The admin-visibility checkbox is shown only when the room session for this
                // anchor uid reports being the anchor.
                visibility = if (RoomManager.getSession(arguments?.getString(KEY_ANCHOR_UID) ?: "").isAnchor()) View.VISIBLE else View.GONE
                if (visibility == View.VISIBLE) {
                    // The initial state comes from the room's gift record status and falls back to
                    // unchecked when that status is null. The listener is attached afterwards, so
                    // this assignment does not send an update.
                    isChecked = RoomManager.giftRecordStatusLogic()?.adminCanSeeRecord ?: false
                    setOnCheckedChangeListener { buttonView, isChecked ->
                        viewModel.updateAdminVisible(isChecked)
                        // The status parameter is "1" when the box is unchecked and "0" when it is
                        // checked.
                        AnalyticsTracker.logEvent("live_liveroom_giftrecordfgswitch_click",
                                AnalyticsTracker.EventBuilder().put("status", if (isChecked.not()) "1" else "0"))
                    }
                }
                // The tip follows the checkbox, so it shows only to the anchor.
                visibleAdminTip.visibility = if (cbSettingsAdmin.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            }

        }
    }


}
