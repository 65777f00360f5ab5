package com.lorrenia.live.module.gift.view

import android.content.Context

/** A lucky number result's banner (no file held it; the realtime trajectory view makes it): a gift banner with its own view id. */
class LuckNumAnimView(context: Context) : GiftRealtimeAnimView(context)
