package com.bumptech.glide.load.resource.bitmap

/** Glide's BitmapTransformation under the short name its importers use. */
typealias h_2 = BitmapTransformation
