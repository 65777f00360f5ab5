/*
 * Binds a LiveModel into a recommendation card whose holder is a RecyclerView.ViewHolder, filling
 * the cover image, status badges, tail-light labels, location, title and online count. onBindData
 * first picks a cover URL and a photo URL from the model. If there is a cover URL, it loads the
 * cover through Glide with the photo request chained in, and a CoverImageTarget receives the
 * result. Otherwise it loads the photo straight into the image view. Because holders are reused,
 * each bind resets visibility, badge children and the layout margin, and a tap on the card root
 * passes the bound model to onCoverClick.
 */
package com.lorrenia.livelib.room.component

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.l_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.live.R as LiveR
import com.lorrenia.quasato.core.toolkit.CollectionUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.general.view.taillight.TailLightView

import e20.LiveStatusMapper

class LiveFinishRecommendComponent(val onCoverClick: (LiveModel) -> Unit) : LegoComponent<LiveFinishRecommendComponent.ViewHolder, LiveModel>() {

    /**
     * The layout is inflated without attaching it to the parent, so the list can attach it itself.
     */
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.D2, viewGroup, false)
        return ViewHolder(view)
    }

    @SuppressLint("CheckResult")
    override fun onBindData(viewHolder: ViewHolder, model: LiveModel) {
        // Both URLs stay null when the model has no creator, so the else branch below then runs
        // with a null photo URL.
        var coverUrl: String? = null
        var photoUrl: String? = null
        model.creator?.run {
            coverUrl = ""
            // The photo URL falls back in this order: live_photo if it is non-empty, then the
            // creator's profileImage, then an empty string. For example, an empty live_photo and a
            // profileImage of "a.jpg" give "a.jpg". The cover URL is dynamic_cover or an empty
            // string.
            photoUrl = if (TextUtils.isEmpty(profileImage)) "" else model.creator?.profileImage
            if (!TextUtils.isEmpty(model.live_photo)) {
                photoUrl = model.live_photo
            }
            if (!TextUtils.isEmpty(model.dynamic_cover)) {
                coverUrl = model.dynamic_cover
            }
        }
        // Removes badge views from an earlier bind so that rebinding a reused holder does not
        // stack them.
        if (viewHolder.topCardRightLay.visibility == View.VISIBLE) {
            viewHolder.topCardRightLay.removeAllViews()
        }
        // The status renderer may be missing or may return no views, and in either case the badge
        // container is hidden.
        val renderer = LiveStatusMapper.fromLiveStatus(model.liveStatus)
        if (renderer == null) {
            viewHolder.topCardRightLay.isVisible = false
        } else {
            viewHolder.topCardRightLay.isVisible = true
            val views = renderer.createViews(LayoutInflater.from(viewHolder.topCardRightLay.context), viewHolder.topCardRightLay)
            if (views.isNullOrEmpty()) {
                viewHolder.topCardRightLay.isVisible = false
            } else {
                views.forEach {
                    viewHolder.topCardRightLay.addView(it)
                }
            }
        }
        // A non-empty dynamic cover selects the two-request path. The photo request, using
        // drawable A and l_2, is built first and handed to the cover request through t1. The cover
        // result goes to a CoverImageTarget through X0.
        if (!TextUtils.isEmpty(coverUrl)) {
            val videoPlaceholderRequest = viewHolder
                .coverImg
                .takeIf { it.context.isValidContext() }
                ?.let {
                    Glide.with(it)
                }
                ?.load(photoUrl)
                ?.p0(LiveR.drawable.A)
                ?.m0(l_2())
            viewHolder.coverImg.takeIf { it.context.isValidContext() }?.let {
                Glide.with(it)
            }?.load(coverUrl)
                ?.t1(videoPlaceholderRequest)
                ?.X0(CoverImageTarget(viewHolder, viewHolder.coverImg))
        } else {
            // Without a dynamic cover, the photo loads directly into coverImg with the same p0 and
            // m0 settings as the photo request above.
            val context = viewHolder.coverImg.context
            if (context != null && context.isValidContext()) {
                Glide
                    .with(viewHolder.coverImg.context)
                    .load(photoUrl)
                    .p0(LiveR.drawable.A)
                    .m0(l_2())
                    .into(viewHolder.coverImg)
            }
        }
        // borderImg is made invisible on every bind but keeps its layout space.
        viewHolder.borderImg.isInvisible = true
        // Tail lights show only when the mapped label list is non-null and non-empty; otherwise
        // the view is hidden, which also clears visibility left by a previous bind.
        LiveStatusMapper.fromLiveLabels(model.liveLabels)?.takeIf { !CollectionUtils.isEmpty(it) }?.run {
            viewHolder.lightView.isVisible = true
            viewHolder.lightView.setTailLights(this)
        } ?: run {
            viewHolder.lightView.isVisible = false
        }
        // Sets source on the model's charisma object before mapping it, so the mapped result sees
        // that value.
        model.charismaLevelModel?.source = "live_feed"
        LiveStatusMapper.fromCharismaLevel(model.charismaLevelModel)?.takeIf { !CollectionUtils.isEmpty(it) }?.run {
            viewHolder.charismaLevelView.isVisible = true
            viewHolder.charismaLevelView.setTailLights(this)
        } ?: run {
            viewHolder.charismaLevelView.isVisible = false
        }
        // The location row is hidden only when both fields are empty. Otherwise lactionLabel is
        // preferred over country: a country "BR" with an empty label shows "BR", and any non-empty
        // label wins.
        if (TextUtils.isEmpty(model.country) && TextUtils.isEmpty(model.lactionLabel)) {
            viewHolder.locationTxv.isGone = true
        } else {
            viewHolder.locationTxv.isGone = false
            viewHolder.locationTxv.text = if (TextUtils.isEmpty(model.lactionLabel)) model.country else model.lactionLabel
        }
        viewHolder.title.text = model.name
        viewHolder.hotNum.text = model.online_users
        (viewHolder.rootView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = DensityUtils.dp2px(0f)
        }.run {
            viewHolder.rootView.layoutParams = this
        }
        // Closed models hide the online count and location rows, and other models show them again,
        // undoing a previous closed bind.
        if (model.isCloseModel) {
            viewHolder.onLineNumLayout.visibility = View.GONE
            viewHolder.locationLay.visibility = View.GONE
        } else {
            viewHolder.onLineNumLayout.visibility = View.VISIBLE
            viewHolder.locationLay.visibility = View.VISIBLE
        }
        // The listener is replaced on each bind, so it always passes the model that is currently
        // bound.
        viewHolder.mLiveRootView.setOnDebouncedClick {
            onCoverClick.invoke(model)
        }
    }

    /**
     * Each view is looked up by id through a bindView delegate on the item view.
     */
    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val mLiveRootView: View by bindView(R.id.j7)
        val hotNum: TextView by bindView(R.id.Bi)
        val locationLay: View by bindView(R.id.zc)
        val locationTxv: TextView by bindView(R.id.J5)
        val title: TextView by bindView(R.id.Ni)
        val coverImg: ImageView by bindView(R.id.y5)
        val borderImg: ImageView by bindView(R.id.L3)
        val rootView: View by bindView(R.id.Ef)
        val lightView: TailLightView by bindView(R.id.Xg)
        val charismaLevelView: TailLightView by bindView(R.id.l0)
        val onLineNumLayout by bindView<LinearLayout>(R.id.vd)
        val topCardRightLay: ViewGroup by bindView(R.id.e0)
    }

}
