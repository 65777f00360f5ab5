/*
 * Shows headset distortion modes fetched by the view model as a two-column grid and starts a debug
 * run through SMDistortionUtil for the chosen item. Each group becomes a full-width header
 * followed by its mode items, all kept in the single items list that the adapter, the span lookup,
 * the click handler and the debug listener all read by position. initViews builds the grid first,
 * then onLazyLoad requests the modes. applyModes binds the util to the listener before it
 * auto-starts the first item. Visibility changes pause or resume the run, and each result logs
 * analytics, tags the selected item and offers to leave.
 */
package com.lorrenia.recorder.recorderlib.sounddebugtool.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorderinterfacelib.bean.AudioDistortionModeBean
import com.lorrenia.recorderinterfacelib.bean.AudioDistortionModeItemBean
import com.lorrenia.recorder.recorderlib.sounddebugtool.component.HeaderComponent
import com.lorrenia.recorder.recorderlib.sounddebugtool.component.HorItemComponent
import com.lorrenia.recorder.recorderlib.sounddebugtool.utils.SMDistortionUtil
import com.lorrenia.recorder.recorderlib.sounddebugtool.viewmodel.AudioDistortionViewModel
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.setOnSingleClickListener
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import databinding.FragmentHeadsetDebugBinding

/**
 * 耳机检测页面
 *
 */

class HeadsetDebugFragment : BaseHeadsetDebugFragment<FragmentHeadsetDebugBinding>() {

    companion object {
        fun createInstance(): HeadsetDebugFragment {
            return HeadsetDebugFragment()
        }
    }

    /**
     * Holds at most one dialog, because showLoadingDialog dismisses any previous one before
     * creating another.
     */
    private var loadingDialog: LoadingDialog? = null
    private val viewModel by viewModels<AudioDistortionViewModel>()
    private val distortionUtil: SMDistortionUtil by lazy {
        SMDistortionUtil()
    }

    /**
     * Indices here match adapter positions, so the click handler and the span lookup can index it
     * directly.
     */
    private val items = mutableListOf<Any>()
    /**
     * The first non-blank userTag found among the fetched items, or empty if none has one.
     */
    private var userTag: String = ""

    private val listAdapter by lazy {
        LegoAdapter().apply {
            register(HeaderComponent())
            // The callback receives the clicked adapter position. If that position holds no item
            // model, the early return also skips the selection update below.
            register(HorItemComponent {
                items.getOrNull(it)?.let { item ->
                    item as? HorItemComponent.Model ?: return@HorItemComponent
                    distortionUtil.startDebug(this@HeadsetDebugFragment, item.data)
                }

                items.forEachIndexed { index, item ->
                    if (item is HorItemComponent.Model) {
                        // For example, clicking position 3 leaves only the model at index 3
                        // selected and clears every other model's flag before resubmitting.
                        val select = index == it
                        item.select = select
                    }
                }

                submitItems(items)
            })
        }
    }

