/*
 * Requests a set of runtime permissions for a caller and reports the outcome as this activity's
 * result. start puts the permission array in the Intent. onResume checks it with PermissionHelper
 * and either asks the system or finishes with resultGranted. A reported denial shows a dialog
 * offering Settings or Cancel. needsPermissionCheck decides which onResume re-checks, so returning
 * from Settings checks again.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import permission.PermissionHelper

class PermissionsActivity : AppCompatActivity() {
    private var permissionHelper: PermissionHelper? = null
    /**
     * True means the next onResume should check permissions. It is set to false only when the
     * denied dialog is shown, so the onResume right after the system prompt is skipped once.
     */
    private var needsPermissionCheck = false

    private fun finishWithResult() {
        setResult(resultGranted)
        finish()
    }

    private val requestedPermissions: Array<String>
        get() = intent.getStringArrayExtra(extraPermissionKey) ?: arrayOf()

    /**
     * An empty array counts as all granted.
     */
    private fun allGranted(grantResults: IntArray): Boolean {
        for (item in grantResults) {
            if (item == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    private fun requestPermissions(vararg permissions: String) {
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }

    private fun showPermissionDeniedDialog() {
        val builder = SMAlertDialog.Builder(this)
        builder.setMessage("You have disabled Camera/Microphone access," + "please go to Settings to enable it")
        builder.setNegativeText("Cancel").setNegativeListener { _, _ ->
            setResult(resultDenied)
            finish()
        }
        // Open Settings leaves this activity running, so onResume can check again on return.
        builder.setPositiveButton("Open Settings").setPositiveListener { _, _ -> openAppSettings() }
        builder.setCancelable2(false)
        builder.show()
    }

    /**
     * 打开app设置界面
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse(SETTINGS_URI_PREFIX + getPackageName())
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launching without start, so without the permission extra, crashes here.
        if (getIntent() == null || !getIntent().hasExtra(extraPermissionKey)) {
            throw RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!")
        }
        permissionHelper = PermissionHelper(this@PermissionsActivity)
        needsPermissionCheck = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Compares with the fixed code 0 used by requestPermissions, not with the code the caller
        // passed to start.
        if (requestCode == Companion.requestCode && allGranted(grantResults)) {
            needsPermissionCheck = true
            finishWithResult()
        } else {
            needsPermissionCheck = false
            showPermissionDeniedDialog()
        }
    }

    /**
     * Example: the system prompt closes with a denial, the result handler sets the flag to false
     * and shows the dialog, and the next onResume only sets it back to true. After Open Settings
     * and a return, onResume checks again and finishes if the permissions are now held.
     */
    override fun onResume() {
        super.onResume()
        if (needsPermissionCheck) {
            val permissions = requestedPermissions
            if (permissionHelper!!.lacksPermissions(*permissions)) {
                requestPermissions(*permissions)
            } else {
                finishWithResult()
            }
        } else {
            needsPermissionCheck = true
        }
    }

    companion object {
        private val SETTINGS_URI_PREFIX = "package:"

        /**
         * 传入请求权限(外部注册)
         */
        private val extraPermissionKey =
            "com.meicam.meishedemo.utils.permission.extra_permission"

        /**
         * 请求权限码
         */
        private val requestCode = 0

        /**
         * 权限申请的结果码
         */
        private val resultGranted = 0

        /**
         * 权限申请的结果码(外部使用)
         */
        private val resultDenied = 1

        /**
         * 申请权限
         * @param activity  调用者的activity
         * @param permissions 需要申请的权限
         */
        fun start(activity: Activity, requestCode: Int,vararg permissions: String) {
            // requestCode only identifies this launch in the caller's onActivityResult. The result
            // code is 0 when granted and getResultDeniedCode() when denied.
            val intent = Intent(activity, PermissionsActivity::class.java)
            intent.putExtra(extraPermissionKey, permissions)
            ActivityCompat.startActivityForResult(activity, intent, requestCode, null)
        }

        /**
         * Lets callers recognise a denial without access to the private constant.
         */
        fun getResultDeniedCode() = resultDenied
    }
}
