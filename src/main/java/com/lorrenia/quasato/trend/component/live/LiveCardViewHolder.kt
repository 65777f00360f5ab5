/*
 * Holds one inflated live card and looks up its child views by id through bindView. The same root
 * view is returned by both getItemView and getRootView.
 */
package com.lorrenia.quasato.trend.component.live

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.binder.ItemViewProvider
import com.melodi.android.melodi.R
import com.appsflyer.R.id as AppsFlyerIds
import com.lorrenia.quasato.shared.view.BaseAnimationFrameLayout
import com.lorrenia.quasato.view.HaloFrameView
import com.lorrenia.quasato.shared.view.LinearAvatarView
import com.lorrenia.quasato.view.common.utils.bindView

class LiveCardViewHolder(private val view: View) : ItemViewProvider {

    val avatarViewGroup by bindView<LinearAvatarView>(R.id.avatar_container)

    val animationBackground by bindView<BaseAnimationFrameLayout>(R.id.bg_animation)

    /**
     * The icon and title ids come from the AppsFlyer R class, not the app's own R.
     */
    val ivIcon by bindView<ImageView>(AppsFlyerIds.icon)

    val singBtn by bindView<TextView>(R.id.btn_sing)

    val info by bindView<TextView>(R.id.text_info)

    val title by bindView<TextView>(AppsFlyerIds.title)

    /**
     * Only a HaloFrameView background gets its animation anchored to the end side; any other
     * BaseAnimationFrameLayout is left as it is.
     */
    init {
        (animationBackground as? HaloFrameView)?.setAnimationGravity(Gravity.END)
    }

    override fun getItemView(): View = view

    fun getRootView(): View = view
}
