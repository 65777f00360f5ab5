package com.lorrenia.live.module.gift.view

import android.content.Context

/** An intimacy gift's banner (no file held it; the realtime trajectory view makes it): a gift banner with its own view id. */
class IntimacyGiftAnimView(context: Context) : GiftRealtimeAnimView(context)
