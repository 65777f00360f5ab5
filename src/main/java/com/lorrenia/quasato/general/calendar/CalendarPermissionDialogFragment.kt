/*
 * Shows a calendar-permission dialog that cannot be dismissed by the back key or an outside touch,
 * and passes its two button clicks to an OkClickListener. The listener is either set through
 * setOkClickListener or taken from the host context when it implements the interface. onDetach
 * drops the listener, so clicks arriving after detach reach nobody. The buttons do not close the
 * dialog; the listener must do that.
 */
package com.lorrenia.quasato.general.calendar

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.general.R
import widget.ThemedDialog

class CalendarPermissionDialogFragment : BaseDialogFragment() {

    private var okClickListener: OkClickListener? = null

    private val permissionBackIv: ImageView by bindView(R.id.permission_back_iv)
    private val permissionOkTv: TextView by bindView(R.id.permission_ok_tv)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This runs after show, so a host that implements the interface replaces any listener set
        // earlier through setOkClickListener.
        if (context is OkClickListener) {
            okClickListener = context
        }
    }

    fun setOkClickListener(listener: OkClickListener?) {
        this.okClickListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ThemedDialog(context ?: activity as Context, com.lorrenia.quasato.general.R.style.DialogTheme)
        dialog.window?.let { window ->
            window.attributes = window.attributes.apply {
                windowAnimations = R.style.DialogAnimation
            }
        }
        // Setting both the dialog and the fragment as not cancelable blocks dismissal by outside
        // touch and by the back key.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        isCancelable = false
        return dialog
    }

    /**
     * The DialogFragment puts the view returned here inside the dialog built in onCreateDialog.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_calendar_permission, container, false)
    }

    override fun onDetach() {
        // Cleared before super so the fragment holds no reference to a detached host.
        okClickListener = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        permissionBackIv.setOnClickListener {
            okClickListener?.onBackClick()
        }
        permissionOkTv.setOnClickListener {
            okClickListener?.onOkClick()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        safeShow(manager, tag)
    }

    interface OkClickListener {
        /**
         * ok点击后的回调
         */
        fun onOkClick()

        /**
         * 返回按钮后的回调
         */
        fun onBackClick()
    }

    companion object {
        fun create(): CalendarPermissionDialogFragment {
            return CalendarPermissionDialogFragment()
        }
    }
}
