/*
 * Holds the load-more row's spinner and open-more button; LoadMoreAdapter keeps exactly one of
 * them visible at any time.
 */
package app.playlist.comment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.core.toolkit.ext.bindView

class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val loading: STLoadingView by bindView(R.id.lyt_loading)

    val openMore: TextView by bindView(R.id.open_more)
}
