/*
 * Fills one row of a PK record list from a LivePKRecordInfo. It shows the result text, both gold
 * scores, both names and avatars, and the start time. It also sets the rival's live indicators and
 * the invite button according to rivalLiveId. Clicks on the invite button and on either head post
 * events on AppEventBus. getViewHolder inflates the row, and ViewHolder holds the bound views that
 * onBindData writes into.
 */
package com.lorrenia.livelib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.live.R.drawable
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LivePKRecordInfo
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.bean.LiveUserModel
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import java.util.concurrent.TimeUnit
import timeutil.TimeUtils
import liveevents.LiveInviteEvent
import liveevents.ShowUserProfileEvent
import eventbus.AppEventBus

class LivePkRecordComponent : LegoComponent<LivePkRecordComponent.ViewHolder, LivePKRecordInfo>() {

    override fun onBindData(vh: ViewHolder, bean: LivePKRecordInfo) {
        vh.tvPkResult?.text = getPkResult(bean.pkResult)
        vh.tvMyScore?.text = bean.ownerGold.toString()
        vh.tvRivalScore?.text = bean.rivalGold.toString()
        // The current user may be null; the name then shows as an empty string and the avatar load
        // gets an empty string.
        val userInfo: UserModel? = UserManager.getCurrentUser()
        vh.tvMyName?.text = userInfo?.name ?: ""
        vh.tvRivalName?.text = bean.rivalName
        // Converted once per bind and captured by both the invite listener and the rival head
        // listener.
        val rivalUserModel = bean.covertRivalLiveUserModel()

        // Avatars are only loaded while the view's context is still usable
        vh.myAvatar?.let {
            (if (isValidContext(it.context)) Glide.with(it) else null)
                ?.load(userInfo?.avatar ?: "")
                ?.p0(drawable.A)
                ?.p(drawable.A)
                ?.into(it)
        }

        vh.rivalAvatar?.let {
            (if (isValidContext(it.context)) Glide.with(it) else null)
                ?.load(bean.rivalAvatar)
                ?.p0(drawable.A)
                ?.p(drawable.A)
                ?.into(it)
        }

        // A rivalLiveId of 0 or below hides the live tag and animation and makes the invite label
        // non-clickable. Any positive id shows them and lets the invite post a LiveInviteEvent for
        // the rival. Both branches set visibility, background and text colour, so a reused row
        // does not keep the previous record's look.
        if (bean.rivalLiveId <= 0) {
            vh.rivalLiveLottieView?.visibility = View.GONE
            vh.rivalLiveTag?.visibility = View.GONE
            vh.tvInvite?.let {
                it.isClickable = false
                it.setBackgroundResource(R.drawable.f)
                it.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.onlinelib.R.color.a))
            }
        } else {
            vh.rivalLiveLottieView?.visibility = View.VISIBLE
            vh.rivalLiveLottieView?.e()
            vh.rivalLiveTag?.visibility = View.VISIBLE
            vh.tvInvite?.let {
                it.isClickable = true
                it.setBackgroundResource(R.drawable.e)
                it.setTextColor(ResourceUtils.getColor(color.M1))
                it.setOnClickListener {
                    AppEventBus.getInstance().post(LiveInviteEvent(false, 0, rivalUserModel))
                }
            }
        }

        // pkStartTime is read as seconds, so a millisecond value would be formatted as a time far
        // outside the expected range.
        vh.tvPkTime?.text = TimeUtils.formatTime(bean.pkStartTime, TimeUnit.SECONDS, "yyyy/MM/dd HH:mm:ss")

        // The own profile is built from LiveUserModel.buildLiveUserModel at click time, not from
        // the userInfo read during binding.
        vh.rlMyHead?.setOnClickListener {
            val currentUser = LiveUserModel.buildLiveUserModel()
            AppEventBus.getInstance().post(ShowUserProfileEvent(currentUser))
        }
        vh.rlRivalHead?.setOnClickListener {
            AppEventBus.getInstance().post(ShowUserProfileEvent(rivalUserModel))
        }
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.M0, parent, false))
    }

    /**
     * Maps result codes 1, 2 and 3 to their own strings; any other code, for example 0, falls back
     * to the same string as 1.
     */
    private fun getPkResult(pkResult: Int): String {
        return when (pkResult) {
            1 -> ResourceUtils.getString(string.uE)
            2 -> ResourceUtils.getString(string.pE)
            3 -> ResourceUtils.getString(string.rE)
            else -> {
                ResourceUtils.getString(string.uE)
            }
        }
    }


    /**
     * Every field is bound by id through bindView. onBindData reaches each one with safe calls, so
     * a view that resolves to null is skipped rather than failing the bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvPkResult by bindView<TextView>(R.id.vj)
        val tvMyScore by bindView<TextView>(R.id.dj)
        val tvRivalScore by bindView<TextView>(R.id.Gj)

        val tvMyName by bindView<TextView>(R.id.cj)
        val tvRivalName by bindView<TextView>(R.id.Fj)

        val tvInvite by bindView<TextView>(R.id.uj)

        val rlMyHead by bindView<View>(R.id.Ne)
        val rlRivalHead by bindView<View>(R.id.Ve)
        val myAvatar by bindView<CircleImageView>(R.id.hd)
        val rivalAvatar by bindView<CircleImageView>(R.id.He)

        val rivalLiveTag by bindView<TextView>(R.id.Ej)
        val rivalLiveLottieView by bindView<LottieAnimationView>(R.id.Y5)

        val tvPkTime by bindView<TextView>(R.id.wj)


    }
}
