/*
 * Binds the publish bar for a tweet draft being sent. The bar's callback is wired once per holder
 * at creation: its delete event maps to onDraftClicked and its resend event to
 * onPublishBarClicked. Both carry the model the bar reports. The listener type is imported under
 * an alias so it does not clash with the nested PublishBarCallback name.
 */
package app.trend.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendTweetPublishBarViewModel
import com.lorrenia.quasato.trend.viewholder.TweetSendBarViewHolder
import publishbar.PublishBarCallback as PublishBarListener

class TrendTweetPublishBarAdapter(val interaction: PublishBarCallback?) :
    ViewHolderDelegate<TweetSendBarViewHolder, TrendTweetPublishBarViewModel>() {


    interface PublishBarCallback {

        fun onPublishBarClicked(model: TrendTweetPublishBarViewModel?)

        fun onDraftClicked(model: TrendTweetPublishBarViewModel?)
    }

    override fun createViewHolder(parent: ViewGroup): TweetSendBarViewHolder {
        return TweetSendBarViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_trend_tweet_publish_bar, parent, false)).apply {
            sendBar.setPublishBarCallback(object : PublishBarListener {
                override fun onDelete(model: TrendTweetPublishBarViewModel?) {
                    interaction?.onDraftClicked(model)
                }

                override fun onResend(model: TrendTweetPublishBarViewModel?) {
                    interaction?.onPublishBarClicked(model)
                }
            })
        }

    }

    override fun onBindViewHolder(holder: TweetSendBarViewHolder, model: TrendTweetPublishBarViewModel) {
        holder.sendBar.setTweetDraft(model)
        // State 1 shows uploading with progress scaled from a fraction. For example, 0.425 becomes
        // 42, and 0.999 becomes 99 because toInt truncates. State 3 shows failure. Other states
        // only get the draft set.
        when (model.state) {
            1 -> {
                holder.sendBar.showUploadingState()
                holder.sendBar.setUploadProgress((model.progress * 100).toInt())
            }
            3 -> {
                holder.sendBar.showFailedState()
            }
        }
    }
}
