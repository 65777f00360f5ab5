/*
 * Trace-enabled lego adapter holding one component, which draws LiveModel rows and forwards clicks
 * and first sightings to the given action.
 */
package com.lorrenia.livelib.adapter

import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter

class LiveRoomRecommendAdapter(liveRoomRecommendInteractionImpl :LiveRoomRecommendItemComponent.RecommendItemAction) :
    TraceLegoAdapter() {

    init {
        addComponent(LiveRoomRecommendItemComponent(liveRoomRecommendInteractionImpl))
    }
}
