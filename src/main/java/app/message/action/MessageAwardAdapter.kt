/*
 * Shows a list of award beans in a RecyclerView, each row holding a circle-cropped icon and an "x
 * N" count. The url given at construction is shared by every row: when it is set, tapping any row
 * opens that one deeplink. The list changes only through setAwards, which calls no notify method,
 * so a caller that swaps the list after the adapter is attached has to notify it.
 */
package app.message.action

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.message.bean.MessageAwardBean
import image.ImageLoader
import app.deeplink.DeeplinkRouter

/**
 * 消息奖励列表的适配器
 */
class MessageAwardAdapter(private val url: String?) : RecyclerView.Adapter<MessageAwardAdapter.AwardViewHolder>() {

    /**
     * Null until setAwards runs, and a null list counts as zero rows.
     */
    private var awards: List<MessageAwardBean>? = null

    class AwardViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val ivAward: ImageView by bindView(R.id.iv_award)
        val tvNum: TextView by bindView(R.id.tv_num)
        val itemAward: View by bindView(R.id.item_award)
    }

    override fun getItemCount(): Int {
        return awards?.size ?: 0
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: AwardViewHolder, position: Int) {
        // getOrNull returns early for a position past the end of the current list, and the holder
        // keeps whatever it showed before.
        val itemBean = awards?.getOrNull(position) ?: return
        // When the icon is null no load happens, so a recycled holder keeps the image it last
        // showed; the default avatar is only a placeholder while a real icon loads.
        itemBean.icon?.let {
            ImageLoader.with(holder.ivAward)
                .load(it)
                .placeholder(R.drawable.user_avatar_default)
                .circleCrop()
                .dontAnimate()
                .into(holder.ivAward)
        }
        "x ${itemBean.num}".also { holder.tvNum.text = it }
        // url is fixed for the whole adapter, so either every row gets this listener or none does,
        // and the tapped view is not used to choose the target.
        url?.let {
            holder.itemAward.setOnClickListener {
                openAward(holder, url, it)
            }
        }
    }

    private fun openAward(holder: AwardViewHolder, url: String, view: View) {
        DeeplinkRouter.open(holder.itemAward.context, url)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AwardViewHolder {
        return AwardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_award, parent, false))
    }

    fun setAwards(list: List<MessageAwardBean>?) {
        awards = list
    }

}
