/*
 * Shows a top-anchored dialog where the user picks a mode for a room, listing the modes from
 * RoomModeViewModel in a flexbox grid and making the switch through the same view model.
 * onViewCreated sets up the list, subscribes to three LiveData streams and only then requests the
 * data. Loading the list drives the content container's loading, empty and warning states, while a
 * switch request drives a blocking loading dialog, toasts and dismissal. A room id of 0 puts the
 * fragment in deeplink mode, which changes both click handling and what happens after a successful
 * switch.
 */
package com.lorrenia.ktvlib.fragment

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.FlexboxLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.feature.singingking.viewmodel.SingingKingViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.online.bean.RoomModeItemBean
import com.lorrenia.quasato.online.component.RoomModeSwitchItemComponent
import com.lorrenia.quasato.online.component.RoomModeSwitchTitleComponent
import com.lorrenia.quasato.online.viewmodel.RoomModeViewModel
import com.lorrenia.quasato.onlinelib.R as OnlineR
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import cr0.RoomModeSwitchBinding2
import android.content.DialogInterface as DismissibleDialog
import listener.OnItemClickListener
import pz0.SpacingItemDecoration
import qz0.DialogHelper
import qz0.LoadingDialog
import vt.NumberBombViewModel
import x90.CommunityRouter
import x90.DeepLinkRouter

class RoomModeSwitchFragment : BaseDialogFragment(), OnItemClickListener {

    /**
     * Read from the arguments in onCreate; 0 means no room was given.
     */
    private var roomId: Long = 0L
    /**
     * Set only when roomId is 0; success handling then opens the returned link, and clicks may
     * redirect to the default deeplink.
     */
    private var useDeeplink = false
    /**
     * Kept so hideLoadingDialog can dismiss it; null while no loading dialog is showing.
     */
    private var loadingDialog: LoadingDialog? = null
    private var dismissDialog: DismissibleDialog? = null
    private var binding: RoomModeSwitchBinding2? = null

    private val adapter: LegoAdapter by lazy { createAdapter() }
    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first use.
     */
    private val viewModel: RoomModeViewModel by lazy { createViewModel() }

    private fun createAdapter(): LegoAdapter = LegoAdapter()

    private fun createViewModel(): RoomModeViewModel = ViewModelProvider(this).get(RoomModeViewModel::class.java)

