/*
 * Shows a non-cancelable dialog that lists the permissions a recording entry point needs, with one
 * row each for camera, storage, record and connect. The companion create packs an entry type and
 * three hide flags into the arguments Bundle, and onViewCreated reads them back once the layout is
 * inflated to decide which rows stay visible. Taps on the back icon and the OK text go to a
 * PermissionDialogListener. That listener is set through setOkClickListener or taken from the host
 * context in onAttach, and onDetach clears it.
 */
package com.lorrenia.baserecord.ui

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.lorrenia.baserecord.R
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.bindFragmentView
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.general.R as GeneralR
import dialog.ThemedDialog

class RecordingPermissionDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * The keys written here must match the ones read in onViewCreated. Storing them as
         * arguments rather than fields keeps them across fragment recreation. By default only the
         * connect row is hidden, so a caller must pass false to show it.
         */
        fun create(
            type: Int,
            isHideCameraPermission: Boolean = false,
            isHideRecordPermission: Boolean = false,
            isHideConnectPermission: Boolean = true,
        ): RecordingPermissionDialogFragment {
            val fragment = RecordingPermissionDialogFragment()
            val bundle = Bundle()
            bundle.putInt("from", type)
            bundle.putBoolean("key_hide_camera_permission", isHideCameraPermission)
            bundle.putBoolean("key_hide_record_permission", isHideRecordPermission)
            bundle.putBoolean("key_hide_connect_permission", isHideConnectPermission)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These lazy view bindings are only touched from onViewCreated onward, after onCreateView has
     * inflated the layout that holds these ids.
     */
    private val rootView: View by bindFragmentView(R.id.K0)
    private val lytPermissionCamera : RelativeLayout by bindFragmentView(R.id.m0)
    private val lytPermissionStorage : RelativeLayout by bindFragmentView(R.id.H0)
    private val lytPermissionRecord : RelativeLayout by bindFragmentView(R.id.o0)
    private val lytPermissionConnect : RelativeLayout by bindFragmentView(R.id.n0)
    private val permissionBackIv: ImageView by bindFragmentView(R.id.k0)
    private val permissionOkTv: TextView by bindFragmentView(R.id.l0)

    private var listener: PermissionDialogListener? = null

    /**
     * Call this before the dialog attaches only if the host doesn't implement the interface,
     * because onAttach replaces this value with the host. onDetach also clears it, so it must be
     * set again for each attachment.
     */
    fun setOkClickListener(okClickListener: PermissionDialogListener?) {
        listener = okClickListener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host takes priority, and an earlier listener is kept only when the host doesn't
        // implement the interface.
        if (context is PermissionDialogListener) {
            listener = context
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to the activity when the fragment's context is null.
        val dialog = ThemedDialog(context ?: activity as Context, GeneralR.style.d)
        dialog.window?.let {
            val params = it.attributes
            params.windowAnimations = GeneralR.style.f
            it.attributes = params
        }
        // Turning off cancel on both the dialog and the fragment stops outside taps and the system
        // back key from dismissing it. The user can only leave through the two listener callbacks.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        isCancelable = false
        return dialog
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.recording_permission_dialog, container, false)
    }

    override fun onDetach() {
        // The reference is dropped before super so the fragment holds no host or caller listener
        // once detached.
        listener = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, every row keeps its layout visibility and only the click handlers are
        // wired.
        arguments?.let {
            // Show or hide permission rows depending on the entry that opened the dialog
            val from = it.getInt("from", -1)
            // A missing type reads as -1 and matches none of these cases.
            if (from == 1 || from == 3 || from == 4) {
                lytPermissionCamera.visibility = View.GONE
            }
            if (from == 1 || from == 5) {
                lytPermissionStorage.visibility = View.GONE
            }
            if (from == 6) {
                lytPermissionCamera.visibility = View.VISIBLE
                lytPermissionStorage.visibility = View.GONE
                lytPermissionRecord.visibility = View.GONE
            }
            // The hide flags run after the type rules, so they can override them. For example,
            // create(6, isHideCameraPermission = true) first makes the camera row visible and then
            // hides it here.
            if (it.getBoolean("key_hide_camera_permission", false)) {
                lytPermissionCamera.visibility = View.GONE
            }
            if (it.getBoolean("key_hide_record_permission", false)) {
                lytPermissionRecord.visibility = View.GONE
            }
            // The connect row shows only on Android 12 (API S) and above, and only when its flag
            // is false. In every other case it is forced to GONE, whatever the layout says.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !it.getBoolean("key_hide_connect_permission", false)) {
                lytPermissionConnect.visibility = View.VISIBLE
            } else {
                lytPermissionConnect.visibility = View.GONE
            }
        }
        permissionBackIv.setOnClickListener {
            listener?.onBackClicked()
        }
        permissionOkTv.setOnClickListener {
            listener?.onOkClicked()
        }
    }

    /**
     * Showing is delegated to the showFragment extension instead of DialogFragment.show.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        showFragment(manager, tag)
    }

    interface PermissionDialogListener{
        fun onOkClicked()
        fun onBackClicked()
    }
}
