/*
 * Shows a bottom-anchored dialog that lists tasks from RoomLeoTaskViewModel in a RecyclerView,
 * sized to 70% of the screen height. initData starts the first load, and tapping the warning view
 * retries it. observeData maps taskList into the adapter and loadStatus codes to container states.
 * An item callback with code 1 asks the view model to claim a reward, and rewardStatus then drives
 * a loading dialog and a short message.
 */
package com.lorrenia.ktvlib.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.LeoTaskAdapter
import com.lorrenia.ktvlib.viewmodel.RoomLeoTaskViewModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import com.lorrenia.quasato.core.toolkit.showShort
import com.quavarex.lego.LegoAdapter
import databinding.DialogMultiVoiceLeoTaskBinding

class MultiVoiceLeoTaskDialogFragment : MVVMBaseDialogFragment<DialogMultiVoiceLeoTaskBinding>() {

    /**
     * Shared by the item decoration, which reads its itemCount, and by the taskList observer.
     */
    private var adapter = LegoAdapter()
    private val viewModel by viewModels<RoomLeoTaskViewModel>()
    /**
     * Lazy, so requireContext runs only when a reward status first arrives or the view is
     * destroyed.
     */
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    companion object {
        fun newInstance() = MultiVoiceLeoTaskDialogFragment()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogMultiVoiceLeoTaskBinding {
        return DialogMultiVoiceLeoTaskBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Reassigning the window attributes is what applies the bottom gravity and the platform dialog
     * animation.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        val attributes = window?.attributes
        attributes?.windowAnimations = android.R.style.Animation_Dialog
        attributes?.gravity = Gravity.BOTTOM
        window?.attributes = attributes
        return dialog
    }

    private fun adjustDialogHeight() {
        val dialog = dialog
        val dialogView = dialog?.findViewById<View>(com.google.android.material.R.id.e)
        val layoutParams = dialogView?.layoutParams
        // For example, a screen height of 2000 px gives 1400 px, the same value onStart gives the
        // window.
        layoutParams?.height = (ScreenUtils.getScreenHeight().toFloat() * 0.7f).toInt()
        dialogView?.setBackgroundResource(android.R.color.transparent)
    }

    override fun initData() {
        super.initData()
        viewModel.loadTaskList()
    }

    override fun onInitView(rootView: Bundle?) {
        super.onInitView(rootView)
        binding.apply {
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Extra space below the last item and after every second item.
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // With 5 items, position 4 gives count 5 and a 67dp gap, positions 1 and 3 get
                    // 10dp, and positions 0 and 2 get none.
                    val position = parent.getChildAdapterPosition(view)
                    val count = position + 1
                    if (count == adapter.itemCount) {
                        outRect.bottom = dp2px(67)
                    } else if (count % 2 == 0) {
                        outRect.bottom = dp2px(10)
                    } else {
                        outRect.bottom = 0
                    }
                }
            })
            // The callback receives a pair: first value 1 claims the reward for the second value,
            // 2 calls S3, and any other value does nothing.
            adapter.B(LeoTaskAdapter { targetType ->
                when (targetType.first) {
                    1 -> {
                        viewModel.receiveReward(targetType.second)
                    }
                    2 -> {
                        S3()
                    }
                }
            })
            // Retry path after a failed load, because the warning view only appears for loadStatus
            // code 2.
            contentContainer.setWarningClickListener {
                viewModel.loadTaskList()
            }
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
        }
    }

    override fun observeData() {
        super.observeData()
        viewModel.taskList.observe(viewLifecycleOwner) {
            adapter.u(it)
        }
        // Codes 0 to 3 select loading, content, warning and empty; any other code leaves the
        // container unchanged.
        viewModel.loadStatus.observe(viewLifecycleOwner) {
            when (it.first) {
                0 -> {
                    binding.contentContainer.showLoadingIfHidden()
                }

                1 -> {
                    binding.contentContainer.showContentState()
                }

                2 -> {
                    // A null message falls back to the load_failed string.
                    binding.contentContainer.showWarningMessage(it.second ?: ResourceUtils.getString(R.string.load_failed))
                }

                3 -> {
                    binding.contentContainer.showEmptyState()
                }
            }
        }
        // Code 0 shows the loading dialog; 1 and 2 dismiss it and show the message, and only 1
        // also calls S3.
        viewModel.rewardStatus.observe(viewLifecycleOwner) {
            when (it.first) {
                0 -> {
                    loadingDialog.show()
                }

                1 -> {
                    loadingDialog.dismiss()
                    showShort(it.second)
                    S3()
                }

                2 -> {
                    loadingDialog.dismiss()
                    showShort(it.second)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adjustDialogHeight()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before the content view is created, so the window itself draws no background behind
        // the layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Keeps the loading dialog from staying on screen after the fragment's view is gone.
        loadingDialog.dismiss()
    }

    override fun onStart() {
        // Full width and 70% of the screen height, set before super.onStart shows the dialog.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (ScreenUtils.getScreenHeight().toFloat() * 0.7f).toInt()
        )
        super.onStart()
    }
}
