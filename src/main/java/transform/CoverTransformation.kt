package transform

import android.content.Context
import com.bumptech.glide.load.resource.bitmap.CenterCrop

/** A play card's cover as its player area shows it: it fills the area (centre crop). */
class CoverTransformation(context: Context) : CenterCrop()
