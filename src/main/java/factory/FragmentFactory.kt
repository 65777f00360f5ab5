package factory

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.lorrenia.quasato.general.bean.UserInfoExtraBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** The room's checks that its video mode switch makes, and the chat rows' avatar decorations, under the name they import. */
object FragmentFactory {

    /** Video mode needs a camera on the device and the camera permission granted. */
    @JvmStatic
    fun canOpenVideo(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    /** The avatar's mark: the user's verified type (-1: none). */
    @JvmStatic
    fun getAvatarFrameId(user: UserInfo?): Int = user?.verifiedType ?: -1

    /** The user's portrait pendant image ("" without one). */
    @JvmStatic
    fun getPendantUrl(extra: UserInfoExtraBean?): String = extra?.portraitPendantInfo?.url ?: ""

    /** The portrait pendant's type (1 without one). */
    @JvmStatic
    fun getPendantId(extra: UserInfoExtraBean?): Int = extra?.portraitPendantInfo?.type ?: 1
}
