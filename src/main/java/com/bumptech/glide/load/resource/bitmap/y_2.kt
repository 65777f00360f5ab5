package com.bumptech.glide.load.resource.bitmap

/** Glide's RoundedCorners under the short name its importers use. */
typealias y_2 = RoundedCorners
