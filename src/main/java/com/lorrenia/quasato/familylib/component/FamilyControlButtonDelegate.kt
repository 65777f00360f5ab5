/*
 * Binds one family-control button row: a title, a remote icon, a "new" badge and overlapping
 * certified-user avatars. The badge compares the button's server lastUpdateTime with a time stored
 * per button key in AppPrefs. A click writes the server time back when it is newer, hides the
 * badge, then passes the model to the ButtonClickListener.
 */
package com.lorrenia.quasato.familylib.component

import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.bumptech.glide.load.resource.bitmap.CircleCrop as q_2
import border.BorderTransformation as AvatarBorder
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setOnSafeClick
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyControlCenterBean
import imageloader.ImageLoader
import app.prefs.AppPrefs

class FamilyControlButtonDelegate(val familyControlButtonInteraction: ButtonClickListener, private val currentPageName: String, private val source: String?) : ViewHolderDelegate<FamilyControlButtonDelegate.ButtonViewHolder, FamilyControlButtonDelegate.ButtonModel>() {
    /**
     * True only when the button has a key and its server lastUpdateTime is greater than the stored
     * one. For example, server 200 against stored 150 gives true, and equal times give false.
     */
    private fun hasNewUpdate(model: ButtonModel): Boolean {
        val buttonKey = model.button.key ?: return false
        val localTime = AppPrefs.getButtonLastUpdateTime(buttonKey)
        return model.button.lastUpdateTime > localTime
    }

    override fun createViewHolder(parent: ViewGroup): ButtonViewHolder {
        return ButtonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_family_control_button, parent, false))
    }

    override fun onBindViewHolder(holder: ButtonViewHolder, model: ButtonModel) {
        if (hasNewUpdate(model)) {
            holder.newTip.visibility = View.VISIBLE
        } else {
            holder.newTip.visibility = View.GONE
        }
        holder.controlButton.text = model.button.title
        ImageLoader.with(holder.itemView.context).load(model.button.icon).into(holder.controlIcon)
        // The stored time is written only while the button is still newer, and the badge is hidden
        // at once without waiting for a rebind.
        holder.itemView.setOnSafeClick {
            model.button.key?.let {
                if (hasNewUpdate(model))
                    AppPrefs.setFamilyControlButtonUpdateTime(it, model.button.lastUpdateTime)
            }
            holder.newTip.visibility = View.GONE
            familyControlButtonInteraction.onClick(model)
        }
        // The show event is logged on every bind, with the page name and source given at
        // construction.
        AnalyticsTracker.get().logFamilyControlButtonShow(currentPageName, model.button.key, source, null)
        bindCertifiedUsers(holder, model.button.certifiedUsers)
    }

    private fun bindCertifiedUsers(holder: ButtonViewHolder, certifiedUsers: List<FamilyControlCenterBean.CertifiedUserInfo>?) {
        // Clears avatars left by an earlier bind of this recycled holder; a null list leaves the
        // row empty.
        holder.lytCertifiedUser.removeAllViews()
        certifiedUsers?.forEachIndexed { index, user ->
            val iv = ImageView(holder.itemView.context)
            val layoutParams = LinearLayout.LayoutParams(16.dp, 16.dp)
            if (index == 0) {
                layoutParams.marginStart = 0
            } else {
                // Each later avatar overlaps the previous one by 4dp.
                layoutParams.marginStart = -(4.dp)
            }
            // The first two slots show user avatars, and the third shows the user only when there
            // are exactly three. For example, five users give two avatars plus the "more" icon.
            if (index < 2 || certifiedUsers.size == 3) {
                ImageLoader.with(iv.context)
                        .load(user.profileImage)
                        .transform(i_2(), AvatarBorder(-1, 1.dp.toFloat()))
                        .into(iv)
            } else {
                ImageLoader.with(iv.context)
                        .load(R.drawable.ic_certified_user_more)
                        .transform(q_2())
                        .into(iv)
            }
            holder.lytCertifiedUser.addView(iv, layoutParams)
            // forEachIndexed is inline, so this return leaves the whole method after the third
            // view.
            if (index >= 2) return //最多显示三个
        }
    }

    class ButtonModel(var button: FamilyControlCenterBean.Button)

    class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val controlIcon: ImageView by bindView(R.id.iv_control_icon)
        val controlButton: TextView by bindView(R.id.tv_control_button)
        val newTip: ImageView by bindView(R.id.iv_new_tip)
        val lytCertifiedUser: LinearLayout by bindView(R.id.lyt_certified_user)
    }

    interface ButtonClickListener {
        fun onClick(button: ButtonModel)
    }
}
