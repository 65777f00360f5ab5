/*
 * Binds GroupButton models to function-grid item views, where each model's key picks an icon and a
 * label, and a tap hands the bound button to the optional AtUserModel. getViewHolder inflates the
 * item layout and installs a single click listener per holder, which reads the button back from
 * the view tag. onBindData sets that tag on every bind, so a recycled view reports the model it
 * currently shows. Keys outside the known set clear the label and pass a null image to Glide.
 */
package com.lorrenia.chatlib.chat.function

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.chatinterfacelib.bean.GroupButton
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

import chatfunction.AtUserModel

/**
 * When interaction is null, taps still reach the listener but nothing is called.
 */
class ChatFunctionComponent(val interaction: AtUserModel? = null) :
    LegoComponent<ChatFunctionComponent.ViewHolder, GroupButton>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.chat_function_item, parent, false).let {
                ViewHolder(it)
            }.apply {
                // The listener is set once per holder rather than per bind, so it must find the
                // current model through the tag; a view with no GroupButton tag ignores taps.
                itemView.setOnClickListener {
                    (it.tag as? GroupButton)?.let { buttonMode: GroupButton ->
                        interaction?.onButtonClick(buttonMode)
                    }
                }
            }
    }

    override fun onBindData(holder: ViewHolder, model: GroupButton) {
        // This must happen on every bind, because the click listener from getViewHolder has no
        // other way to learn which button a recycled view now shows.
        holder.itemView.tag = model
        val resId: String?
        val name: String?
        when (model.key) {
            "red_packet" -> {
                // This is the only key that logs a show event, and it fires on each bind, so a
                // tile scrolled back into view logs again.
                AnalyticsTracker.logEvent("social_familychatboxpage_redpacket_show")
                name = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.IH)
                resId = ResourceUtils.getDrawableUri(R.drawable.b0)
            }
            "duet" -> {
                resId = ResourceUtils.getDrawableUri(R.drawable.Y)
                name = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.h8)
            }
            "album" -> {
                resId = ResourceUtils.getDrawableUri(R.drawable.a0)
                name = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.j8)
            }
            "share_tweet" -> {
                resId = ResourceUtils.getDrawableUri(R.drawable.c0)
                name = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.l8)
            }
            "notification" -> {
                resId = ResourceUtils.getDrawableUri(R.drawable.Z)
                name = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.i8)
            }
            "parties" -> {
                resId = ResourceUtils.getDrawableUri(R.drawable.d0)
                name = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.k8)
            }
            "camera" -> {
                resId = ResourceUtils.getDrawableUri(R.drawable.e0)
                name = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.m8)
            }
            else -> {
                // Both vals are assigned in every branch so they are definitely initialized; a
                // null name empties the label.
                name = null
                resId = null
            }
        }
        // The lambda yields null when the view's context is no longer alive, which makes the
        // following ?. calls skip both load and into for that bind.
        holder.ivIcon?.let {
            if (!it.context.isContextAlive) return@let null
            Glide.with(it)
        }?.load(resId)?.into(holder.ivIcon)

        holder.tvName.text = name
    }

    /**
     * Both views are looked up by id through bindView delegates rather than in the constructor.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView by bindView(R.id.I5)
        val tvName: TextView by bindView(R.id.Id)
    }
}
