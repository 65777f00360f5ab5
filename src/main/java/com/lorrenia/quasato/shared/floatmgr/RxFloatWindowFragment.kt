/*
 * Asks for and checks the permission to draw overlay windows from inside a fragment, and reports a
 * single Boolean through a PublishSubject. requestPermissionAndNotify stores the subject and then
 * either completes at once, opens the screens in openColorOsFloatSettings when
 * RomChecker.isColorOs() is true, or goes through requestOverlayPermission. The answer arrives
 * through onActivityResult, onRequestPermissionsResult or onResume, and each of these funnels into
 * complete. complete emits once and drops the subject, so whichever path reports first decides the
 * result. The fragment must be attached, since the checks and requests use its context.
 */
package com.lorrenia.quasato.shared.floatmgr

import android.Manifest
import android.annotation.TargetApi
import android.app.AppOpsManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.lorrenia.quasato.core.toolkit.App
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit
import rom.RomChecker
import vl0.o_2
import vl0.t_2

internal class RxFloatWindowFragment : Fragment() {

    companion object {
        @TargetApi(19)
        private fun checkOp(context: Context, op: Int): Boolean? {
            val manager = context.getSystemService("appops") as AppOpsManager
            val method = checkOpMethod ?: return null
            (method.invoke(manager, op, android.os.Process.myUid(), context.packageName) as? Int)?.let { return it == AppOpsManager.MODE_ALLOWED }
            return null
        }

        // AppOpsManager.checkOp(int, int, String) via reflection
        private val checkOpMethod: Method? by lazy {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    val klass = AppOpsManager::class.java
                    klass.getDeclaredMethod(
                        "checkOp",
                        Integer.TYPE,
                        Integer.TYPE,
                        String::class.java
                    )
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Subject of the pending request; null when no request is pending.
     */
    private var permissionSubject: io.reactivex.subjects.PublishSubject<Boolean>? = null

    private fun isOverlayGranted(it: Long): Boolean {
        return Settings.canDrawOverlays(App.INSTANCE)
    }

    /**
     * Clearing the subject after emitting turns later calls into no-ops. If both the polling in
     * onActivityResult and onResume report, only the first value is delivered.
     */
    private fun complete(completeBy: Boolean) {
        "completeBy: $completeBy"
        permissionSubject?.apply {
            onNext(completeBy)
            onComplete()
        }
        permissionSubject = null
    }

    private fun checkOverlayPermission(context: Context): Boolean {
        return when {
            // The manifest-level check is tried first. On API 23 and up, canDrawOverlays decides;
            // below that, the permission counts as granted.
            androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED -> true
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> Settings.canDrawOverlays(context)
            else -> true
        }
    }

    private fun checkOverlayPermissionCompat(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Counts as granted when the reflective check returns null.
            checkOp(context, 24) ?: true
        } else {
            checkOverlayPermission(context)
        }
    }

    private fun requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            when {
                // Asks at runtime only when a rationale is due; otherwise it opens the overlay
                // settings page for this package. Request code 1 routes the answer back to
                // onActivityResult or onRequestPermissionsResult.
                shouldShowRequestPermissionRationale(Manifest.permission.SYSTEM_ALERT_WINDOW) -> requestPermissions(arrayOf(Manifest.permission.SYSTEM_ALERT_WINDOW), 1)
                else -> {
                    val intent = Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context?.packageName}"))
                    try {
                        startActivityForResult(intent, 1)
                    } catch (e: ActivityNotFoundException) {
                        e.message
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            when {
                shouldShowRequestPermissionRationale(Manifest.permission.SYSTEM_ALERT_WINDOW) -> requestPermissions(arrayOf(Manifest.permission.SYSTEM_ALERT_WINDOW), 1)
                else -> {
                    val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context?.packageName}"))
                    try {
                        startActivityForResult(intent, 1)
                    } catch (e: ActivityNotFoundException) {
                        e.message
                    }
                }
            }
        } else {
            // Below Lollipop no request is made, and the result is true.
            complete(true)
        }
    }

    private fun openColorOsFloatSettings() {
        arrayOf("com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity")
            .forEach {
                try {
                    val intent = Intent()
                    intent.setClassName("com.coloros.safecenter", it)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivityForResult(intent, 1)
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        requestOverlayPermission()
    }

    fun hasFloatWindowPermission(): Boolean {
        // Without an attached context, the permission is reported as missing.
        val context = context ?: return false
        return if (RomChecker.isColorOs()) {
            checkOverlayPermissionCompat(context)
        } else {
            checkOverlayPermission(context)
        }
    }

    fun requestPermissionAndNotify(subject: io.reactivex.subjects.PublishSubject<Boolean>) {
        permissionSubject = subject
        when {
            hasFloatWindowPermission() -> {
                complete(true)
            }
            RomChecker.isColorOs() -> {
                openColorOsFloatSettings()
            }
            else -> {
                requestOverlayPermission()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        "onActivityResult: $resultCode"
        when (requestCode) {
            1 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Checks canDrawOverlays every 50 ms from the start, up to 20 times (about one
                    // second), and stops early once it is granted. Completion then reports a final
                    // check. Below API 23, nothing is reported here.
                    o_2.interval(0, 50, TimeUnit.MILLISECONDS)
                        .take(20)
                        .takeUntil { isOverlayGranted(it) }
                        .subscribeOn(gm0.a_2.b())
                        .observeOn(yl0.a_2.a())
                        .subscribe(
                            object : t_2<Long> {
                                override fun onNext(it: Long) {
                                }

                                override fun onComplete() {
                                    complete(Settings.canDrawOverlays(App.INSTANCE))
                                }

                                override fun onSubscribe(it: zl0.b_2) {
                                }

                                override fun onError(it: Throwable) {
                                }
                            }
                        )
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        "onRequestPermissionsResult: $grantResults"
        when (requestCode) {
            1 -> {
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied.
                complete(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports success on any resume while the permission is present, such as on return from a
        // settings screen; without the permission, the request stays pending.
        if (hasFloatWindowPermission()) {
            complete(true)
        }
    }
}
