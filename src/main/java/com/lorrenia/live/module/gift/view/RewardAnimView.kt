package com.lorrenia.live.module.gift.view

import android.content.Context

/** A reward's banner (no file held it; the realtime trajectory view makes it): a gift banner with its own view id. */
class RewardAnimView(context: Context) : GiftRealtimeAnimView(context)
