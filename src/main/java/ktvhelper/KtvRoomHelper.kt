package ktvhelper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat

/** The KTV room pages' trace log, and whether the singer's camera can be used. */
object KtvRoomHelper {

    @JvmStatic
    fun log(message: String) {
        Log.d("KtvRoom", message)
    }

    /** The singer may turn video on when the app holds the camera permission. */
    @JvmStatic
    fun checkVideoAvailable(context: Context?): Boolean =
        context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}
