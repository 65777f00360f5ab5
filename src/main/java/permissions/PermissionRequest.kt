package permissions

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The answer to a permission request: whether it was granted, and whether a reason may still be shown. */
class PermissionResult(val name: String, val granted: Boolean, val shouldShowRationale: Boolean) {
    val shouldShowRequestPermissionRationale: Boolean get() = shouldShowRationale
}

/**
 * Asks for runtime permissions from an activity and gives the answer as a stream: at once when
 * every permission is held, else after the system dialog through a small headless fragment (added
 * to the activity, it asks once it is created).
 */
class PermissionRequest(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<PermissionResult> {
        val name = permissions.joinToString()
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(PermissionResult(name, true, false))
        }
        val manager = activity.supportFragmentManager
        val fragment = manager.findFragmentByTag(TAG) as? RequestFragment
            ?: RequestFragment().also { manager.beginTransaction().add(it, TAG).commit() } // a page may ask while its fragments are being made
        return fragment.ask(arrayOf(*permissions))
    }

    /** Whether the app holds [permission] now. */
    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    fun check(permission: String): Boolean = isGranted(permission)

    /** Asks for each permission in turn, one answer each. */
    fun requestEach(vararg permissions: String): Observable<PermissionResult> =
        Observable.fromArray(*permissions).concatMap { request(it) }

    /** Runs the system request and hands its answer on. */
    class RequestFragment : Fragment() {
        private val results = PublishSubject.create<PermissionResult>()
        private var waiting: Array<String>? = null

        /** Asks now, or once the fragment is added. */
        fun ask(permissions: Array<String>): Observable<PermissionResult> =
            results.take(1).doOnSubscribe { if (isAdded) @Suppress("DEPRECATION") requestPermissions(permissions, REQUEST_CODE) else waiting = permissions }

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            waiting?.let { waiting = null; @Suppress("DEPRECATION") requestPermissions(it, REQUEST_CODE) }
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            val rationale = permissions.any { shouldShowRequestPermissionRationale(it) }
            results.onNext(PermissionResult(permissions.joinToString(), granted, rationale))
        }
    }

    private companion object {
        const val TAG = "permission_request"
        const val REQUEST_CODE = 4242
    }
}
