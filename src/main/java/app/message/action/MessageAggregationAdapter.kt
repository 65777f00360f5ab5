/*
 * Feeds a MessageSwitcher that cycles through aggregated content models, one TextView per item.
 * The switcher gets a fresh view from createViewHolder, fills it through bindView with a model's
 * content, and animates each change with the in and out animations loaded from resources.
 */
package app.message.action

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.message.bean.MessageAggregationModel.ContentModel
import com.lorrenia.quasato.message.view.MessageSwitcher

class MessageAggregationAdapter : MessageSwitcher.Adapter<ContentModel, MessageAggregationAdapter.ContentViewHolder>() {

    class ContentViewHolder(itemView: View) : MessageSwitcher.ViewHolder(itemView) {
        val contentView: TextView = itemView.findViewById(R.id.tv_content)
    }

    override fun createViewHolder(context: Context): ContentViewHolder {
        // The layout is inflated with a null parent, so no container's layout parameters are
        // applied here, and the switcher decides where the view goes.
        val view = LayoutInflater.from(context).inflate(R.layout.item_message_aggregation, null)
        return ContentViewHolder(view)
    }

    override fun createInAnimation(ctx: Context): Animation {
        return AnimationUtils.loadAnimation(ctx, R.anim.message_aggregation_in)
    }

    override fun createOutAnimation(ctx: Context): Animation {
        return AnimationUtils.loadAnimation(ctx, R.anim.message_aggregation_out)
    }

    override fun bindView(model: ContentModel, holder: ContentViewHolder) {
        holder.contentView.text = model.content
    }

}
