package toponrender

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.anythink.nativead.api.ATNativeMaterial
import com.anythink.nativead.api.ATNativePrepareInfo
import com.bumptech.glide.Glide
import com.lorrenia.quasato.ad.R
import com.lorrenia.quasato.shared.ad.nativead.view.SimpleAtNativeAdRender

/**
 * Draws a TopOn native ad into the ad item layout: its title, icon, main image and call to action.
 * The item views pick a renderer for their shape; a renderer may change how the icon is drawn.
 */
abstract class TopOnRender : SimpleAtNativeAdRender() {

    override fun getLayoutId(): Int = R.layout.layout_topon_native_ad

    override fun getSelfRenderViewId(): Int = R.id.ad_self_render

    override fun renderTitle(context: Context, parent: View, ad: ATNativeMaterial, nativePrepareInfo: ATNativePrepareInfo) {
        parent.findViewById<TextView>(R.id.ad_title)?.text = ad.title ?: ad.descriptionText
    }

    override fun renderIcon(context: Context, parent: View, ad: ATNativeMaterial, nativePrepareInfo: ATNativePrepareInfo) {
        val icon = parent.findViewById<ImageView>(R.id.ad_icon) ?: return
        loadIcon(icon, ad.iconImageUrl)
    }

    override fun renderMedia(context: Context, parent: View, ad: ATNativeMaterial, nativePrepareInfo: ATNativePrepareInfo) {
        val media = parent.findViewById<ImageView>(R.id.ad_media) ?: return
        Glide.with(media).load(ad.mainImageUrl).into(media)
    }

    override fun renderAction(context: Context, parent: View, ad: ATNativeMaterial, nativePrepareInfo: ATNativePrepareInfo) {
        val action = parent.findViewById<TextView>(R.id.ad_action) ?: return
        action.text = ad.callToActionText
        action.visibility = if (ad.callToActionText.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    protected open fun loadIcon(icon: ImageView, url: String?) {
        Glide.with(icon).load(url).into(icon)
    }
}
