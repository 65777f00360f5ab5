/*
 * Declares a list component whose viewer is a PublishViewModel inflated from R.layout.ef without
 * attaching it to the parent, and whose presenter is an AnalyticsTracker built from that viewer
 * and the given group. LiveModel2 supplies the data by passing every value to ButtonKeyOrBuilder.
 */
package com.lorrenia.quasato.trend.component.live

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.view.common.CommonLegoComponent
import com.lorrenia.starmakerapp.R
import trendlive.AnalyticsTracker
import trendlive.ButtonKeyOrBuilder
import trendlive.PublishViewModel

class TrendLiveComponent : CommonLegoComponent<PublishViewModel, TrendLiveComponent.LiveModel2, AnalyticsTracker<TrendLiveComponent.LiveModel2>>() {

  override fun createViewer(vGroup: ViewGroup): PublishViewModel =
      PublishViewModel(LayoutInflater.from(vGroup.context).inflate(R.layout.ef, vGroup, false))

  override fun createPresenter(item: PublishViewModel, pGroup: Any?): AnalyticsTracker<LiveModel2> {
    return AnalyticsTracker(item, pGroup)
  }

  /**
   * modelId alone is also exposed as a property here; the rest exist only through the parent.
   */
  class LiveModel2(val modelId: String, title: String, iconUrl: String, infoText: String, userIcons: List<String>, actionUrl: String) : ButtonKeyOrBuilder(modelId, title, iconUrl, infoText, userIcons, actionUrl)
}
