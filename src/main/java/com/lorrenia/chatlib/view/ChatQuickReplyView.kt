/*
 * Shows chat quick replies as a horizontal row of tappable chips and reports each tap and first
 * display to analytics. setData turns beans into QuickReplyModel items for the LegoAdapter, and
 * the single QuickReplyComponent registered in init binds each one into a QuickReplyHolder. Taps
 * go from the component to an anonymous listener that forwards to whatever listener the view holds
 * at that moment, so setListener can be called before or after data arrives.
 */
package com.lorrenia.chatlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatQuickReplyBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isEmptyCollection
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

class ChatQuickReplyView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : RecyclerView(context, attrs, defStyle) {
    private val adapter = LegoAdapter()
    private var listener: QuickReplyListener? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        setAdapter(adapter)
        // The component gets a forwarding object rather than the outer listener, because listener
        // may still be null here and may be replaced later; the field is read on each click, so
        // the current listener is used.
        this.adapter.x(QuickReplyComponent(object : QuickReplyListener {
            override fun onReplyClick(model: QuickReplyModel) {
                listener?.onReplyClick(model)
            }
        }))
    }

    fun setData(data: List<ChatQuickReplyBean>) {
        // Every call builds fresh models, so isShown starts false again and each chip sends its
        // show event once more after new data is set.
        this.adapter.q(data.map { QuickReplyModel(it.name, it.type, it.gifList) })
    }

    fun getListener(): QuickReplyListener? = listener

    fun setListener(listener: QuickReplyListener?) {
        this.listener = listener
    }

    fun updateVisibility() {
        // The == true check hides the row only when u() yields a non-null value that
        // isEmptyCollection reports as empty; a null result leaves the row visible.
        visibility = if (this.adapter.u()?.isEmptyCollection() == true) View.GONE else View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    class QuickReplyModel(
        @JvmField val name: String?,
        @JvmField val type: String?, @JvmField val gifList: List<ChatGifBean>?
    ) {
        /**
         * Records whether the show event was already sent for this model; it lives on the model,
         * not the holder, so recycled views do not reset it.
         */
        var isShown = false
    }

    interface QuickReplyListener {
        fun onReplyClick(model: QuickReplyModel)
    }

    class QuickReplyHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.chat_item_quick_reply, parent, false
            )
        ) {
        val text: TextView by bindView(R.id.tv_quick_reply_text)
        val iconImage: ImageView by bindView(R.id.iv_quick_reply_icon)
        val itemRoot: View by bindView(R.id.quick_reply_root)
    }

    class QuickReplyComponent(var listener: QuickReplyListener?) :
        LegoComponent<QuickReplyHolder, QuickReplyModel>() {
        override fun onBindData(holder: QuickReplyHolder, model: QuickReplyModel) {
            holder.text.text = model.name
            // Both branches set the icon visibility, background and text colour, because holders
            // are reused and a holder last bound to a game_truth item would otherwise keep its
            // icon and highlight.
            if (model.type == "game_truth") {
                holder.iconImage.visibility = View.VISIBLE
                holder.iconImage.setImageResource(R.drawable.ic_quick_reply_game_truth)
                holder.itemRoot.setBackgroundResource(R.drawable.bg_quick_reply_game_truth)
                holder.text.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.text_highlight))
            } else {
                holder.iconImage.visibility = View.GONE
                holder.itemRoot.setBackgroundResource(R.drawable.bg_quick_reply)
                holder.text.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.text_primary))
            }
            holder.itemView.setOnClickListener {
                AnalyticsTracker.track(
                    "community_chatpage_quickresponsecard_click",
                    AnalyticsTracker.Params().put("type", model.type)
                )
                listener?.onReplyClick(model)
            }
            // onBindData runs again whenever an item scrolls back into view, so this flag limits
            // the show event to the first bind of each model.
            if (!model.isShown) {
                AnalyticsTracker.track(
                    "community_chatpage_quickresponsecard_show",
                    AnalyticsTracker.Params().put("type", model.type)
                )
                model.isShown = true
            }
        }

        override fun getViewHolder(parent: ViewGroup): QuickReplyHolder {
            return QuickReplyHolder(parent)
        }
    }

}
