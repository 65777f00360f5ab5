package factory

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** The room's checks that its video mode switch makes, under the name it imports. */
object FragmentFactory {

    /** Video mode needs a camera on the device and the camera permission granted. */
    @JvmStatic
    fun canOpenVideo(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}