    private fun showLoadingDialog() {
        try {
            // Any exception, such as requireContext failing after detach, is caught and printed so
            // that no dialog is shown.
            dismissLoadingDialog()
            loadingDialog = LoadingDialog(requireContext(), true)
            loadingDialog?.setCancelable(false)
            loadingDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }


    private fun requestModes() {
        binding.statusView.showLoadingIfHidden()
        // The three callbacks handle success, error and a final step. Whatever the error code, its
        // message appears as a warning that retries when tapped.
        viewModel.fetchDistortionModes({ models, isScan ->
            applyModes(models, isScan)
        }, { code, msg ->
            when (code) {
                "-1" -> binding.statusView.showWarningMessage(msg)
                else -> binding.statusView.showWarningMessage(msg)
            }
        }, {
            binding.statusView.showContentState()
        })
    }

    private val distortionCallback by lazy {
        object : SMDistortionUtil.DistortionListener {
            override fun onDebugStart() {
                showLoadingDialog()
            }

            /**
             * Analytics params are filled only for a non-null result, but the event is logged
             * either way. Afterwards the shared userTag is copied onto the selected item and
             * cleared from all others.
             */
            override fun onDebugResult(data: AudioDistortionModeItemBean?) {
                val map = mutableMapOf<String, String>()
                if (data != null) {
                    map["title"] = data?.title ?: ""
                    map["special"] = "${data?.special}"
                    map["sample_rate"] = "${data?.sampleRate}"
                    map["channel"] = "${data?.channel}"
                    map["stream_type "] = "${data?.streamType}"
                }
                AnalyticsTracker.instance.logEvent("sing_recordingmodepage_choose_click", AnalyticsTracker.Params().addAll(map))
                items.forEachIndexed { index, item ->
                    if (item is HorItemComponent.Model) {
                        item.data.userTag = if (item.select) userTag else null
                    }
                }

                listAdapter.submitItems(items)
                showExitDialog()
            }

            override fun onDebugEnd() {
                dismissLoadingDialog()
            }

        }
    }

    private fun applyModes(models: List<AudioDistortionModeBean>?, isScan: Boolean) {
        // A null or empty list shows the empty state and leaves the previous items and the binding
        // untouched.
        if (models.isEmptyOrNull()) {
            binding.statusView.showEmptyState()
            return
        }

        items.clear()

        findUserTag(models)

        // Binding must happen before startDebug below so the listener receives the start and
        // result events.
        distortionUtil.bind(this, isScan, distortionCallback)

        // A single mode group gets no section title
        val spanCount = if (models?.size == 1) 1 else 2
        models?.forEach {
            // Titles appear only when there are two or more groups. A blank header row is still
            // added, so item positions keep the same layout either way.
            val headerTitle = if (spanCount == 2) it.title ?: "" else ""
            items.add(HeaderComponent.HeaderModel(headerTitle))
            it.items?.forEach { item ->
                items.add(HorItemComponent.Model(item))
            }
        }

        // Index 0 is always the first header, so index 1 is the first group's first item. If that
        // group has no items, index 1 is the next header and nothing is auto-selected.
        val item = items.getOrNull(1)
        if (item is HorItemComponent.Model) {
            item.select = true
            distortionUtil.startDebug(this, item.data)
        }

        listAdapter.submitItems(items)
    }

    private fun findUserTag(models: List<AudioDistortionModeBean>?) {
        models?.forEach { mode ->
            mode.items?.forEach {
                // The early return keeps the first match, scanning groups and then items in order.
                if (!it.userTag.isNullOrBlank()) {
                    userTag = it.userTag ?: ""
                    return
                }
            }
        }
    }

    private fun bindConfirmButton() {
        binding.confirmButton.setOnSingleClickListener {
            // Hands the confirm tap to the util, which receives this fragment so it can act on it.
            distortionUtil.handleStopTypeSuccessCallback(this@HeadsetDebugFragment)
        }
    }

    private fun bindWarningClick() {
        binding.statusView.setWarningClickListener {
            requestModes()
        }
    }

    private fun setupRecyclerView() {
        // With two spans, headers take both and items one each (see spanSizeLookup), giving two
        // items per row.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.spanSizeLookup = spanSizeLookup

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = listAdapter
    }

    private val spanSizeLookup by lazy {
        object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (items.getOrNull(position) is HorItemComponent.Model) {
                    1
                } else {
                    2
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps. Confirming closes it and then
     * triggers the activity's back navigation.
     */
    fun showExitDialog() {
        val builder = SMAlertDialog.Builder(requireContext())
        builder.setMessage(R.string.exit_dialog_message)
        builder.setPositiveButton(R.string.exit_dialog_confirm) { dialog, _ ->
            dialog.dismiss()
            requireActivity().onBackPressed()
        }
        builder.setNegativeButton(R.string.exit_dialog_cancel) { dialog, _ ->
            dialog.dismiss()
        }
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside2(false)
        builder.show()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        requestModes()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setupRecyclerView()
        bindWarningClick()
        bindConfirmButton()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.statusLiveData.observe(this) { status ->
            binding.statusView.setVisibility(status)
        }
    }

    /**
     * Hiding releases the debug session, and showing again asks the util to resume it for this
     * fragment.
     */
    override fun onUserVisibilityChanged(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            distortionUtil.resumeDebug(this)
        } else {
            distortionUtil.safeRelease()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHeadsetDebugBinding {
        return FragmentHeadsetDebugBinding.inflate(inflater, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closing the loading dialog here keeps it from outliving the destroyed view.
        dismissLoadingDialog()
    }

}
