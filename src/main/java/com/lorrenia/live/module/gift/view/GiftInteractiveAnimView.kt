package com.lorrenia.live.module.gift.view

import android.content.Context

/** A gift interaction's result banner (no file held it; the realtime trajectory view makes it): a gift banner with its own view id. */
class GiftInteractiveAnimView(context: Context) : GiftRealtimeAnimView(context)
