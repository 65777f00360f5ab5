/*
 * Shows an upgrade notice in an alert dialog and passes the user's choice to a CheckVersionAction
 * callback. The companion show method puts the GameUPGradeInfo into the arguments under
 * "game_up_info" and assigns the callback before showing. onCreateDialog reads the info back,
 * displays its msg and wires three buttons. Confirm, update and the back key each report the
 * force-upgrade flag through onConfirm and dismiss. Cancel only calls onCancel and leaves the
 * dialog open.
 */
package com.lorrenia.ktvlib.game.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.shared.view.dialog.CommonBaseDialogFragment
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.unityinterface.bean.GameUPGradeInfo

class GameCheckVersionDialogFragment : CommonBaseDialogFragment(), DialogInterface.OnKeyListener {

    /**
     * Kept as a field so onKey, which has no access to the local value, can still report the force
     * flag.
     */
    private var upgradeInfo: GameUPGradeInfo? = null
    /**
     * Assigned only in show and not stored in the arguments, so a fragment recreated by the system
     * has no callback and its buttons only dismiss.
     */
    private var checkVersionAction: CheckVersionAction? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflate = LayoutInflater.from(context).inflate(R.layout.B, null, false)
        val tvContent = inflate.findViewById<TextView>(R.id.RD)

        val tvCancel = inflate.findViewById<View>(R.id.x4)
        val tvConfirm = inflate.findViewById<View>(R.id.w4)
        val tvUpdate = inflate.findViewById<View>(R.id.I0)
        // The key must match the one written in show.
        val upgradeInfo = arguments?.getParcelable<GameUPGradeInfo>("game_up_info")
        this.upgradeInfo = upgradeInfo
        tvContent.text = upgradeInfo?.msg
        tvConfirm.setOnClickListener {
            onConfirmClick(upgradeInfo, it)
        }
        tvCancel.setOnClickListener {
            onCancelClick(it)
        }
        tvUpdate.setOnClickListener {
            onUpdateClick(upgradeInfo, it)
        }
        val dialog = SMAlertDialog.Builder(requireContext())
            .setContentView2(inflate).create()
        // Sending keys to this fragment lets onKey turn a back press into a confirm instead of a
        // plain cancel.
        dialog.setOnKeyListener(this)
        // With outside touches disabled and back handled in onKey, the dialog closes only through
        // the confirm and update buttons or the back key.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun onConfirmClick(upgradeInfo: GameUPGradeInfo?, v: View) {
        checkVersionAction?.onConfirm(upgradeInfo?.isForceUPGrade)
        dismissAllowingStateLoss()
    }

    /**
     * Does not dismiss; closing after a cancel is left to the callback.
     */
    private fun onCancelClick(v: View) {
        checkVersionAction?.onCancel()
    }

    private fun onUpdateClick(upgradeInfo: GameUPGradeInfo?, v: View) {
        checkVersionAction?.onConfirm(upgradeInfo?.isForceUPGrade)
        dismissAllowingStateLoss()
    }

    /**
     * Only KEYCODE_BACK is consumed; returning false for other keys leaves them to the dialog's
     * default handling. Unlike the buttons, this dismisses before calling the callback.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, keyEvent: KeyEvent): Boolean {
        var handled = false
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                handled = true
                dismissAllowingStateLoss()
                checkVersionAction?.onConfirm(upgradeInfo?.isForceUPGrade)
            }
        }
        return handled
    }

    interface CheckVersionAction {
        fun onConfirm(isForceUpdate: Boolean?)
        fun onCancel()
    }

    companion object {
        /**
         * The info goes through the arguments so it survives recreation, while the callback is
         * only held on the instance.
         */
        fun show(manager: FragmentManager, gameUPGradeInfo: GameUPGradeInfo, checkVersionAction: CheckVersionAction?) {
            val checkVersionDialogFragment = GameCheckVersionDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable("game_up_info", gameUPGradeInfo)
            checkVersionDialogFragment.arguments = bundle
            checkVersionDialogFragment.checkVersionAction = checkVersionAction
            checkVersionDialogFragment.safeShow(manager, "check_game_up_version")
        }
    }
}
