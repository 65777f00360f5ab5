package com.bumptech.glide.load.resource.bitmap

/** Glide's CenterCrop, under the name the code imports. */
typealias l_2 = CenterCrop
