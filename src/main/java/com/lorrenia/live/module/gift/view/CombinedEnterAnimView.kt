package com.lorrenia.live.module.gift.view

import android.content.Context

/**
 * A combined ride's entrance banner (no file held it; the realtime trajectory view makes it): a user's entrance banner,
 * which tells the listener when the entrance shows and when it is done.
 */
class CombinedEnterAnimView(context: Context) : UserEnterAnimView(context)
