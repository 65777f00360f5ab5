/*
 * Binds popular topic tiles from a list supplied by BaseListAdapter, showing the cover image, a
 * "#"-prefixed name and a joined-post count. Official topics get an inline icon, drawn through a
 * one-character span placed after the name. The count line is hidden when there are no posts.
 */
package app.trend.recommend

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.general.bean.TopicModel
import app.song.adapter.BaseListAdapter
import spans.DrawableSpan
import image.ImageLoader

class SquareTopicAdapter(context: Context, listener: BaseListAdapter.OnItemClickListener) : BaseListAdapter<TopicModel, SquareTopicAdapter.ViewHolder>(context, listener) {

    override fun newViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_square_topic_popular_subitem, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null entry at this position leaves the holder untouched.
        items[position]?.let { model ->
            model.coverUrl?.let { coverUrl ->
                if (coverUrl.isNotEmpty()) {
                    ImageLoader.with(context)
                            .load(coverUrl)
                            .into(holder.mSquareTopicBgIv)
                }
            }
            model.name?.let {
                // The name is written first, so the official icon below is appended after it
                // rather than replacing it.
                holder.mSquareTopicName.text = ResourceUtils.processText("#" + it)
                if (model.isOfficial == true) {
                    // The single space is the character the DrawableSpan replaces, so the icon
                    // takes exactly one character slot in the text.
                    val span = SpannableString(" ")
                    val drawable: Drawable = ResourceUtils.getDrawable(R.drawable.ic_official_tag)
                    // Sets the icon to a square whose side comes from the
                    // normal_official_topic_icon dimension; a span drawable needs bounds to be
                    // drawn.
                    drawable.setBounds(0, 0, ResourceUtils.getDimension(R.dimen.normal_official_topic_icon).toInt(), ResourceUtils.getDimension(R.dimen.normal_official_topic_icon).toInt())
                    span.setSpan(DrawableSpan(drawable, 2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // This extra space separates the name from the icon.
                    holder.mSquareTopicName.append(" ")
                    holder.mSquareTopicName.append(span)
                }
            }
            // The count is shortened by formatCount and then placed into the join-topic string
            // resource; a count of zero or less hides the view, so a recycled holder shows no
            // stale text.
            if (model.smPostNum > 0) {
                holder.mSquareTopicJoined.visibility = View.VISIBLE
                holder.mSquareTopicJoined.text = ResourceUtils.processText(ResourceUtils.getString(R.string.user_profile_collab_num_join_topic, formatCount(model.smPostNum)))
            } else {
                holder.mSquareTopicJoined.visibility = View.GONE
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mSquareTopicName: TextView by bindView(R.id.square_topic_name)
        val mSquareTopicJoined: TextView by bindView(R.id.square_topic_join)
        val mSquareTopicBgIv: ImageView by bindView(R.id.square_topic_bg)
    }
}
