/*
 * Shows a list of awards, each with an icon, a count shown as "x N" and, if a url was passed in, a
 * tap that opens that url. The list is held as a nullable reference and replaced by setAwards,
 * which calls no notify method, so rows refresh only when the adapter is notified. Every row opens
 * the same constructor url; the award bean does not affect where a tap leads.
 */
package com.lorrenia.quasato.message.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.message.bean.MessageAwardBean
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.user.R as UserR
import router.DeepLinkRouter

/**
 * 消息勋章
 */
class MessageAwardAdapter(private
val url: String? ) : RecyclerView.Adapter<MessageAwardAdapter.ViewHolder>() {

    /**
     * Null means no data, and getItemCount then reports 0.
     */
    private var awards: List<MessageAwardBean>? = null

    override fun getItemCount(): Int = awards?.size ?: 0

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull yields null for a position outside the list, so the row is skipped instead of
        // throwing.
        val awardBean: MessageAwardBean? = awards?.getOrNull(position)
        awardBean?.let {
            it.icon?.let {
                // Glide is used only while the view's context is valid; otherwise the icon is not
                // loaded and the recycled view keeps its old image.
                val manager = if (holder.ivAward.context.isContextValid()) {
                    Glide.with(holder.ivAward)
                } else {
                    null
                }
                manager?.load(it)
                    ?.placeholder(UserR.drawable.i1)
                    ?.dontAnimate()?.centerCrop()
                    ?.into(holder.ivAward)
            }
            // A num of 3 shows as "x 3".
            holder.tvNum.text = "x " + it.num.toString()
            // With a null url no listener is ever set, so the rows do not respond to taps.
            this.url?.let { url ->
                holder.itemAward.setOnClickListener { openAwardLink(holder, url, it) }
            }
        }
    }

    private fun openAwardLink(holder: ViewHolder, url: String, view: View) {
        // The target comes only from the url parameter; the holder provides just the context.
        DeepLinkRouter.open(holder.itemAward.context, url)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.s8, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {

        val itemAward: View by bindView(R.id.Xd)
        val ivAward: ImageView by bindView(R.id.yf)
        val tvNum: TextView by bindView(R.id.VI)

    }


    fun setAwards(messageAwardBeans: List<MessageAwardBean>?) {
        awards = messageAwardBeans
    }

}
