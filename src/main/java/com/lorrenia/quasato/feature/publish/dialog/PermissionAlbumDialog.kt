/*
 * Shows a cancelable dialog whose single button passes the host activity and 0 to openAppSettings
 * and then closes the dialog. The base class inflates the layout through createBinding, and
 * onStart then sets the window background and width each time the dialog becomes visible.
 */
package com.lorrenia.quasato.feature.publish.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.common.R
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnSafeClickListener
import databinding.PermissionAlbumBinding
import permission.openAppSettings

class PermissionAlbumDialog : MVVMBaseDialogFragment<PermissionAlbumBinding>() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onViewCreated(outState: Bundle?) {
        super.onViewCreated(outState)
        binding.btnAccess.setOnSafeClickListener {
            // requireActivity throws if the fragment is detached; a click can only arrive while
            // the view is attached.
            openAppSettings(requireActivity(), 0)
            dismiss()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PermissionAlbumBinding =
        PermissionAlbumBinding.inflate(inflater, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawableResource(R.drawable.bg_common_dialog)
            attributes = attributes?.apply {
                // The multiply runs before the divide so integer math keeps the fraction; for a
                // 1080-pixel screen, 1080 * 4 = 4320, and 4320 / 5 gives 864.
                width = ScreenUtils.getScreenWidth() * 4 / 5
            }
        }
    }

    companion object {
        fun newInstance() = PermissionAlbumDialog()
    }
}
