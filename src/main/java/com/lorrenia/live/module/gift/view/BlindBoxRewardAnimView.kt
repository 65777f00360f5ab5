package com.lorrenia.live.module.gift.view

import android.content.Context

/** A blind box prize's banner (no file held it; the realtime trajectory view makes it): a gift banner with its own view id. */
class BlindBoxRewardAnimView(context: Context) : GiftRealtimeAnimView(context)
