package glidetarget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import org.libpag.PAGFile
import org.libpag.PAGImage

/** A Glide target that puts the loaded bitmap in [pagFile] (if it loaded) as its editable image [index]. */
class PagFrameTransformation(private val pagFile: PAGFile?, private val index: Int) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        pagFile?.replaceImage(index, PAGImage.FromBitmap(resource))
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
