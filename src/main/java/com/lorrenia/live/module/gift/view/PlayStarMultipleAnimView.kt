package com.lorrenia.live.module.gift.view

import android.content.Context

/** A star multiple's banner (no file held it; the realtime trajectory view makes it): a gift banner with its own view id. */
class PlayStarMultipleAnimView(context: Context) : GiftRealtimeAnimView(context)
