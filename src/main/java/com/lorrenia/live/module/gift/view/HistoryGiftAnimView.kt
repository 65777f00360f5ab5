package com.lorrenia.live.module.gift.view

import android.content.Context

/** A gift of the history trajectory view (no file held it; the realtime trajectory view makes it): a gift banner with its own view id. */
class HistoryGiftAnimView(context: Context) : GiftRealtimeAnimView(context)
