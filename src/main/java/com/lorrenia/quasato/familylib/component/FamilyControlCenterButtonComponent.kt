/*
 * Binds one control-center button row: title, icon, a red "new" dot, a strip of certified-user
 * avatars and an optional bottom divider. The dot appears when the button's lastUpdateTime is
 * newer than the read time saved under the button's key in AppConfig.settings. A debounced click
 * saves the new read time, hides the dot and passes the model to ButtonInteraction. The card
 * component decides hideBottomLine for each row.
 */
package com.lorrenia.quasato.familylib.component

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import config.AppConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.l_2
import com.bumptech.glide.load.resource.bitmap.CircleCrop as y_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyControlCenterBean
import border.BorderTransformation as BorderTransform

class FamilyControlCenterButtonComponent(
    val familyControlButtonInteraction: ButtonInteraction,
    val currentPageName: String,
    val source: String?
) : LegoComponent<FamilyControlCenterButtonComponent.ViewHolder, FamilyControlCenterButtonComponent.ButtonModel>() {

    interface ButtonInteraction {
        fun onItemClick(model: ButtonModel)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val controlIcon: ImageView by bindView(R.id.z0)
        val controlButton: TextView by bindView(R.id.y0)
        val newTip: ImageView by bindView(R.id.u4)
        val lytCertifiedUser: LinearLayout by bindView(R.id.E3)
        val bottomLine: View by bindView(R.id.H7)
    }

    class ButtonModel(
        var button: FamilyControlCenterBean.Button,
        var hideBottomLine: Boolean
    )

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.n0, parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: ButtonModel) {
        // Both branches set visibility, so a recycled row never keeps a dot from an earlier bind.
        if (isShowRedDot(model)) {
            holder.newTip.visibility = View.VISIBLE
        } else {
            holder.newTip.visibility = View.GONE
        }
        holder.controlButton.text = model.button.title
        (holder.itemView.context.takeIf { it != null && it.isContextValid() }?.let { Glide.with(it) })
            ?.load(model.button.icon)
            ?.into(holder.controlIcon)
        // The read time is saved only when the key is non-null and the dot was showing, so
        // clicking an already-read button leaves the stored time as it was; the dot is hidden on
        // screen either way.
        holder.itemView.setOnDebouncedClick {
            model.button.key?.let {
                if (isShowRedDot(model)) {
                    AppConfig.settings.saveReadTime(it, model.button.lastUpdateTime)
                }
            }
            holder.newTip.visibility = View.GONE
            familyControlButtonInteraction.onItemClick(model)
        }
        showCertifiedUsers(holder, model.button.certifiedUsers)
        // The card component sets hideBottomLine to true only for its last button.
        holder.bottomLine.isVisible = !model.hideBottomLine
    }

    // Shows at most three overlapping avatars; with more than three users the third one is a "more" icon.
    private fun showCertifiedUsers(holder: ViewHolder, users: List<FamilyControlCenterBean.CertifiedUserInfo>?) {
        // Rows are recycled, so old avatars must be cleared first or they would pile up across
        // binds.
        holder.lytCertifiedUser.removeAllViews()
        users?.forEachIndexed { index, certifiedUserInfo ->
            ImageView(holder.itemView.context).also {
                // Each avatar is 16dp; every one after the first gets a -4dp start margin, so they
                // overlap.
                val lpControlIv = LinearLayout.LayoutParams(16.dpToPx(), 16.dpToPx())
                if (index == 0) {
                    lpControlIv.marginStart = 0
                } else {
                    lpControlIv.marginStart = -4.dpToPx()
                }

                // Indexes 0 and 1 always show the user's picture; index 2 shows the picture only
                // when there are exactly three users, otherwise the drawable. For example, five
                // users give two faces plus the drawable, and two users give two faces.
                if (index < 2 || users.size == 3) {
                    (it.context.takeIf { it != null && it.isContextValid() }?.let { Glide.with(it) })
                        ?.load(certifiedUserInfo.profileImage)
                        ?.transform(l_2(), BorderTransform(Color.WHITE, 1.dpToPx().toFloat()))
                        ?.into(it)
                } else {
                    (it.context.takeIf { it != null && it.isContextValid() }?.let { Glide.with(it) })
                        ?.load(R.drawable.D)
                        ?.transform(y_2())
                        ?.into(it)
                }

                holder.lytCertifiedUser.addView(it, lpControlIv)
                // forEachIndexed is inline, so this return leaves showCertifiedUsers itself once
                // the third view is added, and later users are skipped.
                if (index >= 2) {
                    return
                }
            }
        }
    }

    /**
     * True only when the key is non-null and lastUpdateTime is strictly greater than the saved
     * time; equal times count as read.
     */
    private fun isShowRedDot(model: ButtonModel): Boolean {
        model.button.key?.let {
            if (model.button.lastUpdateTime > AppConfig.settings.getReadTime(it)) {
                return true
            }
        }
        return false
    }
}
