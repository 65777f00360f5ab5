/*
 * Declares the binder item for the celebrity banner row. It inflates the banner layout into a
 * BannerViewer and builds a CelebrityBannerPresenter for each bound model, passing on the optional
 * scroll listener given at construction.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.view.banner.BannerView
import app.binder.ViewBinderItem

class CelebrityBannerDelegate(private val bannerScrollListener: BannerView.ScrollListener?) : ViewBinderItem<BannerViewer, CelebrityBannerDelegate.CelebrityBannerGroup, CelebrityBannerPresenter>() {

    override fun createPresenter(view: BannerViewer, model: Any?): CelebrityBannerPresenter {
        return CelebrityBannerPresenter(view, model, bannerScrollListener)
    }

    override fun createView(vGroup: ViewGroup): BannerViewer {
        val inflater = LayoutInflater.from(vGroup.context)
        val view = inflater.inflate(R.layout.item_home_celebrity_banner, vGroup, false)
        return BannerViewer(view)
    }

    class CelebrityBannerGroup {
        /**
         * The default id is this instance's hash code as a string, taken when the object is
         * created, so two groups with equal fields usually still get different ids.
         */
        @JvmField
        var id = hashCode().toString()
        @JvmField
        var subtitle = ""
        @JvmField
        var banners: List<BannerBean>? = null
    }
}
