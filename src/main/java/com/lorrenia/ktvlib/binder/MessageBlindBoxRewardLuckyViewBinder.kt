/*
 * Renders one blind-box lucky-reward message row. bind loads a template string containing three
 * placeholders and fills them inside a SpannableStringBuilder. "{pointspic}" gets an image span,
 * "{num}" is replaced by a coloured count, and "{blind_box}" gets a 20dp emoji span built from the
 * box icon. The result goes to titleView, and the avatar is always set to the same drawable. Any
 * exception while building is caught by runCatching and shown as "params error".
 */
package com.lorrenia.ktvlib.binder

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.bean.MessageBlindBoxRewardLuckyBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dip
import com.lorrenia.quasato.core.toolkit.setForegroundColor
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import span.ImageSpan2
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as SharedViewR

/**
 * 礼物盲盒中奖信息
 */
class MessageBlindBoxRewardLuckyViewBinder :
    BaseItemViewBinder<MessageBlindBoxRewardLuckyBean, MessageBlindBoxRewardLuckyViewBinder.ViewHolder>() {

    companion object {}

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.d1, parent, false)
        return ViewHolder(view)
    }

    override fun bind(holder: ViewHolder, item: MessageBlindBoxRewardLuckyBean) {
        holder.run {
            // If any step throws, the row shows "params error" instead of the message. For
            // example, a template without one of the placeholders makes indexOf return -1, and the
            // following setSpan or replace call then fails.
            val result = kotlin.runCatching {
                val rewardLuckyNumTxt = item.rewardLuckyNum
                var infoNew = ResourceUtils.getString(ResourceR.string.IN)
                val spanInfoNew = SpannableStringBuilder(infoNew)
                // runCatching is inline, so this return leaves bind entirely, and neither the text
                // nor the avatar is set.
                val activity =
                    titleView.context ?: return
                infoNew = "{pointspic}"
                var index = spanInfoNew.indexOf(infoNew)
                // The span covers the placeholder characters, so the image is drawn in their place
                // without changing the text length.
                spanInfoNew.setSpan(
                    ImageSpan2(activity, R.drawable.B0),
                    index,
                    index + infoNew.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                infoNew = "{num}"
                // The index is looked up again for each placeholder because replacing "{num}"
                // changes the offsets of any text after it.
                index = spanInfoNew.indexOf(infoNew)
                // For example, rewardLuckyNum 5 gives "x5", and only those two characters are
                // coloured.
                val integralCountTxt = "x$rewardLuckyNumTxt"
                spanInfoNew.replace(index, index + infoNew.length, integralCountTxt)
                spanInfoNew.setForegroundColor(index, index + integralCountTxt.length, R.color.e)
                infoNew = "{blind_box}"
                index = spanInfoNew.indexOf(infoNew)
                // A null boxIcon is passed as "", and the span is sized to 20×20dp.
                EmojiSpanDrawable(
                    titleView, item.boxIcon ?: ""
                ).apply {
                    setSize(
                        dip(20),
                        dip(20)
                    )
                    spanInfoNew.setSpan(
                        this,
                        index,
                        index + infoNew.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                spanInfoNew
            }
            // setText runs after both branches; on success getOrNull returns the builder. The
            // fixed avatar drawable is then applied in also.
            return titleView.setText(if (result.isFailure) "params error" else result.getOrNull())
                .also {
                    civAvatar.setImageResource(SharedViewR.drawable.J2)
                }
        }
    }

    /**
     * titleView is looked up as soon as the holder is built, while civAvatar is resolved through
     * bindView.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.W5)
        val civAvatar: CircleImageView by bindView(R.id.T)
    }
}
