/*
 * Fills one gift-record row with the sender's nickname and tail-light state, the gift icon loaded
 * with Glide, and the gift name, count and total value, plus a follow button and a trailing
 * spacer. Every holder view is nullable, so each field is set only through a safe call. The follow
 * button passes the bean to the constructor callback. Showing the button sets the bean's isLogged
 * flag.
 */
package com.lorrenia.livelib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.bean.GiftRecordInfo
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.user.UserManager

import userinfo.tailLightFlag

/**
 * Nullable, so a follow tap with no callback has no effect.
 */
class LiveGiftRecordComponent(
    val callback: ((GiftRecordInfo) -> Unit)?
) : LegoComponent<LiveGiftRecordComponent.ViewHolder, GiftRecordInfo>() {

    override fun onBindData(vh: ViewHolder, bean: GiftRecordInfo) {
        // When user info is null, nothing is bound, including the follow button and spacer.
        if (bean.userInfo == null) return
        vh.tvName?.let {
            val userName = bean.userInfo?.nickName ?: ""
            it.text = userName
        }

        vh.tailLightView?.let {
            it.setLightState(bean.userInfo.tailLightFlag())
        }

        vh.ivGiftIcon?.let {
            val iconUrl = bean.giftInfo?.giftIcon
            // The icon load is skipped when the view's context fails isContextValid.
            if (it.context.isContextValid()) {
                Glide.with(it)
                ?.load(iconUrl)
                ?.into(it)
            }
        }

        vh.tvGiftName?.let {
            val giftName = bean.giftInfo?.giftName ?: ""
            it.text = giftName
        }

        // The multiplier goes on the side that reads last. A count of 3 shows as "x3 "
        // left-to-right and " 3x" right-to-left, and a missing count shows 0.
        if (ResourceUtils.isRtl()) {
            vh.tvGiftNum?.let {
                val giftCountStr = "${bean.giftInfo?.giftCount ?: 0}"
                it.text = " ${giftCountStr}x"
            }
        } else {
            vh.tvGiftNum?.let {
                val giftCountStr = "${bean.giftInfo?.giftCount ?: 0}"
                it.text = "x${giftCountStr} "
            }
        }


        vh.tvGiftValue?.let {
            val giftValueStr = "${bean.giftInfo?.giftTotalNum ?: 0L}"
            it.text = "${giftValueStr}"
        }

        // The button appears only when isFollow is exactly false, so null hides it. The row's uid,
        // as a string, must also differ from the current user id. Otherwise the button is
        // INVISIBLE and keeps its space.
        if (bean.isFollow == false && bean.userInfo?.uid.toString() != UserManager.currentUserId()) {
            vh.tvFollow?.visibility = View.VISIBLE
            vh.tvFollow?.setOnClickListener {
                callback?.invoke(bean)
            }
            if (!bean.isLogged) {
                bean.isLogged = true
            }
        } else {
            vh.tvFollow?.visibility = View.INVISIBLE
        }

        // The spacer is hidden on the second-to-last item of the adapter
        if (vh.bindingAdapterPosition == (vh.bindingAdapter?.itemCount ?: 0) - 2) {
            // With 10 items, only position 8 takes this branch, so position 9 and every other row
            // keep the spacer.
            vh.spaceView?.visibility = View.GONE
        } else {
            vh.spaceView?.visibility = View.VISIBLE
        }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.A0, parent, false))

    /**
     * Every property is nullable, which is why onBindData reaches each view through a safe call.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: LinearGradientTextView? by bindOptionalView(R.id.ej)
        val ivGiftIcon: ImageView? by bindOptionalView(R.id.d5)

        val tailLightView: TailLightView? by bindOptionalView(R.id.Xg)

        val tvFollow: TextView? by bindOptionalView(R.id.mi)

        val tvGiftName: TextView? by bindOptionalView(R.id.qi)

        val tvGiftNum: TextView? by bindOptionalView(R.id.ri)

        val tvGiftValue: TextView? by bindOptionalView(R.id.si)

        val spaceView: View? by bindOptionalView(R.id.xg)
    }
}
