/*
 * Tells the user the box opened with no rewards; SingingKingBoxNoOpenDialog queues it when its
 * animation ends with an empty reward list. It takes no arguments and keeps no state. The close
 * and confirm buttons both just call dismissAllowingStateLoss, which does not fail if the host's
 * state has already been saved.
 */
package com.lorrenia.ktvlib.feature.singingking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import databinding.SingingKingBoxOpenNoGetDialogBinding

class SingingKingBoxOpenNoGetDialog : BaseFullScreenDialogFragment() {

    companion object {

        fun create(): SingingKingBoxOpenNoGetDialog {
            return SingingKingBoxOpenNoGetDialog()
        }
    }

    lateinit var binding: SingingKingBoxOpenNoGetDialogBinding

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(view: View) {
        dismissAllowingStateLoss()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = SingingKingBoxOpenNoGetDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeButton.setOnClickListener(this::onCloseClick)
        binding.confirmButton.setOnClickListener(this::onConfirmClick)
    }
}
