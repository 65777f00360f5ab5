package com.lorrenia.live.module.gift.view

import android.content.Context

/** A lucky gift's result banner (no file held it; the realtime trajectory view makes it): a gift banner with its own view id. */
class LuckResultAnimView(context: Context) : GiftRealtimeAnimView(context)
