// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, served only from JitPack).
package com.tbruyelle.rxpermissions2

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import permissions.PermissionRequest
import permissions.PermissionResult

/**
 * Stands in for RxPermissions: asks for runtime permissions through the app's own
 * [PermissionRequest] and gives the answers as streams. The short names are the ones the code
 * calls: [h] is isGranted, [o] requestEach, [p] requestEachCombined.
 */
class RxPermissions(private val activity: Activity?) {

    constructor(fragment: Fragment) : this(fragment.activity)

    private fun host(): PermissionRequest? = (activity as? FragmentActivity)?.let { PermissionRequest(it) }

    /** true when every permission is granted. */
    fun request(vararg permissions: String): Observable<Boolean> =
        p(*permissions).map { it.granted }

    /** One answer for each permission. */
    fun requestEach(vararg permissions: String): Observable<PermissionResult> =
        host()?.requestEach(*permissions) ?: Observable.empty()

    fun isGranted(permission: String): Boolean = host()?.isGranted(permission) ?: false

    fun h(permission: String): Boolean = isGranted(permission)

    fun o(vararg permissions: String): Observable<PermissionResult> = requestEach(*permissions)

    /** One answer for all the permissions together. */
    fun p(vararg permissions: String): Observable<PermissionResult> =
        host()?.request(*permissions) ?: Observable.empty()
}
