package chattag

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation

/**
 * A chat bubble's background image: the loaded bitmap (stretched by its nine-patch chunk when it
 * has one) becomes the bubble view's background; a row adds its corners and light once it is set.
 */
open class BubbleImageTarget(context: Context, view: View) : NinePatchTransformation(context, view) {

    override fun onNinePatchReady(ninePatchDrawable: Drawable) = onResourceReady(ninePatchDrawable)

    open fun onResourceReady(resource: Drawable) {
        super.onNinePatchReady(resource)
    }
}
