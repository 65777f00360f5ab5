/*
 * Holds the cover, remove and play views of an explore item, and sizes and rounds the item from
 * the adapter's current item count and the holder's position. A lone item is scaled to the video's
 * aspect ratio within twoWidth. Four items form a two-column grid of oneWidth squares, and any
 * other count forms a three-column grid of the same squares. Only the outer corners of each row
 * are rounded by 8dp, with the three-column sides mirrored in right-to-left layouts. One click
 * listener serves both the remove button and the whole item.
 */
package com.lorrenia.quasato.feature.publish.view.vh

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.shared.view.PartRoundCornerImageView

open class ExploreBaseViewHolder(
    view: View,
    private val recyclerView: RecyclerView,
    private val oneWidth: Int,
    private val twoWidth: Int,
    private val onClick: View.OnClickListener
) : RecyclerView.ViewHolder(view) {

    val coverImage = view.findViewById<PartRoundCornerImageView>(R.id.cover)
    val remove = view.findViewById<View>(R.id.remove)
    val playView = view.findViewById<View>(R.id.play)

    // A single item keeps the video's aspect ratio; grid items are square.
    fun bindLayout(videoWidth: Int, videoHeight: Int) {
        val index = bindingAdapterPosition
        // Both listeners are set again on every call, payload rebinds included, and they share one
        // listener, so it must tell the remove button from the item by the clicked view.
        remove.setOnClickListener(onClick)
        itemView.setOnClickListener(onClick)

        // Read at bind time, so an item's shape reflects the count when it was last bound; a
        // missing adapter gives null, which falls to the last branch.
        val adapterSize: Int? = recyclerView.adapter?.itemCount
        when {
            adapterSize == 1 -> {
                // Width over height: 720x1280 gives 0.5625, below 0.75, so with twoWidth 400 the
                // item is 225 wide and 400 tall; 2000x1000 gives 2.0, so it is 400 wide and 200
                // tall.
                val ratio = videoWidth * 1f / videoHeight
                if (ratio < 0.75) {
                    itemView.layoutParams = ViewGroup.LayoutParams(
                        (twoWidth * ratio).toInt(),
                        twoWidth
                    )
                } else {
                    itemView.layoutParams = ViewGroup.LayoutParams(
                        twoWidth,
                        (twoWidth / ratio).toInt()
                    )
                }
                coverImage.setCornerRadii(
                    com.lorrenia.quasato.core.toolkit.ext.dp(8),
                    com.lorrenia.quasato.core.toolkit.ext.dp(8),
                    com.lorrenia.quasato.core.toolkit.ext.dp(8),
                    com.lorrenia.quasato.core.toolkit.ext.dp(8)
                )
            }
            adapterSize == 4 -> {
                itemView.layoutParams = ViewGroup.LayoutParams(
                    oneWidth,
                    oneWidth
                )
                // Position is 1-based: odd positions (the first column) round via the first and
                // third arguments, even positions via the second and fourth.
                when ((index + 1) % 2) {
                    1 -> {
                        coverImage.setCornerRadii(
                            com.lorrenia.quasato.core.toolkit.ext.dp(8), 0,
                            com.lorrenia.quasato.core.toolkit.ext.dp(8), 0
                        )
                    }
                    0 -> {
                        coverImage.setCornerRadii(
                            0, com.lorrenia.quasato.core.toolkit.ext.dp(8),
                            0, com.lorrenia.quasato.core.toolkit.ext.dp(8)
                        )
                    }
                    else -> {
                        coverImage.setCornerRadii(0, 0, 0, 0)
                    }
                }
            }
            else -> {
                itemView.layoutParams = ViewGroup.LayoutParams(
                    oneWidth,
                    oneWidth
                )
                val position = index + 1
                // The last item always gets the row-end rounding whatever its column; with five
                // items, position 5 would be a middle cell by modulo 3 but is rounded as a row
                // end.
                if (adapterSize != null && position == adapterSize) {
                    // Last item of the grid
                    if (ResourceUtils.isRtl()) {
                        coverImage.setCornerRadii(
                            com.lorrenia.quasato.core.toolkit.ext.dp(8), 0,
                            com.lorrenia.quasato.core.toolkit.ext.dp(8), 0
                        )
                    } else {
                        coverImage.setCornerRadii(
                            0, com.lorrenia.quasato.core.toolkit.ext.dp(8),
                            0, com.lorrenia.quasato.core.toolkit.ext.dp(8)
                        )
                    }
                } else {
                    // Three per row: remainder 1 is a row start, 0 a row end, and 2 a middle cell
                    // with square corners; RTL swaps which side of the start and end cells is
                    // rounded.
                    when (position % 3) {
                        1 -> {
                            if (ResourceUtils.isRtl()) {
                                coverImage.setCornerRadii(
                                    0, com.lorrenia.quasato.core.toolkit.ext.dp(8),
                                    0, com.lorrenia.quasato.core.toolkit.ext.dp(8)
                                )
                            } else {
                                coverImage.setCornerRadii(
                                    com.lorrenia.quasato.core.toolkit.ext.dp(8), 0,
                                    com.lorrenia.quasato.core.toolkit.ext.dp(8), 0
                                )
                            }
                        }
                        0 -> {
                            if (ResourceUtils.isRtl()) {
                                coverImage.setCornerRadii(
                                    com.lorrenia.quasato.core.toolkit.ext.dp(8), 0,
                                    com.lorrenia.quasato.core.toolkit.ext.dp(8), 0
                                )
                            } else {
                                coverImage.setCornerRadii(
                                    0, com.lorrenia.quasato.core.toolkit.ext.dp(8),
                                    0, com.lorrenia.quasato.core.toolkit.ext.dp(8)
                                )
                            }
                        }
                        else -> {
                            coverImage.setCornerRadii(0, 0, 0, 0)
                        }
                    }
                }
            }
        }
    }

    companion object
}
