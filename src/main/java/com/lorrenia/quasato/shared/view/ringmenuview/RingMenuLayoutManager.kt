package com.lorrenia.quasato.shared.view.ringmenuview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The ring menu's row of items (`RingMenuView`): a linear layout that the view scrolls by position and offset to
 * bring an item to the middle of the ring. [layoutWidth] is the view's `layoutWidth` attribute, as it hands it in.
 */
class RingMenuLayoutManager(
    val layoutWidth: Int,
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout)
