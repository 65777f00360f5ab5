/*
 * Tracks whether the record-audio permission is held and whether a headset is connected, then
 * merges both into one status string. bindLifecycle attaches the helper as a lifecycle observer
 * and prepares the permission requester. The lifecycle callbacks then register the headset monitor
 * on create, recheck the permission on resume and unregister on destroy. A change in either input
 * makes headsetStatus recompute from both values.
 */
package com.lorrenia.recorder.recorderlib.sounddebugtool.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import permissions.PermissionRequest
import permissions.PermissionResult
import headset.HeadsetMonitor
import permission.openAppSettings

class HeadsetHelper : DefaultLifecycleObserver {
    /**
     * Observers receive "no_permission", "no_headset" or "ready". As a MediatorLiveData it only
     * listens to its sources while it has an active observer.
     */
    val headsetStatus = MediatorLiveData<String>()
    private var permissionHelper: PermissionRequest? = null
    private val headsetMonitor by lazy { HeadsetMonitor() }
    private val headsetConnected = MutableLiveData(false)
    private val recordPermissionGranted = MutableLiveData(false)

    init {
        // Both handlers ignore the passed value and recompute from the two fields, so the result
        // is the same whichever source fired.
        headsetStatus.addSource(recordPermissionGranted) { postStatusOnPermissionChange(headsetStatus, this, it) }
        headsetStatus.addSource(headsetConnected) { postStatusOnHeadsetChange(headsetStatus, this, it) }
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
        // Stays null when the owner's activity is not a FragmentActivity, and
        // requestRecordPermission then does nothing, so this must be called before requesting.
        permissionHelper = (resolveActivity(lifecycleOwner) as? FragmentActivity)?.let { PermissionRequest(it) }
    }

    fun requestRecordPermission(lifecycleOwner: LifecycleOwner) {
        permissionHelper?.request("android.permission.RECORD_AUDIO")?.subscribe {
            onPermissionResult(this, lifecycleOwner, it)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        registerHeadsetMonitor(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Rechecked on every resume, so a permission granted in the settings screen is seen on
        // return.
        recordPermissionGranted.value = hasRecordPermission(resolveActivity(owner))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        unregisterHeadsetCallback(owner)
    }

    private fun unregisterHeadsetCallback(lifecycleOwner: LifecycleOwner) {
        headsetMonitor.unregister(resolveActivity(lifecycleOwner))
    }

    /**
     * Only activities and fragments are accepted. Any other owner throws, and a fragment with no
     * activity throws from requireActivity.
     */
    private fun resolveActivity(lifecycleOwner: LifecycleOwner): Activity {
        return when (lifecycleOwner) {
            is Activity -> lifecycleOwner
            is Fragment -> lifecycleOwner.requireActivity()
            else -> throw IllegalArgumentException()
        }
    }

    private fun registerHeadsetMonitor(lifecycleOwner: LifecycleOwner) {
        headsetMonitor.setCallback { onHeadsetChanged(this, it) }
        // The callback is set before registering, and the value register returns seeds the initial
        // connected state.
        headsetConnected.postValue(isHeadsetPlugged(headsetMonitor.register(resolveActivity(lifecycleOwner))))
    }

    private fun onHeadsetChanged(source: HeadsetHelper, status: Int) {
        source.headsetConnected.postValue(isHeadsetPlugged(status))
    }

    // the monitor reports 1 for a connected headset
    private fun isHeadsetPlugged(status: Int): Boolean = status == 1

    private fun computeStatus(): String =
        when {
            // Permission is checked first. With no permission the result is "no_permission" even
            // when a headset is plugged in; with permission and no headset it is "no_headset".
            recordPermissionGranted.value != true -> "no_permission"
            headsetConnected.value == true -> "ready"
            else -> "no_headset"
        }

    private fun hasRecordPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    private fun onPermissionResult(source: HeadsetHelper, lifecycleOwner: LifecycleOwner, permissionResult: PermissionResult) {
        if (permissionResult.granted) {
            // Uses setValue, so this callback must run on the main thread.
            source.recordPermissionGranted.value = true
        } else {
            source.recordPermissionGranted.value = false
            // A denial sets the flag false and sends the user to the app settings screen.
            openAppSettings(source.resolveActivity(lifecycleOwner), 0)
        }
    }

    companion object {
        private fun postStatusOnHeadsetChange(
            headsetStatus: MediatorLiveData<String>,
            source: HeadsetHelper,
            it: Boolean
        ) {
            headsetStatus.postValue(source.computeStatus())
        }

        private fun postStatusOnPermissionChange(
            headsetStatus: MediatorLiveData<String>,
            source: HeadsetHelper,
            it: Boolean
        ) {
            headsetStatus.postValue(source.computeStatus())
        }
    }
}
