package com.lorrenia.starmakerapp.databinding

/** The sing home banner row's binding under the package the pro tab's banner imports. */
typealias ComponentSingRecommendBannerBinding = databinding.ComponentSingRecommendBannerBinding
