package dynamicimage

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The image a Hippy page creates as its "DynamicImage" component (`DynamicHippyImageViewController`). */
class DynamicImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs)
