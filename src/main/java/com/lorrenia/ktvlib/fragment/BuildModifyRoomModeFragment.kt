/*
 * Shows a bottom-anchored dialog that lists the modes for one room and lets the user switch to one
 * of them. The room id travels through the fragment arguments from create to onCreate. Once the
 * view exists, onViewCreated sets up the list, subscribes to the view model's live data and
 * requests the list, in that order. Tapping an item asks the view model to change the mode, and a
 * blocking loading dialog covers the request. On success the listener from setCallback is told,
 * and then both dialogs close.
 */
package com.lorrenia.ktvlib.fragment

import listener.OnItemClickListener
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.deeplink.DeeplinkRouter
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.R.string
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.ktvlib.component.RoomModeTextAdapter
import com.lorrenia.ktvlib.viewmodel.RoomModeViewModel
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RoomModeItemBean
import com.lorrenia.quasato.onlinelib.R.style
import databinding.FragmentBuildModifyRoomModeBinding

class BuildModifyRoomModeFragment : BaseDialogFragment(), OnItemClickListener {

    companion object Factory {
        fun create(roomId: Long?): BuildModifyRoomModeFragment {
            val frag = BuildModifyRoomModeFragment()
            val bundle = Bundle()
            // A null roomId is stored as 0, so the argument is never missing. onCreate also falls
            // back to 0 when it reads it back.
            bundle.putLong("room_id", roomId ?: 0L)
            frag.arguments = bundle
            return frag
        }
    }

    /**
     * Assigned in onCreateView. Every use goes through a safe call, so an access made while there
     * is no view does nothing.
     */
    private var binding: FragmentBuildModifyRoomModeBinding? = null

    /**
     * ViewModelProvider(this) scopes the view model to the fragment, not to its view.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(RoomModeViewModel::class.java) }

    private var roomId: Long = 0L

    /**
     * Non-null only between a LOADING state and the SUCCESS or FAIL that follows it.
     */
    private var loadingDialog: LoadingDialog? = null

    private val adapter by lazy { LegoAdapter() }

    /**
     * Cleared in onDestroy so the fragment stops referencing the caller once it is destroyed.
     */
    private var callback: ModeChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        roomId = arguments?.getLong("room_id") ?: 0L
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.let {
            // Window features must be requested before the dialog's content is set. DialogFragment
            // sets that content only after onCreateView returns.
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = it.window
            window?.let { window ->
                window.setGravity(Gravity.BOTTOM)
                window.setWindowAnimations(style.BottomDialogAnimation)
                // A fully transparent background, so only the inflated layout's own background is
                // visible.
                window.setBackgroundDrawable(ColorDrawable(0x00000000))
            }
        }

        // The root is returned unattached because the dialog fragment attaches it to the window
        // itself.
        val viewBinding = FragmentBuildModifyRoomModeBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onStart() {
        super.onStart()

        dialog?.let { dialog ->
            dialog.window?.let {
                // This runs after super.onStart, which shows the dialog, so the full-width,
                // content-height size applies to the window once it is shown.
                val windowWidth = ViewGroup.LayoutParams.MATCH_PARENT
                val windowHeight = ViewGroup.LayoutParams.WRAP_CONTENT
                it.setLayout(windowWidth, windowHeight)
            }
        }
    }

    override fun onDestroy() {
        callback = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers must be registered before loadModes so the first loading status and the
        // result reach the UI.
        initViews()
        observeData()
        loadModes()
    }

    private fun showLoadingDialog() {
        // Each call builds a new dialog. It cannot be cancelled, so the user cannot back out while
        // the change request runs.
        loadingDialog = LoadingDialog(requireActivity())
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.let { dialog ->
            dialog.dismiss()
            // Clearing the reference means a second call does nothing.
            loadingDialog = null
        }
    }

    private fun loadModes() {
        viewModel.loadRoomModeList(roomId)
    }

    private fun initViews() {
        // Retrying from the error message reloads the same room's list.
        binding?.contentContainer?.setWarningClickListener {
            viewModel.loadRoomModeList(roomId)
        }
        binding?.recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(context)
            // This fragment is passed to RoomModeTextAdapter as its OnItemClickListener.
            adapter.B(RoomModeTextAdapter(this))
            recyclerView.adapter = adapter
        }
    }

    private fun observeData() {
        viewModel.roomModeItemsLive.observe(viewLifecycleOwner, Observer {
            // A null list leaves the items already shown in place.
            if (it != null) {
                adapter.u(it)
            }
        })
        // Page states: 0 loading, 1 content, 2 error
        viewModel.roomModeLoadStatusLive.observe(viewLifecycleOwner, Observer { status ->
            when (status) {
                // Any status other than 0, 1 or 2 leaves the container as it is.
                0 -> {
                    binding?.contentContainer?.showLoadingIfHidden()
                }
                2 -> {
                    binding?.contentContainer?.showWarningMessage(ResourceUtils.getString(string.load_failed))
                }
                1 -> {
                    binding?.contentContainer?.showContentState()
                }
            }
        })

        viewModel.changeModeStatusLive.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                when (it.state) {
                    ReqState.LOADING -> {
                        showLoadingDialog()
                    }
                    ReqState.SUCCESS -> {
                        if (!it.message.isNullOrEmpty()) {
                            showShort(it.message)
                        }
                        // The message is shown and the callback runs before the loading dialog and
                        // this sheet close.
                        callback?.onFinish()
                        dismissLoadingDialog()
                        dismiss()
                    }
                    ReqState.FAIL -> {
                        // On failure the sheet stays open, so the user can pick again.
                        dismissLoadingDialog()
                        if (!it.message.isNullOrEmpty()) {
                            showShort(it.message)
                        }
                    }
                    else -> {}
                }
            }
        })

        viewModel.deeplinkResult.observe(viewLifecycleOwner, Observer {
            // Each emitted deeplink is opened with the fragment's current context.
            DeeplinkRouter.open(context, it)
        })
    }

    /**
     * If no listener is set before a change succeeds, the sheet still closes but no one is told.
     */
    fun setCallback(cb: ModeChangeListener?) {
        this.callback = cb
    }


    override fun onItemClick(view: View, item: Any?, vararg payloads: Any?) {
        // Items that are not a RoomModeItemBean are ignored.
        val bean = item as? RoomModeItemBean
        bean?.let {
            viewModel.changeRoomMode(roomId, it)
        }
    }

    /**
     * onFinish is called only when a mode change reports SUCCESS.
     */
    interface ModeChangeListener {
        fun onFinish()
    }
}
