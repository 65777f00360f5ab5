/*
 * Shows a bottom-anchored dialog that lists association tasks from AssociationTaskViewModel in a
 * RecyclerView driven by a LegoAdapter with four registered components. initData puts the state
 * view into loading and asks the view model to load. The observers set up in observeData pass the
 * task list to the adapter and switch the state view when loading starts and finishes. Window
 * setup happens in two steps: onCreateDialog sets full width, bottom gravity, animation and a
 * transparent background, then onStart removes the dim and fixes the height.
 */
package com.lorrenia.livelib.room.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.component.LiveAssociationDialogDescComponent
import com.lorrenia.livelib.room.component.LiveAssociationDialogOtherTaskComponent
import com.lorrenia.livelib.room.component.LiveAssociationDialogTitleComponent
import com.lorrenia.livelib.room.component.LiveAssociationGoldTaskComponent
import com.lorrenia.livelib.room.viewmodel.AssociationTaskViewModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import databinding.DialogLiveAssociationTaskBinding

class LiveAssociationTaskDialogFragment : MVVMBaseDialogFragment<DialogLiveAssociationTaskBinding>() {

    /**
     * Scoped to this fragment and created on first access, so it outlives configuration changes of
     * the dialog.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(AssociationTaskViewModel::class.java) }

    /**
     * One lazily built instance, so the adapter attached in onViewCreatedInit is the same one
     * submitTasks feeds.
     */
    private val adapter by lazy { createAdapter() }

    /**
     * Registers the four task-dialog components through x, in this order.
     */
    private fun createAdapter() = LegoAdapter().apply {
        x(LiveAssociationGoldTaskComponent())
        x(LiveAssociationDialogTitleComponent())
        x(LiveAssociationDialogDescComponent())
        x(LiveAssociationDialogOtherTaskComponent())
    }

    private fun submitTasks(data: List<Any>) {
        adapter.q(data)
    }

    private fun onLoadingStarted(started: Boolean) {
        binding.stateView.showContentState()
    }

    private fun onLoadingFinished(forceStopLoading: Boolean) {
        binding.stateView.showEmptyState()
    }

    override fun initData() {
        super.initData()
        // Loading is shown before load() is called, so the observers in observeData always move
        // the view on from a loading state.
        binding.stateView.showLoadingIfHidden()
        viewModel.load()
    }

    override fun onViewCreatedInit(savedInstanceState: Bundle?) {
        super.onViewCreatedInit(savedInstanceState)
        binding.recyclerView.adapter = adapter
    }

    override fun observeData() {
        super.observeData()
        // Bound to viewLifecycleOwner, so the observers are removed with the view and are not
        // stacked if the view is created again.
        viewModel.tasks().observe(viewLifecycleOwner) {
            submitTasks(it)
        }
        viewModel.loadingStarted().observe(viewLifecycleOwner) {
            onLoadingStarted(it)
        }
        viewModel.loadingFinished().observe(viewLifecycleOwner) {
            onLoadingFinished(it)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogLiveAssociationTaskBinding {
        return DialogLiveAssociationTaskBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built in onCreateDialog, which is why it
        // is called here.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
            window?.run {
                // Writing the attributes back makes the window apply the changed width, height and
                // gravity.
                attributes = attributes.also { attrs ->
                    attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
                    attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    attrs.gravity = Gravity.BOTTOM
                }
                setWindowAnimations(R.style.BottomDialogAnimation)
                // With a transparent window background, only the inflated layout draws the sheet.
                setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs after onCreateDialog, so the fixed 470 dp height replaces the WRAP_CONTENT
        // height set there.
        dialog?.window?.run {
            attributes = attributes.also {
                // A zero dim amount leaves the screen behind the dialog undarkened.
                it.dimAmount = 0.0f
            }
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.dpToPx(470))
        }
    }

    companion object {
        /**
         * Each call adds a new instance under the same tag.
         */
        fun show(manager: FragmentManager) {
            LiveAssociationTaskDialogFragment().show(manager, "LiveAuthorCertificationDialogFragment")
        }
    }
}
