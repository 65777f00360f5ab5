package com.lorrenia.quasato.trend.component.banner

import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.view.banner.BannerView
import presenter.ItemPresenter

/**
 * Shows the trend banner row's banners; tells the listener the row showed (once per row), each
 * banner as it comes into view, and a tap on one. The row's source tag is its container type and
 * its key its container id.
 */
class TrendBannerPresenter(
    viewer: TrendBannerViewer,
    group: Any?,
    private val listener: TrendBannerComponent.TrendBannerListener?
) : ItemPresenter<TrendBannerComponent.TrendBannerModel, TrendBannerViewer>(viewer, group) {

    override fun bindModel(model: TrendBannerComponent.TrendBannerModel) {
        super.bindModel(model)
        val bannerView = getViewer().bannerView
        bannerView.setListener(object : BannerView.BannerListener {
            override fun onBannerClick(index: Int, model: BannerBean) {
                val row = getModel()
                listener?.onBannerClick(row.sourceTag, row.uniqueKey, index, model)
            }

            override fun onBannerSelected(index: Int, model: BannerBean) {
                val row = getModel()
                listener?.onBannerExposed(row.sourceTag, row.uniqueKey, index, model)
            }
        })
        bannerView.setBanner(model.banners)
        if (!model.loaded) {
            model.loaded = true
            listener?.onContainerShow(model.sourceTag, model.uniqueKey)
        }
    }
}
