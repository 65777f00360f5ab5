/*
 * Reuses NearbyUserViewHolder unchanged for playlist rows, passing all arguments through.
 */
package com.lorrenia.quasato.trend.viewholder

import android.view.View

class PlaylistViewHolder(rootView: View, logPage: String, playListTag: String) :
    NearbyUserViewHolder(rootView, logPage, playListTag)
