package com.bumptech.glide.load.resource.bitmap

/** Glide's CircleCrop, under the name the code imports. */
typealias n_2 = CircleCrop
