package com.bumptech.glide.load.resource.bitmap

/** Glide's RoundedCorners, under the name the code imports. */
typealias g0_2 = RoundedCorners
