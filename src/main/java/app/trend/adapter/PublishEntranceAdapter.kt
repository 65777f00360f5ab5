/*
 * Binds a publish-entrance topic card and reports its exposure and clicks through the LogCallback.
 * Binding shows a shadow for GIF covers, loads the cover, fills the texts and hashtags, and wires
 * a click that logs, may post the item on the EventBus and then opens its link. On attach, a
 * delayed task kept in the holder's interaction field logs exposure once per item, provided the
 * card is still attached when the task fires. Bind and detach dispose any pending task first, so a
 * task scheduled for an earlier item does not fire for a reused holder.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import app.prefs.AppPrefs
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import events.EventBus
import delegates.AdapterDelegate
import java.util.concurrent.TimeUnit
import image.ImageLoader
import rx.RxSchedulers

class PublishEntranceAdapter(private var interaction: LogCallback, private var extraLogParams: Map<String, Any>?) :
    AdapterDelegate<TopicCardViewHolder, TrendCardBean>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup): TopicCardViewHolder {
        val viewProps = TopicCardViewHolder.viewProperties
        val itemView = LayoutInflater
            .from(viewGroup.context)
            .inflate(R.layout.item_trend_popular_publish_entrance, viewGroup, false)
        return TopicCardViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: TopicCardViewHolder, item: TrendCardBean) {
        disposeTimer(viewHolder, "onBindData")

        // A cover URL ending in "gif" shows the shadow; a null cover or any other ending hides it.
        if (item.cover?.endsWith("gif") == true) {
            viewHolder.shadow.visibility = View.VISIBLE
        } else {
            viewHolder.shadow.visibility = View.GONE
        }

        ImageLoader.with(viewHolder.iv_bg.context)
            .load(item.cover)
            .into(viewHolder.iv_bg)

        item.title?.let {
            viewHolder.tv_topic.text = it
        }
        item.showData?.let {
            viewHolder.tvViews.text = it
        }

        bindHashTags(viewHolder, item)

        viewHolder.itemView.setOnClickListener {
            this.interaction.logExposure(buildLogParams(viewHolder, item))
            this.interaction.logClick(buildLogParams(viewHolder, item))
            item.link?.run {
                if (this.startsWith("sm://topic")) {
                    EventBus.getDefault().post(item)
                }
            }
            val context = viewHolder.itemView.context
            DeeplinkRouter.open(context, item.link)
        }
    }

    override fun onViewDetached(holder: TopicCardViewHolder) {
        super.onViewDetached(holder)
        disposeTimer(holder, "onDetached")
    }

    override fun onViewAttached(viewHolder: TopicCardViewHolder, item: TrendCardBean) {
        if (!item.isShown) {
            val location = intArrayOf(0, 0)
            viewHolder.itemView.getLocationInWindow(location)
            val viewHeight = viewHolder.itemView.height
            // Skips cards below the screen: with screenHeight 1920 and visibleBottom 1800, a card
            // at y 2000 with height 300 returns here, while one at y 1500 continues, since 1500 <
            // 1920.
            if ((location[1] >= ScreenUtils2.screenHeight() && location[1] + viewHeight >= ScreenUtils2.visibleBottom())) {
                return
            }
            // Clears any earlier pending task, so each holder has at most one delayed exposure
            // waiting.
            disposeTimer(viewHolder, "onViewVisible")
            // Exposure is only logged if the card is still attached once the delay has passed
            viewHolder.interaction = RxSchedulers.mainThread().scheduleDirect({
                // The NO_POSITION check drops holders that were removed from the adapter while the
                // delay ran.
                if (isAttached(viewHolder) && viewHolder.adapterPosition != RecyclerView.NO_POSITION) {
                    item.isShown = true
                    this@PublishEntranceAdapter.interaction.logExposure(buildLogParams(viewHolder, item))
                }
            }, AppPrefs.fetchCount(), TimeUnit.MILLISECONDS)
        }
    }

    private fun disposeTimer(viewHolder: TopicCardViewHolder, reason: String) {
        // Disposes only a live task; a task that is already disposed stays in the field.
        if (viewHolder.interaction?.isDisposed == false) {
            viewHolder.interaction?.dispose()
            viewHolder.interaction = null
        }
    }

    private fun isAttached(viewHolder: TopicCardViewHolder): Boolean {
        // Before KITKAT, isAttachedToWindow is unavailable, so having a parent is used as the
        // attached test.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            viewHolder.itemView.isAttachedToWindow
        } else {
            viewHolder.itemView.parent != null
        }
    }

    fun buildLogParams(viewHolder: TopicCardViewHolder, item: TrendCardBean?): Map<String, Any> {
        // Extras are put after the fixed keys, so an extra entry named "index", "r_info" or
        // "container_type" is the value put last. A null item logs r_info as "NO_DATA".
        val logParams = ParamMap<String, Any>()
        logParams.put("index", viewHolder.adapterPosition)
        logParams.put("r_info", item?.rInfo ?: "NO_DATA")
        logParams.put("container_type", "topic")
        extraLogParams?.run {
            logParams.putAll(this)
        }
        return logParams
    }
}
