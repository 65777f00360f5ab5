package com.lorrenia.live.module.gift.view

import android.content.Context
import android.util.AttributeSet

/**
 * The realtime gift view under the name the other version's pages and layouts give it: the trajectory view, which plays
 * each gift as a banner on its two lines.
 */
class GiftRealtimePlayView(context: Context, attrs: AttributeSet?) : TrajectoryRealtimePlayView(context, attrs)
