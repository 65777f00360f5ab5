package app.permission

import androidx.fragment.app.FragmentActivity
import io.reactivex.disposables.Disposable
import permissions.PermissionRequest

/**
 * Asks a room screen's activity for [permissions] (through [PermissionRequest]) and tells the
 * listener: each answer as the permissions still denied, the granted ones, or a refusal that the
 * system won't ask again. The guide shows while the request is open.
 */
class PermissionHelper(
    private val activity: FragmentActivity,
    private val permissions: Array<String>,
    private var listener: PermissionListener?
) {
    interface PermissionListener {
        fun onPermissionGranted(permissions: Set<String>) {}

        fun onPermissionsResult(deniedList: Set<String>)

        fun onPermissionDenied()
    }

    private val request = PermissionRequest(activity)

    private var disposable: Disposable? = null

    private var guideShowing = false

    fun hasPermissions(): Boolean = permissions.all { request.isGranted(it) }

    fun request() {
        if (guideShowing || activity.isFinishing) return
        guideShowing = true
        disposable = request.request(*permissions).subscribe({ result ->
            guideShowing = false
            val denied = permissions.filterNot { request.isGranted(it) }.toSet()
            if (denied.isEmpty()) listener?.onPermissionGranted(permissions.toSet())
            listener?.onPermissionsResult(denied)
            if (!result.granted && !result.shouldShowRationale) listener?.onPermissionDenied()
        }, { guideShowing = false })
    }

    fun isGuideShowing(): Boolean = guideShowing

    fun dismiss() {
        guideShowing = false
        disposable?.dispose()
    }

    fun release() {
        dismiss()
        listener = null
    }
}
