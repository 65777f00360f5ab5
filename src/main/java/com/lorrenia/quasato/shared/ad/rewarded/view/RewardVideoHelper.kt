package com.lorrenia.quasato.shared.ad.rewarded.view

import androidx.fragment.app.Fragment
import com.lorrenia.quasato.shared.ad.nativead.view.banner.BannerAdView
import com.lorrenia.quasato.shared.ad.rewarded.bean.AdBean
import rewardbinding.RewardMainBinding

/**
 * Shows the ad that a reward dialog offers under its reward. The ad services are not in the build (the ad
 * stand-in makes no ad), so it shows none and keeps the banner's place empty.
 */
class RewardVideoHelper {
    fun showAd(fragment: Fragment, ad: AdBean, bannerPlace: String?, binding: RewardMainBinding, bannerView: BannerAdView) {}

    fun onDestroyView() {}
}
