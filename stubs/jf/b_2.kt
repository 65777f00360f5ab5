// Stand-in for RxPermissions (served only from JitPack) under the short name the code imports.
package jf

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import permissions.PermissionRequest
import permissions.PermissionResult

/**
 * Stands in for RxPermissions (com.github.tbruyelle:rxpermissions, served only from JitPack) under
 * the short name the code imports: asks for runtime permissions through the app's own
 * [PermissionRequest] and gives the answers as streams.
 */
class b_2(private val activity: Activity?) {

    /** request: true when every permission is granted. */
    fun m(vararg permissions: String): Observable<Boolean> = n(*permissions).toList().map { list -> list.all { it.granted } }.toObservable()

    /** requestEach: one answer for each permission. */
    fun n(vararg permissions: String): Observable<PermissionResult> {
        val host = activity as? FragmentActivity ?: return Observable.empty()
        return PermissionRequest(host).requestEach(*permissions)
    }
}
