/*
 * A full-screen dialog whose one button runs the action given through setOnActionListener and then
 * closes it.
 */
package com.lorrenia.quasato.familylib.ui.prize_wheel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment

/** The prize wheel's description (the check-in card's close): its button runs the caller's action and closes it. */
class IxtaTroDescFragment : BaseFullScreenDialogFragment() {

    /**
     * Held only in this instance, so a dialog recreated by the system has none and its button just
     * closes it.
     */
    private var action: (() -> Unit)? = null

    fun setOnActionListener(action: () -> Unit) {
        this.action = action
    }

    fun showDialog(manager: FragmentManager, tag: String?) = showSafely(manager, tag)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_prize_wheel_desc, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.prize_wheel_desc_go).setOnClickListener {
            // The action runs first, then the dialog closes; with no action the tap only closes.
            action?.invoke()
            dismissSafely()
        }
    }
}
