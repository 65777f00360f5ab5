/*
 * Declares a list component that inflates R.layout.df into a PublishViewModel viewer and pairs it
 * with an AnalyticsTracker presenter built from that viewer and the given group. Its data type,
 * KTVModel, hands all six values to ButtonKeyOrBuilder.
 */
package com.lorrenia.quasato.trend.component.live

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.view.common.CommonLegoComponent
import com.lorrenia.starmakerapp.R
import trendlive.AnalyticsTracker
import trendlive.ButtonKeyOrBuilder
import trendlive.PublishViewModel

class TrendKTVComponent : CommonLegoComponent<PublishViewModel, TrendKTVComponent.KTVModel, AnalyticsTracker<TrendKTVComponent.KTVModel>>() {


  override fun createPresenter(item: PublishViewModel, pGroup: Any?): AnalyticsTracker<KTVModel> {
    return AnalyticsTracker(item, pGroup)
  }

  override fun createViewer(vGroup: ViewGroup): PublishViewModel {
    return PublishViewModel(LayoutInflater.from(vGroup.context).inflate(R.layout.df, vGroup, false))
  }

  /**
   * Only modelId is kept as a property of this class; the other five values go to the parent only.
   */
  class KTVModel(val modelId: String, title: String, iconUrl: String, infoText: String, userIcons: List<String>, actionUrl: String) : ButtonKeyOrBuilder(modelId, title, iconUrl, infoText, userIcons, actionUrl)
}
