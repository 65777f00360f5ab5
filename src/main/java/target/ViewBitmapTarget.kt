package target

/** Glide's CustomViewTarget (a target bound to a view) under the name the video cover page imports (`w2.d_2` elsewhere). */
typealias ViewBitmapTarget<T, Z> = com.bumptech.glide.request.target.CustomViewTarget<T, Z>
