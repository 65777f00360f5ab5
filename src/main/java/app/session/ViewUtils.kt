package app.session

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** View helpers for the name and label rows. */
object ViewUtils {

    /**
     * Widens the view's touch area by the given dp on each side, through its parent's touch
     * delegate (which this replaces), once the view is laid out.
     */
    @JvmStatic
    fun expandTouchArea(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        view.post {
            val parent = view.parent as? View ?: return@post
            val hitRect = Rect()
            view.getHitRect(hitRect)
            hitRect.left -= ResourceUtils.dp(left)
            hitRect.top -= ResourceUtils.dp(top)
            hitRect.right += ResourceUtils.dp(right)
            hitRect.bottom += ResourceUtils.dp(bottom)
            parent.touchDelegate = TouchDelegate(hitRect, view)
        }
    }
}
