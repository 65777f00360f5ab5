/*
 * Binds one applicant into a list row: a position number, the styled name, avatar, tail lights,
 * and an agree button whose text and enabled state follow the applicant's applyState. The
 * manageMode flag shows or hides a container with a more button, which opens a one-item popup for
 * kicking that applicant. The component changes no data itself; every action is forwarded to the
 * ApplySeatUserInfoCallback given at construction, which also receives the popup after it is
 * shown.
 */
package com.lorrenia.ktvlib.feature.applyseat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.applyPressEffect
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.ActionPopup
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView

import userinfo.applyNameStyle
import userinfo.getTailLights
import userinfo.loadAvatar

class ApplySeatUserInfoComponent(
    val callback: ApplySeatUserInfoCallback
) : LegoComponent<ApplySeatUserInfoComponent.ViewHolder, UserInfo>() {

    /**
     * Receives each row action together with the UserInfo that row was bound to; nothing else in
     * the component reacts to these events.
     */
    interface ApplySeatUserInfoCallback {
        fun onAgreeClicked(userInfo: UserInfo)
        fun onKickClicked(userInfo: UserInfo)
        fun onManageMenuShow(popMenu: ActionPopup, userInfo: UserInfo)
    }

    /**
     * Read only in onBindData, so toggling it changes rows only when they are bound again, for
     * example after the adapter is notified of a change.
     */
    var manageMode = false

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; the parent is
     * passed so the layout params resolve.
     */
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.z5, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(vh: ViewHolder, user: UserInfo) {
        // Press effects are applied on every bind, including each time a recycled holder is bound
        // again.
        vh.tvAgree.applyPressEffect()
        vh.ivManageMore.applyPressEffect()
        // Shows a 1-based number from the adapter position, so position 0 displays 1 and position
        // 4 displays 5.
        vh.tvNumber.text = (vh.adapterPosition + 1).toString()
        vh.tvName.text = user.nickName
        applyNameStyle(vh.tvName, user)
        loadAvatar(vh.civAvatar, user, true)
        vh.tailLightView.setTailLights(getTailLights(user))

        if (manageMode) {
            vh.vManageContainer.visibility = View.VISIBLE
        } else {
            vh.vManageContainer.visibility = View.GONE
        }

        // An applyState of 1 shows the vK text and disables the button; every other value,
        // including 0, shows sK and enables it. Both branches set text and enabled state, so a
        // recycled row never keeps the previous user's values.
        if (user.applyState == 1) {
            vh.tvAgree.text = ResourceUtils.getString(SharedR.string.vK)
            vh.tvAgree.isEnabled = false
        } else {
            vh.tvAgree.text = ResourceUtils.getString(SharedR.string.sK)
            vh.tvAgree.isEnabled = true
        }

        // Listeners are replaced on each bind and capture this user, so a click reports the user
        // bound most recently to this holder.
        vh.tvAgree.setOnClickListener {
            callback.onAgreeClicked(user)
        }
        vh.ivManageMore.setOnClickListener {
            showManagePop(vh, user)
        }
    }

    /**
     * Builds a new popup on every tap of the more button; it holds a single item at index 0, and
     * the click listener ignores which item was hit, so any item click dismisses the popup and
     * then reports a kick for the captured user.
     */
    private fun showManagePop(vh: ViewHolder, user: UserInfo) {
        ActionPopup(vh.itemView.context).also { popMenu ->
            popMenu.setAdapter(ActionPopup.PopupItemAdapter())
            popMenu.setOnItemClickListener { _, _, _, _ ->
                popMenu.dismiss()
                callback.onKickClicked(user)
            }
            popMenu.addItem(0, ResourceUtils.getString(SharedR.string.GK))
            popMenu.show(vh.ivManageMore)
            // Runs after show, so the callback gets a popup already displayed and anchored to the
            // more button, which it can still change.
            callback.onManageMenuShow(popMenu, user)
        }
    }

    /**
     * Each view is looked up in the inflated row by its id through the bindView delegate, so all
     * these ids must exist in layout z5.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootView: View by bindView(R.id.Os)
        val tvNumber: TextView by bindView(R.id.Zz)
        val tvName: LinearGradientTextView by bindView(R.id.Oz)
        val civAvatar: BadgeAvatarView by bindView(R.id.s2)
        val tailLightView: TailLightView by bindView(R.id.dw)
        val vManageContainer: View by bindView(R.id.iH)
        val tvAgree: TextView by bindView(R.id.Uw)
        val ivManageMore: ImageView by bindView(R.id.kd)
    }

}
