/*
 * Renders a card that prompts the user to connect an account and logs its clicks and first
 * appearance. onBindData fills the texts from the model's TrendConnect, loads a background image
 * with Glide and picks the button background from the connect type. A tap asks for login, opens
 * the deeplink only on success, and logs a click either way. onViewVisible reports the show once
 * per model instance through DialogUtils and Analytics.
 */
package com.lorrenia.quasato.trend.component

import analytics.Analytics
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.tweet.TrendConnect
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.starmakerapp.R
import dialog.DialogBuilder
import router.DeepLinkRouter
import utils.DialogUtils

class TrendConnectComponent : TraceLegoComponent<TrendConnectComponent.ViewHolder, TrendConnectComponent.ConnectModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(GeneralR.layout.H0, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: ConnectModel) {
        holder.titleLayout.setText(model.title)
        holder.tvConnectTitle.text = model.connect?.title
        holder.tvConnectDesc.text = model.connect?.desc
        holder.tvConnect.text = model.connect?.buttonTitle
        // Under a right-to-left layout the mirrored cover is used instead of the normal one.
        val isDayStyle = ResourceUtils.isRtl()
        val backgroundUrl = when {
            // For example, RTL with a null coverMirror gives "" as the URL handed to Glide.
            isDayStyle -> model.connect?.coverMirror ?: ""
            else -> model.connect?.cover ?: ""
        }
        val context = holder.itemView.context
        // Glide is skipped when there is no context or isAlive returns false, leaving the old
        // image in place.
        val glide = if (context == null || !context.isAlive()) null else Glide.with(context)
        glide?.asDrawable()?.load(backgroundUrl)?.into(holder.ivConnectContentBg)
        holder.vConnectContent.setOnClickListener {
            // With an empty deeplink no login prompt is shown, but the click below is still
            // logged.
            val deeplink = model.connect?.deeplink ?: ""
            // The deeplink is only opened once the user is logged in.
            if (TextUtils.isEmpty(deeplink).not()) DialogBuilder(holder.itemView.context).requireLogin(false, LoginSource.TREND).subscribe { isLogin ->
                if (isLogin as Boolean) {
                    DeepLinkRouter.open(holder.itemView.context, deeplink)
                }
            }
            // Logged on every tap, whether or not login succeeds.
            val type = model.connect?.type ?: ""
            Analytics.logClick(model, "card", mapOf("type" to type))
        }
        val type = model.connect?.type ?: ""
        // Only the exact type "facebook" gets drawable g; a null type becomes "" and gets h.
        holder.tvConnect.setBackground(if (type == "facebook") ResourceUtils.getDrawable(GeneralR.drawable.g) else ResourceUtils.getDrawable(GeneralR.drawable.h))
    }

    override fun onViewVisible(holder: ViewHolder, model: ConnectModel) {
        // Guards on the model, not the view, so rebinding the same model does not log the show
        // again.
        if (model.logVisible) {
            return
        }
        model.logVisible = true
        DialogUtils.onConnectShow(model.connect)
        val type = model.connect?.type ?: ""
        Analytics.logShow(model, mapOf("type" to type))
    }

    /**
     * Views are looked up lazily through bindView the first time each property is read.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleLayout: TrendFeedTitleElement by bindView(R.id.tC)
        val tvConnectTitle: TextView by bindView(GeneralR.id.f0)
        val tvConnectDesc: TextView by bindView(GeneralR.id.e0)
        val tvConnect: TextView by bindView(GeneralR.id.b0)
        val vConnectContent: View by bindView(GeneralR.id.c0)
        val ivConnectContentBg: ImageView by bindView(GeneralR.id.d0)
    }

    /**
     * Plain holder bound by this component; subtitle is not read here.
     */
    class ConnectModel {
        @JvmField
        var title: String? = ""
        @JvmField
        var subtitle: String? = ""
        /**
         * Defaults to this instance's hash code as a string, taken when the object is built.
         */
        @JvmField
        var key: String = hashCode().toString()
        @JvmField
        var logVisible = false
        @JvmField
        var connect: TrendConnect? = null
    }
}
