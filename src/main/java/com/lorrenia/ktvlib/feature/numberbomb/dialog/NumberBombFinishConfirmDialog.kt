/*
 * Asks the user to confirm finishing the game with a title given to newInstance. Confirm dismisses
 * the dialog and posts a NumberBombFinishEvent on the app event bus for whatever listens. Cancel
 * or the back key only dismisses it. The title lives in a plain field, not in arguments, so it is
 * not restored if the fragment is recreated.
 */
package com.lorrenia.ktvlib.feature.numberbomb.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import bus.AppEventBus
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import event.NumberBombFinishEvent

class NumberBombFinishConfirmDialog : BaseFullScreenDialogFragment() {
    private var title: String? = null

    private lateinit var tvTitle: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.number_bomb_finish_confirm, container, false)
        // Outside touches and normal cancel are disabled. The back key is handled by the key
        // listener instead, which dismisses the dialog and consumes the event.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissAllowingStateLoss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views are bound here rather than in onCreateView, so the lateinit fields are used
        // only after this point.
        tvTitle = view.findViewById(R.id.RC)
        tvCancel = view.findViewById(R.id.jx)
        tvConfirm = view.findViewById(R.id.lx)

        // Debouncing keeps rapid repeated taps from posting the finish event more than once.
        tvCancel.setOnDebouncedClick { onCancelClick() }
        tvConfirm.setOnDebouncedClick { onConfirmClick() }

        bindTitle()
    }

    private fun bindTitle() {
        tvTitle.text = title
    }

    private fun onCancelClick() {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick() {
        // The dialog is dismissed before posting, so listeners reacting to the event find it
        // already closing.
        dismissAllowingStateLoss()
        AppEventBus.getInstance().post(NumberBombFinishEvent())
    }

    companion object {
        fun newInstance(title: String?): NumberBombFinishConfirmDialog {
            // The title is only applied to the view in onViewCreated, so setting it later does not
            // update a shown dialog.
            return NumberBombFinishConfirmDialog().apply { this.title = title }
        }
    }
}
