/*
 * Renders a feed card that invites the user to connect an account, using the title, description,
 * button text and an RTL-aware cover image from the item's TrendConnect. Tapping the card content
 * runs a login check through LoginGuard and opens the deeplink only when that check reports
 * success, while the click is tracked in every case. Exposure is reported once per ConnectItem,
 * guarded by its exposed flag.
 */
package app.trend.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import trend.link.TrendConnectHelper
import app.deeplink.DeeplinkRouter
import app.delegate.AdapterDelegate
import app.image.ImageLoader
import app.session.LoginSource
import app.tracking.TrendTracker
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.quasato.trend.bean.TrendConnect
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.core.toolkit.ext.bindView

class ConnectAdapter : AdapterDelegate<ConnectAdapter.ConnectViewHolder, ConnectAdapter.ConnectItem>() {

    /**
     * The deeplink is opened only when it is non-empty and only after the guard emits true. The
     * click event is sent regardless, with the connect type or an empty string when connect is
     * null.
     */
    private fun openConnect(model: ConnectItem, holder: ConnectViewHolder, view: View) {
        val deeplink = model.connect?.deeplink ?: ""
        if (!TextUtils.isEmpty(deeplink)) {
            val s = deeplink
            LoginGuard(holder.itemView.context).guard(false, LoginSource)
                    .subscribe { success -> openDeeplink(holder, s, success) }
        }
        val type = model.connect?.type ?: ""
        TrendTracker.trackClick(model, "card", mapOf("type" to type))
    }

    private fun openDeeplink(holder: ConnectViewHolder, deeplink: String, success: Boolean) {
        if (success) {
            DeeplinkRouter.open(holder.itemView.context, deeplink)
        }
    }

    override fun createViewHolder(viewGroup: ViewGroup): ConnectViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_trend_connect, viewGroup, false)
        return ConnectViewHolder(view)
    }

    override fun bindViewHolder(holder: ConnectViewHolder, model: ConnectItem) {
        holder.titleLayout.setText(model.sectionTitle)
        holder.tvConnectTitle.text = model.connect?.title
        holder.tvConnectDesc.text = model.connect?.desc
        holder.tvConnect.text = model.connect?.buttonTitle
        // In right-to-left layouts the mirrored cover is used, and a missing URL becomes an empty
        // string before loading.
        val bgUrl = if (ResourceUtils.isRtl()) model.connect?.coverMirror ?: "" else model.connect?.cover ?: ""
        ImageLoader.with(holder.itemView.context)
                .asBitmap()
                .load(bgUrl)
                .into(holder.ivConnectContentBg)

        // The listener is set again on every bind, so it captures the model the holder currently
        // shows after recycling.
        holder.vConnectContent.setOnClickListener { view -> openConnect(model, holder, view) }

        val type = model.connect?.type ?: ""
        // Only the type "facebook" gets the first background; any other value, including an empty
        // one, gets the contact style.
        holder.tvConnect.background =
            if (type == "facebook")
                ResourceUtils.getDrawable(R.drawable.bg_connect_friends_button)
            else
                ResourceUtils.getDrawable(R.drawable.bg_connect_friends_button_contact)
    }

    override fun trackExposure(holder: ConnectViewHolder, model: ConnectItem) {
        // The flag lives on the model, so rebinding or scrolling back to the same item does not
        // record or track the exposure again.
        if (model.exposed) {
            return
        }
        model.exposed = true
        TrendConnectHelper.recordConnectShown(model.connect)
        val type = model.connect?.type ?: ""
        TrendTracker.trackShow(model, mapOf("type" to type))
    }

    class ConnectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleLayout: TrendFeedTitleElement by bindView(R.id.title_layout)
        val tvConnectTitle: TextView by bindView(R.id.connect_title)
        val tvConnectDesc: TextView by bindView(R.id.connect_desc)
        val tvConnect: TextView by bindView(R.id.connect_btn)
        val vConnectContent: View by bindView(R.id.connect_content)
        val ivConnectContentBg: ImageView by bindView(R.id.connect_content_bg)
    }

    class ConnectItem {
        /**
         * Defaults to the instance's identity hash code as text, read once at construction.
         */
        var key: String = hashCode().toString()
        var label: String = ""
        var sectionTitle: String = ""
        var connect: TrendConnect? = null
        var exposed: Boolean = false
    }
}
