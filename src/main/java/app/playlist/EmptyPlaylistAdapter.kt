/*
 * Renders a placeholder row for a playlist list with nothing in it. The row is a TextView built in
 * code rather than inflated from a layout, and the empty model carries no data, so every bind
 * shows the same tip string from resources.
 */
package app.playlist

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import adapter.ViewHolderDelegate

/** Empty View Adapter*/
class EmptyPlaylistAdapter: ViewHolderDelegate<EmptyPlaylistAdapter.EmptyViewHolder, EmptyPlaylistAdapter.EmptyPlaylistModel>() {

    /** Empty View Model*/
    // 为空视图构建空模型
    class EmptyPlaylistModel

    /** Empty View Holder*/
    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun createViewHolder(viewGroup: ViewGroup): EmptyViewHolder =
        EmptyViewHolder(TextView(viewGroup.context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setTextColor(ResourceUtils.getColor(R.color.play_list_empty_text))
            /**
             * The row takes the full parent width and a fixed 80dp height, converted to pixels by
             * ResourceUtils.dp.
             */
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.dp(80))
        })

    /**
     * The cast holds because createViewHolder always makes the item view a TextView.
     */
    override fun onBindViewHolder(holder: EmptyViewHolder, model: EmptyPlaylistModel) {
        (holder.itemView as TextView).setText(ResourceUtils.getString(R.string.edit_play_list_empty_tip))
    }

}
