/*
 * Shows a dialog listing mode choices whose content depends on the integer "add_style" argument,
 * and reports the one the user taps. With addStyle 0 it lists two modes (values 1 and 2) and shows
 * a "remember" check view; with addStyle 1 it lists three modes (1 to 3), pre-selects the one
 * equal to UserStore.instance.retryCount2 and hides the check view. A tap on a list item comes
 * back through onItemClick. That method logs an analytics event, notifies the
 * OnModeSelectedListener, may write the mode to UserStore.instance.retryCount2, then dismisses.
 * Analytics events for showing the list and for clicks carry songId only when addStyle is 0.
 */
package com.lorrenia.livelib.room.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrenia.livelib.adapter.LiveChooseSingChangeModeComponentComponent
import com.lorrenia.livelib.viewmodel.LiveChooseSingChangeViewModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.extendTouchDelegate
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import com.lorrenia.quasato.user.UserStore
import di.CustomItemAnimator
import qz0.ThemedDialog
import sz.LiveChooseSingChangeModeBinding

class LiveChooseSingChangeModeFragmentDialog : MVVMBaseDialogFragment<LiveChooseSingChangeModeBinding>(),
    LiveChooseSingChangeModeComponentComponent.ItemClickListener {

    private val viewModel: LiveChooseSingChangeViewModel by viewModels()
    /**
     * Last tapped mode value; it is written in onItemClick just before being persisted there.
     */
    private var selectedMode: Int = 0
    /**
     * Kept only in this field and not in arguments, so a fragment recreated by the system has no
     * listener until setListener is called again.
     */
    private var listener: OnModeSelectedListener? = null
    /**
     * Resource ids in display order; bindData turns position i into mode value i + 1, so
     * reordering changes which mode each title reports.
     */
    private val fullModeTitles: ArrayList<Int> = arrayListOf(R.string.Cz, R.string.Dz, R.string.Bz)
    /**
     * The first two titles of the full list, so addStyle 0 can only yield modes 1 and 2.
     */
    private val basicModeTitles: ArrayList<Int> = arrayListOf(R.string.Cz, R.string.Dz)
    /**
     * Accepts an Int or a numeric String, for example "1" gives 1 and "x" gives 0; a missing
     * bundle, missing key or any other type also gives 0.
     */
    private val addStyle: Int by lazy {
        val arguments = arguments ?: return@lazy 0
        val onTypeError: (String) -> Unit = {}
        val addStyle = arguments.get("add_style")
        when (addStyle) {
            null -> 0
            is Int -> addStyle
            is String -> addStyle.toIntOrNull() ?: 0
            else -> {
                onTypeError("Error origin type: ${addStyle.javaClass.name}")
                0
            }
        }
    }
    /**
     * Null when the fragment has no arguments bundle.
     */
    private val songId: String? by lazy {
        arguments?.getString("songId", "")
    }
    private val adapter = TraceLegoAdapter()

    companion object {
        // Both values go into arguments so they survive fragment recreation and are read back by
        // the lazy properties.
        fun newInstance(addStyle: Int, songId: String?): LiveChooseSingChangeModeFragmentDialog {
            return LiveChooseSingChangeModeFragmentDialog().apply {
                arguments = bundleOf("add_style" to addStyle, "songId" to songId)
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        adapter.apply {
            setUseDiffUtil(true)
            setUseDirtyFlags(true)
            setUseHashCache(true)
            setDetectMoves(true)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = CustomItemAnimator()
        // Passing this as the click listener routes item taps to onItemClick.
        adapter.addComponent(LiveChooseSingChangeModeComponentComponent(addStyle, this))
        // Only styles 0 and 1 set a title and check-view visibility; any other value keeps the
        // layout defaults.
        when (addStyle) {
            0 -> {
                binding.tvTitle.setText(R.string.zz)
                binding.llCheck.visibility = View.VISIBLE
            }
            1 -> {
                binding.tvTitle.setText(R.string.Az)
                binding.llCheck.visibility = View.GONE
            }
        }
        // Enlarges the tappable area of the small check view by 4.dp without changing its drawn
        // size.
        binding.vCheck.extendTouchDelegate(4.dp, 4.dp)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LiveChooseSingChangeModeBinding = LiveChooseSingChangeModeBinding.inflate(inflater, container, false)

    interface OnModeSelectedListener {
        fun onModeSelected(updateMode: Int)
    }

    fun setListener(listener: OnModeSelectedListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context
        // Uses the themed dialog when a context exists, otherwise falls back to the base
        // implementation.
        val dialog = if (context != null) ThemedDialog(context, theme) else super.onCreateDialog(savedInstanceState)
        return dialog.apply {
            setCanceledOnTouchOutside(true)
            // Done on show because the content container only exists once the dialog is laid out.
            setOnShowListener { clearDialogBackground(this, it) }
            // The attributes are modified and assigned back so the window picks up the new
            // animation style.
            window?.attributes?.let { params ->
                params.windowAnimations = com.lorrenia.quasato.general.R.style.a
                window?.attributes = params
            }
        }
    }

    // Makes the container of the dialog content transparent and removes its padding.
    private fun clearDialogBackground(dialog: Dialog, dialogInterface: DialogInterface) {
        val view: View? = dialog.findViewById(com.google.android.material.R.id.e)
        if (view != null) {
            view.setBackgroundColor(0)
            view.setPadding(0, 0, 0, 0)
        }
    }

    private fun setupRememberCheck() {
        binding.vCheck.setOnDebouncedClick {
            toggleRememberChoice()
        }
    }

    private fun toggleRememberChoice() {
        // This selected state is the "remember" flag that onItemClick checks before saving the
        // mode.
        binding.vCheck.isSelected = !binding.vCheck.isSelected
        AnalyticsTracker2.track("live_liverequestsong_rememberchoice_click")
    }

    /**
     * Example: mode 2 with addStyle 0 logs addtonext with the songid parameter, while mode 2 with
     * addStyle 1 logs setaddtonext; mode 3 only appears in the addStyle 1 list.
     */
    private fun trackModeClick(updateMode: Int) = when (updateMode) {
        1 -> when (addStyle) {
            0 -> AnalyticsTracker2.trackWithParams(
                "live_liverequestsong_addtoend_click",
                AnalyticsTracker2.Params().put("songid", songId)
            )
            1 -> AnalyticsTracker2.track("live_liverequestsong_setaddtoend_click")
            else -> {}
        }
        2 -> when (addStyle) {
            0 -> AnalyticsTracker2.trackWithParams(
                "live_liverequestsong_addtonext_click",
                AnalyticsTracker2.Params().put("songid", songId)
            )
            1 -> AnalyticsTracker2.track("live_liverequestsong_setaddtonext_click")
            else -> {}
        }
        3 -> AnalyticsTracker2.track("live_liverequestsong_setaskme_click")
        else -> {}
    }

    /**
     * The listener is told first, then the choice may be saved, then the dialog closes.
     */
    override fun onItemClick(updateMode: Int) {
        trackModeClick(updateMode)
        selectedMode = updateMode
        listener?.onModeSelected(updateMode)
        // With addStyle 1 the mode is always saved; with addStyle 0 only when the check view is
        // selected, e.g. tapping mode 2 unchecked leaves retryCount2 unchanged.
        if (binding.vCheck.isSelected || addStyle == 1) {
            UserStore.instance.retryCount2 = selectedMode
        }
        // Allowing state loss avoids an exception if the tap arrives after the host saved its
        // state.
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRememberCheck()
        trackModeListShown()
    }

    private fun trackModeListShown() {
        when (addStyle) {
            0 -> {
                AnalyticsTracker2.trackWithParams(
                    "live_liverequestsong_addingmethod_show",
                    AnalyticsTracker2.Params().put("songid", songId)
                )
            }
            1 -> {
                AnalyticsTracker2.track("live_liverequestsong_addingmethod_show")
                AnalyticsTracker2.track("live_liverequestsong_setting_click")
            }
            else -> {}
        }
    }

    /**
     * Example: addStyle 1 with retryCount2 equal to 2 submits (Cz, 1, false), (Dz, 2, true), (Bz,
     * 3, false); other styles submit nothing.
     */
    override fun bindData() {
        when (addStyle) {
            0 -> {
                adapter.submitItems(basicModeTitles.mapIndexed { index: Int, title: Int -> LiveChooseSingChangeModeComponentComponent.ChangeModeItem(title, index + 1, false) })
            }
            1 -> {
                adapter.submitItems(fullModeTitles.mapIndexed { index: Int, title: Int -> LiveChooseSingChangeModeComponentComponent.ChangeModeItem(title, index + 1, index + 1 == UserStore.instance.retryCount2) })
            }
        }
    }
}
