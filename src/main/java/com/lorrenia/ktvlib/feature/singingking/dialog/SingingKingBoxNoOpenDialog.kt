/*
 * Shows an unopened box. Tapping the button asks SingingKingViewModel to load it using the ids in
 * the fragment arguments, and the view model's rewards LiveData drives the rest. A non-null list
 * starts a PAG animation that hides the dialog content. When the animation ends, one of two result
 * dialogs is queued through KtvDialogQueueManager and this one dismisses itself. A null list
 * changes nothing. The close button runs the optional closeClick callback before dismissing.
 */
package com.lorrenia.ktvlib.feature.singingking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.lorrenia.ktvlib.feature.singingking.viewmodel.SingingKingViewModel
import com.lorrenia.ktvlib.utils.manager.KtvDialogQueueManager
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.SingingKingReward
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import databinding.SingingKingBoxNoOpenDialogBinding
import org.libpag.PAGView
import pag.SimplePagListener

class SingingKingBoxNoOpenDialog : BaseFullScreenDialogFragment() {

    companion object {
        const val BUNDLE_KEY_ROOM_ID = "roomId"
        const val BUNDLE_KEY_BOX_ID = "boxId"
        fun create(
            boxId: Int,
            roomId: Long,
            closeClick: (() -> Unit)?,
        ): SingingKingBoxNoOpenDialog {
            val dialog = SingingKingBoxNoOpenDialog()
            val bundle = Bundle()
            bundle.putLong(BUNDLE_KEY_ROOM_ID, roomId)
            // The Int box id is stored as a Long, so loadBoxData must read it back with getLong
            // under the same key.
            bundle.putLong(BUNDLE_KEY_BOX_ID, boxId.toLong())
            dialog.arguments = bundle
            // closeClick lives only in a field, not in the bundle, so a recreated fragment has no
            // callback.
            dialog.closeClick = closeClick
            return dialog
        }
    }

    val viewModel: SingingKingViewModel by viewModels()

    lateinit var binding: SingingKingBoxNoOpenDialogBinding
    var closeClick: (() -> Unit)? = null

    private fun onCloseClicked(view: View) {
        closeClick?.invoke()
        dismissAllowingStateLoss()
    }

    private fun loadBoxData() {
        // Without arguments both ids fall back to 0L.
        val boxId = arguments?.getLong(BUNDLE_KEY_BOX_ID) ?: 0L
        val roomId = arguments?.getLong(BUNDLE_KEY_ROOM_ID) ?: 0L
        viewModel.loadBox(boxId, roomId)
    }

    private fun playRewardAnimation(rewards: List<SingingKingReward>?) {
        if (rewards != null) {
            binding.animationViewContainer.visibility = View.VISIBLE
            binding.animationView.addListener(object : SimplePagListener() {
                override fun onAnimationStart(view: PAGView) {
                    // Both callbacks check that the dialog is still showing, so an animation
                    // ending after dismissal queues nothing.
                    if (dialog?.isShowing == true) {
                        binding.elDialogContent.visibility = View.GONE
                    }
                }

                override fun onAnimationEnd(view: PAGView) {
                    if (dialog?.isShowing == true) {
                        // 提示弹窗
                        if (rewards.isEmpty()) {
                            val dialog = SingingKingBoxOpenNoGetDialog.create()
                            KtvDialogQueueManager.getInstance(requireActivity())
                                .enqueueDialog(dialog, parentFragmentManager, "SingingKingBoxOpenNoGetDialog", true)

                        } else {
                            val dialog = SingingKingBoxOpenGetDialog.create(rewards)
                            KtvDialogQueueManager.getInstance(requireActivity())
                                .enqueueDialog(dialog, parentFragmentManager, "SingingKingBoxOpenGetDialog", true)
                        }
                        dismissAllowingStateLoss()
                    }
                }
            })
            binding.animationView.play()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = SingingKingBoxNoOpenDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeButton.setOnClickListener(this::onCloseClicked)

        binding.btn.setOnDebouncedClick {
            loadBoxData()
        }

        // Observing with viewLifecycleOwner means binding is already set whenever
        // playRewardAnimation runs.
        viewModel.rewards.observe(viewLifecycleOwner) {
            playRewardAnimation(it)
        }
    }
}
