package com.bumptech.glide.load.resource.bitmap

/** Glide's CenterInside, under the name the code imports. */
typealias m_2 = CenterInside
