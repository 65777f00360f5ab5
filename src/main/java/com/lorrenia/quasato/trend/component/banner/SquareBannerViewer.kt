package com.lorrenia.quasato.trend.component.banner

import android.view.View
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.view.banner.BannerView
import presenter.ItemViewer

/** The square banner row's view: its banner carousel. */
class SquareBannerViewer(private val view: View) : ItemViewer {
    val bannerView: BannerView = view.findViewById(R.id.banner_view)

    override fun getItemView(): View = view
}
