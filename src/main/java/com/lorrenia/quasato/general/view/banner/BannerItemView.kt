/*
 * Shows one topic as a banner card with a title, text, a tinted icon and a background image loaded
 * through Glide. The constructor inflates the layout and caches the child views. bindTopic then
 * fills those views and sets click handlers: a card click opens the topic's action URL, and an
 * icon click posts a topic card event on the app event bus.
 */
package com.lorrenia.quasato.general.view.banner

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.TopicCardBean
import com.lorrenia.quasato.shared.resource.R.color
import eventbus.AppEventBus
import events.TopicCardEvent
import router.DeepLinkRouter

class BannerItemView : LinearLayout {

    private var container: View? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var iconView: ImageView? = null


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors end here. Inflating with this as root attaches the layout, so the
     * returned view is this view and the lookups search its children.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val inflateView = LayoutInflater.from(context).inflate(R.layout.topic_banner_item, this)
        container = inflateView.findViewById(R.id.s)
        titleView = inflateView.findViewById(R.id.j3)
        descView = inflateView.findViewById(R.id.l0)
        iconView = inflateView.findViewById(R.id.J)
    }

    fun bindTopic(topicCardBean: TopicCardBean) {
        titleView?.text = topicCardBean.title
        descView?.text = topicCardBean.content

        val icon = ResourceUtils.getDrawable(R.drawable.U)

        // On every bind, the icon is tinted, drawn to a bitmap and wrapped in a new drawable.
        val srcDrawable = BitmapDrawable(BitmapUtils.drawableToBitmap(BitmapUtils.tintDrawable(icon, ResourceUtils.getColor(color.M1))))

        iconView?.setImageDrawable(srcDrawable)
        // Glide is only used while the context is still usable
        val requestManager = if (context.isContextValid()) Glide.with(this) else null
        // If the background fails to load, the error drawable is used instead. The result goes to
        // a NinePatchTransformation target built on the container.
        requestManager?.asBitmap()?.error(R.drawable.c)
            ?.load(topicCardBean.background)
            ?.into(NinePatchTransformation(context, container!!))

        // setOnClickListener replaces any earlier listener, so after a rebind only the current
        // topic's handlers remain.
        container?.setOnClickListener {
            openTopicAction(this, topicCardBean, it)
        }

        iconView?.setOnClickListener {
            postTopicEvent(topicCardBean, it)
        }

    }

    private fun openTopicAction(bannerItemView: BannerItemView, topicCardBean: TopicCardBean, view: View) {
        DeepLinkRouter.open(bannerItemView.context, topicCardBean.topic?.actionUrl)
    }

    private fun postTopicEvent(topicCardBean: TopicCardBean, view: View) {
        AppEventBus.getInstance().post(TopicCardEvent(topicCardBean))
    }
}