    companion object {
        fun newInstance(roomId: Long?): RoomModeSwitchFragment {
            // A null room id is stored as 0, which onCreate turns into deeplink mode.
            val args = Bundle().apply { putLong("room_id", roomId ?: 0L) }
            return RoomModeSwitchFragment().apply { arguments = args }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any configuration change closes the dialog instead of laying it out again; the
        // state-loss variant avoids an exception if state was already saved.
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLong also yields 0 when the key is missing, so a fragment created without newInstance
        // ends up in deeplink mode too.
        roomId = arguments?.getLong("room_id") ?: 0L
        if (roomId == 0L) {
            useDeeplink = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.apply {
            // requestWindowFeature must run before the content view is set, so the window is
            // configured before inflating.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.apply {
                setGravity(Gravity.TOP)
                setWindowAnimations(OnlineR.style.e)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        binding = RoomModeSwitchBinding2.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Closes any open loading dialog so it does not outlive the fragment's view.
        hideLoadingDialog()
        dismissDialog?.dismiss()
        dismissDialog = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the adapter and layout exist before the observers, and the observers
        // exist before the load, so the first results land in views that are ready.
        setupViews()
        observeViewModel()
        loadModes()
    }

    private fun loadModes() {
        viewModel.loadData(roomId)
    }

    private fun setupViews() {
        binding?.contentContainer?.setWarningButtonText(ResourceUtils.getString(R.string.kb))
        // The warning button repeats the same load for the same roomId.
        binding?.contentContainer?.setWarningClickListener(::retryLoad)
        binding?.recyclerView?.let { recyclerView ->
            val layoutManager = FlexboxLayoutManager(context)
            layoutManager.alignItems = 0
            layoutManager.justifyContent = 0
            recyclerView.layoutManager = layoutManager
            // The gap is 3% of the screen width, e.g. 1080 px gives 32 px (32.4 truncated). Under
            // RTL it is passed as the first argument and otherwise as the third, mirroring the
            // spacing; 10.dp is passed as the fourth argument in both cases.
            val itemSpace = (ScreenUtils.getScreenWidth() * 0.03).toInt()
            if (ResourceUtils.isRtl()) {
                recyclerView.addItemDecoration(SpacingItemDecoration(itemSpace, 0, 0, 10.dp))
            } else {
                recyclerView.addItemDecoration(SpacingItemDecoration(0, 0, itemSpace, 10.dp))
            }
            adapter.x(RoomModeSwitchTitleComponent())
            // The item component receives this fragment as its OnItemClickListener, so taps reach
            // onItemClick.
            adapter.x(RoomModeSwitchItemComponent(this))
            recyclerView.adapter = adapter
        }
    }

    private fun retryLoad(view: View?) {
        viewModel.loadData(roomId)
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so callbacks stop when the view is destroyed.
        viewModel.modeList.observe(viewLifecycleOwner) { updateModeList(it) }
        viewModel.loadStatus.observe(viewLifecycleOwner) { handleModesState(it) }
        viewModel.optionStatus.observe(viewLifecycleOwner) { handleSwitchStatus(it) }
    }


    /**
     * A null status is ignored. On SUCCESS the dialog closes, and in deeplink mode it first opens
     * status.data when that is a String. On FAIL only a toast is shown and the dialog stays open
     * for another choice.
     */
    private fun handleSwitchStatus(status: ReqStatusBean?) {
        if (status != null) {
            when (status.state) {
                ReqState.LOADING -> {
                    showLoadingDialog()
                }
                ReqState.SUCCESS -> {
                    if (!status.message.isNullOrEmpty()) {
                        ToastUtils.show(status.message)
                    }
                    hideLoadingDialog()
                    if (useDeeplink) {
                        (status.data as? String)?.let {
                            DeepLinkRouter.open(context, it)
                        }
                    }
                    dismissAllowingStateLoss()
                }
                ReqState.FAIL -> {
                    hideLoadingDialog()
                    if (!status.message.isNullOrEmpty()) {
                        ToastUtils.show(status.message)
                    }
                }
                else -> {}
            }
        }
    }

    private fun updateModeList(modeList: List<Any>?) {
        modeList?.let {
            adapter.q(it)
        }
    }

    private fun hideLoadingDialog() {
        loadingDialog?.apply {
            dismiss()
            loadingDialog = null
        }
    }

    /**
     * Drives the content container only; a switch request's progress is handled separately by
     * handleSwitchStatus.
     */
    private fun handleModesState(reqStatus: ReqStatusBean) {
        when (reqStatus.state) {
            ReqState.LOADING -> binding?.contentContainer?.showLoadingIfHidden()
            ReqState.SUCCESS -> binding?.contentContainer?.showContentState()
            ReqState.FAIL -> {
                // Code 0 shows a fixed local message; any other code shows the message from the
                // status, with an icon.
                if (reqStatus.code == 0) {
                    binding?.contentContainer?.showWarningMessage(ResourceUtils.getString(R.string.ML))
                } else {
                    binding?.contentContainer?.showWarningWithIcon(reqStatus.message)
                }
            }
            ReqState.EMPTY -> binding?.contentContainer?.showEmptyState()
            else -> {}
        }
    }


    override fun onItemClick(view: View, data: Any?, vararg extraData: Any) {
        val bean = data as? RoomModeItemBean
        // A tap on the current mode, or on data that is not a RoomModeItemBean, does nothing.
        if (bean != null && !bean.isCurrentMode) {
            // Items of category "link" skip the view model: they show the optional tip, open the
            // item's own deeplink and close.
            if (bean.category == "link") {
                if (!bean.changeTip.isNullOrEmpty()) {
                    ToastUtils.show(bean.changeTip)
                }
                DeepLinkRouter.open(context, bean.deeplink)
                dismissAllowingStateLoss()
            } else {
                // In deeplink mode, when the view model reports that no room has been created, the
                // default community deeplink opens instead of a mode switch.
                if (useDeeplink && !viewModel.hasCreateRoom) {
                    DeepLinkRouter.open(context, CommunityRouter.getDefaultDeeplink())
                    dismissAllowingStateLoss()
                } else {
                    handleModeClick(bean)
                }
            }
        }
    }

    private fun handleModeClick(modeBean: RoomModeItemBean) {
        // A running singing-king game is checked first and always requires confirmation through
        // showSwitchDialog, whatever the target mode.
        if (KtvRoomManager.getViewModel(roomId, SingingKingViewModel::class.java).isSingingKingEnabled()) {
            showSwitchDialog(modeBean)
            return
        }
        // These three keys switch at once. Any other key switches at once only when number bomb is
        // off, and otherwise asks for confirmation.
        when (modeBean.modeKey) {
            "chat", "draft_stage", "multi_seat" -> {
                viewModel.changeRoomMode(roomId, modeBean)
            }
            else -> {
                if (!KtvRoomManager.getViewModel(roomId, NumberBombViewModel::class.java).isBombEnabled()) {
                    viewModel.changeRoomMode(roomId, modeBean)
                    return
                }
                showConfirmDialog(modeBean)
            }
        }
    }

    private fun showConfirmDialog(modeBean: RoomModeItemBean) {
        // Nothing is shown when the fragment has no context or the context is no longer alive.
        val context = context ?: return
        SMAlertDialog.Builder(context)
                .setMessageText(ResourceUtils.getString(R.string.Ow))
                .setPositiveButtonText(ResourceUtils.getString(R.string.Ah0)) { dialog, which ->
                    viewModel.changeRoomMode(roomId, modeBean)
                }
                .setNegativeButtonText(ResourceUtils.getString(R.string.c)) { dialog, which ->
                    dialog.dismiss()
                }
                .setShowTitle(false)
                .apply {
                    if (context.isAlive()) {
                        show()
                    }
                }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog window exists: full width, with height following the
        // content.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 显示切换类型弹窗
     */
    private fun showSwitchDialog(modeBean: RoomModeItemBean) {
        // Returns without a dialog when the context is no longer alive.
        if (!ActivityUtils.isAlive(context)) {
            return
        }
        val switchDialog = DialogHelper.createDialog(context,
                ResourceUtils.getString(R.string.Nw),
                ResourceUtils.getString(R.string.Mw),
                ResourceUtils.getString(R.string.Ah0), { _, _ ->
            viewModel.changeRoomMode(roomId, modeBean)
        }, ResourceUtils.getString(R.string.h2), { dialog, _ ->
            dialog?.dismiss()
        })
        if (switchDialog != null) {
            // Not cancelable, so the user must choose one of the two buttons.
            switchDialog.setCancelable(false)
            switchDialog.show()
        }
    }


    private fun showLoadingDialog() {
        // requireActivity throws if the fragment is not attached; the new dialog replaces whatever
        // the field held.
        loadingDialog = LoadingDialog(requireActivity())
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }
}
