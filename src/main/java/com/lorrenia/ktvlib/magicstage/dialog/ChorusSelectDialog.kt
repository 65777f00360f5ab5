/*
 * A bottom sheet that offers two choices and reports them through onChorusSelect as integer codes:
 * 0 for the queue view and 1 for the join-chorus view. Each tap calls the callback first and then
 * dismisses the sheet. When attached, the sheet drops its dim and background so only the layout's
 * own drawing shows.
 */
package com.lorrenia.ktvlib.magicstage.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindDialogView
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalDialogView
import com.lorrenia.quasato.core.toolkit.ext.setDebounceClickListener

/**
 *
 * 合唱时选择排队还是加入合唱
 */
class ChorusSelectDialog(
    context: Context,
    val onChorusSelect: (Int) -> Unit
) : BottomSheetDialog(context) {

    // 排队
    private val txtQueue: View? by bindOptionalDialogView(R.id.Vt)

    // 加入合唱
    private val txtJoinChorus: View by bindDialogView(R.id.Dt)

    // dialog容器
    private val lytDialog: View? by bindOptionalDialogView(R.id.ig)

    init {
        setContentView(R.layout.magic_stage_chorus_select)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window?.run {
            // A dim amount of 0 leaves the screen behind the sheet undarkened.
            setDimAmount(0f)
            setBackgroundDrawableResource(android.R.color.transparent)
            (lytDialog?.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
        }
    }

    override fun onContentChanged() {
        // The queue view is optional, so if the layout lacks R.id.Vt only the join-chorus choice
        // gets a listener.
        txtQueue?.setDebounceClickListener {
            onChorusSelect(0)
            dismiss()
        }
        txtJoinChorus?.setDebounceClickListener {
            onChorusSelect(1)
            dismiss()
        }
    }

    companion object
}
