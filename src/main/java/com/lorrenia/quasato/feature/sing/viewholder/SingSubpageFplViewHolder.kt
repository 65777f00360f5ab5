/*
 * Binds a family, live or party entry to a recycled list row. The row shows a cover, a type label
 * and icon, a people count, up to three member avatars and an optional reason line. The bind
 * method resets the views that vary from one entry to the next, so nothing from an earlier entry
 * carries over into the row. It caches the cover URL so that Glide reloads only when the URL
 * changes.
 */
package com.lorrenia.quasato.feature.sing.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ScreenUtils as CommonAppContextHolder
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.tweet.FLPInfo
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.starmakerapp.R
import imageoptions.RequestOptionsFactory
import imagetransition.TransitionFactory
import r71.b_2

class SingSubpageFplViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val imgUserIcon1: AvatarView  by bindView(R.id.pd)
    val imgUserIcon2: AvatarView  by bindView(R.id.qd)
    val imgUserIcon3: AvatarView  by bindView(R.id.rd)
    private val txtSongName: TextView  by bindView(R.id.JO)
    val ivRecordingCover: ImageView  by bindView(R.id.bd)
    private val ivPeople: ImageView  by bindView(R.id.Di)
    private val txtPeopleNum: TextView  by bindView(R.id.JH)

    private val tvFpl: TextView  by bindView(R.id.yG)
    private val ivTypeIcon: ImageView  by bindView(R.id.wk)

    val musicParent: View  by bindView(R.id.rm)
    val mLytCoverInner: AspectFrameLayout  by bindView(R.id.Jq)

    // Cover currently shown; the image is only reloaded when it changes
    private var coverUrl: String = ""


    private val rlReason: View  by bindView(R.id.O9)
    private val tlReason: TextView  by bindView(R.id.hK)

    var callback: b_2? = null

    fun bind(model: FLPInfo) {
        mLytCoverInner.setAspectRatio(1f)


        // Reloads the cover when the URL differs or nothing was cached. A null model URL is stored
        // as empty, so the next bind tries again.
        if (coverUrl != model.coverUrl || coverUrl.isEmpty()) {
            coverUrl = model.coverUrl ?: ""
            // Glide is tied to the top activity only while that activity is alive. Otherwise the
            // safe-call chain stops and the cover is not loaded on this bind.
            CommonAppContextHolder.getTopActivity()?.takeIf { it.isAlive() }
                    ?.let { Glide.with(it) }
                    ?.load(coverUrl)
                    ?.transform(RequestOptionsFactory.defaultTransform(), RequestOptionsFactory.roundedTransform(context = AppContextHolder.appContext(), roundingRadius = 2))
                    ?.transition(TransitionFactory.defaultTransition())
                    ?.placeholder(SharedR.drawable.M)
                    ?.error(SharedR.drawable.M)
                    ?.into(ivRecordingCover)
        }
        // Avatars two and three are hidden first because the row is recycled. Only the family
        // branch shows them again, according to how many photos there are.
        imgUserIcon2.isVisible = false

        imgUserIcon3.isVisible = false
        when (model.type) {
            "family" -> {
                tvFpl.text = ResourceUtils.getString(SharedR.string.IM)
                // Shows members over the maximum, with a null count taken as 0. For example,
                // memberNum 12 and maxMemberNum 50 give "12/50", each number passed through
                // formatCount.
                txtPeopleNum.text = StringBuffer().append((model.memberNum ?: 0).formatCount() + "/" + (model.maxMemberNum ?: 0).formatCount()).toString()
                ivTypeIcon.setImageResource(R.drawable.i4)
                if (!model.photos.isNullOrEmpty()) {
                    imgUserIcon1.loadAvatar(model.photos?.get(0) ?: "")
                }
                // With two photos, this check passes and the next one fails. The row then shows
                // avatars one and two, and avatar three stays hidden.
                if ((model.photos?.size ?: 0) > 1) {
                    imgUserIcon2.loadAvatar(model.photos?.get(1) ?: "")
                    imgUserIcon2.isVisible = true
                }
                if ((model.photos?.size ?: 0) > 2) {
                    imgUserIcon3.loadAvatar(model.photos?.get(2) ?: "")
                    imgUserIcon3.isVisible = true
                }
            }
            "live","party" -> {
                ivPeople.isVisible = true
                txtPeopleNum.text = (model.onlineNum ?: 0).formatCount()
                // Both live and party use the online count and the same icon. Only the label
                // string depends on which of the two types this is.
                tvFpl.text = ResourceUtils.getString(if (model.type == "live") SharedR.string.Wa0 else SharedR.string.vf0)
                ivTypeIcon.setImageResource(R.drawable.D2)
                if (!model.photos.isNullOrEmpty()) {
                    imgUserIcon1.loadAvatar(model.photos?.get(0) ?: "")
                }
            }
        }

        txtSongName.text = model.name
        // The reason row is hidden explicitly when rReason is null or empty, so a reason from an
        // earlier entry never stays on this row.
        if (!model.rReason.isNullOrEmpty()) {
            tlReason.text = model.rReason
            rlReason.isVisible = true
        } else {
            rlReason.isVisible = false
        }
    }

}
