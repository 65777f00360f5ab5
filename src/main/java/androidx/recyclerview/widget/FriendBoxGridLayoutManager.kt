package androidx.recyclerview.widget

import android.content.Context

/** The grid of the friendship boxes: spanCount boxes a row. */
class FriendBoxGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
